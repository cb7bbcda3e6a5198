/*
 * Builds a three-column grid of feature icons for the services screen and sends each tap to the
 * matching screen on the navigation stack. The first settings record decides which icons appear.
 * viewWillAppear fills iconlist and the table, and viewWillDisappear empties both so the next
 * appearance starts clean. onClick switches on the tapped view's id, which for plain icons is the
 * drawable resource id itself. The password-protect path runs getLoginDetails through MtThread,
 * then updateUI compares stored preference credentials with the static user and pass it filled.
 * Appear, disappear and click events are all logged to Flurry and Google Analytics.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.docapp.addon.DOCAppMain;
import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener, so every icon, the info button and the custom cell all arrive in
 * the single onClick switch.
 */
public class ServicesOffered extends MtView implements View.OnClickListener 
{	
	TableLayout iconTable;
	ImageView iconImageView; 
	public DBStore db; 
	int width,height;
	/**
	 * Drawable resource ids in grid order, read by the running counter icon; when a custom icon is
	 * added it is always last, because its flag is checked after all the fixed ones.
	 */
	ArrayList<Integer> iconlist=new ArrayList<Integer>(); 
	String drawableDirectory="drawable-en-rFR-port-mdpi";
	int customIconResId;
	/**
	 * Set to 1 only when the custom id is added to iconlist and reset to 0 once its cell is built,
	 * so the text-and-image cell is created at most once per appearance.
	 */
	int customIconPending;
	String icon_icon,icon_name;
	private ProgressDialog mLoading;
	/**
	 * Static, so the values outlive this view and are shared by all instances; getLoginDetails
	 * writes them and updateUI reads them.
	 */
	static String user,pass;
	ArrayList<PatientDataHolder> mlist;
	
	public ServicesOffered(Context context) {
		super(context);
	}
	
	public ServicesOffered(Context context, AttributeSet attrs) {
		super(context, attrs); 	
	}
	
	public static final int VIEW_RESOURCE_ID = R.layout.services_offered;

	/**
	 * Styles the header TextView once after inflation; the icon grid itself is built later in
	 * viewWillAppear.
	 */
	public void OnInflated() {
		
		TextView t1;
		t1=(TextView)findViewById(R.id.patient_text); 
		t1.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		t1.setTextColor(Color.DKGRAY); 
		t1.setText(R.string.services_and_procedures);
		
	}
	

	/**
	 * Logs the page view, then rebuilds iconlist from the settings flags and lays them out as up
	 * to three rows of three cells in the tl1 table.
	 */
	public void viewWillAppear() 
	{

		// Start the flurry agent to track the page view
					FlurryAgent.Builder session = new FlurryAgent.Builder().withContinueSessionMillis(1000);
					session.build(getContext(),  StaticData.flurry_id);

					FlurryAgent.onPageView();
					Map<String, String> articleParams = new HashMap<String, String>();
					articleParams.put("Appeared ", "Home:Services/Procedures Offered Page");
					FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED", articleParams);
					
					Utilities.sendGoogleAnalytics(getContext(), "SERVICES/PROCEDURES OFFERED", "SERVICES/PROCEDURES OFFERED",
							"Appeared  ", "Home:Services/Procedures Offered Page");
					
					FlurryAgent.setLogEnabled(true);
					FlurryAgent.setLogEvents(true);
					FlurryAgent.setLogLevel(Log.VERBOSE);
		
		// Re-arms the info button for this appearance; its onClick case clears the flag so
		// repeated taps push only one AboutUsView.
		DOCAppMain.btnSingleClick = true;
        

		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

		// The screen size in pixels sets each cell's width and height further down.
		width = metrics.widthPixels;
		height = metrics.heightPixels;
				
		// list to hold ICONS
		// These are existing icon as INT drawable
		iconlist.clear();       // NEVER FORGET... CLEAR
		
		
		// The grid is built only when the network flag is set or cached check data exists;
		// otherwise a toast is shown and the table stays empty.
		if((DOCMain.isNetwork==true)||(DOCAppMain.mCheckData!=null ))
		{		
		
			ImageView btInfo;
					
			btInfo = (ImageView)findViewById(R.id.patient_info);			
			btInfo.setOnClickListener(this);
			
				
			// Each setting equal to "1" adds one icon, and the order of these checks is the
			// row-major order of the grid; any other value, including "0", leaves that icon out.
			if(DOCAppMain.mSettingsData.get(0).Service_Offered.equals("1"))
			{
				iconlist.add(R.drawable.services_patient);
			}
			if(DOCAppMain.mSettingsData.get(0).Service_Testimonial.equals("1"))
			{
				iconlist.add(R.drawable.testimonials_patient);
			}
			if(DOCAppMain.mSettingsData.get(0).Insurance_Plans.equals("1"))
			{
				iconlist.add(R.drawable.insuranceplans_patient);
			}
			if(DOCAppMain.mSettingsData.get(0).Office_Forms.equals("1"))
			{
				iconlist.add(R.drawable.office_forms);
			}
			if(DOCAppMain.mSettingsData.get(0).Note_Taker.equals("1"))
			{
				iconlist.add(R.drawable.notetaker_tools);
			}
			if(DOCAppMain.mSettingsData.get(0).Password_Protect.equals("1"))
			{
				iconlist.add(R.drawable.password_protect);
			}
			if(DOCAppMain.mSettingsData.get(0).Feedback.equals("1"))
			{
				iconlist.add(R.drawable.feedback_tools);
			}	
			if(DOCAppMain.mSettingsData.get(0).Service_Custom.equals("1"))
			{
										
				// The label comes from label_lang when the selected language is in
				// DOCAppMain.language, and otherwise from mTitle; either way it is also copied
				// into AboutView.title.
				if(true==DOCAppMain.language.contains(StaticData.language_selected)){
					icon_name = DOCAppMain.mServiceIconInfo.label_lang;
					AboutView.title=icon_name;
				}else{
					icon_name = DOCAppMain.mServiceIconInfo.mTitle;
					AboutView.title=icon_name;
				}
						
				// An empty label skips the custom icon completely, so nothing is added and
				// customIconPending stays unchanged.
				if(!icon_name.equals("")) 
				{
					icon_icon = DOCAppMain.mServiceIconInfo.mImageURL;
					if(icon_icon != null)
					{
						customIconPending = 1;
						icon_icon = icon_icon.toLowerCase();
						// The lowercased image name is resolved to a drawable id at runtime, and
						// that id is what gets added to the list.
						customIconResId =  Utilities.getDrawableResourceIdentifier(getContext(),icon_icon);
						iconlist.add(customIconResId);
					}
				}
			}
			if(DOCAppMain.mSettingsData.get(0).Service_Custom.equals("0"))
			{
			}
			
			// Preparing table to add icons, text
			iconTable = (TableLayout)findViewById(R.id.tl1);
			TableRow t = null; 
			// Columns - 3 and Rows for each
			int icon=0;
			// Cell size comes from the screen, e.g. 1080x1920 pixels gives w = (int)(1080/3.3) =
			// 327 and h = (int)(1920/4.5) = 426.
			int w = (int) (width/3.3);    // tool left space
			float ht = (float) (height/4.5);  // tools height
			int h = (int)ht;   
			System.gc();   
			try
			{
				// Each pass adds one icon cell plus a 10x10 spacer, so a full row holds six
				// children and the grid shows at most nine icons. With four icons, row 0 takes
				// icons 0 to 2, row 1 takes icon 3, and then iconlist.get(4) throws at column 1.
				// With an empty list, get(0) throws straight away and one empty row is added.
				for(int table_Row=0;table_Row<3;table_Row++) 
				{
					// Creating Rows
					t=new TableRow(getContext());	           
					// Adding Col in each one.. its 3 at the moment
					for(int table_Col=0;table_Col<3;table_Col++)
					{
						// Creating spaces/margins for the image view drawable
						TableRow.LayoutParams trlp2=new TableRow.LayoutParams(w,h);				
						// Adding views	
						if(customIconPending == 1 && icon==iconlist.size()-1)
						{
							// The custom cell is a single TextView: its first character is covered
							// by the image span below, and the newline and tab put the label under
							// the image.
							String str = "a\n" + "\t"+ icon_name;  		
						    SpannableString ss = new SpannableString(str);
						    
						    
						    
						    Drawable d1 = getResources().getDrawable(iconlist.get(icon)); 
						    System.out.println("ICON image IS: "+(iconlist.get(icon)) +"\n" + "Size of list"+ iconlist.size());
						  
						    if (icon_name.length() > 9){
					        	d1.setBounds(0, 0, 190, 195);
					        } else {
					        	d1.setBounds(0, 0, 190, 195);
					        }
						    // Setting span of spannable string
						    ImageSpan span = new ImageSpan(d1, ImageSpan.ALIGN_BASELINE);      
						    // The span covers only index 0, the placeholder "a", so the label text
						    // after the newline still renders as text.
						    ss.setSpan(span,0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE); 
						    
						    TextView et = new TextView(getContext()); 
						    et.setText(ss);
						    et.setTextColor(Color.WHITE);
						    et.setGravity(Gravity.CENTER_HORIZONTAL);
						    // The screen-size bucket overrides the bounds set above: normal and
						    // large screens use 130x135 with text size 10 or 12, and any other
						    // bucket uses 200x205 with text size 22.
						    if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_NORMAL) 
						    {  
								d1.setBounds(0, 0, 130, 135);
								et.setTextSize(10f);
								et.setPadding(10,0,0,0);
						    } 
						    else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_LARGE) 
						    {
						    	d1.setBounds(0, 0, 130, 135);
						    	et.setTextSize(12f);
						    	et.setPadding(5,0,0,0);
						    } 
						    else
						    {
							    d1.setBounds(0, 0, 200, 205);
							    et.setTextSize(22f);
							    et.setPadding(20,0,0,0);
						    }							    							    
							et.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
							et.setId(1); // id 1 marks the custom icon in onClick
							et.setOnClickListener(this);
						    // The custom cell uses the same w by h layout params as the plain
						    // icons, so it lines up in the grid.
						    et.setLayoutParams(trlp2); 
						    
						    t.addView((et));
						    customIconPending = 0;
						} 
						 
						else  
						{
							// plain icon as an ImageView, its drawable id doubles as view id
							iconImageView = new ImageView(getContext());  
							iconImageView.setId(iconlist.get(icon));
							iconImageView.setImageResource(iconlist.get(icon));
							iconImageView.setLayoutParams(trlp2);
							t.addView(iconImageView);
							
							//registering for onClick  
							iconImageView.setOnClickListener(this);
						}
						// A fixed 10x10 empty TextView is placed after every cell as horizontal
						// spacing.
						TableRow.LayoutParams trlp21=new TableRow.LayoutParams(10,10);
						TextView t1 = new TextView(getContext());
						t1.setLayoutParams(trlp21);
						t.addView(t1);  
						icon++; // yea we count images					
					}   
					iconTable.addView(t);                    
				}
			}
			catch(Exception e)
			{
				// running out of icons ends the grid; keep the partly filled row
				e.printStackTrace();
				iconTable.addView(t);
			}

		}
		else
		{
			// With neither network nor cached data, only the connection error message is shown.
			Toast.makeText(getContext(), StaticData.ConnError, Toast.LENGTH_SHORT).show();
		}
	
	}	
	
	

	/**
	 * Clearing the list and removing all table rows here keeps the next viewWillAppear from
	 * stacking a second grid on top of the old one.
	 */
	public void viewWillDisappear() {
		
		iconlist.clear();
		if (iconTable != null) {
			iconTable.removeAllViews();
		}
	
		Map<String, String> articleParams3 = new HashMap<String, String>();
		articleParams3.put("Skipped ", "Services/Procedure Offered Page");
		FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED", articleParams3);

		Utilities.sendGoogleAnalytics(getContext(), "SERVICES/PROCEDURES OFFERED", "SERVICES/PROCEDURES OFFERED",
				"Skipped  ", "Services/Procedure Offered Page");
		
		
	}

	/**
	 * Plain icons match on their drawable constants, the custom cell matches on id 1, and the info
	 * button matches on its layout id. Tapped icons are disabled to stop repeated pushes, and new
	 * enabled views are created each time the grid is rebuilt.
	 */
	public void onClick(View v) {
	
			switch (v.getId())
			{

			case R.id.patient_info:
				// btnSingleClick is set true in viewWillAppear and cleared here, so only the first
				// tap per appearance pushes AboutUsView.
				if (DOCAppMain.btnSingleClick) {
					DOCAppMain.btnSingleClick = false;							
					AboutUsView mAboutUsView = (AboutUsView) MtUtils.getViewFromXML(
						(MtActivity) getContext(), R.layout.about_us_view);
					mNavigationController.pushView(mAboutUsView, true);
				}	
				break;
			case R.drawable.services_patient: 
				// Sending click to FLURRY
				FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED-SERVICES");
				Map<String, String> articleParams = new HashMap<String, String>();
				articleParams.put("Clicked ", "Home:Services and Procedures Offered:Services");
				FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED", articleParams);

				Utilities.sendGoogleAnalytics(getContext(), "SERVICES/PROCEDURES OFFERED", "SERVICES/PROCEDURES OFFERED",
						"Clicked  ", "Home:Services and Procedures Offered:Services");
				v.setEnabled(false);
				PatientServicesView mServicesView = (PatientServicesView) MtUtils
						.getViewFromXML((MtActivity) getContext(), R.layout.patient_ser_view);
				
				// loadInfo is called before the push so the services view already has its content
				// when it is shown.
				mServicesView.loadInfo();
				mNavigationController.pushView(mServicesView, true);
				break;
	
			case R.drawable.testimonials_patient: // click on Testimonials	
				Map<String, String> articleParams2 = new HashMap<String, String>();
				articleParams2.put("Clicked ", "Home:Services and Procedures Offered:Testimonials");
				FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED", articleParams2);

				Utilities.sendGoogleAnalytics(getContext(), "SERVICES/PROCEDURES OFFERED", "SERVICES/PROCEDURES OFFERED",
						"Clicked  ", "Home:Services and Procedures Offered:Testimonials");
				v.setEnabled(false);
				PatientTestimonialsView testimonialView = (PatientTestimonialsView) MtUtils
						.getViewFromXML((MtActivity) getContext(),
								R.layout.patient_testimonial_view);
				testimonialView.loadInfo();
				mNavigationController.pushView(testimonialView, true);
				break;
	
			case R.drawable.insuranceplans_patient: // click on Insurance Plans
				FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED-INSURANCE");
				Map<String, String> articleParams4 = new HashMap<String, String>();
				articleParams4.put("Clicked ", "Home:Services and Procedures Offered:Insurance Plans");
				FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED", articleParams4);

				Utilities.sendGoogleAnalytics(getContext(), "SERVICES/PROCEDURES OFFERED", "SERVICES/PROCEDURES OFFERED",
						"Clicked  ", "Home:Services and Procedures Offered:Insurance Plans");

				v.setEnabled(false);

				PatientAccInsuranceView mInsuranceView = (PatientAccInsuranceView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.patient_acc_ins_view);
				mInsuranceView.loadInfo();
				mNavigationController.pushView(mInsuranceView, true);
				break;
	
			case R.drawable.office_forms: // click on FORMS
			
				Map<String, String> articleParams5 = new HashMap<String, String>();
				articleParams5.put("Clicked ", "Home:Services and Procedures Offered:Office Forms");
				FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED", articleParams5);
				Utilities.sendGoogleAnalytics(getContext(), "SERVICES/PROCEDURES OFFERED", "SERVICES/PROCEDURES OFFERED",
						"Clicked  ", "Home:Services and Procedures Offered:Office Forms");

				v.setEnabled(false);
				// These static fields are set before the PDF view is inflated so it picks up the
				// heading and the "pdf" mode.
				PatientPDFView.heading = "Office Forms";
				PatientPDFPageView.demo = "pdf";
				
				PatientPDFView pdfView = (PatientPDFView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.patient_pdf_view);
				pdfView.loadInfo();
				mNavigationController.pushView(pdfView, true);
				break;
			case R.drawable.notetaker_tools: // click on Note Taker
				// Sending click to FLURRY
				FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED-NOTE TAKER");
				Map<String, String> articleParams6 = new HashMap<String, String>();
				articleParams6.put("Clicked ", "Home:Services and Procedures Offered:NoteTaker");
				FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED", articleParams6);

				Utilities.sendGoogleAnalytics(getContext(), "SERVICES/PROCEDURES OFFERED", "SERVICES/PROCEDURES OFFERED",
						"Clicked  ", "Home:Services and Procedures Offered:NoteTaker");
				v.setEnabled(false);
				ToolsNotesView NoteView = (ToolsNotesView) MtUtils
						.getViewFromXML((MtActivity) getContext(), R.layout.tools_notes_view);
				// The note view gets this view's db reference, which stays null unless something
				// set it on this instance.
				NoteView.db = db;
				mNavigationController.pushView(NoteView, true);
				break;
			case R.drawable.password_protect: // click on Password Protect
				// Sending click to FLURRY
				FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED-LOGIN"); 
				Map<String, String> articleParams7 = new HashMap<String, String>();
				articleParams7.put("Clicked ", "Home:Services and Procedures Offered:Login");
				FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED", articleParams7);

				Utilities.sendGoogleAnalytics(getContext(), "SERVICES/PROCEDURES OFFERED", "SERVICES/PROCEDURES OFFERED",
						"Clicked  ", "Home:Services and Procedures Offered:Login");
				v.setEnabled(false);
				
				
				// A spinner dialog that cannot be cancelled covers the screen until vf1 cancels it
				// after the login lookup.
				mLoading = new ProgressDialog(getContext());
				mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mLoading.setCancelable(false);
				mLoading.show();
				
				// vf fills the static user and pass through getLoginDetails, and vf1 depends on
				// those values when it calls updateUI.
				VoidFunction vf = new VoidFunction()
				{
					
					public void Function()
					{
						getLoginDetails();
					}
				};

				VoidFunction vf1 = new VoidFunction()				
				{
					public void Function()
					{
						// Any exception from closing the dialog or from updateUI is only printed,
						// so a failure here leaves the user on this screen.
						try
						{
							mLoading.cancel();
							mLoading = null;
							updateUI();								
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				};
				
				new MtThread().execute(vf,vf1);	
				
				
				
				break;
				
			case R.drawable.feedback_tools:
				
				FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED-FEEDBACK");
				Map<String, String> articleParams8 = new HashMap<String, String>();
				articleParams8.put("Clicked ", "Home:Services and Procedures Offered:Feedback");
				FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED", articleParams8);

				Utilities.sendGoogleAnalytics(getContext(), "SERVICES/PROCEDURES OFFERED", "SERVICES/PROCEDURES OFFERED",
						"Clicked  ", "Home:Services and Procedures Offered:Feedback");
									
				v.setEnabled(false);
				ToolsFeedbackView FeedbackView = (ToolsFeedbackView) MtUtils
						.getViewFromXML((MtActivity) getContext(), R.layout.tools_feedback_view);
				mNavigationController.pushView(FeedbackView, true);
				break;		
				
			case R.id.about_refer:// Click on Refer
				v.setEnabled(false);
				AboutReferView mAboutReferView = (AboutReferView) MtUtils
						.getViewFromXML((MtActivity) getContext(),
								R.layout.about_refer_view);
				mNavigationController.pushView(mAboutReferView, true);
				break;
			
			case 1:// Custom Clicked
				// Sending click to FLURRY
				Map<String, String> articleParams9 = new HashMap<String, String>();
				articleParams9.put("Clicked ", "Home:Services and Procedures Offered:Custom Icon");
				FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED", articleParams9);

				Utilities.sendGoogleAnalytics(getContext(), "SERVICES/PROCEDURES OFFERED", "SERVICES/PROCEDURES OFFERED",
						"Clicked  ", "Home:Services and Procedures Offered:Custom Icon");
				
				v.setEnabled(false);
				PatientItemView mPatientInfoView = (PatientItemView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.patient_item_view);
				mPatientInfoView.loadInfo();
				mNavigationController.pushView(mPatientInfoView, true);
				
				break;
		}
		
	}

	/**
	 * Reads the saved name and pass from the private "docdetails" preferences. If either is
	 * missing, or they do not match the fetched user and pass, the login screen is pushed. Only an
	 * exact match sets DOCAppMain.secured to 1 and opens PatientView1.
	 */
	protected void updateUI() {

		SharedPreferences settings = getContext().getSharedPreferences("docdetails", Context.MODE_PRIVATE);
		String name = settings.getString("name", "");
		String passwrd = settings.getString("pass", "");
		
		//this function updates the UI
		if(name.equals("")||passwrd.equals("")) 
		{	
			PatientLogin mLoginView = (PatientLogin) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.patient_login);
			mLoginView.loadInfo();
			mNavigationController.pushView(mLoginView, true);
		} 
		else 
		{
			// If getLoginDetails never set user or pass they are null, equals returns false, and
			// the login screen is shown.
			if(name.equals(user) && passwrd.equals(pass))
			{
				DOCAppMain.secured = 1;
			
				PatientView1 mPatientView1 = (PatientView1) MtUtils
						.getViewFromXML((MtActivity) getContext(), R.layout.patient_view);
				mPatientView1.loadInfo();
				mNavigationController.pushView(mPatientView1, true);
			}
			else
			{
				PatientLogin mLoginView = (PatientLogin) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.patient_login);
				mLoginView.loadInfo();
				mNavigationController.pushView(mLoginView, true);
			}
		}
	}
	
	/**
	 * Fetches login records for the current doc id and copies each record's user and pass into the
	 * static fields, so the last record in the list wins.
	 */
	private void getLoginDetails()
	{
		mlist = PatientDataHolder.getLoginInfo(StaticData.varDocId,DOCMain.isNetwork);
		
		// A null result leaves user and pass holding whatever values they had before.
		if(mlist!=null)
		{
			for(PatientDataHolder s : mlist) 
			{
				user = s.user;
				pass = s.pass;	
			}
		}
	}
	
}

/*
 * Shows a screen of tappable icons and sends each tap to another screen on the navigation stack.
 * viewWillAppear builds the icon table only when the network flag is set or DOCAppMain.mCheckData
 * exists; otherwise it shows a connection-error toast. viewWillDisappear empties both the id list
 * and the table, so the next appearance rebuilds them from scratch. onClick switches on the tapped
 * view's id, and a grid icon's id is its own drawable id. For login, getLoginDetails fetches
 * credentials into the static user and pass, and updateUI then compares them with the saved
 * preferences to choose the next screen.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;
import java.util.HashMap;

public class OfficeFormsView extends MtView implements View.OnClickListener {

	public static final int VIEW_RESOURCE_ID = R.layout.office_forms_view;
	
	ImageView iconView;

	TableLayout iconTable;

	/**
	 * Drawable resource ids in cell order; each id also becomes its cell's view id, which is what
	 * onClick switches on.
	 */
	ArrayList<Integer> iconlist = new ArrayList<Integer>();

	String drawableFolder = "drawable-en-rFR-port-mdpi";

	public DBStore db;
	
	/**
	 * When labelMode is 1, the cell for the last entry of iconlist is drawn as an image with the
	 * icon_name caption under it instead of a plain ImageView; width and height hold the screen
	 * size in pixels.
	 */
	int spare, labelMode, width, height;
	
	String  icon_name, icon_icon;
	
	/**
	 * Static, so credentials fetched by one instance are seen by every instance until the next
	 * non-null fetch replaces them.
	 */
	static String user, pass;
	
	ArrayList<PatientDataHolder> mlist;

	public OfficeFormsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OfficeFormsView(Context context) {
		super(context);
	}

	@Override
	public void OnInflated() {
		TextView text = (TextView) findViewById(R.id.patient_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.forms);
	}

	@Override
	public void viewWillAppear() {

		// Starts analytics for this page with a one-second continue-session window, then records
		// the page view and an appearance event; viewWillDisappear ends the session.
		new FlurryAgent.Builder()

		   .withContinueSessionMillis(1000)           

		   .build(getContext(),StaticData.flurry_id);
		   FlurryAgent.onPageView();
		
		HashMap<String, String> parameters1 = new HashMap<String, String>();
		parameters1.put("Appeared ", "Home:Services/Procedures Offered Page");
		FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED",parameters1);
		   
		   
			FlurryAgent.setLogEnabled(true);

			/** calling setLogEvents with false to disable sending events */
			FlurryAgent.setLogEvents(true);

			/**
			 * calling setLogLevel with android.util.Log.VERBOSE to log
			 * everything
			 */
			FlurryAgent.setLogLevel(Log.VERBOSE);
		
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		iconlist.clear();

		// With neither the network flag nor cached check data, no grid is built and the user sees
		// only the error toast.
		if (DOCMain.isNetwork
				|| (DOCAppMain.mCheckData != null)) {

			ImageView info = (ImageView) findViewById(R.id.patient_info);
			info.setOnClickListener(this);
			TableRow t;

			iconlist.add(R.drawable.new_patients);
			iconlist.add(R.drawable.return_patients);

			iconTable = (TableLayout) findViewById(R.id.tl1);

			t = null;
			System.gc();
			int icon = 0;
			// Cell sizes come from the screen size; on a 720 by 1280 screen each cell is
			// (int)(720/3.3) = 218 by (int)(1280/4.5) = 284 pixels.
			int w=(int)(width/3.3);
			int h=(int)(height/4.5);
			
			// At most three rows of three cells, and each cell is followed by a 10 by 10 spacer,
			// so a full row holds six children; icon keeps counting across rows.
			for (int j = 0; j < 3; j++) {

				try {
					t = new TableRow(getContext());

					for (int j1 = 0; j1 < 3; j1++) {

						TableRow.LayoutParams trlp2 = new TableRow.LayoutParams(
								w,h);

						// Only the last icon can carry the caption, and labelMode is reset
						// afterwards, so the label cell is built at most once per appearance.
						if (labelMode == 1 && icon == (iconlist.size() - 1)) {

							// The leading placeholder character is covered by the drawable through
							// the ImageSpan on range 0 to 1, which puts the image above the
							// caption on the next line.
							SpannableString ss = new SpannableString("a"+"\n"+icon_name);

							Drawable drawable = getResources().getDrawable(
									iconlist.get(icon));

							if (icon_name.length() > 9)
								drawable.setBounds(0, 0, 190,195);
							else
								drawable.setBounds(0, 0, 190,195);
							ImageSpan span = new ImageSpan(drawable,
									ImageSpan.ALIGN_BASELINE);
							ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

							TextView et = new TextView(getContext());
							et.setText(ss);
							et.setTextColor(Color.WHITE);
							et.setGravity(Gravity.CENTER_HORIZONTAL);

							// The final drawable bounds and text size depend on the screen size
							// bucket: normal gets 130 by 130 with 9sp text, large gets 130 by 135
							// with 12sp, and every other size gets 200 by 205 with 22sp.
							if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
							        Configuration.SCREENLAYOUT_SIZE_NORMAL) {
								drawable.setBounds(0, 0, 130,130);
								et.setTextSize(9);
								et.setPadding(6, 0, 0, 0);

							}

							else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
							        Configuration.SCREENLAYOUT_SIZE_LARGE) {
								drawable.setBounds(0, 0, 130,135);
								et.setTextSize(12);
								et.setPadding(5, 0, 0, 0);
							}

							else {
								
								drawable.setBounds(0, 0, 200,205);
								et.setTextSize(22);
								et.setPadding(10, 0, 0, 0);
							}

							et.setTypeface(Typeface.SANS_SERIF,
									Typeface.BOLD);
							et.setId(1);
							et.setOnClickListener(this);
							et.setLayoutParams(trlp2);
							t.addView(et);
							labelMode = 0;

						} else {
							iconView = new ImageView(getContext());
							// The drawable id is also used as the view id, so onClick can tell the
							// icons apart; with the two ids listed here, a tap gives new_patients
							// or return_patients.
							iconView.setId(iconlist.get(icon));
							iconView.setImageResource(iconlist.get(icon));
							iconView.setLayoutParams(trlp2);
							t.addView(iconView);
							iconView.setOnClickListener(this);
						}
						TableRow.LayoutParams trlp21 = new TableRow.LayoutParams(
								10, 10);
						TextView t1a = new TextView(getContext());
						t1a.setLayoutParams(trlp21);

						// Spacer cell after each icon
						t.addView(t1a);
						icon++;
					}
					// A row is added here only when all three of its cells are built; the catch
					// below adds a row that stopped partway.
					iconTable.addView(t);
				} catch (Exception e) {
					// Running out of icons ends the grid; keep the partly filled row
					e.printStackTrace();
					// Worked case: with two ids in iconlist, row 0 gets both icons and their
					// spacers. The third cell's iconlist.get(2) then throws, and that two-icon row
					// is added before returning, so no more rows are built.
					iconTable.addView(t);
					return;
				}
			}
		} else {
			Toast.makeText(getContext(),
					StaticData.ConnError,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void viewWillDisappear() {
		// Clearing the list and the table rows lets viewWillAppear rebuild the grid without
		// duplicating the earlier rows.
		iconlist.clear();
		if (iconTable != null) {
			iconTable.removeAllViews();
		}
		
		
		HashMap<String, String> parameters1 = new HashMap<String, String>();
		parameters1.put("Skipped ", "Services/Procedure Offered Page");
		FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED",parameters1);
		FlurryAgent.onEndSession(getContext());
	}

    @Override
    public void onClick(View v) {
		// Cases on R.drawable values match grid cells whose id was set to their drawable, while
		// R.id cases match views inflated from the layout, such as the info image.
		switch (v.getId()) {
		case R.drawable.new_patients:
			// Unlike the office forms case below, this case also sets the static heading and demo
			// fields before it inflates and loads the same PDF view.
			PatientPDFView.heading="New Patient";
			PatientPDFPageView.demo="pdf";
			PatientPDFView pdfView = (PatientPDFView) MtUtils.getViewFromXML((MtActivity) getContext(),
					R.layout.patient_pdf_view);
			pdfView.loadInfo();
			mNavigationController.pushView(pdfView, true);
			break;
		case R.drawable.return_patients:
			ReturnPatientsView returnpatientview =(ReturnPatientsView) MtUtils.getViewFromXML((MtActivity) getContext(),
					R.layout.return_patients_view);
			mNavigationController.pushView(returnpatientview, true);
			break;
		case R.drawable.services_patient:
			FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED-SERVICES");
			
			HashMap<String, String> parameters1 = new HashMap<String, String>();
			parameters1.put("Clicked ", "Home:Services and Procedures Offered:Services");
			FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED",parameters1);
			PatientServicesView servicesView = (PatientServicesView) MtUtils.getViewFromXML((MtActivity) getContext(),
					R.layout.patient_ser_view);
			servicesView.loadInfo();
			mNavigationController.pushView(servicesView, true);
			break;
		case R.drawable.insuranceplans_patient:
			FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED-INSURANCE");
			
			HashMap<String, String> parameters4 = new HashMap<String, String>();
			parameters4.put("Clicked ", "Home:Services and Procedures Offered:Insurance Plans");
			FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED",parameters4);
			
			PatientAccInsuranceView insuranceView = (PatientAccInsuranceView) MtUtils.getViewFromXML((MtActivity) getContext(),
					R.layout.patient_acc_ins_view);
			insuranceView.loadInfo();
			mNavigationController.pushView(insuranceView, true);
			break;
		case R.drawable.testimonials_patient:
			HashMap<String, String> parameters3 = new HashMap<String, String>();
			parameters3.put("Clicked ", "Home:Services and Procedures Offered:Testimonials");
			FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED",parameters3);
			
			PatientTestimonialsView testimonialView = (PatientTestimonialsView) MtUtils.getViewFromXML((MtActivity) getContext(),
					R.layout.patient_testimonial_view);
			testimonialView.loadInfo();
			mNavigationController.pushView(testimonialView, true);
			break;
		case R.drawable.feedback_tools:
			
			
			FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED-FEEDBACK");

			HashMap<String, String> parameters7 = new HashMap<String, String>();
			parameters7.put("Clicked ", "Home:Services and Procedures Offered:Feedback");
			FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED",parameters7);

			
			ToolsFeedbackView view = (ToolsFeedbackView) MtUtils.getViewFromXML((MtActivity) getContext(),
					R.layout.tools_feedback_view);
			mNavigationController.pushView(view, true);
			break;
		case R.drawable.office_forms:
			HashMap<String, String> parameters2 = new HashMap<String, String>();
			parameters2.put("Clicked ", "Home:Services and Procedures Offered:Office Forms");
			FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED",parameters2);
			PatientPDFView pdf = (PatientPDFView) MtUtils.getViewFromXML((MtActivity) getContext(),
					R.layout.patient_pdf_view);
			pdf.loadInfo();
			mNavigationController.pushView(pdf, true);
			break;

		case R.drawable.notetaker_tools:
			
			FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED-NOTE TAKER");
			
			HashMap<String, String> parameters6 = new HashMap<String, String>();
			parameters6.put("Clicked ", "Home:Services and Procedures Offered:NoteTaker");
			FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED",parameters6);
			
			ToolsNotesView view1 = (ToolsNotesView) MtUtils.getViewFromXML((MtActivity) getContext(),
					R.layout.tools_notes_view);
			// The notes screen gets this view's db field as it stands; nothing in this class
			// assigns db.
			view1.db = db;
			mNavigationController.pushView(view1, true);
			break;
        case R.id.patient_info:
            AboutUsView AUview = (AboutUsView) MtUtils.getViewFromXML((MtActivity) getContext(),
                    R.layout.about_us_view);
            mNavigationController.pushView(AUview, true);
            break;
        case R.id.about_refer:
            AboutReferView Referview = (AboutReferView) MtUtils.getViewFromXML((MtActivity) getContext(),
                    R.layout.about_refer_view);
            mNavigationController.pushView(Referview, true);
            break;
		case R.drawable.password_protect:
			
			FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED-LOGIN");
			
			HashMap<String, String> parameters5 = new HashMap<String, String>();
			parameters5.put("Clicked ", "Home:Services and Procedures Offered:Login");
			FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED",parameters5);
			
			VoidFunction threadFunc = new VoidFunction() {
				@Override
				public void Function() {
					getLoginDetails();
				}
			};
			
			VoidFunction uiFunc = new VoidFunction() {
				@Override
				public void Function() {
					try {
						updateUI();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			
			// MtThread gets the fetch first and the UI step second. updateUI depends on user and
			// pass having been filled by getLoginDetails, and any exception it throws is printed,
			// not passed on.
			new MtThread().execute(new VoidFunction[] { threadFunc, uiFunc });
			break;
		}
         
	}

	/**
	 * Reads the saved name and pass. If both are non-empty and equal the fetched user and pass, it
	 * sets DOCAppMain.secured to 1 and opens the patient view. An empty value, a mismatch, or a
	 * user that was never fetched (null, so equals returns false) opens the login view instead.
	 */
	protected void updateUI() {
	
		SharedPreferences settings = getContext().getSharedPreferences("docdetails",
				Context.MODE_PRIVATE);
		
		String name = settings.getString("name", "");
		String passwrd = settings.getString("pass", "");
		
		if((!name.equals("")) && (!passwrd.equals("")))
		{
			
			if(name.equals(this.user) && passwrd.equals(this.pass))
			{
				DOCAppMain.secured = 1;
				PatientView1 patientView1 = (PatientView1) MtUtils.getViewFromXML((MtActivity) getContext(),
						R.layout.patient_view);
				patientView1.loadInfo();
				mNavigationController.pushView(patientView1, true);
			}
			else
			{
				PatientLogin loginView = (PatientLogin) MtUtils.getViewFromXML((MtActivity) getContext(),
						R.layout.patient_login);
				loginView.loadInfo();
				mNavigationController.pushView(loginView, true);
			} 	
		}
		else
		{
			PatientLogin loginView = (PatientLogin) MtUtils.getViewFromXML((MtActivity) getContext(),
					R.layout.patient_login);
			loginView.loadInfo();
			mNavigationController.pushView(loginView, true);
		}
	}

	private void getLoginDetails() 
	{
     	mlist = PatientDataHolder
				.getLoginInfo(StaticData.varDocId,
						DOCMain.isNetwork);
     	
     	if(mlist!=null)
     	{
     		// Each record overwrites the one before it, so only the last entry's user and pass are
     		// kept; a null list leaves the earlier static values in place.
     		for (PatientDataHolder s : mlist) 
     		{
     			user=s.user;
     			pass=s.pass;
     		}
     	}
		
	}
}

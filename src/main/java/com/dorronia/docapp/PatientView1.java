/*
 * Builds the patient education screen as a grid of image tiles whose set depends on settings
 * flags, and sends analytics events when the screen appears, is left, or a tile is tapped.
 * viewWillAppear fills iconlist with drawable resource ids, then lays them out three per row in
 * iconTable, and each tile's view id is its drawable id. onClick switches on that id to push the
 * matching view onto the navigation controller. viewWillDisappear clears both iconlist and the
 * table so the next appearance rebuilds them. Separately, loadInfo fetches one icon record with
 * downloadData off the UI thread, then shows or hides a single icon and label in updateUI.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.util.TypedValue;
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

public class PatientView1  extends MtView implements View.OnClickListener
{
	public static final int VIEW_RESOURCE_ID = R.layout.patient_view;
    
	static String user, pass;
    public static final String PREFS_NAME = "MyPrefsFile";
	
    /**
     * Screen size in pixels, read in viewWillAppear and used only to size the grid cells.
     */
    int height, width;
	
	ArrayList<PatientDataHolder> mlist;
	private PatientDataHolder iconInfo = null;
	/**
	 * Set to 1 when iconlist ends with the custom tile, which is drawn as a text label instead of
	 * a plain image. Cleared once that tile is built or when secured mode drops it.
	 */
	int hasCustomIcon;
	int customIconResId;
	String drawableFolder = "drawable-en-rFR-port-mdpi";
	TableLayout iconTable;
	/**
	 * Drawable resource ids in tile order. Each id also becomes the tile's view id that onClick
	 * switches on.
	 */
	ArrayList<Integer> iconlist = new ArrayList<Integer>();
	public DBStore db;
	ImageView iconImageView;
	private ProgressDialog mLoading;
	String icon_name; 
	String icon_icon;
	
	public PatientView1(Context context)
    {
    	super(context);
    }
    
    public PatientView1(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Applies fonts and colours to the heading and the icon label once the layout is inflated.
	 */
	public void OnInflated()
	{

		TextView text = (TextView) findViewById(R.id.patient_text);
		text.setTypeface((Typeface.create("georgia",Typeface.BOLD_ITALIC)),Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.PatientEducation);

		TextView textlabel = (TextView) findViewById(R.id.icon_label);
		textlabel.setTypeface((Typeface.create("arial",Typeface.BOLD)), Typeface.BOLD);
		// Parsed to 9.5, so the label is 9.5 density-independent pixels, which scale with screen
		// density.
		String size ="9.5"; 
		textlabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Float.valueOf(size));
		
	}
	public void viewWillAppear()
	{
		// Re-arms the single-tap guard used by the info button in onClick, so the about view can
		// be opened once per appearance.
		DOCAppMain.btnSingleClick = true;
		new FlurryAgent.Builder()
				.withLogEnabled(true)
				.withCaptureUncaughtExceptions(true)
				.withContinueSessionMillis(1000L)
				.withLogLevel(Log.VERBOSE)
				.build(getContext(), StaticData.flurry_id);
		FlurryAgent.onPageView();
		
		Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("Appeared ", "Home:Patient Education");
         
        FlurryAgent.logEvent("PATIENT EDUCATION", articleParams);
        Utilities.sendGoogleAnalytics(getContext(), "PATIENT EDUCATION", "PATIENT EDUCATION", "Appeared  ", "Home:Patient Education");
		
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.setLogEvents(true);
		FlurryAgent.setLogLevel(Log.VERBOSE);
		
		// Pixel size of the whole display, not of this view. The cell sizes below are fractions of
		// it.
		DisplayMetrics displaymetrics = getContext().getResources().getDisplayMetrics();
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;
        ImageView about_info=(ImageView)findViewById(R.id.patient_info);
        about_info.setOnClickListener(this);
        iconTable=(TableLayout)findViewById(R.id.tl1);
        
      
        // Cleared first so that tiles from an earlier appearance are not added twice.
        iconlist.clear();
        // The grid is built only when the network flag is set or check data is held; otherwise a
        // connection-error toast is shown and the table stays empty.
        if(DOCMain.isNetwork || DOCAppMain.mCheckData != null)
		{
        // Tiles are added in a fixed order: brochure and videos when their settings flag is "1",
        // the eye handbook always, then the custom tile.
        if (DOCAppMain.mSettingsData.get(0).Patient_Education.equals("1")){
    	iconlist.add(R.drawable.patient_brochure);   
    	}
        if (DOCAppMain.mSettingsData.get(0).Videos.equals("1")){
        	iconlist.add(R.drawable.patient_educational_videos_patient);   
        }
        iconlist.add(R.drawable.eyehandbook);
        
      
        if (DOCAppMain.mSettingsData.get(0).Patient_Custom.equals("1")){
    		// The custom title comes from the localized label when the app language contains the
    		// selected language, otherwise from the default title. It is also copied into
    		// AboutView.title.
    		if (DOCAppMain.language.contains(StaticData.language_selected)){
    			icon_name = DOCAppMain.mPatientIconInfo.label_lang;
    			AboutView.title=icon_name;
    		}
    		else{
    			icon_name = DOCAppMain.mPatientIconInfo.mTitle;
    			AboutView.title=icon_name;
    		}
    		// An empty title, or a null image name below, means no custom tile is added and
    		// hasCustomIcon stays as it was.
    		if (!icon_name.equals("")){
    			icon_icon = DOCAppMain.mPatientIconInfo.mImageURL;
				if (icon_icon != null)
				{
					hasCustomIcon=1;
					icon_icon = icon_icon.toLowerCase();
					// The image name is lowercased before it is looked up as a drawable resource
					// name.
					customIconResId = Utilities.getDrawableResourceIdentifier(getContext(), icon_icon);
					iconlist.add(customIconResId);
	    		}
    		}
        }
        if (DOCAppMain.mSettingsData.get(0).Patient_Custom.equals("0"))
        {}
        
        // In secured mode the last tile is removed: the custom tile when one was added, otherwise
        // the eye handbook.
        if(DOCAppMain.secured == 1)
        {
        	iconlist.remove(iconlist.size()-1);
        	hasCustomIcon=0;
        }
        
        
		
		
		
		TableRow row = null;
		System.gc();
		int count=0;
		// Cell width is screen width / 3.3 and cell height is screen height / 4.5; on 1080 x 1920
		// px that is 327 x 426 px.
		int cellWidth=(int) (width/3.3);
		int cellHeight=(int) (height/4.5);
		// Fills at most a 3 by 3 grid. When count passes the end of iconlist, get throws, so the
		// catch adds the partly filled row and breaks. With 3 tiles, row one is full and row two
		// is added empty.
		for(int i=0;i<3;i++){
			try{
		row = new TableRow(getContext());
		
			for(int j=0;j<3;j++){
				TableRow.LayoutParams param = new TableRow.LayoutParams(cellWidth,cellHeight);
				// The custom tile is only ever the last entry, so it is matched by position rather
				// than by id.
				if (hasCustomIcon == 1 && count == iconlist.size() - 1)
				{
					// The placeholder "a" at index 0 is replaced by the image span below. The
					// newline and tab put the title under the image.
					SpannableString ss = new SpannableString("a" + "\n" + "\t" + icon_name);
					Drawable d = getResources().getDrawable(iconlist.get(count));
					System.out.println("ICON image IS: "+iconlist.get(count)+"\nSize of list" +iconlist.size());
				// These bounds are set again below according to the screen size class.
				if(icon_name.length()>9){
					 d.setBounds(0, 0, 190, 195);
					}
					else{
				   d.setBounds(0, 0, 190, 195);
					}
				 
					ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
					ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				    TextView label=new TextView(getContext());
				    label.setText(ss);
				    label.setTextColor(Color.WHITE);
				    label.setGravity(Gravity.CENTER_HORIZONTAL);
					// Normal screens get a 120 by 125 image with 8 sp text, and large screens 130
					// by 135 with 12 sp. Every other size class gets 200 by 205 with 22 sp.
					if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==  Configuration.SCREENLAYOUT_SIZE_NORMAL)  
				    {
						d.setBounds(0, 0, 120, 125);
						
						label.setTextSize(8.0f);
					    label.setPadding(10, 0, 0, 0);
				    }
					else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==  Configuration.SCREENLAYOUT_SIZE_LARGE)
					{
						d.setBounds(0, 0, 130, 135);
						
						label.setTextSize(12.0f);
					    label.setPadding(5, 0, 0, 0);
						
					}
				   else
				    {
						d.setBounds(0, 0, 200, 205);
						
						label.setTextSize(22.0f);
					    label.setPadding(20, 0, 0, 0);
				    }
				    label.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				    // Fixed id 1 routes taps on the custom tile to case 1 in onClick.
				    label.setId(1);
				    label.setOnClickListener(this);
				    label.setLayoutParams(param);
				    row.addView(label);
				    // Reset so that no later cell is treated as the custom tile.
				    hasCustomIcon = 0;
				}
				
				
				else
				{
                iconImageView = new ImageView(getContext());
				// The drawable id doubles as the view id, which is how onClick tells the tiles
				// apart.
				iconImageView.setId(iconlist.get(count));
				iconImageView.setImageResource(iconlist.get(count));
				iconImageView.setLayoutParams(param);
				row.addView(iconImageView);
				iconImageView.setOnClickListener(this);
				}
				
				// A 10 by 10 empty TextView follows every tile as horizontal spacing.
				TableRow.LayoutParams paramspace = new TableRow.LayoutParams(10, 10);
				TextView viewSpace = new TextView(getContext());
		  		viewSpace.setLayoutParams(paramspace);
				row.addView(viewSpace);
				count++;
				}
			iconTable.addView(row);
			}
			catch (Exception e){
    			e.printStackTrace();
    			iconTable.addView(row);
    			break;
    		}
			}
	
	}
	else{
		Toast.makeText(getContext(), StaticData.ConnError, Toast.LENGTH_SHORT).show();
	}
	}
	/**
	 * Logs leaving the screen and empties the tile list and table, so each viewWillAppear starts
	 * from an empty grid.
	 */
	public void viewWillDisappear()
	{
		iconlist.clear();
		
		iconTable.removeAllViews();
		Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("Skipped ", "Patient Education Page");
         
        FlurryAgent.logEvent("PATIENT EDUCATION", articleParams);
        Utilities.sendGoogleAnalytics(getContext(), "PATIENT EDUCATION", "PATIENT EDUCATION", "Skipped  ", "Patient Education Page");
	}
	/**
	 * Dispatches on the tapped view's id, which for tiles is their drawable resource id. Most
	 * branches log analytics, disable the tapped view, inflate the target view and push it with
	 * animation.
	 */
	@Override
	public void onClick(View v)
	{
		
		switch (v.getId())
		{
		case R.drawable.patient_brochure:
			
			FlurryAgent.logEvent("PATIENT EDUCATION-BROCHURE");
			
			Map<String, String> articleParams1 = new HashMap<String, String>();
	        articleParams1.put("Clicked ", "Home:Patient Education:Brochure");
	         
	        FlurryAgent.logEvent("PATIENT EDUCATION", articleParams1);
	        Utilities.sendGoogleAnalytics(getContext(), "PATIENT EDUCATION", "PATIENT EDUCATION", "Clicked  ", "Home:Patient Education:Brochure");
			// Disabling the tapped tile keeps a second tap from pushing another copy of the view.
			v.setEnabled(false);
			PatientBrochurePDFView patiendpdf = (PatientBrochurePDFView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.patient_brochure_pdf_view);
			patiendpdf.loadInfo();
			mNavigationController.pushView(patiendpdf, true);
			break;
			case R.drawable.patient_educational_videos_patient:
			FlurryAgent.logEvent("PATIENT EDUCATION-VIDEOS");
			
			Map<String, String> articleParams2 = new HashMap<String, String>();
	        articleParams2.put("Clicked ", "Home:Patient Education:Videos");
	         
	        FlurryAgent.logEvent("PATIENT EDUCATION", articleParams2);
	        Utilities.sendGoogleAnalytics(getContext(), "PATIENT EDUCATION", "PATIENT EDUCATION", "Clicked  ", "Home:Patient Education:Videos");
			v.setEnabled(false);
			// Secured mode opens a different video view. Both kinds share AboutView.db as their
			// store.
			if(DOCAppMain.secured == 0)
			{
				PatientEduVideoView eduVideoView = (PatientEduVideoView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.patient_edu_video_view);
				eduVideoView.dbStore = AboutView.db;
				eduVideoView.loadInfo();
				mNavigationController.pushView(eduVideoView, true);
			}
			else if(DOCAppMain.secured == 1)
			{
				PatientSecuredEduVideoView eduVideoView = (PatientSecuredEduVideoView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.patient_secured_edu_video_view);
				eduVideoView.dbStore = AboutView.db;
				eduVideoView.loadInfo();
				mNavigationController.pushView(eduVideoView, true);
			}
			break;
			// Sets the static heading and page type before inflating the PDF view.
			case R.drawable.office_forms:
				FlurryAgent.logEvent("PATIENT EDUCATION-FORMS");
				
				Map<String, String> articleParams3 = new HashMap<String, String>();
		        articleParams3.put("Clicked ", "Home:Patient Education:Office Forms");
		         
		        FlurryAgent.logEvent("PATIENT EDUCATION", articleParams3);
		        Utilities.sendGoogleAnalytics(getContext(), "PATIENT EDUCATION", "PATIENT EDUCATION", "Clicked  ", "Home:Patient Education:Office Forms");
				v.setEnabled(false);
				PatientPDFView.heading = "Office Forms";
				PatientPDFPageView.demo = "pdf";
				PatientPDFView pdfView = (PatientPDFView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.patient_pdf_view);
				pdfView.loadInfo();
				mNavigationController.pushView(pdfView, true);
				break;
				// The eye handbook tile is neither disabled nor logged when tapped.
				case R.drawable.eyehandbook:
				
					EyeHandBookView eyehandbook = (EyeHandBookView) MtUtils.getViewFromXML((MtActivity) getContext(), EyeHandBookView.VIEW_RESOURCE_ID);
					mNavigationController.pushView(eyehandbook, true);
					break;
				
				case R.id.patient_info:
				{
					// The flag is reset to true only in viewWillAppear, so repeated taps open the
					// about view at most once per appearance.
					if ( DOCAppMain.btnSingleClick ) {
						DOCAppMain.btnSingleClick=false;
						
		 			AboutUsView view = (AboutUsView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.about_us_view);
					mNavigationController.pushView(view, true);	
		 			
		 			}
				}
				break;
				
					case R.id.about_refer:
				{
							v.setEnabled(false);
					AboutReferView refer = (AboutReferView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.about_refer_view);
					mNavigationController.pushView(refer, true);
				}
				break;
				
				
				// Id 1 is the custom text tile built in viewWillAppear.
				case 1:

					
				Map<String, String> articleParams5 = new HashMap<String, String>();
		        articleParams5.put("Clicked ", "Home:Patient Education:Custom Icon");
		         
		        FlurryAgent.logEvent("PATIENT EDUCATION", articleParams5);
		        Utilities.sendGoogleAnalytics(getContext(), "PATIENT EDUCATION", "PATIENT EDUCATION", "Clicked  ", "Home:Patient Education:Custom Icon");
					v.setEnabled(false);
					PatientItemView itemView = (PatientItemView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.patient_item_view);
					itemView.loadInfo();
					mNavigationController.pushView(itemView, true);
					
				break;
			}
			}


	/**
	 * Shows a spinner that cannot be cancelled, then hands MtThread two callbacks: downloadData to
	 * fetch the icon record and updateUI to show it. updateUI dismisses the spinner.
	 */
	public void loadInfo()
	{
		
		// Set the property for the Progress Dialog
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();
		
		// Implement the two functions - one for downloading the data in the background and the other for POST UI updates
		VoidFunction threadFunc = new VoidFunction()
		{
			public void Function()
			{
				downloadData();
			}
		};
		VoidFunction uiFunc = new VoidFunction()
		{
			public void Function()
			{
				updateUI();
			}
		};
		
		// Start the spinner thread
		(new MtThread()).execute(threadFunc, uiFunc);
	}
	
	// Gets executed on the UI thread
	protected void updateUI()
	{
		// The dialog is dismissed before the view is touched, and the field is cleared.
		mLoading.cancel();
		mLoading = null;

		// A null record, or one whose mId is "-1", hides both the icon and its label.
		if (iconInfo != null)
		{
			// get the main set of info
			if (iconInfo.mId.equals("-1"))
			{			  
				// set the visibility of icon off
				findViewById(R.id.icon_patient).setVisibility(View.INVISIBLE);
				findViewById(R.id.icon_label).setVisibility(View.INVISIBLE);
				
			}
				
			else
			{			  
				// set the visibility of icon on
				findViewById(R.id.icon_patient).setVisibility(View.VISIBLE);
				findViewById(R.id.icon_label).setVisibility(View.VISIBLE);
				
				// fill in the details for the icon
				String iconName = iconInfo.mImageURL;
				// Lowercased so it matches a drawable resource name.
				iconName = iconName.toLowerCase();
				
				// get the image
				ImageView infoItems = (ImageView) findViewById(R.id.icon_patient);
				infoItems.setImageResource(Utilities.getDrawableResourceIdentifier(getContext(), iconName));	

				// set the value for the label
				TextView iconLabel = (TextView) findViewById(R.id.icon_label);
				// The label shows the title in upper case.
				iconLabel.setText(iconInfo.mTitle.toUpperCase());
			}			
		}
		else
		{
			// set the visibility of icon off
			findViewById(R.id.icon_patient).setVisibility(View.INVISIBLE);
			findViewById(R.id.icon_label).setVisibility(View.INVISIBLE);			
		}
	}
	
	// Executes in the background
	protected void downloadData()
	{
		// Any exception leaves iconInfo unchanged, so on a first load it stays null and updateUI
		// hides the icon.
		try
		{
		// The record is looked up by the current doc id, with the network flag passed along.
		iconInfo = PatientDataHolder.getIconInfo(StaticData.varDocId, DOCMain.isNetwork);
		}
		catch(Exception e){}
	}
}

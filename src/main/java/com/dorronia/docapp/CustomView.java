/*
 * Builds a screen with up to three optional icons: a custom patient icon, eyeglasses and contact
 * lenses. Their visibility, labels and drawables come from the static settings and icon data in
 * DOCAppMain, and taps on them push new views onto mNavigationController while logging events to
 * Flurry and Google Analytics. OnInflated styles the fixed labels once, and viewWillAppear
 * rebuilds listeners and icons each time the screen is shown. Separately, loadInfo shows a
 * blocking spinner and hands downloadData and updateUI to MtThread; those two share the iconInfo
 * field, and updateUI relies on the spinner that loadInfo created.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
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

public class CustomView extends MtView implements View.OnClickListener {
	
	public static final int VIEW_RESOURCE_ID = R.layout.custom_view;
	public DBStore db;
	
	private ProgressDialog mLoading;
	/**
	 * Written by downloadData and read by updateUI; while it is still null, updateUI hides the
	 * icon and label just as it does for the "-1" placeholder.
	 */
	private PatientDataHolder iconInfo = null;
	public static final String PREFS_NAME = "MyPrefsFile";
	ArrayList<PatientDataHolder> mlist;
	String drawableFolder = "drawable-en-rFR-port-mdpi";
	String eyeglass_name,eyeglass_icon,contactlens_name,contact_icon,icon_name,icon_icon;
	/**
	 * Screen size in pixels, refreshed from the display metrics on every viewWillAppear.
	 */
	int width, height;
	/**
	 * Emptied on every viewWillAppear, so entries never carry over between appearances.
	 */
	ArrayList<Integer> iconlist = new ArrayList<Integer>();
    ImageView headerImage;
	TableLayout iconTable;
	static String user, pass;
	public CustomView(Context context) {
		super(context);
	}
	
	public CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void OnInflated() {
					
			TextView text  = (TextView)findViewById(R.id.patient_text);
			
			Typeface tf = Typeface.create("georgia", Typeface.BOLD_ITALIC);
		    text.setTypeface(tf ,Typeface.BOLD_ITALIC);
		    text.setTextColor(Color.DKGRAY);
		    text.setText(R.string.custom);
		    
		    TextView iconlabel = (TextView)findViewById(R.id.icon_label);
		    Typeface tf1 = Typeface.create("arial", Typeface.BOLD);
			iconlabel.setTypeface(tf1, Typeface.BOLD);
			// The size is in dip, so 9.5 becomes 19 physical pixels on a screen with density 2.0.
			iconlabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf("9.5"));
}
	@Override
	public void viewWillAppear() {
			
		// Sets a 1000 ms window in which a new Flurry session start continues the previous session
		// before this page view and event are logged.
		FlurryAgent.setContinueSessionMillis(1000);
		FlurryAgent.onStartSession(getContext(),StaticData.flurry_id );
		FlurryAgent.onPageView();
		HashMap<String, String> parameters1 = new HashMap<String, String>();
    	parameters1.put("Appeared: ", "Home:Custom Icon Page");
    	FlurryAgent.logEvent("CUSTOMIZE ICON",parameters1);
    	Utilities.sendGoogleAnalytics(getContext(),"CUSTOMIZE ICON","CUSTOMIZE ICON","Appeared: ","Home:Custom Icon Page");
		FlurryAgent.setLogEnabled( true );
		FlurryAgent.setLogEvents( true );
		FlurryAgent.setLogLevel( Log.VERBOSE );
		
		// Re-arms the shared single-click guard so the patient_info tap in onClick can push its
		// view again after the user returns here.
		DOCAppMain.btnSingleClick = true;
		ImageView aboutUsInfo;
		 DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		 width = metrics.widthPixels;
		 height = metrics.heightPixels;
		
			aboutUsInfo = (ImageView) findViewById(R.id.patient_info);
   			aboutUsInfo.setOnClickListener(this);
   			
   			ImageView custom_image = (ImageView)findViewById(R.id.custom_image);
   			custom_image.setOnClickListener(this);
   			
   			TextView custom_text = (TextView)findViewById(R.id.custom_text);
			custom_text.setOnClickListener(this);
		
			ImageView eyeglass = (ImageView)findViewById(R.id.eyeglass);
			eyeglass.setOnClickListener(this);
		
			TextView eyeglass_text = (TextView)findViewById(R.id.eyeglass_text);	
			eyeglass_text.setOnClickListener(this);
			
			ImageView contactlens = (ImageView)findViewById(R.id.contactlens);
			contactlens.setOnClickListener(this);
		
			TextView contactlens_text = (TextView)findViewById(R.id.contactlens_text);	
			contactlens_text.setOnClickListener(this);
			
			
   		
   			// Icons are filled only when the network is up or cached check data exists; otherwise
   			// the layout keeps its inflated state and a short connection-error toast is shown.
   			iconlist.clear();
			
   		if(DOCMain.isNetwork || DOCAppMain.mCheckData != null){
		
				// Reads the first settings entry, so mSettingsData must hold at least one item
				// here; any value other than "1" hides the custom icon and its text.
				if(DOCAppMain.mSettingsData.get(0).Custom_Icon_Patient.equals("1"))
				   {
					// The localized label is used when the language list contains the selected
					// language; the chosen title is also stored in AboutView.title as static
					// shared state.
					if(DOCAppMain.language.contains(StaticData.language_selected))
					{
						icon_name = DOCAppMain.mCustomIconInfo.label_lang;
						AboutView.title = icon_name;
					}
					else
					{
							icon_name = DOCAppMain.mCustomIconInfo.mTitle;
							AboutView.title = icon_name;
					}
					// An empty label hides the image and text even when the setting is "1".
					if(icon_name.equals("")){	
						custom_image.setVisibility(View.GONE);
						custom_text.setVisibility(View.GONE);						
				    }					    
					else
					{						
						icon_icon = DOCAppMain.mCustomIconInfo.icon1;
						// For the custom icon the label text is set only when an icon name exists,
						// whereas the eyeglass and contact branches set their text either way.
						if(icon_icon != null)
		   	   	    	  {
		   	   	    		  // Lower-casing matches Android's lower-case resource names, for
		   	   	    		  // example "Icon5" becomes "icon5" before the drawable lookup by
		   	   	    		  // name.
		   	   	    		  icon_icon = icon_icon.toLowerCase();
		   	   	    		  int resIconId = Utilities.getDrawableResourceIdentifier(getContext(),icon_icon);
		   	   	    		  custom_image.setImageResource(resIconId);
							  custom_text.setText(icon_name);
		   	   	    	 } 						
					}
		}
		else{
			custom_image.setVisibility(View.GONE);
			custom_text.setVisibility(View.GONE);
		}
		
		if(DOCAppMain.mSettingsData.get(0).Eye_Glass.equals("1"))
		   {
			// Starts with the default label and replaces it with the localized one when the
			// language matches; an empty result hides both views.
			eyeglass_name = DOCAppMain.mCustomIconInfo.eyeglass;
			if(DOCAppMain.language.contains(StaticData.language_selected))
			{
				eyeglass_name = DOCAppMain.mCustomIconInfo.eyeglass_lang;
			}
			if(eyeglass_name.equals("")){	
				eyeglass.setVisibility(View.GONE);
				eyeglass_text.setVisibility(View.GONE);						
			}
	   		
			else
			{											
				eyeglass_icon = DOCAppMain.mCustomIconInfo.eyeglass_icon;
				if(eyeglass_icon != null)
   	   	    	  {
   	   	    		  eyeglass_icon = eyeglass_icon.toLowerCase();
   	   	    		  int resIconId = Utilities.getDrawableResourceIdentifier(getContext(),eyeglass_icon);
   	   	    		  eyeglass.setImageResource(resIconId);
					  
   	   	    	 } 
				
				eyeglass_text.setText(eyeglass_name);
			}
		}
		else{
			eyeglass.setVisibility(View.GONE);
			eyeglass_text.setVisibility(View.GONE);
		}
		
		if(DOCAppMain.mSettingsData.get(0).Contact_Lens.equals("1"))
		   {
			// Follows the same enable-flag, localization and empty-label rules as the eyeglass
			// branch above.
			contactlens_name = DOCAppMain.mCustomIconInfo.contactlens;					
			if(DOCAppMain.language.contains(StaticData.language_selected))
			{
				contactlens_name = DOCAppMain.mCustomIconInfo.contactlens_lang;
			}
			if(contactlens_name.equals("")){	
				contactlens.setVisibility(View.GONE);
				contactlens_text.setVisibility(View.GONE);						
			}
	   		
			else
			{						
				contact_icon = DOCAppMain.mCustomIconInfo.contact_icon;
				if(contact_icon != null)
   	   	    	  {
   	   	    		  contact_icon = contact_icon.toLowerCase();
   	   	    		  int resIconId = Utilities.getDrawableResourceIdentifier(getContext(),contact_icon);
   	   	    		  contactlens.setImageResource(resIconId);
					  
   	   	    	 } 
				contactlens_text.setText(contactlens_name);	
			}
	   }
	else{
				contactlens.setVisibility(View.GONE);
				contactlens_text.setVisibility(View.GONE);
	    }
}
   		else {
   			// No network and no cached data
   			Toast.makeText(getContext(), StaticData.ConnError, Toast.LENGTH_SHORT).show();
   		}
	
		// A 1080 by 1920 pixel screen gives 1080 / 3.3 = 327 and 1920 / 4.5 = 426 after truncation
		// to int.
		int iconWidth = (int) ((float) width / 3.3);
		int iconHeight = (int) ((float) height / 4.5);
		
}
	@Override
	public void viewWillDisappear() {
		HashMap<String, String> parameters1 = new HashMap<String, String>();
		parameters1.put("Skipped ", "Patient Education Page");
    	FlurryAgent.logEvent("CUSTOMIZE ICON",parameters1);
    	Utilities.sendGoogleAnalytics(getContext(),"CUSTOMIZE ICON","CUSTOMIZE ICON","Skipped ","Patient Education Page");
	}


	@Override
	public void onClick(View arg0) {
		
		switch (arg0.getId()) {
		case R.id.about_refer:
			AboutReferView refer = (AboutReferView)MtUtils.getViewFromXML((MtActivity)
					getContext(), R.layout.about_refer_view);
			mNavigationController.pushView(refer, true);
			
			break;
		case R.id.patient_info:
			 // The guard stops rapid double taps from pushing two AboutUsView screens; only
			 // viewWillAppear sets it back to true.
			 if(DOCAppMain.btnSingleClick ){
				 DOCAppMain.btnSingleClick = false;
				AboutUsView aboutus = (AboutUsView)MtUtils.getViewFromXML((MtActivity)
						getContext(), R.layout.about_us_view);
				mNavigationController.pushView(aboutus, true);
			 }
			break;
	
		case R.id.custom_image:
		{
			HashMap<String, String> parameters1 = new HashMap<String, String>();
	    	parameters1.put("Clicked ", "Home:Custom Icon:Custom Icon");
	    	FlurryAgent.logEvent("CUSTOMIZE ICON",parameters1);
	    	Utilities.sendGoogleAnalytics(getContext(),"CUSTOMIZE ICON","CUSTOMIZE ICON","Clicked ","Home:Custom Icon:Custom Icon");
			PatientItemView item = (PatientItemView)MtUtils.getViewFromXML((MtActivity)
					getContext(), R.layout.patient_item_view);
			// The patient item view starts its own loading before it is pushed.
			item.loadInfo();
			mNavigationController.pushView(item, true);
		}	
			break;
		case R.id.eyeglass:
		{
			
			HashMap<String, String> parameters3 = new HashMap<String, String>();
	    	parameters3.put("Clicked ", "Home:Custom Icon:Eye Glasses");
	    	FlurryAgent.logEvent("CUSTOMIZE ICON",parameters3);
	    	Utilities.sendGoogleAnalytics(getContext(),"CUSTOMIZE ICON","CUSTOMIZE ICON","Clicked ","Home:Custom Icon:Eye Glasses");
	    	EyeGlassesView eyeglasses = (EyeGlassesView)MtUtils.getViewFromXML((MtActivity)
					getContext(), R.layout.eye_glasses_view);
	    	mNavigationController.pushView(eyeglasses, true);
		}
		
		 break;
		case R.id.contactlens:
		{
			 HashMap<String, String> parameters2 = new HashMap<String, String>();
		    	parameters2.put("Clicked ", "Home:Custom Icon:Contact Lens");
		    	FlurryAgent.logEvent("CUSTOMIZE ICON",parameters2);
		    	Utilities.sendGoogleAnalytics(getContext(),"CUSTOMIZE ICON","CUSTOMIZE ICON","Clicked ","Home:Custom Icon:Contact Lens");
			ContactLensView contactlens = (ContactLensView)MtUtils.getViewFromXML((MtActivity)
								getContext(), R.layout.contact_lens_view);
			mNavigationController.pushView(contactlens, true);
		 }
		
		break;
		
	   }
	}
	
	public void loadInfo() {
		// A new dialog is created on every call, and updateUI later cancels it and drops the
		// reference.
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The dialog cannot be dismissed by the user, so it stays up until updateUI cancels it
		// after the download step.
		mLoading.setCancelable(false);
		mLoading.show();
		
		VoidFunction threadFunc = new VoidFunction() {
			@Override
			public void Function() {
				downloadData();
			}
		};
		VoidFunction uiFunc = new VoidFunction() {

			@Override
			public void Function() {
				// Exceptions from updateUI are printed instead of propagating out of the MtThread
				// UI callback.
				try {
					
					updateUI();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		new MtThread().execute(threadFunc, uiFunc);
	}

	protected void updateUI() {
		// Assumes loadInfo created mLoading; because it is nulled here, each updateUI call needs
		// its own preceding loadInfo.
		mLoading.cancel();
		mLoading = null;
		if (iconInfo != null) {
			// "-1" is the id that downloadData gives its fallback holder, so a failed fetch hides
			// the icon instead of showing placeholder content.
			if (iconInfo.mId.equals("-1")) {
				findViewById(R.id.icon_patient).setVisibility(View.INVISIBLE);
				findViewById(R.id.icon_label).setVisibility(View.INVISIBLE);
			} else {
				findViewById(R.id.icon_patient).setVisibility(View.VISIBLE);
				findViewById(R.id.icon_label).setVisibility(View.VISIBLE);
				String iconName = iconInfo.mImageURL;
				iconName = iconName.toLowerCase();
				ImageView infoItems = (ImageView) findViewById(R.id.icon_patient);
				int resIconId = Utilities.getDrawableResourceIdentifier(getContext(),iconName);
				// The drawable is looked up by the lower-cased mImageURL value, so that field
				// holds a resource name rather than a fetched image.
				infoItems.setImageResource(resIconId);

				TextView iconLabel = (TextView) findViewById(R.id.icon_label);
				// Labels are shown in upper case, so "Title" displays as "TITLE".
				iconLabel.setText(iconInfo.mTitle.toUpperCase());
			}

		} else {
			findViewById(R.id.icon_patient).setVisibility(View.INVISIBLE);
			findViewById(R.id.icon_label).setVisibility(View.INVISIBLE);
		}

	}

	protected void downloadData() {
		// Stores whatever getIconInfo returns for the current doctor id and network state; any
		// exception from it is replaced by the fallback holder below.
		try {
			iconInfo = PatientDataHolder.getIconInfo(
					StaticData.varDocId, DOCMain.isNetwork);
		} catch (Exception e) {
			// Placeholder with id "-1", which updateUI hides
			iconInfo = new PatientDataHolder();
			iconInfo.mImageURL = "icon5";
			iconInfo.mTitle = "Title";
			iconInfo.mId = "-1";
		}
	}

}

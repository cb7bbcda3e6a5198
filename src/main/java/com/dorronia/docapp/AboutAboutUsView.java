/*
 * Shows an about-us screen: each time it appears it logs analytics, shows a blocking spinner, then
 * hands MtThread a download step and a UI step. downloadData checks a URL, records whether the
 * network answered, and loads the entries. updateUI reads those two fields, so it depends on
 * downloadData having run first. It dismisses the spinner, fills the text, and either shows the
 * logo from its URL while saving a copy to the download folder, or, offline, reads that saved copy
 * back.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;
import java.util.HashMap;

public class AboutAboutUsView extends MtView{
	public AboutAboutUsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AboutAboutUsView(Context context) {
		super(context);
	}

	public static final int VIEW_RESOURCE_ID = R.layout.about_aboutus_view;	

	/**
	 * mLogoURL starts as an empty string so the replace calls in updateUI work even when no entry
	 * was loaded.
	 */
	String mLogoURL = "",mDescription;
	ArrayList<AboutDataHolder> mDoctorData;
	private ProgressDialog mLoading;
	private boolean isNetwork;
	private String imageName;

    @Override
    public void OnInflated() {

    }

    @Override
    public void viewWillAppear() {
    	HashMap<String, String> params = new HashMap<String, String>();
		params.put("Appeared ", "AboutUs:About Us Page Loaded");
		FlurryAgent.logEvent("ABOUT US",params);
		Utilities.sendGoogleAnalytics(getContext(),"ABOUT US","ABOUT US","Appeared","AboutUs:About Us Page Loaded");
        
    	mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so the spinner stays until updateUI dismisses it.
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
				// An exception from updateUI is only printed, so the screen keeps whatever state
				// it reached.
				try{
				updateUI();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		new MtThread().execute(threadFunc, uiFunc);
		
    }

	protected void updateUI() {
		mLoading.dismiss();

		ImageView image = (ImageView) findViewById(R.id.about_aboutus_image);
		TextView desc =(TextView) findViewById(R.id.about_aboutus_desc_text);
		TextView text =(TextView) findViewById(R.id.patient_text);
		text.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
		// Only the last entry's logo and description survive this loop. A missing or empty list
		// leaves whatever values were set before: no logo and no text on the first load.
		if (mDoctorData != null)
		for (AboutDataHolder s : mDoctorData) {
			mLogoURL = s.mLogo;
			mDescription = s.mDesc;
		}
		
        text.setText(R.string.aboutus);
        text.setTextColor(Color.DKGRAY);
		  
		  // The name is the URL with the base image URL and the doctor-id/app-name prefix removed.
		  // For example, with id "12" and app name "My App", base + "12-MyAppLogo.png" becomes
		  // "Logo.png".
		  imageName=mLogoURL.replace(StaticStringURLs.baseImageUrl, "").replace(StaticData.varDocId+"-"+StaticData.varAppName.replace(" ", ""), "");
			// The default empty URL gives an empty name, which hides the image.
			if("".equals(imageName)){
				image.setVisibility(View.GONE);
			}else{
			if(isNetwork){
			MtDrawableManager.getInstance().fetchBitmapOnThread(mLogoURL, image);
			
			VoidFunction threadFunc = new VoidFunction() {
				
				@Override
				public void Function() {	
						// Saves the logo under imageName in the Images folder, the same path the
						// offline branch reads.
						ContentDownLoader.DownloadFromUrl(mLogoURL, imageName, StaticStringURLs.mDownloadDir+"/Images");
				
				}
			};
			VoidFunction uiFunc = new VoidFunction() {
				@Override
				public void Function() {
					
				}
			};
			new MtThread().execute(threadFunc, uiFunc);
			}else{					
				// decodeFile returns null when the file is missing or unreadable, leaving the view
				// with no bitmap.
				Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir+"/Images/" + imageName);
				image.setImageBitmap(myBitmap);

			}			
			}
		desc.setText(mDescription);
	}

	protected void downloadData() {
		// The result of this check decides whether getAboutUs is called in online or offline mode,
		// and whether updateUI loads the logo from the network or from disk.
		isNetwork = MtUtils.hitURL(StaticStringURLs.mDataCheck);
		
	    mDoctorData =  AboutDataHolder.getAboutUs(StaticData.varDocId,isNetwork);        		
	}	
	@Override
	public void viewWillDisappear() {

		
	}
}

/*
 * Shows the history page. Each time the view appears it logs an analytics event, shows a spinner
 * the user cannot cancel, and hands downloadData and updateUI to MtThread. downloadData fills
 * mDoctorData from AboutDataHolder.getHistory, and updateUI reads that list, so it must run after
 * the download. updateUI sets the header, the description and the logo. When online the logo is
 * shown from its URL and a copy is saved under the download directory; when offline that saved
 * copy is decoded by the same file name.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;
import java.util.HashMap;

public class AboutHistoryView extends MtView {
	public static final int VIEW_RESOURCE_ID = R.layout.about_history_view;
	ArrayList<AboutDataHolder> mDoctorData;
	private boolean isNetwork;
	/**
	 * mLogoURL starts as an empty string, so the emptiness test in updateUI works before any
	 * holder has been read.
	 */
	String mLogoURL = "",mDescription;
	private String imageName;

	private ProgressDialog mLoading;

	public AboutHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AboutHistoryView(Context context) {
		super(context);
	}
	

	@Override
	public void OnInflated() {

	}

	@Override
	public void viewWillAppear() {
		

		HashMap<String, String> parameters1 = new HashMap<String, String>();
        parameters1.put("Appeared ", "AboutUs:History Loaded");
        FlurryAgent.logEvent("ABOUT US", parameters1);
        Utilities.sendGoogleAnalytics(getContext(), "ABOUT US", "ABOUT US","Appeared", "AboutUs:History Loaded");
        
		
		// A new dialog is built on every appearance and is non-cancelable, so only the dismiss at
		// the top of updateUI closes it.
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();



		VoidFunction myFunc = new VoidFunction() {
			@Override
			public void Function() {
				downloadData();
			}
		};
		VoidFunction endFunc = new VoidFunction() {
			@Override
			public void Function() {

				try {
					// An exception while filling the views is printed and dropped. The spinner is
					// already gone by then, because dismiss is updateUI's first step.
					updateUI();

				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		};
		new MtThread().execute(myFunc, endFunc);

	}

	protected void updateUI() {
		mLoading.dismiss();
		ImageView logoImage = (ImageView) findViewById(R.id.about_history_image);
		TextView desc = (TextView) findViewById(R.id.about_history_desc_text);
		TextView text = (TextView) findViewById(R.id.about_history_header_text);
		
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		// Only the last holder's values are kept. An empty list leaves the fields with whatever
		// they held before: no logo and no text on the first load.
		for (AboutDataHolder s : mDoctorData) {
			mLogoURL = s.mLogo;			
			mDescription = s.mDesc;
		}
		text.setText(R.string.history);
			// The local file name is the URL with every occurrence of the base image URL and of
			// "<docId>-<appName without spaces>" removed. With docId "12" and app name "My App",
			// baseImageUrl + "12-MyApplogo.png" becomes "logo.png". A null mLogo throws here, and
			// the catch in endFunc swallows the exception.
			imageName = mLogoURL.replace(StaticStringURLs.baseImageUrl, "").replace(
					StaticData.varDocId + "-" + StaticData.varAppName.replace(" ", ""), "");
			if (mLogoURL.equals("")) {
				logoImage.setVisibility(View.GONE);
			} else {
			if (DOCMain.isNetwork) {
				// Fetching the image through the shared MtDrawableManager
				MtDrawableManager.getInstance().fetchBitmapOnThread(mLogoURL,logoImage);

				// Background thread which saves the image locally through ContentDownLoader
				VoidFunction myFunc = new VoidFunction() {
					@Override
					public void Function() {
						ContentDownLoader.DownloadFromUrl(mLogoURL, imageName, StaticStringURLs.mDownloadDir + "/Images");
					}
				};

				VoidFunction endFunc = new VoidFunction() {
					@Override
					public void Function() {
					}
				};
				new MtThread().execute(myFunc, endFunc);

			} else {
				// decodeFile returns null when the saved file is missing or unreadable, which
				// leaves the logo empty.
				Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir + "/Images/" + imageName);
				logoImage.setImageBitmap(myBitmap);
			}
		}
		desc.setText(mDescription);
		// Linkify works on the text already set, so it has to come after setText.
		Linkify.addLinks(desc, Linkify.ALL);
	}

	protected void downloadData() {

		mDoctorData = AboutDataHolder.getHistory(StaticData.varDocId, DOCMain.isNetwork);
	}

	@Override
	public void viewWillDisappear() {

	}

}

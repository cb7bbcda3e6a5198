/*
 * Shows the mission page in the same way as the history page. On appearing it logs analytics,
 * shows a spinner, and runs downloadData and then updateUI through MtThread. downloadData fills
 * mDoctorData from AboutDataHolder.getMission. updateUI takes the logo, slogan and description
 * from the last holder, or empty strings when the list is null. The logo is shown from its URL and
 * saved locally when online, and decoded from the saved file when offline.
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
import android.widget.Toast;

import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;
import java.util.HashMap;

public class AboutMissionView extends MtView {
	public static final int VIEW_RESOURCE_ID = R.layout.about_mission_view;

	ArrayList<AboutDataHolder> mDoctorData;

	String mLogoURL, mSlogan, mDescription;
	private String imageName;

	private ProgressDialog mLoading;

	public AboutMissionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AboutMissionView(Context context) {
		super(context);
	}

	@Override
	public void OnInflated() {
		// The toast shows when offline with no data loaded yet, or when online with data already
		// loaded. When online with mDoctorData still null, as on a first inflation, no toast
		// appears.
		if ((DOCMain.isNetwork == false && mDoctorData == null)
				|| (DOCMain.isNetwork && mDoctorData != null)) {
			Toast.makeText(getContext(), StaticData.ConnError, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void viewWillAppear() {

		HashMap<String, String> parameters1 = new HashMap<String, String>();
		parameters1.put("Appeared ", "AboutUs:Mission Page Loaded");
		FlurryAgent.logEvent("ABOUT US", parameters1);
		Utilities.sendGoogleAnalytics(getContext(), "ABOUT US", "ABOUT US",
				"Appeared", "AboutUs:Mission Page Loaded");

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
		ImageView logoImage = (ImageView) findViewById(R.id.about_mission_image);
		TextView desc = (TextView) findViewById(R.id.about_mission_desc_text);
		TextView text = (TextView) findViewById(R.id.about_mission_header_text);
		
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC),
				Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.mission);

		// A null list gives empty strings for all three fields. An empty list leaves their
		// previous values, which are null the first time; the null logo then makes the replace
		// below throw, and endFunc catches the exception.
		if (mDoctorData != null) {
			for (AboutDataHolder s : mDoctorData) {
				mLogoURL = s.mLogo;
				mSlogan = s.mSlogan;
				mDescription = s.mDesc;
			}
		} else {
			mLogoURL = "";
			mSlogan = "";
			mDescription = "";
		}
		TextView slogan=(TextView)findViewById(R.id.about_mission_speciality_text);
		slogan.setTypeface(Typeface.DEFAULT_BOLD);
		slogan.setText(mSlogan);

		imageName = mLogoURL.replace(StaticStringURLs.baseImageUrl, "")
				.replace(
						StaticData.varDocId + "-"
								+ StaticData.varAppName.replace(" ", ""), "");
		// The test is on the derived name, not on the URL. An empty URL, or one made only of the
		// stripped parts, therefore hides the logo.
		if ("".equals(imageName))
			logoImage.setVisibility(View.GONE);
		else {
			if (DOCMain.isNetwork) {
				MtDrawableManager.getInstance().fetchBitmapOnThread(mLogoURL,
						logoImage);

				// Background thread which saves the logo locally through
				// ContentDownLoader
				VoidFunction myFunc = new VoidFunction() {
					@Override
					public void Function() {
						ContentDownLoader.DownloadFromUrl(mLogoURL, imageName,
								StaticStringURLs.mDownloadDir + "/Images");
					}
				};

				VoidFunction endFunc = new VoidFunction() {
					@Override
					public void Function() {
					}
				};
				new MtThread().execute(myFunc, endFunc);

			} else {
				Bitmap myBitmap = BitmapFactory
						.decodeFile(StaticStringURLs.mDownloadDir
								+ "/Images/" + imageName);
				logoImage.setImageBitmap(myBitmap);
			}

		}
		desc.setText(mDescription);
	}

	protected void downloadData() {
		// Any exception is dropped and mDoctorData stays unchanged. The first time this means
		// null, which updateUI turns into empty fields.
		try {

			mDoctorData = AboutDataHolder.getMission(StaticData.varDocId,
					DOCMain.isNetwork);
		} catch (Exception e) {

		}

	}

	@Override
	public void viewWillDisappear() {

	}

}

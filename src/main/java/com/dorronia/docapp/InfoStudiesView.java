/*
 * Shows the practice's current studies. loadInfo shows a spinner the user can't dismiss while
 * downloadData fetches study records through MtThread. updateUI then closes the spinner, binds the
 * records to an InfoStudiesListRow adapter and starts a second background task that saves each
 * study image to local storage. The saved file names use the same derivation as
 * InfoStudiesListRow, so rows can show images when DOCMain.isNetwork is false. mStudyDataList is
 * shared by the adapter, the image download and onItemClick, which logs the clicked study to
 * Flurry and Google Analytics and then opens an InfoSelectedStudyView for it.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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

public class InfoStudiesView extends MtView implements AdapterView.OnItemClickListener { 

	public static final int VIEW_RESOURCE_ID = R.layout.info_studies_view;
	ArrayList<InfoDataHolder> mStudyDataList;
	private ProgressDialog mLoading;
	private String imageName;

	public InfoStudiesView(Context context, AttributeSet attribSet) {
		super(context, attribSet);

	}
	
	public InfoStudiesView(Context context) {
		super(context);

	}

	@Override
	public void OnInflated() {

	}

	@Override
	public void viewWillAppear() {
		TextView t = (TextView) findViewById(R.id.info_studies_header_text);
		
			t.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
			t.setTextColor(Color.DKGRAY);
			t.setText(R.string.currentstudies);
			
			ListView myListView;
			myListView = (ListView) findViewById(R.id.info_studies_list);
			// The click listener is attached here, before any adapter exists; rows only appear
			// once updateUI sets the adapter.
			myListView.setOnItemClickListener(this);
	}

	@Override
	public void viewWillDisappear() {

	}

	public void loadInfo() {
		// STEP01 - SHOW PROGRESS DIALOG
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();

		// code runs in a thread
		final VoidFunction myFunc = new VoidFunction() {
			public void Function() {
				downloadData();
			}
		};

		// after
		VoidFunction finishFunc = new VoidFunction() {
			@Override
			public void Function() {
				try {
					updateUI();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		new MtThread().execute(myFunc, finishFunc);
	}

	protected void updateUI() {

		// Needs the dialog created in loadInfo, since mLoading is only set there.
		mLoading.cancel();
		mLoading = null;

		ListView myListView;
		myListView = (ListView) findViewById(R.id.info_studies_list);
		// The adapter holds mStudyDataList itself, so row positions index this same list in
		// onItemClick.
		myListView.setAdapter(new InfoStudiesListRow(this.getContext(), 0,
				mStudyDataList));
		
		// code runs in a thread
		final VoidFunction myFunc = new VoidFunction() {
			public void Function() {
				try {
					
					DownloadImages();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// after
		VoidFunction finishFunc = new VoidFunction() {
			@Override
			public void Function() {
			}
		};

		// The image download starts only after the rows are bound, and nothing is done when it
		// ends; rows shown online fetch their images themselves.
		new MtThread().execute(myFunc, finishFunc);
	}
	
	protected void DownloadImages() {
		
		
			// Downloads only when the network flag is set; otherwise it does nothing. An exception
			// stops the loop, so any later images in the list are skipped.
			if (DOCMain.isNetwork) 
			{
				for (int x = 0; x < mStudyDataList.size(); x++) {
				imageName = mStudyDataList.get(x).mImageURL.replace(
				StaticStringURLs.baseImageUrl, "").replace(
				StaticData.varDocId + "-"
				+ StaticData.varAppName.replace(" ", ""),
				"");
					

				ContentDownLoader.DownloadFromUrl(
				mStudyDataList.get(x).mImageURL, imageName,
				StaticStringURLs.mDownloadDir + "/Images");
				}

			}
			
	
		
	}
	

	protected void downloadData() {
		mStudyDataList = InfoDataHolder.getStudyInfo(StaticData.varDocId,DOCMain.isNetwork);

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Map<String, String> localFlurryParams = new HashMap<String, String>();
		localFlurryParams
				.put("Appeared ",
						"Home:Practice News:Current Studies:"
								+ mStudyDataList.get(pos).mTitle + " viewed");

		FlurryAgent.logEvent("PRACTICE NEWS-STUDIES", localFlurryParams);
		
		// GOOGLE ANALYTICS
		Utilities.sendGoogleAnalytics(
				this.getContext(),
				"PRACTICE NEWS-STUDIES",
				"PRACTICE NEWS-STUDIES",
				"Appeared ",
				"Home:Practice News:Current Studies:"
						+ mStudyDataList.get(pos).mTitle + " viewed");
		
		InfoSelectedStudyView customview = (InfoSelectedStudyView) MtUtils
				.getViewFromXML((MtActivity) getContext(),
						R.layout.info_sel_study_view);
		customview.mTitle = mStudyDataList.get(pos).mTitle;
		customview.mImage = mStudyDataList.get(pos).mImageURL;
		customview.mDesc =  mStudyDataList.get(pos).mDescription;
		// The detail view gets the image URL, not a local file path.
		customview.mEmail = mStudyDataList.get(pos).mEmail;

		mNavigationController.pushView(customview, true);

	}

}

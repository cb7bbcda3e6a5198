/*
 * Lists research items and opens a detail screen for the one tapped. loadInfo shows a spinner and
 * has MtThread run downloadData, which fills mResearchDataList from
 * InfoDataHolder.getResearchInfo, then updateUI, which dismisses the spinner, binds an
 * InfoResearchListRow adapter and starts a second run that saves every item image to the download
 * folder for offline use. onItemClick logs the tap, copies the item's title, description and image
 * URL into an InfoSelectedResearchView and pushes it.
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
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;
import java.util.HashMap;

public class InfoResearchView extends MtView implements AdapterView.OnItemClickListener {
	public final static int VIEW_RESOURCE_ID = com.cloudninedevelopmentllc.RosaTang_170.R.layout.info_research_view;
	/**
	 * Feeds both the adapter and onItemClick, so a tapped position maps straight to its entry.
	 */
	ArrayList<InfoDataHolder> mResearchDataList;
	private ProgressDialog mLoading;
	private String imageName;

	public InfoResearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InfoResearchView(Context context) {
		super(context);
	}

	@Override
	public void OnInflated() {
		TextView text = (TextView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_research_header_text);
		text.setTypeface(
				Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(com.cloudninedevelopmentllc.RosaTang_170.R.string.research);
		ListView myListView = (ListView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_research_list);
		myListView.setOnItemClickListener(this);
	}

	@Override
	public void viewWillAppear() {

	}

	@Override
	public void viewWillDisappear() {
	}

	/**
	 * Must come before updateUI, which cancels the dialog made here; the dialog is not cancelable,
	 * so it stays up until that happens.
	 */
	public void loadInfo() {
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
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
				try {
					updateUI();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// The data step goes first and the UI step second, since updateUI reads mResearchDataList.
		new MtThread().execute(threadFunc, uiFunc);
	}

	/**
	 * Called after downloadData; an empty mResearchDataList gives an empty list, and
	 * DownloadImages then saves nothing.
	 */
	protected void updateUI() {
		mLoading.cancel();
		mLoading = null;
		ListView myListView = (ListView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_research_list);
		myListView.setAdapter(new InfoResearchListRow(getContext(), 0,
				mResearchDataList));
		VoidFunction myFunc = new VoidFunction() {
			@Override
			public void Function() {
				try {
					DownloadImages();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		VoidFunction endFunc = new VoidFunction() {
			@Override
			public void Function() {

			}
		};

		new MtThread().execute(myFunc, endFunc);
	}

	/**
	 * Skipped entirely offline. Each image is saved under the name that InfoResearchListRow and
	 * InfoSelectedResearchView read back offline; for example "B/42-MyAppa.png" becomes "a.png"
	 * when the base URL is "B/", the doc id 42 and the app name "My App".
	 */
	protected void DownloadImages() {
		if(DOCMain.isNetwork){	
		for (int x = 0; x < mResearchDataList.size(); x++) {
			imageName = mResearchDataList.get(x).mImageURL
					.replace(StaticStringURLs.baseImageUrl, "")
					.replace(StaticData.varDocId + "-"
							+ StaticData.varAppName.replace(" ", ""), "");
			ContentDownLoader.DownloadFromUrl(mResearchDataList.get(x).mImageURL,
					imageName, StaticStringURLs.mDownloadDir + "/Images");
		}
	  }
	}

	protected void downloadData() {
		mResearchDataList = InfoDataHolder.getResearchInfo(StaticData.varDocId, DOCMain.isNetwork);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		HashMap<String, String> parameters1 = new HashMap<String, String>();
		// The same event name and text go to both Flurry and Google Analytics.
		parameters1.put("Appeared ","Home:Practice News:Research:" + mResearchDataList.get(pos).mTitle	+ " viewed");
		FlurryAgent.logEvent("PRACTICE NEWS-RESEARCH", parameters1);
		Utilities.sendGoogleAnalytics(getContext(),"PRACTICE NEWS-RESEARCH", "PRACTICE NEWS-RESEARCH", "Appeared ", "Home:Practice News:Research:" + mResearchDataList.get(pos).mTitle	+ " viewed");
				
		InfoSelectedResearchView myView = (InfoSelectedResearchView) MtUtils
				.getViewFromXML((MtActivity) getContext(),
						InfoSelectedResearchView.VIEW_RESOURCE_ID);
		// Only these three fields are set; InfoSelectedResearchView builds its screen from them
		// when it appears.
		myView.mResName = mResearchDataList.get(pos).mTitle;
		myView.mDesc = mResearchDataList.get(pos).mDescription;
		myView.mImage = mResearchDataList.get(pos).mImageURL;

		mNavigationController.pushView(myView, true);

	}
}

/*
 * Shows a list of social media links for the current doc ID. loadInfo shows a spinner the user
 * can't dismiss, fetches the link records with downloadData through MtThread, and then updateUI
 * closes the spinner and fills the list with the link titles. The list of InfoDataHolder records
 * is shared by these steps and by onItemClick, which reads the same list by row position. A click
 * logs the choice to Flurry and Google Analytics and pushes an InfoWeblinkView for the chosen URL
 * onto the navigation controller.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import java.util.List;
import java.util.Map;

public class InfoSocialMediaListView extends MtView implements
		AdapterView.OnItemClickListener {

	public static final int VIEW_RESOURCE_ID = R.layout.info_socialmedia_list_view;
	/**
	 * Filled by downloadData and read by updateUI and onItemClick; its order sets the row order of
	 * the list.
	 */
	ArrayList<InfoDataHolder> mWebLinksDataList;
	private ProgressDialog mLoading;

	public InfoSocialMediaListView(Context context) {
		super(context);
	}

	public InfoSocialMediaListView(Context context, AttributeSet attribSet) {
		super(context, attribSet);

	}

	@Override
	public void OnInflated() {

	}

	@Override
	public void viewWillAppear() {
		TextView t = (TextView) findViewById(R.id.	info_weblinks_header_text);
		t.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		t.setTextColor(Color.DKGRAY);
		t.setText(R.string.socialmedia1);
	}

	public void loadInfo() {
		// STEP01 - SHOW PROGRESS DIALOG
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Only updateUI closes the dialog, so the screen stays blocked until finishFunc runs.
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

		// Requires loadInfo to have run first, since mLoading is only set there and is cleared
		// right after.
		mLoading.cancel();
		mLoading = null;

		ListView myListView;
		myListView = (ListView) findViewById(R.id.info_weblinks_list);

		List<String> titles = new ArrayList<String>();

		// Titles are added in list order, so row position N maps to mWebLinksDataList.get(N) in
		// onItemClick. A null list throws here, and finishFunc's catch prints it.
		for (InfoDataHolder e : mWebLinksDataList) {

			titles.add(e.mTitle);

		}
		myListView.setAdapter(new ArrayAdapter(this.getContext(),
				R.layout.style_of_list_item_1, titles));
		myListView.setOnItemClickListener(this);

	}

	protected void downloadData() {
		mWebLinksDataList = InfoDataHolder.getSocialMediaLinks(
				StaticData.varDocId, DOCMain.isNetwork);
	}

	@Override
	public void viewWillDisappear() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Both analytics calls use the same label; for a title such as News it reads Home:Social
		// Media/Weblinks:Social Media:News viewed.
		Map<String, String> localFlurryParams = new HashMap<String, String>();
		localFlurryParams
				.put("Appeared ",
						"Home:Social Media/Weblinks:Social Media:"
								+ mWebLinksDataList.get(pos).mTitle + " viewed");
		

		FlurryAgent.logEvent("SOCIAL MEDIA/WEBLINKS-SOCIAL MEDIA",
					localFlurryParams);
		
		// GOOGLE ANALYTICS
		Utilities.sendGoogleAnalytics(
				this.getContext(),
				"SOCIAL MEDIA/WEBLINKS-SOCIAL MEDIA",
				"SOCIAL MEDIA/WEBLINKS-SOCIAL MEDIA",
				"Appeared ",
				"Home:Social Media/Weblinks:Social Media:"
						+ mWebLinksDataList.get(pos).mTitle + " viewed");
		
		
		try {
			InfoWeblinkView customview = (InfoWeblinkView) MtUtils
					.getViewFromXML((MtActivity) getContext(),
							R.layout.info_weblink_view);

			customview.url = mWebLinksDataList.get(pos).mURL;
			customview.title = mWebLinksDataList.get(pos).mTitle;
			// Marks the target as a plain URL for InfoWeblinkView; the URL and title come from the
			// clicked row's record.
			customview.urltype = "url";

			mNavigationController.pushView(customview, true);

		} catch (Exception ex) {

		}
	}
}

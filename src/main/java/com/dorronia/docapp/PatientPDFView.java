/*
 * Lists the doctor's PDF documents, or clinical trial documents when the static heading is
 * "Clinical Trials", and opens a tapped document in PatientPDFPageView. loadInfo shows a spinner
 * and hands downloadData and updateUI to MtThread. downloadData fills mVideosList, and updateUI
 * binds it to the list through PatientPDFListRow, or shows a connection error when it is null.
 * heading must be set before the view is inflated, because OnInflated displays it and downloadData
 * branches on it.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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

public class PatientPDFView extends MtView implements AdapterView.OnItemClickListener {

	// ------------------
	// Constants
	// ------------------
	public static final String PREFS_NAME = "MyPrefsFile";
	public static final int VIEW_RESOURCE_ID = R.layout.patient_pdf_view;
	/**
	 * getLoginDetails fills these with the credentials of the last fetched item. Being static,
	 * they are shared by every instance.
	 */
	static String user, pass;
	// ------------------
	// Instance variables
	// ------------------
	public static String heading;
	private PatientDataHolder iconInfo = null;
	/**
	 * Null until downloadData succeeds. updateUI and onItemClick both read it, and list positions
	 * index straight into it.
	 */
	ArrayList<PatientDataHolder> mVideosList;
	private ProgressDialog mLoading;
	public DBStore db;

	ArrayList<PatientDataHolder> mlist;
	String drawableDirectory = "drawable-en-rFR-port-mdpi";

	// ------------------
	// Methods
	// ------------------
	public PatientPDFView(Context context) {
		super(context);
	}

	public PatientPDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void OnInflated() {
		ListView myListView = (ListView) findViewById(R.id.pdflist);
		myListView.setOnItemClickListener(this);
		TextView text = (TextView) findViewById(R.id.patient_text);
		text.setTypeface(
				Typeface.create("georgia",
						Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		
		text.setText(heading);

		TextView iconlabel = (TextView) findViewById(R.id.icon_label);
		iconlabel.setTypeface(Typeface.create("arial", Typeface.BOLD),
				Typeface.BOLD);
		iconlabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				Float.valueOf("9.5").floatValue());
	}

	@Override
	public void viewWillAppear() {
		// Only shows a warning; loading is still driven separately by loadInfo.
		if (!DOCMain.isNetwork&&DOCAppMain.mCheckData==null)
		{
			Toast.makeText(getContext(),  StaticData.ConnError, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void viewWillDisappear() {

	}

	private void getLoginDetails() {
		// With several items, the loop keeps only the last one's user and pass. An empty list
		// leaves the earlier values in place, and a null result skips the update.
		mlist = PatientDataHolder.getLoginInfo(StaticData.varDocId,
				DOCMain.isNetwork);
		if (mlist != null) {
			for (PatientDataHolder item : mlist) {
				user = item.user;
				pass = item.pass;
			}
		}
	}

	// ---------------------------------------------
	// Load the pdf list in the background
	// ---------------------------------------------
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

		MtThread t = new MtThread();
		t.execute(threadFunc, uiFunc);
	}

	protected void updateUI() {
		mLoading.cancel();
		mLoading = null;
		// Null here means the fetch threw before a list was assigned, for example when getPDFInfo
		// returns null and size() throws. The error toast is then shown instead of the list.
		if (mVideosList == null) {
			Toast.makeText(getContext(), StaticData.ConnError, Toast.LENGTH_SHORT).show();
			return;
		}
		ListView myListView = (ListView) findViewById(R.id.pdflist);

		// Passing 0 as the resource id works because PatientPDFListRow builds its rows itself.
		myListView.setAdapter(new PatientPDFListRow(getContext(), 0,
				mVideosList));
	}

	// ---------------------------------------------
	// Download details
	// ---------------------------------------------
	protected void downloadData() {
		// Any exception is swallowed silently and mVideosList keeps its previous value; updateUI
		// reports the null case.
		try {
			// heading selects the source: exactly "Clinical Trials" uses getClinicalTrialInfo, and
			// any other non-null heading uses getPDFInfo.
			if (heading.equals("Clinical Trials")) {
				System.out
						.println("\nEntereddddddddddddd Clinical PDF URL::");
				mVideosList = PatientDataHolder
						.getClinicalTrialInfo(StaticData.varDocId);
				for (int i = 0; i < mVideosList.size(); i++) {

					System.out.println("\nClinical PDF URL::"
							+ mVideosList.get(i).mVideoURL);
				}
			} else {

				mVideosList = PatientDataHolder.getPDFInfo(StaticData.varDocId);
				for (int i = 0; i < mVideosList.size(); i++) {

					System.out.println("\n PDF URL::"
							+ mVideosList.get(i).mVideoURL);
				}
			}

		} catch (Exception e) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int itemNo, long id) {
		// Logic on selecting a patient item
		PatientDataHolder item = mVideosList.get(itemNo);
		// Analytics always use the CLINICAL TRIALS labels, whichever list heading is showing.
		HashMap<String, String> parameters2 = new HashMap<String, String>();
		parameters2.put("Appeared ", "Home:Clinical Trials:" + item.mTitle
				+ " viewed");
		FlurryAgent.logEvent("CLINICAL TRIALS", parameters2);
		Utilities.sendGoogleAnalytics(getContext(),
				"CLINICAL TRIALS", "CLINICAL TRIALS",
				"Appeared  ", "Home:Clinical Trials:" + item.mTitle
						+ " viewed");

		PatientPDFPageView pageView = (PatientPDFPageView) MtUtils
				.getViewFromXML((MtActivity) getContext(),
						R.layout.patient_pdf_page_view);
		// The page view needs setPdfData before it appears, so the item is passed in before
		// pushView.
		pageView.setPdfData(item);
		mNavigationController.pushView(pageView, true);

	}
}

/*
 * Lists insurance plans for the current doctor and opens a detail screen for the plan that is
 * tapped. The caller must call loadInfo, which shows a spinner and hands MtThread the download
 * followed by updateUI. updateUI closes the spinner and binds mAccInsuranceList to the list
 * through PatientAccInsListRow. viewWillAppear only styles the header and registers the click
 * listener, so taps are resolved against whatever list the adapter was given.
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

public class PatientAccInsuranceView extends MtView implements AdapterView.OnItemClickListener {

	public static final int VIEW_RESOURCE_ID = R.layout.patient_acc_ins_view;
	
	/**
	 * Filled by downloadData and shared with the adapter and onItemClick, so a list position
	 * indexes this list directly.
	 */
	ArrayList<PatientDataHolder> mAccInsuranceList;
	
    private ProgressDialog mLoading;
    
	public PatientAccInsuranceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PatientAccInsuranceView(Context context) {
		super(context);
	}

	@Override
	public void OnInflated() {
	
	}

	@Override
	public void viewWillAppear() {
		TextView text = (TextView) findViewById(R.id.patient_acc_ins_header_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.insuranceplans);
		ListView myListView = (ListView) findViewById(R.id.patient_acc_ins_list);
		myListView.setOnItemClickListener(this);
	}

	@Override
	public void viewWillDisappear() {

	}
	
	public void loadInfo(){
		
		mLoading =  new ProgressDialog(this.getContext());
	    mLoading.setMessage("Loading data ...");
	    mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    // The spinner can't be dismissed by the user; it stays until updateUI cancels it.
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
				try{
					updateUI();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		
		new MtThread().execute(new VoidFunction[] {threadFunc, uiFunc});
			
	}
	
	protected void updateUI(){
		
		// Depends on the dialog created in loadInfo, so updateUI is meant to run only as
		// loadInfo's second step; the field is cleared afterwards.
		mLoading.cancel();
		mLoading = null;
		
		ListView myListView = (ListView) findViewById(R.id.patient_acc_ins_list);
		
		myListView.setAdapter(new PatientAccInsListRow(
				this.getContext(), 0, mAccInsuranceList));
		
	}

	protected void downloadData(){
		mAccInsuranceList = PatientDataHolder
				.getAccInsuranceInfo(StaticData.varDocId,
						DOCMain.isNetwork);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		HashMap<String, String> parameters1 = new HashMap<String, String>();
		// arg2 is the tapped row's position, which equals its index in mAccInsuranceList because
		// the adapter was built from that same list; the title goes into both the Flurry and
		// Google Analytics events.
		parameters1.put("Appeared ", "Home:Services and Procedures Offered:Insurance:"+mAccInsuranceList.get(arg2).mTitle+" viewed");
		FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED-INSURANCE",parameters1);
		Utilities.sendGoogleAnalytics(getContext(),"SERVICES/PROCEDURES OFFERED-INSURANCE" ,"SERVICES/PROCEDURES OFFERED-INSURANCE", "Appeared  ", "Home:Services and Procedures Offered:Insurance:"+mAccInsuranceList.get(arg2).mTitle+" viewed");
		
		PatientSelInsuranceView selView = (PatientSelInsuranceView) MtUtils.getViewFromXML((MtActivity) getContext(),
				R.layout.patient_sel_ins_view);
		// The detail screen receives the title and description as plain fields before it is
		// pushed.
		selView.mHeader = mAccInsuranceList.get(arg2).mTitle;
		selView.mDesc = mAccInsuranceList.get(arg2).mDescription;
		mNavigationController.pushView(selView, true);
	}
}

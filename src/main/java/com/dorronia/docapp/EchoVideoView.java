/*
 * Lists the echo videos of the current doctor and opens a tapped one in a web-link view pushed on
 * the navigation stack. loadInfo shows a non-cancelable spinner, runs downloadData on the worker
 * side and then updateUI on the UI side. Those two share mVideosList, which onItemClick also reads
 * by row position. viewWillAppear only warns when there is no network and no cached data.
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
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This Class is responsible for listing videos of the particular doctor
 * and opening the selected video link in the web link view.
 */
public class EchoVideoView extends MtView implements AdapterView.OnItemClickListener{
	
	public static final int VIEW_RESOURCE_ID = R.layout.echo_video_view;
	private ProgressDialog mLoading;
	ArrayList<PatientDataHolder> mVideosList;
	private PatientDataHolder iconInfo = null;
	/**
	 * Static, so the last login read by getLoginDetails is shared by every instance.
	 */
	static String user;
	static String pass;
	public DBStore db;
	public static final String PREFS_NAME = "MyPrefsFile";
	ArrayList<PatientDataHolder> mlist;
	String drawableFolder ="drawable-en-rFR-port-mdpi";
	
	public EchoVideoView(Context context) {
		super(context);
	}
	
	public EchoVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);        
    }

	@Override
	public void OnInflated() {
		final ListView myListView = (ListView) findViewById(R.id.pdflist);
		myListView.setOnItemClickListener(this);
		TextView text = (TextView) findViewById(R.id.patient_text);
	   	text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.echovideo);
	    TextView iconlabel = (TextView) findViewById(R.id.icon_label);
		iconlabel.setTypeface(Typeface.create("arial", Typeface.BOLD), Typeface.BOLD);
		// The icon label is sized at 9.5 density-independent pixels.
		iconlabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf("9.5"));
	}

	@Override
	public void viewWillAppear() {
		 // The toast appears only when the network flag is false and no checked data is held; the
		 // view itself is left as it is.
		 if((((DOCMain.isNetwork)==false)&&(DOCAppMain.mCheckData ==null))){
			Toast.makeText(getContext(),StaticData.ConnError, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void viewWillDisappear() {	
	}
	private void getLoginDetails(){
		// When several entries come back, each one overwrites user and pass, so the last entry
		// wins; a null list leaves both unchanged.
		mlist =  PatientDataHolder.getLoginInfo(StaticData.varDocId,DOCMain.isNetwork);
		if(mlist!=null){
		for(PatientDataHolder s: mlist){
			user= s.user;
			pass= s.pass;
		}
		}
	}
	
	public void loadInfo() {
		
		mLoading = new ProgressDialog(this.getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so the spinner stays until updateUI cancels it.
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
		new MtThread().execute(threadFunc, uiFunc);
	}

	/**
	 * Expects loadInfo to have created mLoading, which it cancels and clears before binding the
	 * list.
	 */
	protected void updateUI() {
			mLoading.cancel();
			mLoading = null;
			
			ListView myListView = (ListView) findViewById(R.id.pdflist);		
			myListView.setAdapter(new PatientPDFListRow(getContext(), 0, mVideosList));
	}

	protected void downloadData() {
		try {
		// Any failure is swallowed, leaving mVideosList as it was, which is null on a first load.
		mVideosList=PatientDataHolder.getEchoVideosInfo(StaticData.varDocId);
		} catch (Exception e) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// position indexes mVideosList directly, so it must be the same list that updateUI handed
		// to the adapter.
		PatientDataHolder Data = mVideosList
				.get(position);
		
		System.out.println("Clicked ::: Data "+position+ " URL::"+Data.mVideoURL);
		
		HashMap<String, String> parameters1 = new HashMap<String, String>();	
		parameters1.put("Appeared ", "Home:Social Media/Weblinks:Social Media:"+Data.mTitle+" viewed");		
		FlurryAgent.logEvent("SOCIAL MEDIA/WEBLINKS-SOCIAL MEDIA",parameters1);
		try {
			// A failure building or pushing the link view is swallowed, so the tap does nothing
			// more once the analytics event is logged.
			InfoWeblinkView view = (InfoWeblinkView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.info_weblink_view);
			view.url = mVideosList.get(position).mVideoURL;
			view.title = mVideosList.get(position).mTitle;
			view.urltype = "url";
			mNavigationController.pushView(view, true);
		} catch (Exception e) {
		}
		
	}	
}

/*
 * Shows a list of practice locations and opens a detail screen for the one tapped. loadInfo shows
 * a blocking spinner and hands MtThread two steps: downloadData fills the location lists, then
 * updateUI dismisses the spinner, binds an InfoOfficeHoursListRow adapter and starts a second
 * MtThread run that saves each location image to the download folder. onItemClick reads the tapped
 * entry from mDataList, logs the tap and pushes an AboutSelectedLocationView filled with that
 * entry's fields.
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

public class InfoOfficeHoursView extends MtView implements AdapterView.OnItemClickListener {
	public final static int VIEW_RESOURCE_ID = com.cloudninedevelopmentllc.RosaTang_170.R.layout.info_office_hours_view;
	ArrayList<AboutDataHolder> mDataList;
	public ArrayList<AboutDataHolder> mOfficeDataList;
	private ProgressDialog mLoading;
	private String imageName;
	
	
	
	public InfoOfficeHoursView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	public InfoOfficeHoursView(Context context) {
        super(context);
    }
	@Override
	public void OnInflated() {
		TextView text = (TextView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_office_header_text); 
		// The second argument asks Android to fake bold and italic if the created typeface lacks
		// that style.
		text.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(com.cloudninedevelopmentllc.RosaTang_170.R.string.officehours);
		ListView myListView = (ListView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.office_hours_list);
		myListView.setOnItemClickListener(this);
	}

	@Override
	public void viewWillAppear() {
		
	}

	@Override
	public void viewWillDisappear() {	
	}
	
	/**
	 * Must run before updateUI, which cancels the dialog created here; the dialog is not
	 * cancelable, so it stays up until then.
	 */
	public void loadInfo(){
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
		
		// The download step is passed first and the UI step second, because updateUI needs the
		// lists downloadData has set.
		new MtThread().execute(threadFunc, uiFunc); 
	}
	
	/**
	 * Clears the spinner, shows mOfficeDataList in the list, then runs DownloadImages through
	 * MtThread with an empty end step.
	 */
	protected void updateUI() {
		mLoading.cancel();
		mLoading = null;
		ListView myListView = (ListView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.office_hours_list);
		myListView.setAdapter(new InfoOfficeHoursListRow(getContext(), 0, mOfficeDataList));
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
	 * Runs only when DOCMain.isNetwork is set, and saves each image under mDownloadDir/Images with
	 * the local name derived below, the same name the offline branches of the detail views read
	 * back.
	 */
	protected void DownloadImages() {
        if(DOCMain.isNetwork){ 
		for(int x=0;x<mOfficeDataList.size();x++){
			// The local name strips the base URL, then the doc id, a dash and the app name without
			// spaces. Say baseImageUrl is "B/", varDocId is 42 and varAppName is "My App":
			// "B/42-MyAppa.png" loses "B/", then "42-MyApp", leaving "a.png".
			imageName = mOfficeDataList.get(x).mImageURL
					.replace(StaticStringURLs.baseImageUrl, "")
					.replace(StaticData.varDocId + "-"
							+ StaticData.varAppName.replace(" ", ""), "");
			ContentDownLoader.DownloadFromUrl(mOfficeDataList.get(x).mImageURL,
					imageName, StaticStringURLs.mDownloadDir + "/Images");
		}
	 }
	}
	protected void downloadData() {
		// Both lists come from separate getLocation calls with the same arguments; mOfficeDataList
		// feeds the adapter and mDataList feeds onItemClick.
		mOfficeDataList = AboutDataHolder.getLocation(StaticData.varDocId, DOCMain.isNetwork);		
		mDataList = AboutDataHolder.getLocation(StaticData.varDocId, DOCMain.isNetwork);
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
		HashMap<String, String> parameters1 = new HashMap<String, String>();
		// pos indexes mDataList, so it picks the tapped location only while mDataList holds the
		// same entries in the same order as the adapter's mOfficeDataList.
		parameters1.put("Clicked ", "AboutUs:Office Hours:Viewed "+mDataList.get(pos).mHospitalName+"'s Location");
		FlurryAgent.logEvent("ABOUT US", parameters1);
		Utilities.sendGoogleAnalytics(getContext(),"ABOUT US", "ABOUT US", "Clicked ", "AboutUs:Office Hours:Viewed "+mDataList.get(pos).mHospitalName+"'s Location");
		// The detail view is inflated from XML, and every field is copied over before pushView
		// hands it to the navigation controller.
		AboutSelectedLocationView myView = (AboutSelectedLocationView) MtUtils.getViewFromXML((MtActivity)getContext(), R.layout.about_selected_location_view);
		myView.hospitalName = mDataList.get(pos).mHospitalName;
		myView.address = mDataList.get(pos).mAddress;
		myView.phone = mDataList.get(pos).mPhone;
		myView.visitDays = mDataList.get(pos).mVisitDays;
		myView.visitTime = mDataList.get(pos).mVisitTiming;
		myView.imageURL = mDataList.get(pos).mImageURL;
		myView.zipCode = mDataList.get(pos).mZip;
		myView.Address1=mDataList.get(pos).Address1;
		myView.Address2=mDataList.get(pos).Address2;
		myView.fax=mDataList.get(pos).mFax;
		myView.mPhone2=mDataList.get(pos).mPhone2;
		myView.Monday=mDataList.get(pos).Monday;
		myView.Tuesday=mDataList.get(pos).Tuesday;
		myView.Wednesday=mDataList.get(pos).Wednesday;
		myView.Thursday=mDataList.get(pos).Thursday;
		myView.Friday=mDataList.get(pos).Friday;
		myView.Saturday=mDataList.get(pos).Saturday;
		myView.Sunday=mDataList.get(pos).Sunday;
		myView.City=mDataList.get(pos).City;
		myView.State=mDataList.get(pos).State;
		myView.email_text = mDataList.get(pos).mEmail;
		myView.website_text = mDataList.get(pos).mWebsite;
		mNavigationController.pushView(myView, true);	
	}
}

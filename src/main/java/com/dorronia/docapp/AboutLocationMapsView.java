/*
 * Lists locations and leads to the screens for each one. LoadInfo shows a spinner and gives
 * downloadData and updateUI to MtThread. downloadData fills mDataList from
 * AboutDataHolder.getLocation. updateUI builds an AboutLocationListRow over that list and, when
 * online, saves every location image under the download directory so rows can decode them offline.
 * Tapping a row copies that location's fields into a new AboutSelectedLocationView and pushes it,
 * and showMap pushes a GoogleMapView for one entry. The patient_info button opens AboutUsView at
 * most once per appearance, guarded by the static DOCAppMain.btnSingleClick flag.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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

public class AboutLocationMapsView extends MtView implements AdapterView.OnItemClickListener,  View.OnClickListener{
	/**
	 * The list starts empty, so a failed first download leaves the adapter with no rows instead of
	 * a null list.
	 */
	ArrayList<AboutDataHolder> mDataList = new ArrayList<AboutDataHolder>();
	public static final int VIEW_RESOURCE_ID = R.layout.about_location_maps_view;
	public Location loc;
	double currentLatitude,currentLongitude;
	private ProgressDialog mLoading;
	Context mcontext;
	private String imageName;

	public AboutLocationMapsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext=context;
	}

	public AboutLocationMapsView(Context context) {
		super(context);

	}

	@Override
	public void OnInflated() {
		TextView text = (TextView) findViewById(R.id.about_location_header_text);
		
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.locations);
		
   }

	@Override
	public void viewWillAppear() {
		// The MAP event is logged twice on each appearance, once without parameters and once with
		// them.
		FlurryAgent.logEvent("MAP");
		   HashMap<String, String> parameters1 = new HashMap<String, String>();
	        parameters1.put("Appeared ", "Map View");
	        FlurryAgent.logEvent("MAP", parameters1);
	       Utilities.sendGoogleAnalytics(getContext(), "MAP", "MAP","Appeared", "Map View");
	        
	        // Setting the flag here re-arms the patient_info button each time the view appears.
	        DOCAppMain.btnSingleClick=true;
		ListView l = (ListView) findViewById(R.id.locationlist);
		l.setOnItemClickListener(this);
		

		ImageView patient_info = (ImageView) findViewById(R.id.patient_info);
		patient_info.setOnClickListener(AboutLocationMapsView.this);
		

	}

	@Override
	public void viewWillDisappear() {
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {

		HashMap<String, String> parameters2 = new HashMap<String, String>();
        // pos indexes mDataList directly. This matches the rows because the adapter is built over
        // the same list.
        parameters2.put("Clicked ", "Map:" + mDataList.get(pos).mHospitalName);
        FlurryAgent.logEvent("MAP", parameters2);
       Utilities.sendGoogleAnalytics(getContext(), "MAP", "MAP","Clicked", "Map:" + mDataList.get(pos).mHospitalName);
		
		
		// The fields are copied one by one, so a field added to AboutDataHolder must also be
		// copied here to reach the detail view.
		AboutSelectedLocationView view = (AboutSelectedLocationView) MtUtils
				.getViewFromXML((MtActivity) getContext(), R.layout.about_selected_location_view);
		view.hospitalName = mDataList.get(pos).mHospitalName;
		view.address = mDataList.get(pos).mAddress;
		view.phone = mDataList.get(pos).mPhone;
			view.visitDays = mDataList.get(pos).mVisitDays;
				view.visitTime = mDataList.get(pos).mVisitTiming;	
				view.imageURL = mDataList.get(pos).mImageURL;

				view.zipCode = mDataList.get(pos).mZip;
				view.Address1 = mDataList.get(pos).Address1;
				view.Address2 = mDataList.get(pos).Address2;
				view.fax = mDataList.get(pos).mFax;
				view.mPhone2 = mDataList.get(pos).mPhone2;
				view.Monday = mDataList.get(pos).Monday;
				view.Tuesday = mDataList.get(pos).Tuesday;
				view.Wednesday = mDataList.get(pos).Wednesday;
				view.Thursday = mDataList.get(pos).Thursday;
				view.Friday = mDataList.get(pos).Friday;
				view.Saturday = mDataList.get(pos).Saturday;
				view.Sunday = mDataList.get(pos).Sunday;
		
				view.City = mDataList.get(pos).City;
				view.State = mDataList.get(pos).State;
				
				
				view.email_text = mDataList.get(pos).mEmail;
				view.website_text = mDataList.get(pos).mWebsite;
			
		mNavigationController.pushView(view, true);
	}

	public void LoadInfo() {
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
		// mLoading is set to null after cancel, so each updateUI needs a LoadInfo before it to
		// create a new dialog.
		mLoading.cancel();
		mLoading = null;
		AboutLocationListRow myListRowAdapter = new AboutLocationListRow(getContext(), 0, mDataList);
		// Gives the adapter a reference back to this view.
		myListRowAdapter.mapView = this;
		ListView myListView = (ListView) findViewById(R.id.locationlist);
		myListView.setAdapter(myListRowAdapter);
		/** Downloading images in background thread */
		if (DOCMain.isNetwork) {
		VoidFunction myFunc = new VoidFunction() {
			@Override
			public void Function() {				
				try {
					// The first exception ends the loop, so the images after it are not saved. The
					// file name is derived the same way as in AboutLocationListRow, so offline
					// rows look for the same file.
					for (int x = 0; x < mDataList.size(); x++) {
					 imageName = mDataList.get(x).mImageURL.replace(StaticStringURLs.baseImageUrl, "").replace(StaticData.varDocId + "-" + StaticData.varAppName.replace(" ", ""), "");
					ContentDownLoader.DownloadFromUrl(mDataList.get(x).mImageURL, imageName, StaticStringURLs.mDownloadDir + "/Images");
					}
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

	}
	
	/**
	 * Same loop as in updateUI, but it runs on the calling thread with no catch, so a failure
	 * reaches the caller.
	 */
	protected void DownloadImages() {
		/** Downloading images on the calling thread */
		if (DOCMain.isNetwork) {
					for (int x = 0; x < mDataList.size(); x++) {
						 imageName = mDataList.get(x).mImageURL.replace(StaticStringURLs.baseImageUrl, "").replace(StaticData.varDocId + "-" + StaticData.varAppName.replace(" ", ""), "");
						ContentDownLoader.DownloadFromUrl(mDataList.get(x).mImageURL, imageName, StaticStringURLs.mDownloadDir + "/Images");
					}
			}			
	}

	protected void downloadData() {
		try {

		// Any exception is swallowed and mDataList keeps its previous value, which is an empty
		// list on the first load.
		mDataList = AboutDataHolder.getLocation(StaticData.varDocId, DOCMain.isNetwork);
		} catch (Exception e)
		{
			
		}
	}

	/**
	 * When offline, no map is pushed, and a short toast with StaticData.internetnotFound is shown
	 * instead.
	 */
	public void showMap(int position) {
		if(DOCMain.isNetwork)
		{
			GoogleMapView view = (GoogleMapView) MtUtils
					.getViewFromXML((MtActivity) getContext(), R.layout.google_map_view);
			view.setLocation(mDataList.get(position).mLatitude, mDataList.get(position).mLongitude, mDataList
					.get(position).mHospitalName);
			mNavigationController.pushView(view, true);
			
		}
		else if(DOCMain.isNetwork==false)
			Toast.makeText(getContext(),StaticData.internetnotFound,Toast.LENGTH_SHORT).show();
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.patient_info:
			// The first tap clears the flag and pushes AboutUsView. Later taps do nothing until
			// viewWillAppear sets the flag again.
			if (DOCAppMain.btnSingleClick) {
				DOCAppMain.btnSingleClick = false;
				AboutUsView view = (AboutUsView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.about_us_view);
				mNavigationController.pushView(view, true);
			}		        	       
			break;
			
		default:
			break;
		}
		
	}
}

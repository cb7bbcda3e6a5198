/*
 * Shows the doctor's staff as a list and opens a profile when a row is tapped. LoadInfo starts
 * everything: it shows a spinner that can't be dismissed and hands MtThread two steps,
 * downloadData to fill mDataList and updateUI to close the spinner and bind the list. updateUI
 * then starts a second MtThread task, and while online that task saves every staff photo under the
 * download directory so AboutStaffProfileView can show it offline. mDataList is written by the
 * load step and read by the list, the tap handler and the image task, so it must be filled before
 * any of them runs.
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

public class AboutStaffView extends MtView implements AdapterView.OnItemClickListener

{
	// constructors
	public AboutStaffView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
			
	public AboutStaffView(Context context) 
	{
		super(context);			
	}
	// Called once the view's layout has been inflated.
	public static final int VIEW_RESOURCE_ID = R.layout.about_staff_view;
	@Override
	public void OnInflated() 
	{			
			ListView myListView = (ListView)findViewById(R.id.stafflist);
			// This view handles row taps itself through onItemClick.
			myListView.setOnItemClickListener(this);
			
			TextView text = (TextView)findViewById(R.id.about_staff_header_text);
			text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
			text.setTextColor(Color.DKGRAY);
			text.setText(getResources().getString(R.string.staff)+" ");
	}
		
		// Every time a MtView appear on the UI, the function should be called
		@Override
		public void viewWillAppear()
		{

		}
		
		protected void updateUI()
		{
			// mLoading exists only after LoadInfo; clearing it here pairs each load with exactly
			// one dismissal.
			mLoading.cancel();
			mLoading = null;
			
			
			ListView myListView = (ListView)findViewById(R.id.stafflist);
			// The adapter is built directly from mDataList, so list positions and list indexes
			// match; onItemClick relies on this.
			myListView.setAdapter(new AboutStaffListRow(this.getContext(),0,mDataList));
			VoidFunction myFunc = new VoidFunction()
			{
				@Override
				public void Function()
				{
					try {
						DownloadImages();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			VoidFunction endFunc = new VoidFunction()
			{
				@Override
				public void Function()
				{
				}
			};
			
			
			// The photos are saved after the list is already shown, so the rows don't wait for
			// them; the end step does nothing.
			new MtThread().execute(myFunc,endFunc);
		}
		protected void DownloadImages(){
			
			// Offline, nothing is fetched and the profile view falls back to whatever files
			// earlier online sessions saved.
			if (DOCMain.isNetwork){
				for(int x=0;x<mDataList.size();x++)
				{
					// This uses the same name derivation as AboutStaffProfileView, so its offline
					// decodeFile finds this file.
					imageName = mDataList.get(x).mImageURL.replace(StaticStringURLs.baseImageUrl, "").replace(StaticData.varDocId+"-"+StaticData.varAppName.replace(" ",""), "");
					ContentDownLoader.DownloadFromUrl(mDataList.get(x).mImageURL, imageName, StaticStringURLs.mDownloadDir+"/Images");
					
				}
			}
			
		}
		private String imageName;
		protected void downloadData()
		{
			// The network flag is passed through to getStaff along with the doctor id.
			mDataList = AboutDataHolder.getStaff(StaticData.varDocId,DOCMain.isNetwork);
		}
		
		// Every time a MtView disappear on the UI, the function should be called
		@Override
		public void viewWillDisappear()
		{
		    
		}
		
		ArrayList<AboutDataHolder> mDataList;
		
		@Override
		public void onItemClick(AdapterView<?> parent, View clickedView, int itemNo, long id) 
		{
			// itemNo is the tapped row's position, which is also its index in mDataList.
			AboutDataHolder Data = mDataList.get(itemNo);
			HashMap<String, String> parameters1 = new HashMap<String, String>();
			// The event text embeds the staff member's name, so each profile produces its own
			// event value.
			parameters1.put("Clicked ", "AboutUs:Staff Details:Viewed "+Data.mDocName +"'s Profile");
		    FlurryAgent.logEvent("ABOUT US",parameters1);
		    Utilities.sendGoogleAnalytics(this.getContext(),"ABOUT US", "ABOUT US", "Clicked","AboutUs:Staff Details:Viewed "+Data.mDocName +"'s Profile");
			AboutStaffProfileView view = (AboutStaffProfileView) MtUtils.getViewFromXML((MtActivity)this.getContext(), R.layout.about_staff_profile_view);
			// The data must be set before pushView, because the profile fills itself in
			// viewWillAppear.
			view.setStaffData(Data);
			mNavigationController.pushView(view, true);
		}
		private ProgressDialog mLoading;
		public void LoadInfo()
		{
			mLoading = new ProgressDialog(this.getContext());
			mLoading.setMessage("Loading data ...");
			mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The dialog can't be dismissed by the user; only updateUI closes it.
			mLoading.setCancelable(false);
			mLoading.show();	
			VoidFunction threadFunc = new VoidFunction()
			{
				@Override
				public void Function()
				{
					downloadData();	
				}
			};
			
			VoidFunction uiFunc = new VoidFunction()
			{
				@Override
				public void Function()
				{
					try {
						updateUI();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			
			
			// The load step runs first and the list update second, which is why updateUI can read
			// mDataList.
			new MtThread().execute(threadFunc,uiFunc);
		}
}

/*
 * Shows the phone-directory screen: a styled header, a list of locations, and a detail view for
 * whichever row is tapped. LoadInfo shows a non-cancelable spinner and hands MtThread two steps.
 * The first fills mDataList through AboutDataHolder.getLocation. The second runs updateUI, which
 * dismisses the spinner, binds an AboutPhoneDirListRow adapter and starts a further MtThread job
 * that saves each location image under the download folder. The adapter calls back into makeCall
 * for its call icons. onItemClick copies the chosen record's fields into a new
 * AboutSelectedLocationView and pushes it.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;

public class AboutPhoneDirView extends MtView implements AdapterView.OnItemClickListener
{
	/**
	 * Stays null until downloadData runs. The list has no adapter, and so no rows to tap, until
	 * updateUI binds this same list.
	 */
	ArrayList<AboutDataHolder> mDataList;
	public static final int VIEW_RESOURCE_ID = R.layout.about_phonedir_view;
	private ProgressDialog mLoading;
	private String imageName;
	public AboutPhoneDirView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public AboutPhoneDirView(Context context)
	{
		super(context);
	}

	@Override
	public void OnInflated()
	{
		ListView myListView = (ListView)findViewById(R.id.phonedirlist);
		myListView.setOnItemClickListener(this);
		
		TextView text = (TextView)findViewById(R.id.about_phonedir_header_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.phone_directory);
	}
	@Override
	public void viewWillAppear()
	{
		
	}
	@Override
	public void viewWillDisappear()
	{
		
	}
	public void LoadInfo()
	{
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();
		VoidFunction threadFunc = new VoidFunction()
		{
			@Override
			public void Function ()
			{
				downloadData();
			}
		};
		// Any exception from updateUI is printed here rather than thrown out of the MtThread step.
		VoidFunction uiFunc = new VoidFunction()
		{
			@Override
			public void Function ()
			{
				try
				{
					updateUI();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		new MtThread().execute(threadFunc, uiFunc);
	}
	protected void updateUI()
	{
		// Relies on LoadInfo having created mLoading. If updateUI is called without it, mLoading
		// is null and this throws.
		mLoading.cancel();
		mLoading = null;
		// The 0 resource id goes unused by the adapter's getView, which inflates its own row
		// layout.
		AboutPhoneDirListRow row = new AboutPhoneDirListRow(getContext(), 0, mDataList);
		// The adapter needs this back-reference for its call icons to reach makeCall.
		row.phoneDir = this;
		ListView myListView = (ListView)findViewById(R.id.phonedirlist);
		myListView.setAdapter(row);
		
		VoidFunction myFunc = new VoidFunction()
		{
			@Override
			public void Function ()
			{
				 try
				 {
					 DownloadImages();
				}
				 
					catch (Exception e)
					{
						e.printStackTrace();
					}
			}
		};
		// Nothing runs after the images are saved. Rows that are already bound load their images
		// themselves.
		VoidFunction endFunc = new VoidFunction()
		{	
			@Override
			public void Function ()
			{
			}
			
		};
		new MtThread().execute(myFunc,endFunc);
		
	}
	protected void DownloadImages()
	{
		if(DOCMain.isNetwork)
		 {
			 for(int x=0;x<mDataList.size();x++)
			  {
				 // Uses the same name derivation as the row adapters, so an offline run finds each
				 // file under mDownloadDir/Images.
				 imageName = mDataList.get(x).mImageURL.replace(StaticStringURLs.baseImageUrl, "").replace(StaticData.varDocId+"-"+StaticData.varAppName.replace(" ", ""), "");
				 ContentDownLoader.DownloadFromUrl(mDataList.get(x).mImageURL, imageName, StaticStringURLs.mDownloadDir+"/Images");

				}
			}
	}
	protected void downloadData()
	{
		// The network flag is passed along so AboutDataHolder can decide where the records come
		// from.
		mDataList = AboutDataHolder.getLocation(StaticData.varDocId, DOCMain.isNetwork);
	} 
	@Override
	public void onItemClick(AdapterView<?> parent, View clickedView, int pos, long id)
	{
		// pos indexes mDataList directly, which lines up because the adapter was built over this
		// same list.
		AboutSelectedLocationView view = (AboutSelectedLocationView)MtUtils.getViewFromXML((MtActivity) getContext(), AboutSelectedLocationView.VIEW_RESOURCE_ID);
		
		view.hospitalName = mDataList.get(pos).mHospitalName;
		view.address = mDataList.get(pos).mAddress;
		view.phone = mDataList.get(pos).mPhone;
		view.visitDays = mDataList.get(pos).mVisitDays;
		view.visitTime = mDataList.get(pos).mVisitTiming;
		view.imageURL = mDataList.get(pos).mImageURL;
		view.zipCode = mDataList.get(pos).mZip;
		view.Address1=mDataList.get(pos).Address1;
		view.Address2=mDataList.get(pos).Address2;
		view.fax=mDataList.get(pos).mFax;
		view.mPhone2=mDataList.get(pos).mPhone2;
		view.Monday=mDataList.get(pos).Monday;
		view.Tuesday=mDataList.get(pos).Tuesday;
		view.Wednesday=mDataList.get(pos).Wednesday;
		view.Thursday=mDataList.get(pos).Thursday;
		view.Friday=mDataList.get(pos).Friday;
		view.Saturday=mDataList.get(pos).Saturday;
		view.Sunday=mDataList.get(pos).Sunday;
		view.City=mDataList.get(pos).City;
		view.State=mDataList.get(pos).State;
		view.email_text = mDataList.get(pos).mEmail;
		view.website_text = mDataList.get(pos).mWebsite;
		
		
		mNavigationController.pushView(view, true);
	}
	public void makeCall(String phoneNumber)
	{
		// The number is wrapped in a tel: URI. ACTION_CALL places the call rather than only
		// opening the dialer.
		Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse(String.format("tel:%s",phoneNumber)));
		   getContext().startActivity(intent);
	}
	

}

/*
 * Shows a list of patient brochures. loadInfo puts up a blocking spinner and passes downloadData
 * to an MtThread as the work function, with updateUI as the completion function. updateUI fills
 * the list and then starts a second MtThread pass that saves each brochure image into the Images
 * folder of the download directory. The fetched list lives in mEducationDataList, and the adapter,
 * image saving and row clicks all index it by position. Tapping a row logs two analytics events
 * and pushes a PatientSelEduView carrying that row's title, image URL and description.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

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

public class PatientPEducationView extends MtView implements OnItemClickListener
{
	/**
	 * Assigned by downloadData and read by updateUI, DownloadImages and onItemClick; positions
	 * line up because the adapter is built on this same list instance.
	 */
	ArrayList<PatientDataHolder> mEducationDataList;
	private ProgressDialog mLoading;
	public static int VIEW_RESOURCE_ID = R.layout.patient_education_view;
	/**
	 * Overwritten on every pass of the DownloadImages loop, so after the loop it holds only the
	 * last image's local name.
	 */
	private String imageName;
	
	public PatientPEducationView(Context context,AttributeSet attrs) 
	{
		super(context,attrs);
	}
    public PatientPEducationView(Context context) 
	{
    	super(context);
    }
	
	@Override
	public void OnInflated() 
	{	
		TextView text=(TextView)findViewById(R.id.patient_edu_header_text);
		text.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.patientbrochure);
		ListView myListView = (ListView) findViewById(R.id.patient_edu_list);
		// Rows are wired for clicks here, but the list stays empty until updateUI installs an
		// adapter.
		myListView.setOnItemClickListener(this);

	}
	public void viewWillAppear() 
	{
	
	}
	public void viewWillDisappear() 
	{
		
	}
	
	/**
	 * mLoading is the only handle to this spinner; updateUI cancels it and sets it to null, so
	 * each loadInfo needs its own updateUI run.
	 */
	public void loadInfo()
	{	
    	mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();
		VoidFunction threadFunc=new VoidFunction() 	{@Override public void Function(){downloadData();}};
		VoidFunction uiFunc=new VoidFunction() 
		{
			@Override public void Function() 
			{
				try 
				{
					updateUI();
				} catch (Exception e) {e.printStackTrace();}
			}
		};
		// downloadData is the work function and updateUI is the completion; an exception from
		// updateUI is printed, not rethrown.
		new MtThread().execute(threadFunc,uiFunc);
    }
	protected void updateUI() 
	{
		mLoading.cancel();
		mLoading=null;
		ListView myListView = (ListView) findViewById(R.id.patient_edu_list);
		// The adapter wraps the same list object, so the pos passed to onItemClick indexes
		// mEducationDataList directly.
		PatientEducationListRow adapter = new PatientEducationListRow(getContext(),0,mEducationDataList);
		myListView.setAdapter(adapter);
		VoidFunction myFunc=new VoidFunction() 
		{
			@Override public void Function()
			{
				try
				{
					DownloadImages();
				}
				catch(Exception e){e.printStackTrace();}
			}
		};
		VoidFunction end=new VoidFunction() 
		{
			@Override public void Function(){}
		};
		// Images are saved in a separate pass with an empty completion, so the list is visible
		// before any image is stored.
		new MtThread().execute(myFunc,end);
	}
	protected void DownloadImages()
	{
		// Offline, nothing is saved; PatientSelEduView then reads whatever files earlier online
		// runs left in the same folder.
		if(DOCMain.isNetwork)
		{
			for (int x = 0;x<mEducationDataList.size();x++)
			{
				// The local name is the URL with baseImageUrl removed, then with the token doc id,
				// hyphen, app name without spaces removed. E.g. doc id 12 and app name "My App"
				// give the token "12-MyApp", which is stripped from what remains.
				imageName = mEducationDataList.get(x).mImageURL.replace(StaticStringURLs.baseImageUrl, "").replace(StaticData.varDocId + "-" + StaticData.varAppName.replace(" ", ""), "");
				ContentDownLoader.DownloadFromUrl(mEducationDataList.get(x).mImageURL,imageName,StaticStringURLs.mDownloadDir+"/Images");
			}
		}
	}
	protected void downloadData() 
	{
		// A secured value other than 0 or 1 leaves mEducationDataList as it was, which is null on
		// the first load.
		if(DOCAppMain.secured==0)
		{
			mEducationDataList = PatientDataHolder.getEducationInfo(StaticData.varDocId, DOCMain.isNetwork);
		}
		else if(DOCAppMain.secured==1)
		{
			mEducationDataList = PatientDataHolder.getSecuredEducationInfo(StaticData.varDocId, DOCMain.isNetwork);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) 
	{
		HashMap<String, String> parameters2 = new HashMap<String, String>();
		parameters2.put("Appeared ","Home:Patient Education:Brochure:"+mEducationDataList.get(pos).mTitle+" viewed" );
		FlurryAgent.logEvent("PATIENT EDUCATION-BROCHURE",parameters2);
		Utilities.sendGoogleAnalytics(getContext(),"PATIENT EDUCATION-BROCHURE","PATIENT EDUCATION-BROCHURE","Appeared  ","Home:Patient Education:Brochure:"+mEducationDataList.get(pos).mTitle+" viewed");
		// The detail view's public fields are filled before pushView, because PatientSelEduView
		// reads them in viewWillAppear.
		PatientSelEduView view = (PatientSelEduView)MtUtils.getViewFromXML((MtActivity)getContext(),PatientSelEduView.VIEW_RESOURCE_ID);
		view.mTitle = mEducationDataList.get(pos).mTitle;
		view.mImageURL = mEducationDataList.get(pos).mImageURL;
		view.mDesc = mEducationDataList.get(pos).mDescription;
		mNavigationController.pushView(view,true);
	}

	
	
}

/*
 * Splash view that shows the loading image and, when the network is up, downloads fifteen doctor
 * data feeds into the Cache folder. The downloads run in MtThread's background step. The UI step
 * is empty, so this view does nothing visible when they finish. Offline it downloads nothing and
 * leaves any files already in the folder as they are.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.util.AttributeSet;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

public class LoadingView extends MtView
{
	public DOCMain mDocMain;
	Context mContext;
	
	public LoadingView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	/**
	 * Only this constructor stores mContext; a view built from XML through the other constructor
	 * leaves it null.
	 */
	public LoadingView(Context context) 
	{
        super(context);
        mContext = context;
    }
	
	@Override
	public void OnInflated() 
	{
	}

	@Override
	public void viewWillAppear() 
	{
		// Set each time the view appears, which also replaces any background given in the layout.
		setBackgroundResource(R.drawable.var_loading);
		VoidFunction threadFunc = new VoidFunction()
	    {
	    	public void Function()
	    	{
	    		downloadData();
	    	}
	    };
	    // Left empty, so this view does not change or report when the downloads end.
	    VoidFunction uiFunc = new VoidFunction()
	    {
	    	public void Function()
	    	{
	    	}
	    };
	    new MtThread().execute(threadFunc, uiFunc);
	}
	
	protected void downloadData() {
		
		// Checks the flag once, before the first download; if the network drops partway through,
		// the remaining calls are still made.
		if(DOCMain.isNetwork)
		{
			// Each feed URL is its base plus the doctor id, saved under a fixed file name in
			// Cache. For id 12 the first request is mDoctorDetailsURL followed by "12". The calls
			// run one after another in the order listed, so a slow feed delays every later one.
			ContentDownLoader.DownloadFromUrl(StaticStringURLs.mDoctorDetailsURL + StaticData.varDocId, 
					StaticStringURLs.mDoctorDetailsURLFile, StaticStringURLs.mDownloadDir + "/Cache");
			ContentDownLoader.DownloadFromUrl(StaticStringURLs.mHistoryURL + StaticData.varDocId, 
					StaticStringURLs.mHistoryURLFile, StaticStringURLs.mDownloadDir + "/Cache");	
			ContentDownLoader.DownloadFromUrl(StaticStringURLs.mMissionURL + StaticData.varDocId, 
					StaticStringURLs.mMissionURLFile, StaticStringURLs.mDownloadDir + "/Cache");
			ContentDownLoader.DownloadFromUrl(StaticStringURLs.mAboutUsURL + StaticData.varDocId, 
					StaticStringURLs.mAboutUsURLFile, StaticStringURLs.mDownloadDir + "/Cache");
			ContentDownLoader.DownloadFromUrl(StaticStringURLs.mStaffListURL + StaticData.varDocId, 
					StaticStringURLs.mStaffListURLFile, StaticStringURLs.mDownloadDir + "/Cache");
			ContentDownLoader.DownloadFromUrl(StaticStringURLs.mLocationAndPhoneURL + StaticData.varDocId, 
					StaticStringURLs.mLocationAndPhoneURLFile, StaticStringURLs.mDownloadDir + "/Cache");
			ContentDownLoader.DownloadFromUrl(StaticStringURLs.mResearchURL + StaticData.varDocId, 
					StaticStringURLs.mResearchURLFile, StaticStringURLs.mDownloadDir + "/Cache");
			ContentDownLoader.DownloadFromUrl(StaticStringURLs.mStudyURL + StaticData.varDocId, 
					StaticStringURLs.mStudyURLFile, StaticStringURLs.mDownloadDir + "/Cache");
			ContentDownLoader.DownloadFromUrl(StaticStringURLs.mNewsURL + StaticData.varDocId, 
					StaticStringURLs.mNewsURLFile, StaticStringURLs.mDownloadDir + "/Cache");
			// Data-check feed. InitialView later asks InfoDataHolder.getDataCheck for this
			// doctor's check data.
			ContentDownLoader.DownloadFromUrl(StaticStringURLs.mDataCheck + StaticData.varDocId, 
					StaticStringURLs.mDataCheckFile, StaticStringURLs.mDownloadDir + "/Cache");
			ContentDownLoader.DownloadFromUrl(StaticStringURLs.mWebLinksURL + StaticData.varDocId, 
					StaticStringURLs.mWebLinkURLFile, StaticStringURLs.mDownloadDir + "/Cache");
			ContentDownLoader.DownloadFromUrl(StaticStringURLs.mPEducationURL + StaticData.varDocId, 
					StaticStringURLs.mPEducationURLFile, StaticStringURLs.mDownloadDir + "/Cache");
			ContentDownLoader.DownloadFromUrl(StaticStringURLs.mServicesURL + StaticData.varDocId, 
					StaticStringURLs.mServicesURLFile, StaticStringURLs.mDownloadDir + "/Cache");	
			ContentDownLoader.DownloadFromUrl(StaticStringURLs.mAccInsuranceURL + StaticData.varDocId, 
					StaticStringURLs.mAccInsuranceURLFile, StaticStringURLs.mDownloadDir + "/Cache");
			ContentDownLoader.DownloadFromUrl(StaticStringURLs.mTesimonialsURL + StaticData.varDocId, 
					StaticStringURLs.mTesimonialsURLFile, StaticStringURLs.mDownloadDir + "/Cache");
		}
	}

	@Override
	public void viewWillDisappear()
	{

	}
}

/*
 * Shows the questionnaire list screen and opens the submit form from it. LoadInfo shows a blocking
 * spinner and passes two functions to MtThread. One fills mDataList with the question list for
 * StaticData.varDocId. The other calls updateUI, which dismisses the spinner, styles the heading
 * and binds a RequestQuestionaireListRow adapter to mDataList. The done button, wired in
 * viewWillAppear, inflates a RequestQuestionaireSubmitView and pushes it onto the navigation
 * controller. DownloadImages saves each item's image into the Images folder of the download
 * directory when the network is up.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;

public class RequestQuestionaireView extends MtView implements AdapterView.OnItemClickListener,View.OnClickListener{
	
	public static final int VIEW_RESOURCE_ID =R.layout.request_questionaire_view;
	/**
	 * Static, so its entries outlive this view; updateUI appends to it on every call.
	 */
	public static ArrayList<PatientDataHolder> mSource =new ArrayList<PatientDataHolder>();
	private ProgressDialog mLoading;
	/**
	 * Filled by downloadData and read by updateUI and DownloadImages; null until downloadData has
	 * run.
	 */
	ArrayList<PatientDataHolder> mDataList;	
	private String imageName;
	
	  public RequestQuestionaireView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	       
	    }
	  public RequestQuestionaireView(Context context) {
	        super(context);
	       
	    }
	   		
		@Override
		public void OnInflated() {	
			 
		}	
		
			
		@Override
		public void viewWillAppear()
		{
			ImageView submit = (ImageView)findViewById(R.id.req_done_button);
			submit.setOnClickListener(this);
	
		}
		
		/**
		 * Precondition: mLoading must have been created by LoadInfo, since the first step cancels
		 * it.
		 */
		protected void updateUI() {
			mLoading.cancel();
			mLoading = null;
			// Appends 20 holders with ids 0 to 19 on each call, so a second call leaves 40
			// entries.
			for (int i = 0; i < 20; i++) {
				mSource.add(new PatientDataHolder(i,true));
			}
				
			TextView text  = (TextView)findViewById(R.id.questionaire_head);
			text.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
			text.setTextColor(Color.DKGRAY);
			text.setText(R.string.questionaire);
			
			
			ListView myListView = (ListView)findViewById(R.id.questionaire);
			// The adapter is built from mDataList, not from mSource.
			myListView.setAdapter(new RequestQuestionaireListRow(getContext(), mDataList));
			
			VoidFunction myFunc = new VoidFunction()
            {
              @Override
              public void Function()
              {
            	  
              }
            };

            VoidFunction endFunc = new VoidFunction()
            {
              @Override
              public void Function()
              {
              }
            };


            MtThread preloadThread = new MtThread();
            preloadThread.execute(myFunc, endFunc);

			
			
		}
		
		protected void DownloadImages() {
			if(DOCMain.isNetwork)
			{
			  	for (int x=0;x<mDataList.size();x++)
		    	{
		    		// The local file name is the URL with every occurrence of the base image URL
		    		// removed, then every occurrence of the doc id, a dash and the app name
		    		// without spaces. For example, with id 7 and app name "My Clinic", the text
		    		// "7-MyClinic" is removed.
		    		imageName = mDataList.get(x).mImageURL.replace(StaticStringURLs.baseImageUrl, "").replace(StaticData.varDocId +"-"+StaticData.varAppName.replace(" ", ""), "");
		       		ContentDownLoader.DownloadFromUrl(mDataList.get(x).mImageURL,imageName,StaticStringURLs.mDownloadDir+"/Images");
		    	} 
			}
		}   

		protected void downloadData() {
		    
			// Runs inside the first function that LoadInfo hands to MtThread.
			mDataList = PatientDataHolder.getQuestionaire(StaticData.varDocId);
			
		}
		@Override
		public void viewWillDisappear()
		{
					     
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
		}	
		/**
		 * Entry point that fills the list. updateUI runs only through the second function, inside
		 * a try that prints and swallows any exception.
		 */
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
	        
	         MtThread preloadThread = new MtThread();  
	         preloadThread.execute(threadFunc,uiFunc);
	    	
		}
		@Override
		public void onClick(View v) {
			switch(v.getId())
	        {
	            case R.id.req_done_button:
	            {
					// The cast holds only if the root of the inflated layout is a
					// RequestQuestionaireSubmitView.
					RequestQuestionaireSubmitView submitView = (RequestQuestionaireSubmitView)MtUtils.getViewFromXML((MtActivity)getContext(), R.layout.request_questionaire_submit_view);
	                mNavigationController.pushView(submitView, true);
					
	                break;
	               
	            }
	            default:
	            {
	                break;
	            }
	        }
			
		}

		
	

}

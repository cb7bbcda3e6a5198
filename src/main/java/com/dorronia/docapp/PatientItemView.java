/*
 * Shows a list of patient items of the kind chosen by AboutView.custom, titled with
 * AboutView.title. loadInfo shows a spinner and runs downloadData in the background, then updateUI
 * sets the adapter. updateUI starts a second background run that saves each item's image under the
 * Images folder so the rows can show it offline. A tap opens a detail view with the tapped item's
 * title, image URL and description.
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

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PatientItemView extends MtView implements AdapterView.OnItemClickListener 
{

	public static final int VIEW_RESOURCE_ID = R.layout.patient_item_view;
	public String mBanner;
	/**
	 * Filled by downloadData and read by updateUI, DownloadImages and onItemClick, so those steps
	 * rely on it not being null.
	 */
	ArrayList<PatientDataHolder>  mItemDataList;
	private ProgressDialog mLoading;
	

	public PatientItemView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
	}
	
	public PatientItemView(Context context) 
	{
		super(context);
	}

	@Override
	public void OnInflated() 
	{
		
	}

	@Override
	public void viewWillAppear() 
	{
		// The tap handler is set each time the view appears, not when it is inflated.
		ListView myListView=(ListView)findViewById(R.id.patient_item_list);
		myListView.setOnItemClickListener(this);
	}

	@Override
	public void viewWillDisappear() 
	{
		
	}
	
	/*Sets the header and starts the background thread that loads the items*/ 
	public void loadInfo()
    {  	
    	TextView letters = (TextView) findViewById(R.id.patient_item_header_text);  
    	letters.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
    	letters.setTextColor(Color.DKGRAY);
    	// The header text comes from AboutView.title, so it must be set before loadInfo runs.
    	letters.setText(AboutView.title);
    	mLoading = new ProgressDialog(this.getContext());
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
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		MtThread pThread = new MtThread();		
		pThread.execute(threadFunc, uiFunc);
		
    }
	/*Sets the data returned from the Webservice*/ 
	protected void updateUI()
	{
			// Closes the spinner loadInfo created; updateUI is only meant to run as loadInfo's
			// second function.
			mLoading.cancel();
			mLoading = null;
			ListView myListView=(ListView)findViewById(R.id.patient_item_list);
			myListView.setAdapter(new PatientItemListRow( getContext(), 0, mItemDataList));
			// Image saving runs on a separate background pass after the list is shown, so the rows
			// appear without waiting for downloads.
			VoidFunction myFunc = new VoidFunction() 
			{
				@Override
				public void Function() 
				{
					try 
					{
						DownloadImages();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			
			// There is nothing to update after the images are saved, so the second function is
			// empty.
			VoidFunction endFunc = new VoidFunction() 
			{
				@Override
				public void Function() 
				{	
				}
			};
			
			MtThread pThread = new MtThread();		
			pThread.execute(myFunc, endFunc);	
	}
	
	private String imageName;
	/*Downloads the item images for offline use*/ 
	protected void DownloadImages()
	{ 
		if (DOCMain.isNetwork)
		{
			 for(int x=0; x<mItemDataList.size();x++)
			 { 				    	
				 final String imgFullUrl;
				 String imgUrl= mItemDataList.get(x).mImageURL;
				 // Absolute URLs on either known host are downloaded as they are, after removing
				 // the host prefix and the doc id plus app name to get the file name.
				 if (imgUrl.indexOf(StaticStringURLs.baseImageUrl) > -1)
			     {
					 imgFullUrl =imgUrl;
					 imageName = imgUrl.replace(StaticStringURLs.baseImageUrl, "").replace(StaticData.varDocId+"-"+StaticData.varAppName.replace(" ",""), "");
			     }
				 else if (imgUrl.indexOf("http://content-b.example/DocApp/UserImages/") > -1)
			     {
					 imgFullUrl =imgUrl;
					 imageName = imgUrl.replace("http://content-b.example/DocApp/UserImages/", "").replace(StaticData.varDocId+"-"+StaticData.varAppName.replace(" ",""), "");
			     }
				 else
				{
					 // Relative paths get "UserImages/" removed to form the name and baseUrl added
					 // in front to form the download address.
					 imageName = imgUrl.replace("UserImages/", "").replace(StaticData.varDocId+"-"+StaticData.varAppName.replace(" ",""), "");
					 imgFullUrl =StaticStringURLs.baseUrl+imgUrl;
				}	
				 String imagesDir = StaticStringURLs.mDownloadDir + "/Images";
				 // Downloads an image only when its name stays inside the Images folder; other
				 // names are skipped without a message.
				 if (isInsideFolder(imagesDir, imageName))
				 {
				     ContentDownLoader.DownloadFromUrl(imgFullUrl, imageName,imagesDir);
				 }
				}
			 }
	}
	/*Checks that the file name resolves to a location within the given folder*/
	private static boolean isInsideFolder(String folder, String name)
	{
		if (name == null)
		{
			return false;
		}
		try
		{
			// Canonical paths resolve "..", so both paths are compared in final form.
			String base = new File(folder).getCanonicalPath();
			String target = new File(folder, name).getCanonicalPath();
			// The separator is added so a sibling folder whose name starts the same does not
			// match. For example, "a.png" resolves inside the folder and passes, while "../a.png"
			// resolves outside and fails.
			return target.startsWith(base + File.separator);
		}
		catch (IOException e)
		{
			return false;
		}
	}
	/*Downloads the data from the WebService*/
	
	protected void downloadData ()
	{
		// Only values 1 to 4 load data. Any other value leaves mItemDataList unchanged, which is
		// null on the first load.
		if(AboutView.custom==1)
		{
			// Each branch passes the same number it tested, together with the current network
			// flag.
			mItemDataList = PatientDataHolder.getItemInfo(StaticData.varDocId,DOCMain.isNetwork,1);
		}
		else if(AboutView.custom==2)
		{
			mItemDataList = PatientDataHolder.getItemInfo(StaticData.varDocId,DOCMain.isNetwork,2);
		}
		else if(AboutView.custom==3)
		{
			mItemDataList = PatientDataHolder.getItemInfo(StaticData.varDocId,DOCMain.isNetwork,3);
		}
		else if(AboutView.custom==4)
		{
			mItemDataList = PatientDataHolder.getItemInfo(StaticData.varDocId,DOCMain.isNetwork,4);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> list, View ClickedView, int ClickedRow,long arg3) 
	{
		// The list has no adapter header, so the tapped position indexes mItemDataList directly.
		PatientSelectedItemView view = (PatientSelectedItemView) MtUtils.getViewFromXML((MtActivity) this.getContext(), R.layout.patient_sel_item_view);
		// The list has no header rows, so ClickedRow indexes mItemDataList directly.
		view.mTitle = mItemDataList.get(ClickedRow).mTitle;
		view.mImageURL = mItemDataList.get(ClickedRow).mImageURL;
		view.mDesc = mItemDataList.get(ClickedRow).mDescription;
		mNavigationController.pushView(view, true);	
	}			
}

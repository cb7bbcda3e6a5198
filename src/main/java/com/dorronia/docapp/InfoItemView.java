/*
 * Shows a list of items for the current doc under a banner the caller sets, and opens a detail
 * view for a tapped item. loadInfo titles the header with mBanner, puts up a blocking spinner and
 * hands downloadData and updateUI to MtThread. updateUI binds mItemDataList to an InfoItemListRow
 * adapter and starts a second MtThread run that saves each item image into the Images folder. An
 * image URL may be absolute on one of two hosts or relative, and each form gets its own local name
 * and download URL.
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

public class InfoItemView extends MtView implements AdapterView.OnItemClickListener{

    public static final int VIEW_RESOURCE_ID = R.layout.info_item_view;
	/**
	 * Filled by downloadData and read by updateUI, DownloadImages and onItemClick.
	 */
	ArrayList<InfoDataHolder> mItemDataList;	
	private String imageName;
	/**
	 * Header text; it must be set before loadInfo, which replaces the "Items" text that OnInflated
	 * sets.
	 */
	public String mBanner;
	
	/**
	 * Created in loadInfo and dismissed in updateUI, so updateUI must only follow loadInfo.
	 */
	private ProgressDialog mLoading;

	public InfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public InfoItemView(Context context) {
		super(context);
	}

	@Override
	public void OnInflated() {

		TextView text = (TextView) findViewById(R.id.info_item_header_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextSize(25);
		text.setTextColor(Color.DKGRAY);
		text.setText("Items");
	}

	@Override
	public void viewWillAppear() {
		ListView myListView = (ListView) findViewById (R.id.info_item_list);
		myListView.setOnItemClickListener(this);
	}	

	@Override
	public void viewWillDisappear() {

	}
	
	public void loadInfo() {
		
		TextView text = (TextView) findViewById(R.id.info_item_header_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextSize(25);
		text.setTextColor(Color.DKGRAY);
		text.setText(mBanner);
		
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();

		VoidFunction threadFunc = new VoidFunction() {
			public void Function() {	
				downloadData();
			}
		};

		VoidFunction uiFunc = new VoidFunction() {
			public void Function() {
				try {									
					updateUI();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// updateUI reads the list that downloadData fills, so it is passed second.
		new MtThread().execute(threadFunc,uiFunc);
	}

	protected void updateUI() {
		// Dismisses the spinner, binds the list, then starts image saving as a second run whose
		// follow-up does nothing; errors are only printed.
		mLoading.cancel();
		mLoading = null;
		ListView myListView = (ListView) findViewById (R.id.info_item_list);
		myListView.setAdapter (new InfoItemListRow (getContext(), 0, mItemDataList));

		VoidFunction myFunc = new VoidFunction() {
			public void Function() {	
				try {									
					DownloadImages();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		VoidFunction endFunc = new VoidFunction() {
			public void Function() {
			}
		};

		new MtThread().execute(myFunc, endFunc);
	}

	protected void DownloadImages() {	
		if (DOCMain.isNetwork) {

			for (int x=0; x<mItemDataList.size(); x++) {
				// Download URL; only the relative case below rewrites it.
				String imgFullUrl = mItemDataList.get(x).mImageURL;
				String imgUrl = mItemDataList.get(x).mImageURL;
				// Absolute URLs on known hosts are used as-is; relative paths are resolved against baseUrl
				 if (imgUrl.indexOf("http://host-a.example/DocApp/UserImages/") > -1){
					imageName = imgUrl.replace (StaticStringURLs.baseImageUrl, "");
					imageName = imageName.replace (StaticData.varDocId + "-" + StaticData.varAppName.replace(" ", ""), "");	
				} else if (imgUrl.indexOf("http://host-b.example/DocApp/UserImages/") > -1){
					// Example: the second host's folder followed by "7-RoseClinicpic.png" becomes
					// "pic.png" for docId 7 and app "Rose Clinic".
					imageName = imgUrl.replace ("http://host-b.example/DocApp/UserImages/", "");
					imageName = imageName.replace (StaticData.varDocId + "-" + StaticData.varAppName.replace(" ", ""), "");
				} else {
					imageName = imgUrl.replace ("UserImages/", "");
					imageName = imageName.replace (StaticData.varDocId + "-" + StaticData.varAppName.replace(" ", ""), "");
					// Example: "UserImages/7-RoseClinicitem.png" is saved as "item.png" and
					// fetched from baseUrl + "UserImages/7-RoseClinicitem.png"; InfoItemListRow
					// builds the same name to read it offline.
					imgFullUrl = StaticStringURLs.baseUrl + imgUrl;
				}				
				String imageDir = StaticStringURLs.mDownloadDir +"/Images";
				// Names that resolve outside the Images folder, or to the folder itself, are
				// skipped.
				if (!isInsideDir(imageDir, imageName)) {
					continue;
				}
				ContentDownLoader.DownloadFromUrl(imgFullUrl, imageName, imageDir);
			}
		}	
	}

	/**
	 * Canonicalises both paths and requires the target to sit strictly below the folder;
	 * "../b.png" fails, and an I/O error counts as outside.
	 */
	private static boolean isInsideDir(String dir, String name) {
		try {
			File base = new File(dir).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	protected void downloadData() {
		// Runs as MtThread's first function with the current network flag.
		mItemDataList = InfoDataHolder.getItemInfo(StaticData.varDocId, DOCMain.isNetwork);	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View clickedView, int pos,
			long id) {
		// pos indexes mItemDataList, the list that backs the adapter.
		InfoSelectedItemView view = (InfoSelectedItemView) MtUtils.getViewFromXML((MtActivity)getContext(), R.layout.info_sel_item_view);
    	// The title, image URL and description are copied into the fresh detail view before it is
    	// pushed.
    	view.mTitle = mItemDataList.get(pos).mTitle;
    	view.mImageURL = mItemDataList.get(pos).mImageURL;
    	view.mDesc = mItemDataList.get(pos).mDescription;
    	mNavigationController.pushView(view,true);		
	}
}

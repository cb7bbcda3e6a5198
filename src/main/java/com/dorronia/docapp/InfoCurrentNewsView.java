/*
 * Shows the practice news list for the current doc and opens a detail view for a tapped entry.
 * loadInfo puts up a blocking spinner and hands downloadData and updateUI to MtThread as a pair.
 * updateUI then binds mNewsDataList to an InfoNewsListRow adapter and starts a second MtThread run
 * that saves each news image into the Images folder under mDownloadDir. The loader, the image
 * saver and the click handler all share the one list, so image saving and clicks depend on
 * loadInfo having filled it. Taps only reach onItemClick after viewWillAppear has set the
 * listener.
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class InfoCurrentNewsView extends MtView implements AdapterView.OnItemClickListener{

    public static final int VIEW_RESOURCE_ID = R.layout.info_cur_news_view;
	/**
	 * Filled by downloadData and read by updateUI, DownloadImages and onItemClick; null until the
	 * first load finishes.
	 */
	ArrayList<InfoDataHolder> mNewsDataList;	
	/**
	 * Scratch value that each pass of the DownloadImages loop overwrites with the next local file
	 * name.
	 */
	private String imageName;
	
	/**
	 * Created in loadInfo and dismissed in updateUI, so updateUI must only run after a loadInfo
	 * call.
	 */
	private ProgressDialog mLoading;

	public InfoCurrentNewsView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public InfoCurrentNewsView(Context context) {
		super(context);
	}

	@Override
	public void OnInflated() {

		TextView text = (TextView) findViewById(R.id.info_news_header_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.practicenews);
	}

	@Override
	public void viewWillAppear() {
		ListView myListView = (ListView) findViewById (R.id.info_news_list);
		myListView.setOnItemClickListener(this);
	}	

	@Override
	public void viewWillDisappear() {

	}
	
	public void loadInfo() {

		// The spinner can't be cancelled, so the list can't be used while the data is fetched.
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

		// updateUI reads the list that downloadData writes, so it is passed as the second
		// function.
		new MtThread().execute(threadFunc,uiFunc);
	}

	protected void updateUI() {
		// Dismisses the spinner from loadInfo before binding the fetched list to the news adapter.
		mLoading.cancel();
		mLoading = null;
		ListView myListView = (ListView) findViewById (R.id.info_news_list);
		myListView.setAdapter (new InfoNewsListRow (getContext(), 0, mNewsDataList));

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

		// Image saving runs as its own MtThread pair whose follow-up does nothing; errors while
		// saving are only printed.
		new MtThread().execute(myFunc, endFunc);
	}

	protected void DownloadImages() {	
		// Works only with a network; each image is saved under the name InfoNewsListRow later
		// builds to read it offline.
		if (DOCMain.isNetwork) {

			for (int x=0; x<mNewsDataList.size(); x++) {
				// Local file name is the URL without the image base and the doc/app prefix
				imageName = mNewsDataList.get(x).mImageURL;
				imageName = imageName.replace(StaticStringURLs.baseImageUrl, "");
				// Example: with docId 7 and app "Rose Clinic", baseImageUrl +
				// "7-RoseClinicnews1.png" becomes "7-RoseClinicnews1.png" and then "news1.png";
				// spaces are dropped from the app name first.
				imageName = imageName.replace (StaticData.varDocId + "-" + StaticData.varAppName.replace(" ", ""), "");

				String imageDir = StaticStringURLs.mDownloadDir +"/Images";
				// Names that resolve outside the Images folder, or to the folder itself as an
				// empty name does, are skipped and nothing is fetched for that item.
				if (!isInsideDir(imageDir, imageName)) {
					continue;
				}
				ContentDownLoader.DownloadFromUrl(mNewsDataList.get(x).mImageURL, imageName, imageDir);
			}

		}	
	}

	/**
	 * Canonicalises both paths, resolving "." and "..", and requires the target to sit strictly
	 * below the folder. "a/../b.png" passes as "b.png" and "../b.png" fails. A name equal to the
	 * folder also fails because a separator is appended. An I/O error counts as outside.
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
		// Runs as MtThread's first function and passes along the current network flag.
		mNewsDataList = InfoDataHolder.getNewsInfo(StaticData.varDocId, DOCMain.isNetwork);	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View clickedView, int pos,
			long id) {
		
		// Logs the tapped title under one event name to both analytics services before opening the
		// detail view; pos indexes mNewsDataList, which backs the adapter.
		HashMap<String, String> parameters1 = new HashMap<String, String>();
        parameters1.put("Appeared ", "Home:Practice News:Current News:" +
        		mNewsDataList.get(pos).mTitle + " viewed" );
		FlurryAgent.logEvent("PRACTICE NEWS-CURRENT NEWS", 
				 parameters1);
		
		Utilities.sendGoogleAnalytics(this.getContext(), "PRACTICE NEWS-CURRENT NEWS", 
				    "PRACTICE NEWS-CURRENT NEWS", 
				    "Appeared ", "Home:Practice News:Current News:" +
		        		mNewsDataList.get(pos).mTitle + " viewed");
		
		// The detail view is inflated fresh and given the title, image URL and description before
		// it is pushed.
		InfoSelectedNewsView view = (InfoSelectedNewsView) MtUtils.getViewFromXML((MtActivity)getContext(), R.layout.info_sel_news_view);
    	view.mTitle = mNewsDataList.get(pos).mTitle;
    	view.mImageURL = mNewsDataList.get(pos).mImageURL;
    	view.mDesc = mNewsDataList.get(pos).mDescription;
    	mNavigationController.pushView(view,true);		
	}
}

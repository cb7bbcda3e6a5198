/*
 * Shows the YouTube links for the current doctor as a tappable list. loadInfo puts up a spinner
 * that the user cannot dismiss and hands MtThread two steps: a download step that fills
 * mWebLinksDataList, and a UI step that closes the spinner and binds that list to the ListView.
 * Tapping a row logs its title to Flurry and Google Analytics, then opens the row's URL with an
 * ACTION_VIEW intent. mWebLinksDataList is the state shared by the download step, updateUI and
 * onItemClick.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class InfoYouTubeListView extends MtView implements AdapterView.OnItemClickListener
{
	public static final int VIEW_RESOURCE_ID = R.layout.info_youtube_list_view;
	private ProgressDialog mLoading;
	ArrayList<InfoDataHolder> mWebLinksDataList;
	static Hashtable<String, Bitmap> bitmaps = new Hashtable<String, Bitmap>();
	
	public InfoYouTubeListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public InfoYouTubeListView(Context context)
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
		((TextView)findViewById(R.id.info_weblinks_header_text)).setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
    	((TextView)findViewById(R.id.info_weblinks_header_text)).setTextColor(Color.DKGRAY);
    	((TextView)findViewById(R.id.info_weblinks_header_text)).setText(R.string.youtube);	    	
	}
	
	/**
	 * Nothing in this class calls loadInfo, so the host must call it after the layout is inflated.
	 * updateUI looks up the list by id and cancels mLoading, so both have to exist by the time it
	 * runs.
	 */
	public void loadInfo()
	{
		mLoading = new ProgressDialog(getContext());
        mLoading.setMessage("Loading data ...");
        mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the dialog stays up until updateUI cancels it and the user cannot
        // reach the list before it is bound.
        mLoading.setCancelable(false);
        mLoading.show();
        VoidFunction threadFunc = new VoidFunction()
	    {
	    	public void Function()
	    	{
	    		downloadData();
	    	}
	    };
	    VoidFunction uiFunc = new VoidFunction()
	    {
	    	public void Function()
	    	{
	    		// A failure while building the list is only printed. Because cancel runs first in
	    		// updateUI, the spinner is already gone unless the failure is in cancel itself.
	    		try{
	    		updateUI();
	    
	    		}catch(Exception e)
	    		{
	    			e.printStackTrace();
	    		}
	    		
	    		
	    	}
	    };
	    new MtThread().execute(threadFunc, uiFunc);
	}
	
	protected void updateUI() {

		// Nulled after cancelling, so a later loadInfo always builds a fresh dialog.
		mLoading.cancel();
		mLoading=null;
		ListView myListView = (ListView)findViewById(R.id.info_weblinks_list);

		ArrayList<InfoYouTubeListRow> myStrings = new ArrayList<InfoYouTubeListRow>();
		// The adapter gets resource id 0 and the downloaded list itself. Row positions therefore
		// line up with indexes into mWebLinksDataList, which onItemClick relies on.
		InfoYouTubeListRow myArrayAdapter = new InfoYouTubeListRow(getContext(), 0, mWebLinksDataList);
		myListView.setAdapter(myArrayAdapter);
		myListView.setOnItemClickListener(this);
	}

	protected void downloadData() {
		// Passes the doctor id and the current network flag, and replaces the whole list with the
		// result.
		mWebLinksDataList =  InfoDataHolder.getYouTubeLinks(StaticData.varDocId, DOCMain.isNetwork);
	}

	@Override
	public void viewWillDisappear()
	{
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		HashMap<String, String> parameters = new HashMap<String, String>();
		// The key keeps its trailing space, and the same key and text go to Google Analytics below
		// so both reports match. For a title "Intro" the value is "Home:Social
		// Media/Weblinks:Youtube:Intro viewed".
		parameters.put("Appeared ", "Home:Social Media/Weblinks:Youtube:"+mWebLinksDataList.get(position).mTitle+" viewed");

		FlurryAgent.logEvent("SOCIAL MEDIA/WEBLINKS-YOUTUBE", parameters);	
		Utilities.sendGoogleAnalytics(getContext(), "SOCIAL MEDIA/WEBLINKS-YOUTUBE", 
				"SOCIAL MEDIA/WEBLINKS-YOUTUBE",
				"Appeared ",
				"Home:Social Media/Weblinks:Youtube:"+mWebLinksDataList.get(position).mTitle+" viewed");

		
		// Uses the position straight as an index into mWebLinksDataList, with no header-row
		// offset, and lets the system choose the app that opens the URL.
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(mWebLinksDataList.get(position).mURL));
	    getContext().startActivity(intent);
	}
}

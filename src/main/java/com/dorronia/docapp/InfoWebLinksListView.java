/*
 * Lists the doctor's web links by title and opens the tapped one in a web view screen. loadInfo
 * shows a spinner and hands downloadData and updateUI to MtThread; downloadData fills
 * mWebLinksDataList and updateUI builds the list from it, so the list stays empty until loadInfo
 * has been called. A tap logs the link title to Flurry and Google Analytics and pushes an
 * InfoWeblinkView set up to load a URL.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import java.util.List;
import java.util.Map;

public class InfoWebLinksListView extends MtView implements AdapterView.OnItemClickListener
{
	@SuppressWarnings("unused")
	private ProgressDialog mLoading;
	public static final int VIEW_RESOURCE_ID = R.layout.info_weblinks_list_view;
	/**
	 * Link records from the last download; list positions index straight into this list.
	 */
	ArrayList<InfoDataHolder> mWebLinksDataList;

	public InfoWebLinksListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public InfoWebLinksListView(Context context)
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
		// The header is styled and filled on every appearance rather than once on inflation.
		TextView text = (TextView) findViewById(R.id.info_weblinks_header_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.weblinks);
	}

	@Override
	public void viewWillDisappear() 
	{
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg, int position, long id) {
		
		Map<String, String> parameters1 = new HashMap<String, String>();
		// The position indexes mWebLinksDataList directly, which works because updateUI builds the
		// adapter's titles from that list in the same order.
		parameters1.put("Appeared " , "Home:Social Media/Weblinks:Weblinks:"+mWebLinksDataList.get(position).mTitle+" viewed");
	   	FlurryAgent.logEvent("SOCIAL MEDIA/WEBLINKS-WEBLINKS", parameters1);
		Utilities.sendGoogleAnalytics(getContext(),"SOCIAL MEDIA/WEBLINKS-WEBLINKS","SOCIAL MEDIA/WEBLINKS-WEBLINKS","Appeared ","Home:Social Media/Weblinks:Weblinks:"+mWebLinksDataList.get(position).mTitle+" viewed");
	    InfoWeblinkView weblink = (InfoWeblinkView) MtUtils.getViewFromXML((MtActivity) getContext(),R.layout.info_weblink_view);
	    weblink.url = mWebLinksDataList.get(position).mURL;
	    weblink.title= mWebLinksDataList.get(position).mTitle;
	    // Any urltype other than "html" makes the web view load url directly instead of reading an
	    // asset file.
	    weblink.urltype="url";
	    mNavigationController.pushView(weblink, true);	
	}

	public void loadInfo()
	{
		
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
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
		new MtThread().execute(new VoidFunction[] { threadFunc, uiFunc });	
	}

	protected void updateUI() 
	{
		// The spinner is closed before the list is built, so it goes away even if building the
		// list throws; the wrapper in loadInfo prints such errors.
		mLoading.cancel();
		mLoading = null;
		ListView myListView = (ListView) findViewById(R.id.info_weblinks_list);
		List<String> list = new ArrayList<String>();
        for (InfoDataHolder s : mWebLinksDataList) 
        {
            list.add(s.mTitle);
        }
        myListView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.style_of_list_item_1, list));
        myListView.setOnItemClickListener(this);
	}

	protected void downloadData()
	{
		// Fetches the link records for the current doctor id, passing the network flag along.
		mWebLinksDataList = InfoDataHolder.getWebLinks(StaticData.varDocId, DOCMain.isNetwork);
	}
}

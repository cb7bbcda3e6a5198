/*
 * Shows one page in a WebView under the given title, either an HTML file from the app's assets or
 * a URL. Callers set url, title and urltype before pushing the view, and viewWillAppear reads
 * them. A spinner is shown while loading and dismissed once the asset is loaded, when the remote
 * page finishes, or when loading throws. Leaving the screen replaces the page with a blank one.
 */
package com.dorronia.docapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;

import java.io.InputStream;

public class InfoWeblinkView extends MtView
{
	/**
	 * Only "html", compared without regard to case, selects the asset branch; the default and any
	 * other value load url directly.
	 */
	public String urltype="website";
	@SuppressWarnings("unused")
	private ProgressDialog mLoading;
	
	public String url;
	public String title;
	public static final int VIEW_RESOURCE_ID = R.layout.info_weblink_view;

	public InfoWeblinkView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public InfoWeblinkView(Context context)
	{
		super(context);
	}

	@Override
	public void OnInflated() 
	{
		
	}

	@SuppressWarnings("deprecation")
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void viewWillAppear() 
	
	{
		// Errors creating or showing the dialog are ignored so the page still loads.
		try
		{
			mLoading = new ProgressDialog(getContext());
			mLoading.setMessage("Loading ...");
			mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mLoading.setCancelable(false);
			mLoading.show();
		}
		catch (Exception e)
		{}
		TextView text = (TextView) findViewById(R.id.info_weblink_view_header_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(title);
		try
		{	
			if(this.urltype.equalsIgnoreCase("html"))
			{
				AssetManager mgr = getContext().getAssets();
				WebView w = (WebView) findViewById(R.id.info_weblink_web_view);
				// In the asset branch, url is a path relative to the assets folder.
				InputStream in = mgr.open(url, AssetManager.ACCESS_BUFFER);
				String sHTML = MtUtils.StreamToString(in);
				in.close();
				
				// Replaces each occurrence of "DOCAPP" followed by the asset path with the
				// doctor's name followed by the same path.
				String newHTML=sHTML.replace("DOCAPP"+url,StaticData.varDoctorName+url);
			    // Using the assets folder as the base URL lets relative links and images in the
			    // page resolve against the app's assets.
			    w.loadDataWithBaseURL("file:///android_asset/", newHTML, "text/html", "utf-8", null);
			    if(mLoading!=null)
			    {
					mLoading.dismiss();
					mLoading = null;}
			}
			else
			{
				 WebView web = (WebView) findViewById(R.id.info_weblink_web_view);
				 web.setWebChromeClient(new WebChromeClient());
				 web.getSettings().setPluginState(WebSettings.PluginState.ON);
				 web.getSettings().setJavaScriptEnabled(true);
				 web.getSettings().setUseWideViewPort(true);
				 web.setScrollbarFadingEnabled(false);
				 web.getSettings().setSupportZoom(true);
			   	 web.getSettings().setBuiltInZoomControls(true);
			   	 web.getSettings().setLoadWithOverviewMode(true);
			   	 web.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			   	 web.getSettings().setUseWideViewPort(true);
			   	 web.getSettings().setLoadWithOverviewMode(true);
			   	 web.getSettings().setDomStorageEnabled(true);
			   	 web.setWebChromeClient(new WebChromeClient());
			   	 	web.setWebViewClient(new WebViewClient()
				   	 {
			   		 	 	 @Override
			   				 public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
			   				 {
			   					 // Any SSL certificate error cancels the load instead of
			   					 // proceeding.
			   					 handler.cancel();
			   				 }
			   		 	 	@Override
			   		 	 	public void onPageFinished(WebView view,final String url)
			   		 	 	{
			   		 	 		// The null check keeps a repeated finish callback, such as one
			   		 	 		// after a redirect, from dismissing the spinner twice.
			   		 	 		if(mLoading!=null)
			   		 	 		{
			   		 	 			mLoading.dismiss();
			   		 	 			mLoading = null;
			   		 	 		}
			   		 	 	}
				   	 });
			   	 web.loadUrl(url);
			}	
	    }
		catch(Exception e)
		{
			// A failing asset read or setup shows the error text and still closes the spinner.
			Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
			if(mLoading!=null)
			{
				mLoading.dismiss();
				mLoading = null;
			}
		}
	}	
	
	/**
	 * Loading about:blank replaces the page so its scripts or media stop once the screen is left.
	 */
	@Override
	public void viewWillDisappear() 
	{
		((WebView) findViewById(R.id.info_weblink_web_view)).loadUrl("about:blank");
			}
}

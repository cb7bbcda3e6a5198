/*
 * Shows one web page in a WebView under a title bar; the caller sets mWebURL, title, showAdd and
 * dbStore before the view appears. When a page finishes loading and showAdd is true, an ad list is
 * fetched, one ad is picked at random and its image slides in. Five seconds later a Handler slides
 * it out again. Tapping the ad while it is showing pushes a new LoadWebURLView for the ad's target
 * page. The back button and the back key step back through web history first and remove this modal
 * view from DOCMain or DOCAppMain once there is none left.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.docapp.addon.DOCAppMain;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;
import java.util.Random;

public class LoadWebURLView extends MtView implements View.OnClickListener
{
    public DBStore dbStore;
	public final static int VIEW_RESOURCE_ID = R.layout.common_web_url_view;
	public String mWebURL;
	public String title;
	public String parent;
	public boolean showAdd;
	private WebView webview;
	/**
	 * Outer-view reference handed to removeModalView in closeView.
	 */
	final LoadWebURLView myself = this;
	
	private Random randomGenerator = new Random();  //construct a new Random number generator
	/**
	 * Index of the chosen ad, shared by the slide-in, anim and showAdd so all three use the same
	 * entry.
	 */
	private int randomNo;
	
	private MtDrawableManager mDrawable = MtDrawableManager.getInstance();
	private ArrayList<BannerAdsListItem> adsItemList;
	
	public LoadWebURLView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public LoadWebURLView(Context context)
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
		
		try{
		
		TextView tv = (TextView)findViewById(R.id.textView1);
		tv.setText(title);
		// Goes back in web history while there is any, and closes the view only when none is left.
		// webview is assigned further down, before any click can arrive.
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				if (webview.canGoBack()) {
					Log.e("Back Clicked:::","::22222");
					webview.goBack();
				}
				else
				{
					closeView();
					Log.e("Back Clicked:::","::333");
				}
				
			}
		});
		
		try {
			// Indeterminate dialog, dismissed in onPageFinished.
			final ProgressDialog pd = ProgressDialog.show(this.getContext(), "","Loading Data...", true);
			webview = (WebView) findViewById(R.id.web_view);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setSupportZoom(true);  
			webview.getSettings().setBuiltInZoomControls(true);
			webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			webview.getSettings().setUseWideViewPort(true);
			webview.getSettings().setLoadWithOverviewMode(true);
			webview.getSettings().setPluginState(WebSettings.PluginState.ON);
			webview.getSettings().setDomStorageEnabled(true);
			webview.setWebChromeClient(new WebChromeClient());
			webview.setWebViewClient(new WebViewClient() {
				
				public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) {
					// Any SSL error cancels the load, so a page with a certificate problem is not
					// shown.
					handler.cancel();
				}
				
				@Override 
				public void onPageFinished(WebView view, String url) {
					pd.dismiss();
					// Ads are fetched only when showAdd is set and the network is up, off the UI
					// thread. Otherwise whatever adsItemList already holds is used.
					if(showAdd){
						new MtThread().execute(new VoidFunction() {
							public void Function() {
						if(DOCMain.isNetwork)
							 adsItemList =AboutDataHolder.getAds("SplashBanner");
							}
						}, new VoidFunction() {
							public void Function() {
					if(adsItemList != null && adsItemList.size()>0){
						
						try {
							   // nextInt(size) returns 0 to size-1; with 3 ads the index is 0, 1
							   // or 2.
							   randomNo=randomGenerator.nextInt(adsItemList.size());
							   image=(ImageView)findViewById(R.id.web_page_add);
							   mDrawable.fetchBitmapOnThread(adsItemList.get(randomNo).FileUri, image);
							   // Moves the image from 500 pixels below its place up to it over 3
							   // seconds. setFillAfter keeps it at the end position.
							   Animation animation = new TranslateAnimation(0, 0, 500, 0);
								animation.setDuration(3000);
								animation.setFillAfter(true);
								image.startAnimation(animation);
							    image.setVisibility(View.VISIBLE);
							    image.setVisibility(View.INVISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
						}
                    // Posts an empty message that mTimerHandler handles 5000 ms later, which runs
                    // anim to slide the ad back out.
                    mTimerHandler.sendMessageDelayed(new Message() , 5000);
                    image.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showAdd(); 
							
						}

					});
					}
							}
						});
					}
				}
			});
			
			webview.loadUrl(mWebURL);
			
		}catch (Exception e) 
		{
			MtUtils.showMsgBox(e.getLocalizedMessage(), getContext());
		}
		
		
		
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void closeView ()
	{
		if(getContext() instanceof DOCMain)
			((DOCMain)(getContext())).removeModalView(myself);
		else if(getContext() instanceof DOCAppMain)
			((DOCAppMain)(getContext())).removeModalView(myself);
		
	}
	
	protected void showAdd() {
	    // Inflates a fresh view from the same layout and copies across only the target URL, title
	    // and dbStore. Its showAdd keeps the boolean default false, so the ad page itself fetches
	    // no ads.
	    LoadWebURLView view=(LoadWebURLView)MtUtils.getViewFromXML((MtActivity)getContext(), R.layout.common_web_url_view);
       view.mWebURL=adsItemList.get(randomNo).TargetUrl;  
       view.title=adsItemList.get(randomNo).Title;
       view.dbStore=dbStore;
       mNavigationController.pushView(view, true);
		
	}
	private ImageView image;

	 /**
	  * Treats every message as the timer running out and ignores its contents.
	  */
	 private class TimerHandler extends Handler 
	    {
		 
	    	public TimerHandler() {}

			public void handleMessage(Message msg) 
			{
	    		onLoadingTimerExpire();
	    	}
	    }
	    
	  
	    /**
	     * Built with the no-argument constructor, so it uses the Looper of the thread that
	     * constructs this view.
	     */
	    private TimerHandler mTimerHandler = new TimerHandler();

	    public void onLoadingTimerExpire()
	    {
	 		anim();
	    }
	    private void anim()
	    {
	    	try {
			
	    	ImageView image=(ImageView)findViewById(R.id.web_page_add);
	    	mDrawable.fetchBitmapOnThread(adsItemList.get(randomNo).FileUri, image);
	    	// Reverse of the slide-in: from 0 down to 500 pixels over 3 seconds, held there by
	    	// setFillAfter. It uses the same randomNo entry as the slide-in.
	    	Animation animation = new TranslateAnimation(0, 0, 0, 500);
			animation.setDuration(3000);
			animation.setFillAfter(true);
			image.startAnimation(animation);
		    image.setVisibility(View.VISIBLE);
		    image.setVisibility(View.INVISIBLE);
		    // Swaps the ad's listener for this view, whose onClick does nothing, so the ad no
		    // longer opens anything after sliding out.
		    image.setOnClickListener(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	}

	    public void OnTimerExpire()
		{
			anim();
		}
	@Override
	public void viewWillDisappear()
	{
	}

	@Override
	public void onClick(View v) {
		
		
	}
	/**
	 * On the back key's ACTION_DOWN it does the same as the title-bar back button. It returns true
	 * for every key and action, so no key event passes on.
	 */
	public boolean onKey(int keyCode, KeyEvent event) {
        Toast.makeText(this.getContext(), "Onkey n WEbLoad", Toast.LENGTH_LONG).show();

		if ((event.getAction()==KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			Log.e("Back Clicked:::","::11111");
			if (webview.canGoBack()) {
				Log.e("Back Clicked:::","::22222");
				webview.goBack();
			}
			else
			{
				closeView();
				Log.e("Back Clicked:::","::333");
			}
			Log.e("Back Clicked:::","::44444");
			
		} else
		{
			Log.e("Back Clicked:::","::55555");
		}
		
		return true;
	}
	/**
	 * Closes the view right away without checking web history, then lets MtView's own handling
	 * decide the return value.
	 */
	@Override
	public boolean onBackKeyPressed()
	{
		
		closeView();
		
		return super.onBackKeyPressed();
	}

}

/*
 * Hosts the app's tab screen. onCreate opens a DBStore, hands it and the launch flag to a
 * TabViewFactory, registers that factory as the tab provider, and then calls loadTabs. loadTabs
 * picks the starting tab from the intent, hides the loading screen, and may present an EULA view
 * and an ads view modally. Static fields carry the doctor profile and the network flag that
 * DrProfileView reads, and static helpers test connectivity.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorronia.docapp.addon.DOCAppMain;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtTabActivity;
import com.mt.mtframework.MtUtils;

import java.io.IOException;

public class DOCMain extends MtTabActivity 
{
	EULAView mEula;
	public DBStore dbStore;
	TabViewFactory mTabFactory;
	/**
	 * Stays false when the intent has no extras.
	 */
	boolean fromHomeScreen = false;			
	/**
	 * DrProfileView copies these four values into its own fields each time it appears.
	 */
	public static String name;
	public static String mDescription;
	public static String speciality;
	public static String image;
	/**
	 * Chooses between the network image and the downloaded file in DrProfileView.
	 */
	public static boolean isNetwork;
	/** The address isOnline pings; the system property docapp.pingHost points runs elsewhere. */
	public static String pingHost = System.getProperty("docapp.pingHost", "8.8.8.8");
	/**
	 * Any message delivered to it reloads the tabs through onLoadingTimerExpire.
	 */
	private TimerHandler mTimerHandler = new TimerHandler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		dbStore = new DBStore(this);
	
		Bundle bundle = this.getIntent().getExtras();
		 if (bundle != null) {
	    	fromHomeScreen = bundle.getBoolean("FROM_HOME_SCREEN",false);
	    	 }	   
		
		// The factory receives dbStore and the flag before setTabDataProvider and loadTabs, so it
		// has both when the tabs are built.
		mTabFactory = new TabViewFactory(this);
		mTabFactory.dbStore = this.dbStore;
		mTabFactory.fromHomeScreen = this.fromHomeScreen;
		setTabDataProvider(mTabFactory);
		loadTabs();
	}

	public void onLoadingTimerExpire() {
		loadTabs();
	}

	public void loadTabs()
	{
		try
		{
			int tab = 0;
			Bundle bundle = this.getIntent().getExtras();   
			if (bundle != null) 
			{
				// The tab index is the last two digits minus one. SELECTED_TAB 102 gives 2 - 1 =
				// 1, 3 gives 2, and 100 or a missing key (read as 0) gives -1, which is clamped to
				// tab 0.
				tab = bundle.getInt("SELECTED_TAB") % 100 - 1;
				if(tab < 0)
					tab=0;
			}

			hideLoadingScreen(tab);
			// The EULA view is presented before the ads view.
			if(showEula())
			{
				EULAView mEula = (EULAView) MtUtils.getViewFromXML(this, R.layout.eula_view);
				this.presentModalView(mEula);
			}
			
			Log.e("Splash_Ad :::", DOCAppMain.mSettingsData.get(0).Splash_Ad);

			// Any exception in this block, including get(0) on an empty settings list, goes to the
			// catch below, so the ads view is then skipped.
			if(DOCAppMain.mSettingsData.get(0).Splash_Ad.equalsIgnoreCase("1")){
			AdsView mAds = (AdsView) MtUtils.getViewFromXML(this, R.layout.ads_view);
			presentModalView(mAds);
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Returns true while eula_displayed is absent, because getInt then falls back to -1. A stored
	 * -1 also returns true.
	 */
	public boolean showEula()
	{
		SharedPreferences sp = getSharedPreferences("DOCAPP", MODE_PRIVATE);
        int eula = sp.getInt("eula_displayed", -1);
        if (eula == -1) {
            return true;
        } else {
        	return false;
        } 
	}
	
	@Override
    protected void onDestroy()
    {
    	super.onDestroy();    	
    	
    	if (dbStore != null)
			dbStore.close();    	
    }
	
	private class TimerHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) 
		{
		    DOCMain.this.onLoadingTimerExpire();
		}
	}	
	public static Boolean isNetworkAvailable(Context context)
	{        
		ConnectivityManager connectivityManager = (ConnectivityManager)    
		context.getSystemService(Context.CONNECTIVITY_SERVICE);        
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// The ping in isOnline runs only when the system reports an active network that is
		// connected or connecting; otherwise the result is false at once.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() ? isOnline() : false;
	}
	
	/**
	 * waitFor blocks the calling thread until the ping process exits.
	 */
	public static boolean isOnline() {
	    boolean isConnected = false;
	    
	    Runtime runtime = Runtime.getRuntime();
	      try
	      {
	         // Sends one echo request to pingHost. Exit value 0 means a reply arrived; a
	         // failed start or an interrupt yields false.
	         Process ipProcess = runtime.exec("/system/bin/ping -c 1 " + pingHost);
	         int exitValue = ipProcess.waitFor();
	        if (exitValue == 0) {
	            isConnected = true;
	          } 
	      }
	      catch (IOException e)
	       {
	         e.printStackTrace();
	       }
	      catch (InterruptedException e)
	       {
	         e.printStackTrace();
	       }
	    
	    return isConnected;
	}
}

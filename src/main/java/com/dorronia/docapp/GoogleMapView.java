/*
 * Shows web-map directions from the user's position to a set destination, which a caller gives
 * through setLocation before the view appears. viewWillAppear loads the map at once from a cached
 * fix; without one it shows a spinner and arms a 20-second timer whose handler loads the map with
 * whatever coordinates have arrived by then. updateWithNewLocation stores coordinates and closes
 * the spinner. loadMap fills an HTML asset template with the coordinates and a reverse-geocoded
 * address.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtLocation;
import com.mt.mtframework.MtLocationListener;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

/**
 * This Class is responsible for Showing the directions
 *  to a particular point on the map using GOOGLE MAP
 */
public class GoogleMapView extends MtView implements MtLocationListener {
   	
	  public static final int VIEW_RESOURCE_ID = R.layout.google_map_view;
	  public String mLat;
	  public String mLon;
	  String add = "";
	  public int mapPos;
	  private ProgressDialog mLoading;
	  /**
	   * Set only when a cached fix exists at appearance; once it is true, the timer does nothing.
	   */
	  private boolean mUserLocated;
	  private TimerHandler mTimerHandler=new TimerHandler();
	  public String mHName;
	  MtLocation mLocationServices;
	
	  public GoogleMapView(Context context)
	    {
	        super(context);        
	    }

	    public GoogleMapView(Context context, AttributeSet attrs)
	    {
	        super(context, attrs);        
	    }

		@Override
		public void OnInflated() {
			
		}

		/**
		 * updateWithNewLocation never sets mUserLocated, so a fix that arrives during the wait
		 * still lets this run and the map loads with that fix. Without a fix the coordinates are
		 * still 0 and 0, and the not-found toast shows.
		 */
		public void locationTimerExpired(){
			
			if(!(mUserLocated)){
				
				loadMap();
				
				if((myLatitude == 0)&&(myLongitude == 0)){
					//User couldn't be located.
					Toast.makeText(getContext(), StaticData.LocNotFound + "User Location found" + " Latitude = " + myLatitude + " Longitude = " + myLongitude, Toast.LENGTH_LONG).show();
				}
				
				if(mLoading != null){
					mLoading.cancel();
				}
			}
		}

		protected void makeUseOfNewLocation(Location location){
		}

		@Override
		public void viewWillAppear() {
			try{
		   	 mLocationServices = new MtLocation(this.getContext(),this);
		     
		     //we need to find out where user is
			 mUserLocated = false;
		     Location cachedLocation = mLocationServices.getUserLocation();
		     if(cachedLocation == null){
		    	 //User's location couldn't be determined
		    	 //Set timer to 20 seconds
		    	 mLoading = new ProgressDialog(this.getContext());
		    	 mLoading.setTitle("Locating User...");
		    	 mLoading.show();

		    	 mTimerHandler.sendMessageDelayed(new Message(), 20000);
		     }
		     else{
		    	 mUserLocated = true;
		    	 myLatitude = cachedLocation.getLatitude();
		    	 myLongitude = cachedLocation.getLongitude();
		    	 loadMap();
		    	 updateWithNewLocation(cachedLocation);
		     }
		     
		     TextView header = (TextView) findViewById(R.id.map_header_text);
			   
		     header.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		     header.setTextColor(Color.DKGRAY);

			   // Names of 25 characters or more are cut to their first 21 plus three dots: a
			   // 30-character name shows as 24 characters, and a 24-character name shows whole.
			   if(mHName.length() >= 25){
					header.setText(mHName.substring(0, 21) + "...");	
				}
				else{
					header.setText(mHName);
				}
			   
			  // If there was no cached fix, refresh does nothing.
			  ImageView mapRefresh = (ImageView)findViewById(R.id.map_refresh);
		      mapRefresh.setOnClickListener(new OnClickListener() {
		    	  @Override
		    	  public void onClick(View v) {
		    		  refreshMap(cachedLocation);
		    	  }
		      });
		      
			} 
			catch(Exception e)
			{
				// Any exception here shows the internet-not-found message, including the one from
				// a null mHName when setLocation was not called first.
				Toast.makeText(getContext(),StaticData.internetnotFound, Toast.LENGTH_SHORT).show();
			}
		}
		
		public void loadMap(){
			try{
			
			Geocoder geoCoder =	//---get the address from the latitude and longitude---
				new Geocoder(getContext(), Locale.getDefault());
		    	
			try {
				
				// mLat and mLon must parse as doubles. If this lookup throws, add keeps its
				// previous value, because it is reset only after the call returns; it starts
				// empty.
				List<Address> addresses =geoCoder.getFromLocation(Double.parseDouble(mLat),Double.parseDouble(mLon), 1);

				add = "";

				if (addresses.size() > 0)
				{			
					// Every address line of the first result is appended with no separator between
					// lines.
					for (int i=0; i<=addresses.get(0).getMaxAddressLineIndex(); i++)
					   add += addresses.get(0).getAddressLine(i);
				}
			}
			catch(Exception e){
				
			}
			// Example: destination 40.7,-74.0 and user 51.5,-0.1 give geo points 51.5,-0.1 to
			// 40.7,-74.0. With no fix the user part is 0.0,0.0.
			String location= String.format("%s,%s", mLat,mLon);
			String userLocation = String.format("%s,%s", myLatitude,myLongitude);
			String geo_Points = String.format("%s to %s", userLocation,location);
			
			final AssetManager mgr = this.getContext().getAssets();
			try {
					InputStream in = mgr.open("google_map_direction.htm", AssetManager.ACCESS_STREAMING);
					String sHTML = MtUtils.StreamToString(in);
					String temp1 = sHTML.replaceAll("#GEO_POINTS#", geo_Points);
					// The #USER_LOCATION# placeholder receives the destination coordinates, not
					// the user's.
					String temp2 = temp1.replaceAll("#USER_LOCATION#", location);
					String temp3 = temp2.replaceAll("#ADDRESS#",add);
					in.close();
					WebView w = (WebView) findViewById(R.id.webview_map);
					// JavaScript is switched on before the page loads, so scripts in the template
					// can run.
					w.getSettings().setJavaScriptEnabled(true);
					w.loadDataWithBaseURL("file:///android_asset/", temp3, "text/html", "utf-8", null);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				}catch(Exception e){
					
				} 
		}
		
		/**
		 * Only updates the stored coordinates and closes the spinner through
		 * updateWithNewLocation; the web view is not reloaded.
		 */
		protected void refreshMap(Location cachedLocation) {
			if(cachedLocation != null){
				updateWithNewLocation(cachedLocation);
			}
	    }
		
		@Override
		public void viewWillDisappear() {
		}
		
		public void setLocation(String lat, String lon, String mHospitalName)
		{	
			mLat = lat;
			mLon = lon;
			mHName = mHospitalName;
		}

		private class TimerHandler extends Handler { 
			@Override
			public void handleMessage(Message msg) { 
				locationTimerExpired();
			}
		}
		
		public Location mCurrentLocation;
		public double myLatitude;
		public double myLongitude;
		public LocationListener mLocation;
		public String userLoc;
		public String geoPoints;
		
		/**
		 * Listener callback, also called from viewWillAppear and refreshMap. It stores the
		 * coordinates and closes the spinner, but leaves mUserLocated and the map as they are.
		 */
		@Override
		public void updateWithNewLocation(Location location) {
			
			myLatitude=location.getLatitude();
			myLongitude=location.getLongitude();

			if(mLoading != null){
				mLoading.cancel();
				mLoading=null;
			}

	}
}

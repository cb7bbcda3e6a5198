/*
 * List adapter for locations. Each row shows a shortened hospital name and address, a picture and
 * a marker button. When online the picture is fetched from its URL; when offline it is decoded
 * from the download directory under a name derived from that URL. Tapping the marker reads the
 * device's last known position into current_lati and current_longi. If GPS is on, it then opens a
 * Google Maps directions URL from that position to the row's coordinates; if GPS is off, it offers
 * to open the location settings.
 */
package com.dorronia.docapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtUtils;

import java.util.List;

public class AboutLocationListRow extends ArrayAdapter<AboutDataHolder> {
	MtDrawableManager mDrawables;
	Context mContext;
	/**
	 * All rows share these. They stay 0.0 until some provider returns a last known location, and
	 * after that they keep the latest one across clicks.
	 */
	double current_longi, current_lati;

	public AboutLocationMapsView mapView;
	private String imageName;

	public AboutLocationListRow(Context context, int textViewResourceId,List<AboutDataHolder> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;

	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		// A fresh row is inflated on every call, and the recycled view argument is ignored.
		RelativeLayout r = (RelativeLayout) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.about_location_list_row);
		final AboutDataHolder data = getItem(position);

		TextView t = (TextView) r.findViewById(R.id.location_name);
		// Names of 40 or more characters are cut to 40 and given "...", so a 45-character name
		// shows as 43 characters. Shorter names are padded with a space on each side.
		if (data.mHospitalName.length()>=40) {
			t.setText(data.mHospitalName.substring(0, 40) + "...");
		} else {
			t.setText(" " + data.mHospitalName + " ");
		}

		TextView t1 = (TextView) r.findViewById(R.id.location_address);
		// Addresses of 45 or more characters keep only their first 41 characters before "...", so
		// a 50-character address shows as 44 characters. A 44-character address is shown in full
		// between spaces.
		if (data.mAddress.length()>=45) {
			t1.setText(data.mAddress.substring(0, 41) + "...");
		} else {
			t1.setText(" " + data.mAddress + " ");
		}

		ImageView i = (ImageView) r.findViewById(R.id.location_image);
		 // imageName is a field, so every getView call overwrites it; only this call's offline
		 // branch reads it.
		 imageName = data.mImageURL.replace(StaticStringURLs.baseImageUrl, "").replace(StaticData.varDocId + "-" + StaticData.varAppName.replace(" ", ""), "");
		if (DOCMain.isNetwork) {
			MtDrawableManager.getInstance()
			.fetchBitmapOnThread(data.mImageURL, i);
			
		} else {
			   Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir + "/Images/" + imageName);  
			   i.setImageBitmap(myBitmap);
		}

		ImageView i1 = (ImageView) r.findViewById(R.id.location_marker_image);
		i1.setBackgroundResource(R.drawable.direction_map);
		i1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				get_current_location();
					try {
						LocationManager locationManager = (LocationManager)getContext().getSystemService(Context.LOCATION_SERVICE);
						
						// Only the GPS provider is tested here, even though get_current_location
						// reads every enabled provider.
						boolean check = locationManager
								.isProviderEnabled(LocationManager.GPS_PROVIDER);
						if(check)
						{
					     // If no provider had a last known location, saddr is "0.0,0.0".
					     Uri uri = Uri.parse("http://maps.google.com/maps?&saddr="+current_lati+","+current_longi+"&daddr="+data.mLatitude+","+data.mLongitude); 

							System.out.println("\n\n\n\n\ncurrent_lati :: " + current_lati +",current_longi ::" + current_longi +"\n data.mLatitude :: " + data.mLatitude + ",data.mLongitude :: " + data.mLongitude);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							getContext().startActivity(intent);
						} 
						else
						{
							turnGpsOn(getContext());

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				
			}
			});

		return r;
	}

	/**
	 * This function opens a dialog asking the user to turn on(if closed) the GPS
	 * @param context Application Context
	 */
	  protected void turnGpsOn(final Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("GPS Disabled").setMessage("Show location settings?");
        alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {            
            public void onClick(DialogInterface dialog, int which) {
                // Opens settings dialog
            	context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                dialog.dismiss();
            }
        });
       
        // The dialog is not cancelable, so the OK button is the only way to close it.
        alert.setCancelable(false);
        AlertDialog dialog = alert.create();
        dialog.show();
    }

	/**
	 * This function helps to get current latitude and longitude of the user
	 */
	private void get_current_location() {
		// getProviders(true) returns only enabled providers. Each one gets a listener requesting
		// updates every 1000 ms and 0 m, which removes itself at its first fix. When several
		// providers have a fix, the last one in the list wins.
		LocationManager locManager = (LocationManager)getContext().getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = locManager.getProviders(true);
		Location loc = null;
		for (String provider : providers){
			locManager.requestLocationUpdates(provider, 1000, 0, new LocationListener()
		     {
		         public void onLocationChanged(Location location){ locManager.removeUpdates(this); }
		         public void onProviderDisabled (String provider){ }       
		         public void onProviderEnabled (String provider){ }
		         public void onStatusChanged (String provider, int status, Bundle extras){ }
		     });
		      // The coordinates come straight from getLastKnownLocation, not from the listener. A
		      // provider with no stored fix leaves the previous values in place.
		      loc = locManager.getLastKnownLocation(provider);
		    if (loc != null)
		    {
				current_lati = loc.getLatitude();
		        current_longi= loc.getLongitude();	       	
		    }
		}
			}
	
}

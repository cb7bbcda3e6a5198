/*
 * Subscribes this object to every provider enabled at construction and forwards each new fix to
 * the one MtLocationListener on the main thread. getUserLocation reads the cached fixes of the
 * providers enabled when it is called, so both paths share mManager but not a provider list.
 */
package com.mt.mtframework;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The phone's location: the last known fix now, and new fixes to the listener on the UI thread.
 */
public class MtLocation implements LocationListener
{
	LocationManager mManager;
	MtLocationListener mListener;

	public MtLocation(Context context, MtLocationListener listener)
	{
		mListener = listener;
		mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// A minimum time and distance of 0 ask for every update the provider produces, and the
		// main looper makes onLocationChanged run on the UI thread.
		for (String provider : mManager.getProviders(true))
			mManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
	}

	/**
	 * The newest last known fix of the enabled providers, or null.
	 */
	public Location getUserLocation()
	{
		Location best = null;
		for (String provider : mManager.getProviders(true))
		{
			Location l = mManager.getLastKnownLocation(provider);
			// Picks by fix time, not accuracy: a fix at 10:05 from one provider beats one at 10:00
			// from another. Providers with no cached fix are skipped, so no enabled providers or
			// no fixes give null.
			if (l != null && (best == null || l.getTime() > best.getTime()))
				best = l;
		}
		return best;
	}

	public void onLocationChanged(Location location)
	{
		mListener.updateWithNewLocation(location);
	}

	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	public void onProviderEnabled(String provider)
	{
	}

	public void onProviderDisabled(String provider)
	{
	}
}

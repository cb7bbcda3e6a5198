/*
 * Callback through which MtLocation hands each new fix to its owner.
 */
package com.mt.mtframework;

import android.location.Location;

public interface MtLocationListener
{
	public void updateWithNewLocation(Location location);
}

/*
 * Supplies, per tab index, the screen and bitmap a tab host shows.
 */
package com.mt.mtframework;

import android.graphics.Bitmap;

public interface MtTabDataProvider
{
	public int getTabCount();

	public MtView getViewForTab(int nTab);

	public Bitmap getBitmapForTab(int nTab);
}

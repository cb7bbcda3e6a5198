/*
 * Lets one registered navigation controller consume Back before the activity's default handling.
 */
package com.mt.mtframework;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity of the framework. Back goes first to the navigation controller in the foreground.
 */
public class MtActivity extends Activity
{
	MtNavigationController mForegroundNavigationController;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	public void setForegroundNavigationController(MtNavigationController controller)
	{
		// Replaces any earlier controller; passing null restores plain Back behaviour.
		mForegroundNavigationController = controller;
	}

	@Override
	public void onBackPressed()
	{
		// The default runs when no controller is set or when onBackKeyPressed returns false.
		if (mForegroundNavigationController == null || !mForegroundNavigationController.onBackKeyPressed())
			super.onBackPressed();
	}
}

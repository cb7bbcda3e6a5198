/*
 * Hosts DrProfileView as an activity's whole content, inflating it from its layout.
 */
package com.dorronia.docapp.addon;

import android.os.Bundle;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.dorronia.docapp.DrProfileView;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtUtils;

/**
 * Shows the doctor's profile, opened from the home screen's photo and bio.
 */
public class DrProfileViewActivity extends MtActivity
{
	DrProfileView mProfile = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mProfile = (DrProfileView) MtUtils.getViewFromXML(this, R.layout.drprofile_view);
		setContentView(mProfile);
		// Called by hand after setContentView, so the view is already attached when it is told it
		// appears.
		mProfile.viewWillAppear();
	}
}

/*
 * Hosts PatientMessagesView as a standalone screen, taking the message id to open from the
 * "notificationID" intent extra, which defaults to 0. The view is inflated once on first resume,
 * with fromActivity set.
 */
package com.dorronia.docapp.addon;

import android.os.Bundle;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtUtils;

public class PatientMessagesViewActivity extends MtActivity
{
	PatientMessagesView mMessagesView = null;
	int notificationId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		notificationId = getIntent().getIntExtra("notificationID", 0);
	}
	
	@Override
	protected void onResume()
	{
		if (mMessagesView == null)
		{
			mMessagesView = (PatientMessagesView) MtUtils.getViewFromXML(this, R.layout.patient_messages_view);
			mMessagesView.notificationId = notificationId;
			mMessagesView.fromActivity = true;
			setContentView( mMessagesView );
		}
		
		if (mMessagesView != null)
		{
			// Every resume copies the id again and calls viewWillAppear, so the list reloads.
			// After updateUI opens the message it zeroes this field, and later resumes pass 0.
			mMessagesView.notificationId = notificationId;
			mMessagesView.viewWillAppear();
		}
		super.onResume();
	}
}

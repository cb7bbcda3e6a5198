/*
 * Hosts PatientSelMessageView as a standalone screen for the DataHolder passed as the
 * SELECTED_MESSAGE_ITEM parcelable extra. The view's mode, activity and data are set before
 * viewWillAppear, which copies selectedData into the display fields.
 */
package com.dorronia.docapp.addon;

import android.os.Bundle;

import com.dorronia.docapp.DataHolder;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtUtils;

public class PatientSelMessageViewActivity extends MtActivity
{
	PatientSelMessageView mMessageView = null;
	public static final String SELECTED_MESSAGE_ITEM = "SELECTED_MESSAGE_ITEM";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mMessageView = (PatientSelMessageView) MtUtils.getViewFromXML(this, R.layout.patient_sel_message_view);
		mMessageView.fromActivity = true;
		mMessageView.activity = this;
		mMessageView.selectedData = (DataHolder)getIntent().getParcelableExtra(SELECTED_MESSAGE_ITEM);
		setContentView( mMessageView );
		mMessageView.viewWillAppear();
	}
}

/*
 * Shows the tools screen header and opens the about screen when its info icon is tapped.
 * OnInflated styles and sets the header text once. viewWillAppear registers this view as the info
 * icon's click handler. onClick inflates an AboutUsView from XML and pushes it onto the navigation
 * stack.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;

public class ToolsView extends MtView implements View.OnClickListener
{
	public static final int VIEW_RESOURCE_ID = R.layout.tools_view;
	public DBStore db;
	
	public ToolsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ToolsView(Context context) {
		super(context);
	}
	
	@Override
	public void OnInflated() 
	{
		
		TextView text = (TextView)findViewById(R.id.tools_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.messages);
	}
	
	@Override
	public void viewWillAppear() 
	{
		ImageView info = (ImageView)findViewById(R.id.tools_info);
		// Runs on each appearance; setting the listener again replaces the earlier one, so taps
		// are not handled twice.
		info.setOnClickListener(this);
	}

	@Override
	public void viewWillDisappear() 
	{
	}
	
	@Override
	public void onClick(View v) 
	{
		// Only the info icon is registered, so any other id falls through and nothing happens.
		switch (v.getId())
		{
			case R.id.tools_info:
			{
				AboutUsView view = (AboutUsView)MtUtils.getViewFromXML((MtActivity) getContext(),R.layout.about_us_view);
				mNavigationController.pushView(view,true);
				break;
			}
		}
	}
}

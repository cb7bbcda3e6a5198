/*
 * Horizontal bar, sized by screen-size class, holding a RadioGroup of MtImageRadioButton tabs.
 * addTab appends buttons with ids 0, 1, 2 in order. finalizeTabs then splits the screen width
 * evenly, wires the group to mActivity and checks the first tab shown. Each init writes the public
 * static HEADER_HEIGHT, so the bar built last sets the height that every reader sees.
 */
package com.mt.mtframework;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.cloudninedevelopmentllc.RosaTang_170.R;

public class MtTabBar extends LinearLayout {
	/**
	 * 44 holds only until init runs; it then becomes 40 for normal screens, 60 for large and 70
	 * for any other size class.
	 */
	public static int HEADER_HEIGHT = 44;
	RadioGroup mRadioGroup;
	public MtTabActivity mActivity;
	int mTabId;
	
	public MtTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();	
	}
	
	public MtTabBar(Context context) {
		super(context);
		init();	
	}
	
	
	void init()
	{	
		 if ((getResources().getConfiguration().screenLayout &
			        Configuration.SCREENLAYOUT_SIZE_MASK) 
			            == Configuration.SCREENLAYOUT_SIZE_NORMAL){
			        
			            	MtTabBar.HEADER_HEIGHT = 40;
			            	System.out.println("NORMAL SCREEN");
			            }
		 else if ((getResources().getConfiguration().screenLayout &
			        Configuration.SCREENLAYOUT_SIZE_MASK) 
			            == Configuration.SCREENLAYOUT_SIZE_LARGE)
			        {
			            	MtTabBar.HEADER_HEIGHT = 60;
			            	System.out.println("LARGE SCREEN");
			            }
		 else {
		        	MtTabBar.HEADER_HEIGHT = 70;
		        	System.out.println("XLARGE SCREEN");
		        }

		
		//set constraints for self
		int nHeight = MtUtils.convertDIPToPixels(HEADER_HEIGHT, getContext());
		setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, nHeight));
		int[] colors = {0xff434343, 0xff232323, 0xff000000};
		GradientDrawable grad = new GradientDrawable(Orientation.TOP_BOTTOM, colors);
		// The background comes from the drawable resource, not from a gradient.
		setBackgroundResource(R.drawable.tab_black);
		//create radio group
		mRadioGroup = new RadioGroup(getContext());
		mRadioGroup.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		mRadioGroup.setOrientation(HORIZONTAL);
		mRadioGroup.setGravity(Gravity.TOP);
		addView(mRadioGroup);
		mTabId = 0;
	}
	
	
	public void addTab(String sTitle, Bitmap b)
	{
		//add a tab
		MtImageRadioButton rb = new MtImageRadioButton(getContext());
		rb.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT ,ViewGroup.LayoutParams.FILL_PARENT));
		

		// Both states share one bitmap, so only the highlight in onDraw marks the checked tab.
		rb.setRadioImages(b, b);
		
		// The id also serves as the tab index for onCheckedChanged and setSelectedTab.
		rb.setId(mTabId);
		mTabId++;
		mRadioGroup.addView(rb);
	}
	
	public void finalizeTabs(int selectedTab)
	{
		//evenly distribute tabs in the overall width
		int nScreenWidth = ((Activity)getContext()).getWindow().getWindowManager().getDefaultDisplay().getWidth();
		
		// Integer division, e.g. 480 px and 5 tabs give 96 each; at least one tab is needed, since
		// the width is divided by the child count.
		int nWidth = nScreenWidth / mRadioGroup.getChildCount();
		for (int i = 0; i < mRadioGroup.getChildCount(); i++)
		{
			MtImageRadioButton b = (MtImageRadioButton)mRadioGroup.getChildAt(i);
			b.setSize (MtUtils.convertDIPToPixels(HEADER_HEIGHT, getContext()), nWidth);	
		}
		
		// The listener is set before check, so the first check fires onCheckedChanged and fills
		// the content.
		mRadioGroup.setOnCheckedChangeListener(mActivity);
		// An out-of-range selection falls back to tab 0.
		if (selectedTab < mRadioGroup.getChildCount())
			mRadioGroup.check(selectedTab);
		else
			mRadioGroup.check(0);
		
	}
	
	public void setSelectedTab(int tabIndex)
	{
		mRadioGroup.check(tabIndex);
	}
}

/*
 * Abstract activity that first shows a loading view, then builds a ViewFlipper whose first child
 * is a vertical body: a content area above an MtTabBar. The needed order is onCreate, which
 * measures the status bar, then setTabDataProvider, then hideLoadingScreen, which builds the views
 * and adds up to five tabs. Radio changes from the bar swap the content view. Modal views stack as
 * extra flipper children with fade animations and Back removes them.
 */
package com.mt.mtframework;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

public abstract class MtTabActivity extends MtActivity 
	implements RadioGroup.OnCheckedChangeListener
{
	ViewFlipper mBaseFlipper;
	LinearLayout mBody;
	LinearLayout mContent;
	MtTabBar mTabBar;
	MtTabDataProvider mTabDataProvider;
	MtView 	mLoadingView;
	int statusBarHeight;

	MtView mCurrentView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Kept so the content height can leave room for the status bar.
		statusBarHeight = MtUtils.getStatusBarHeight(this, getWindowManager());
	}
	
	
	
	/**
	 * Builds a new hierarchy and content view on each call; HEADER_HEIGHT is a static shared with
	 * MtTabBar, whose constructor sets the same values again.
	 */
	private void createTabViews()
	{
		mBaseFlipper = new ViewFlipper( this );
		mBaseFlipper.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		mBody = new LinearLayout( this );
		mBody.setOrientation(LinearLayout.VERTICAL);
		mBody.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		mBaseFlipper.addView(mBody);

		setContentView(mBaseFlipper);

		//get correct heights
		
		 if ((getResources().getConfiguration().screenLayout &
			        Configuration.SCREENLAYOUT_SIZE_MASK) 
			            == Configuration.SCREENLAYOUT_SIZE_NORMAL)
			        
			            	MtTabBar.HEADER_HEIGHT = 40;
		 else if ((getResources().getConfiguration().screenLayout &
			        Configuration.SCREENLAYOUT_SIZE_MASK) 
			            == Configuration.SCREENLAYOUT_SIZE_LARGE)
			        
			            	MtTabBar.HEADER_HEIGHT = 60;
		 else MtTabBar.HEADER_HEIGHT = 70;
			
		 DisplayMetrics dm = MtUtils.getDisplay(this);

		 // Content takes what the bar and status bar leave; e.g. an 800 px screen, a 60 px bar and
		 // a 38 px status bar give 702 px.
		 int nBodyHeight = dm.heightPixels - MtUtils.convertDIPToPixels(MtTabBar.HEADER_HEIGHT, this) - statusBarHeight;
		 
		//content
		mContent = new LinearLayout( this ); 
		mContent.setOrientation(LinearLayout.VERTICAL);
		mContent.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, nBodyHeight));
		mBody.addView(mContent);
			
		//add the tabbar to this container
		mTabBar = new MtTabBar(this);
		// finalizeTabs registers mActivity as the radio listener, so it must be set first.
		mTabBar.mActivity = this;
		mBody.addView(mTabBar);
		

	}
	
	/**
	 * viewWillAppear is called here only for views without a navigation controller.
	 */
	public void presentModalView(MtView view) {
		mBaseFlipper.addView(view);
		mBaseFlipper.setInAnimation(
				AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		mBaseFlipper.setOutAnimation(
				AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
		mBaseFlipper.showNext();
		if (view.mNavigationController == null)
			view.viewWillAppear();
	}
	
	public void removeModalView(MtView view) {
			mBaseFlipper.setInAnimation(
					AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
			mBaseFlipper.setOutAnimation(
					AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
			// The flipper steps back to the child beneath before the view is told it disappears
			// and is removed.
			mBaseFlipper.showPrevious();
			view.viewWillDisappear();
			mBaseFlipper.removeView(view);
	}
	
	/**
	 * Back goes to the modal view on top, which is removed unless it takes Back itself.
	 */
	@Override
	public void onBackPressed()
	{
		// With no modal the last child is mBody, and before createTabViews the flipper is null;
		// both fall through to the default Back. A modal is removed only if its own handler
		// returns false and it is still in the flipper.
		android.view.View top = mBaseFlipper == null ? null : mBaseFlipper.getChildAt(mBaseFlipper.getChildCount() - 1);
		if (top instanceof MtView && top != mBody)
		{
			if (!((MtView) top).onBackKeyPressed() && top.getParent() == mBaseFlipper)
				removeModalView((MtView) top);
		}
		else
			super.onBackPressed();
	}

	public void showLoadingScreen(MtView view)
	{
		mLoadingView = view;
		view.viewWillAppear();
		// The loading view replaces the whole content; createTabViews later replaces it again.
		setContentView(view);
	}
	
	public void hideLoadingScreen()
	{
		hideLoadingScreen(0);
	}
	
	public void hideLoadingScreen(int selectedTab)
	{
		if (mLoadingView != null)
			mLoadingView.viewWillDisappear();
		// setupTabs needs the mTabBar made by createTabViews, so the build comes first.
		createTabViews();
		mLoadingView = null;
		setupTabs(selectedTab);
	}
	
	public void setTabDataProvider(MtTabDataProvider p)
	{
		mTabDataProvider = p;
	}
	
	public void setupTabs(int selectedTab)
	{   
		int nTotalTabs = mTabDataProvider.getTabCount();
		int nMainTabs;
		// At most five tabs are added; any more from the provider are ignored.
		if (nTotalTabs > 5)
			nMainTabs = 5;
		else
			nMainTabs = nTotalTabs;
		
		for (int n = 0; n < nMainTabs ; n++)
		{   
			Bitmap	b = mTabDataProvider.getBitmapForTab(n);
			mTabBar.addTab("test", b);
		}
		mTabBar.finalizeTabs(selectedTab);
	}
	
	/**
	 * checkedId equals the tab index because addTab gives ids 0, 1, 2 in order.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		MtView view = mTabDataProvider.getViewForTab(checkedId);
		
		if (mCurrentView != null)
		{
			mCurrentView.viewWillDisappear();
			mCurrentView = null;
		}
		// Content is always cleared, so a null view leaves it empty and no current view.
		mContent.removeAllViews();
		if (view != null)
		{
			mCurrentView = view;
			// For a view with a navigation controller, the controller's content is shown and the
			// controller becomes foreground.
			if (view.mNavigationController != null)
			{
				mContent.addView(view.mNavigationController.getContent());
				setForegroundNavigationController(view.mNavigationController);
			}
			else
			{
				mContent.addView(view);
				setForegroundNavigationController(null);
			}
			view.viewWillAppear();
		}
	}
	
	private void setSelectedTab(int tabIndex)
	{
		if (mTabBar != null)
			mTabBar.setSelectedTab(tabIndex);
	}

}

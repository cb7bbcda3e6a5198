/*
 * Keeps a stack of MtView screens in one full-size FrameLayout. mViews and the container's
 * children hold the same views in the same order. A push hides the covered view with GONE instead
 * of removing it, and a pop removes the top and makes the one below VISIBLE again.
 * viewWillDisappear and viewWillAppear are called around each switch. onBackKeyPressed lets the
 * top view handle Back first, then pops.
 */
package com.mt.mtframework;

import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * A stack of views in one container. Only the top view is shown.
 */
public class MtNavigationController
{
	MtActivity mActivity;
	FrameLayout mContent;
	ArrayList<MtView> mViews = new ArrayList<MtView>();
	String mTitle;

	public MtNavigationController(MtActivity activity)
	{
		mActivity = activity;
		mContent = new FrameLayout(activity);
		mContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public ViewGroup getContent()
	{
		return mContent;
	}

	/**
	 * Makes the view the root of an empty stack. The host calls its viewWillAppear.
	 */
	public void setView(MtView view, boolean animated)
	{
		// Both the list and the container are emptied so the new root is the only entry in each;
		// the old views get no viewWillDisappear here.
		mViews.clear();
		mContent.removeAllViews();
		// The view reaches this controller through that field, for example to push the next
		// screen.
		view.mNavigationController = this;
		mViews.add(view);
		mContent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void pushView(MtView view, boolean animated)
	{
		// Null on an empty stack, in which case nothing is hidden and the pushed view becomes the
		// only one.
		MtView covered = getTopView();
		view.mNavigationController = this;
		if (covered != null)
		{
			covered.viewWillDisappear();
			covered.setVisibility(android.view.View.GONE);
		}
		mViews.add(view);
		mContent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		if (animated)
			view.startAnimation(AnimationUtils.loadAnimation(mActivity, android.R.anim.slide_in_left));
		view.viewWillAppear();
	}

	/**
	 * Removes the top view and tells the one below that it appears again.
	 */
	public void popView(boolean animated)
	{
		// The root is never popped, so with one view Back falls through to onBackKeyPressed
		// returning false.
		if (mViews.size() < 2)
			return;
		MtView top = mViews.remove(mViews.size() - 1);
		top.viewWillDisappear();
		mContent.removeView(top);
		MtView revealed = getTopView();
		revealed.setVisibility(android.view.View.VISIBLE);
		if (animated)
			revealed.startAnimation(AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_in));
		revealed.viewWillAppear();
	}

	public MtView getTopView()
	{
		// Null when the stack is empty; callers check before use.
		return mViews.isEmpty() ? null : mViews.get(mViews.size() - 1);
	}

	public void setTitle(String title)
	{
		mTitle = title;
	}

	/**
	 * The top view may take Back itself; otherwise a stacked view is popped. Returns false when
	 * Back was not used.
	 */
	public boolean onBackKeyPressed()
	{
		MtView top = getTopView();
		if (top != null && top.onBackKeyPressed())
			return true;
		// Only a stack of two or more is popped, matching the guard in popView.
		if (mViews.size() > 1)
		{
			popView(true);
			return true;
		}
		return false;
	}
}

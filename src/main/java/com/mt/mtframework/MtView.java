/*
 * Subclasses must implement the three lifecycle callbacks. mNavigationController stays null until
 * a navigation controller places the view in its stack, so code that pushes or pops from a view
 * needs that to have happened first.
 */
package com.mt.mtframework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of every screen. A view inflated by MtUtils.getViewFromXML gets OnInflated once; the
 * navigation controller or the tab host tells it when it appears and disappears.
 */
public abstract class MtView extends RelativeLayout
{
	public MtNavigationController mNavigationController;

	public MtView(Context context)
	{
		super(context);
	}

	public MtView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public abstract void OnInflated();

	public abstract void viewWillAppear();

	public abstract void viewWillDisappear();

	/**
	 * Returns true when the view consumed the Back key.
	 */
	public boolean onBackKeyPressed()
	{
		return false;
	}
}

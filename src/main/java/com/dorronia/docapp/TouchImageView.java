/*
 * Adds zoom and pan to an ImageView by routing every touch through a ScaleGestureDetector, a
 * GestureDetector and its own move tracking. Until the first zoom, the view draws with its given
 * scale type. startZooming then copies that fitted picture into matrix, remembers the type in
 * fitType, and switches to MATRIX. Every later scale or pan changes matrix, is corrected by
 * keepInView and is then applied. canScrollHorizontally reads the same matrix through imageRect,
 * so a parent ViewPager takes a swipe only once the image edge is on screen.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user can zoom with two fingers or a double tap, and pan with one finger while
 * zoomed. Unzoomed it draws with the scale type it was given; the first zoom takes that fitted
 * picture as zoom 1 and goes on with an image matrix. Zoom stays between 1 and setMaxZoom's value.
 * While the image can still move sideways it tells a parent ViewPager, so a swipe pans the image
 * and only changes pages at the image's edge.
 */
public class TouchImageView extends ImageView
{
	private static final float DOUBLE_TAP_ZOOM = 2f;
	/**
	 * The image transform used once the view is in MATRIX mode, in view pixels.
	 */
	private Matrix matrix = new Matrix();
	/**
	 * Zoom relative to the fitted picture. 1 means unzoomed, and it stays in the range 1 to
	 * maxZoom.
	 */
	private float zoom = 1f;
	private float maxZoom = 3f;
	/**
	 * The scale type in use before zooming began. onDoubleTap restores it when zooming back out.
	 */
	private ScaleType fitType;
	/**
	 * The previous touch point. Each move pans by the difference from it.
	 */
	private PointF last = new PointF();
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public TouchImageView(Context context)
	{
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
		{
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector)
			{
				// This stops the parent, such as a ViewPager, from taking over the gesture while
				// two fingers pinch.
				getParent().requestDisallowInterceptTouchEvent(true);
				startZooming();
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector)
			{
				// The target is the product of the current zoom and this step's factor. zoomTo
				// clamps it, so the applied factor can be smaller than the detector's.
				zoomTo(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		// A double tap zooms in one step below; it does not also start a drag-to-zoom.
		mScaleDetector.setQuickScaleEnabled(false);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDoubleTap(MotionEvent e)
			{
				// A double tap zooms in on the tapped point, or back out to the fitted picture.
				if(zoom > 1f)
				{
					zoom = 1f;
					setScaleType(fitType);
				}
				else
				{
					startZooming();
					zoomTo(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	public void setMaxZoom(float x)
	{
		maxZoom = x;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// With no drawable there is nothing to measure, so the event gets the plain ImageView
		// handling.
		if(getDrawable() == null)
		{
			return super.onTouchEvent(event);
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		switch(event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				last.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				// A single finger pans only while zoomed and no pinch is in progress. last is
				// updated on every move either way, so no jump builds up.
				if(zoom > 1f && !mScaleDetector.isInProgress())
				{
					matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
					keepInView();
					setImageMatrix(matrix);
				}
				last.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The finger left on the screen carries on the pan from where it is.
				int up = event.getActionIndex();
				// With two fingers down, if index 0 lifts, the pan continues from index 1, and the
				// reverse.
				int other = up == 0 ? 1 : 0;
				last.set(event.getX(other), event.getY(other));
				break;
		}
		// Returning true keeps this view receiving the rest of every gesture.
		return true;
	}

	@Override
	public boolean canScrollHorizontally(int direction)
	{
		if(zoom <= 1f || getDrawable() == null)
		{
			return false;
		}
		RectF r = imageRect();
		// A negative direction asks about scrolling left, which is possible while the image's left
		// edge is off screen. For example, with a left edge at -40 the answer is true, and with a
		// left edge at 0 it is false.
		return direction < 0 ? r.left < 0 : r.right > getWidth();
	}

	/*Takes the picture as the scale type draws it now as zoom 1, and switches to the matrix*/
	private void startZooming()
	{
		if(getScaleType() == ScaleType.MATRIX)
		{
			return;
		}
		fitType = getScaleType();
		// FIT_XY stretches the drawable through its bounds rather than the image matrix, so the
		// matrix is rebuilt from the two axis ratios. For example, a 500x250 drawable in a
		// 1000x1000 view gives scales of 2 and 4.
		if(fitType == ScaleType.FIT_XY)
		{
			matrix.setScale((float) getWidth() / getDrawable().getIntrinsicWidth(), (float) getHeight() / getDrawable().getIntrinsicHeight());
		}
		else
		{
			matrix.set(getImageMatrix());
		}
		zoom = 1f;
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
	}

	private void zoomTo(float newZoom, float focusX, float focusY)
	{
		// For example, at zoom 2 with a pinch factor of 2 the target of 4 is clamped to maxZoom 3,
		// so the matrix is scaled by 1.5 around the focus point.
		newZoom = Math.max(1f, Math.min(maxZoom, newZoom));
		float factor = newZoom / zoom;
		zoom = newZoom;
		matrix.postScale(factor, factor, focusX, focusY);
		keepInView();
		setImageMatrix(matrix);
	}

	private RectF imageRect()
	{
		// The drawable's intrinsic bounds, mapped through matrix, give where the image lies in the
		// view.
		RectF r = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		matrix.mapRect(r);
		return r;
	}

	/*Centres an image smaller than the view and keeps a larger one covering it, on each axis*/
	private void keepInView()
	{
		RectF r = imageRect();
		matrix.postTranslate(offset(r.left, r.right, getWidth()), offset(r.top, r.bottom, getHeight()));
	}

	private static float offset(float start, float end, float size)
	{
		// A span no larger than the view is centred. For example, left 100 and right 700 in a view
		// 1000 wide shift by (1000-600)/2-100=100, moving the image to 200 to 800.
		if(end - start <= size)
		{
			return (size - (end - start)) / 2 - start;
		}
		// A larger image with a gap at the start is pulled back. For example, left 50 shifts by
		// -50, so the edge sits at 0.
		if(start > 0)
		{
			return -start;
		}
		if(end < size)
		{
			// A gap at the end is closed. For example, left -600 and right 900 in a view 1000 wide
			// shift by 100, so the right edge sits at 1000.
			return size - end;
		}
		return 0;
	}
}

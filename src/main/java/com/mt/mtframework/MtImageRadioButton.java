/*
 * Radio button that draws one of two bitmaps centred in a size given from outside, with a faint
 * rounded highlight when checked. setRadioImages and setSize must be called before it is measured
 * or drawn, because onMeasure and onDraw use the bitmaps and size directly.
 */
package com.mt.mtframework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class MtImageRadioButton extends RadioButton {
	Bitmap mBMNormal;
	Bitmap mBMChecked;
	int m_nToggleState;
	int mWidth;
	int mHeight;
	
	private void init()
	{
		m_nToggleState = 0;
	}
	
	/**
	 * Takes height first, then width.
	 */
	public void setSize(int height, int width )
	{
		mWidth = width;
		mHeight = height;
	}
	
	public MtImageRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public MtImageRadioButton(Context context) {
		super(context);
		init();
	}
	
	public MtImageRadioButton(Context context, AttributeSet attrs) {
		super(context);
		init();
	}
	
	public void setRadioImages(Bitmap bmNormal, Bitmap bmChecked)
	{
		mBMNormal = bmNormal;
		mBMChecked = bmChecked;
	}
	
	@Override
	public void toggle() {
		super.toggle();
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap b;
		if (!isChecked())
			b = mBMNormal;
		else
		{
			b = mBMChecked;
			Paint p = new Paint();
			// Alpha 50 of 255 white gives the checked tab a translucent rounded rectangle inset 2
			// px.
			p.setARGB(50, 255, 255, 255);
			canvas.drawRoundRect(new RectF(2, 2, mWidth - 2, mHeight - 2), 2, 2, p);
		}
		// Centres the bitmap; e.g. mWidth 160 and a 64 px bitmap give x = 80 - 32 = 48.
		canvas.drawBitmap(b, (mWidth / 2) - b .getWidth() / 2,	(mHeight / 2) - b.getHeight() / 2, null);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{ 
		// The measure specs are ignored; width grows to the checked bitmap's width if it isn't
		// larger, so size always comes from setSize.
		int nWidth = mWidth;
		if (nWidth <= mBMChecked.getWidth())
			mWidth = mBMChecked.getWidth();
		setMeasuredDimension(mWidth,mHeight); 
	}


}

/*
 * Paints its own rounded background and border in dispatchDraw, before its children, so it needs
 * no background drawable.
 */
package com.dorronia.docapp.enhancement;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout drawn as a see-through dark panel with a rounded white border, for controls laid
 * over a list (ToolsAppointmentView's popup_window).
 */
public class TransparentPanel extends LinearLayout
{
	private Paint innerPaint;
	private Paint borderPaint;

	public TransparentPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		innerPaint = new Paint();
		// Alpha 225 of 255 leaves the dark grey fill slightly see-through.
		innerPaint.setARGB(225, 75, 75, 75);
		innerPaint.setAntiAlias(true);

		borderPaint = new Paint();
		borderPaint.setARGB(255, 255, 255, 255);
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		// A two-pixel white outline drawn over the fill with the same corner radius.
		borderPaint.setStrokeWidth(2);
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// The panel is painted first, so the children are drawn on top of it.
		RectF drawRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
		// Corner radius 5 on both axes; the rectangle uses the measured size, so it matches the
		// laid-out panel.
		canvas.drawRoundRect(drawRect, 5, 5, innerPaint);
		canvas.drawRoundRect(drawRect, 5, 5, borderPaint);

		super.dispatchDraw(canvas);
	}
}

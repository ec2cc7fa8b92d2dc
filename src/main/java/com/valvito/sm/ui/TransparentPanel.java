package com.valvito.sm.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout drawn on a translucent dark rounded panel with a light border, so the popup it
 * holds stands out over the screen behind it.
 */
public class TransparentPanel extends LinearLayout
{
	private final Paint panelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF panelRect = new RectF();

	public TransparentPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		panelPaint.setARGB(200, 30, 30, 30);
		borderPaint.setARGB(255, 255, 255, 255);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		panelRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
		canvas.drawRoundRect(panelRect, 8, 8, panelPaint);
		canvas.drawRoundRect(panelRect, 8, 8, borderPaint);
		super.dispatchDraw(canvas);
	}
}

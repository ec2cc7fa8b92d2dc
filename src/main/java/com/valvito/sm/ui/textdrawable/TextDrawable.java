package com.valvito.sm.ui.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A circle filled with one colour with a short text, such as an initial, centred on it in white.
 * It takes the size of the view that shows it.
 */
public class TextDrawable extends ShapeDrawable
{
	private final String text;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private TextDrawable(String text, int color)
	{
		super(new OvalShape());
		this.text = text;
		getPaint().setColor(color);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setFakeBoldText(true);
	}

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		Rect bounds = getBounds();
		textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
		float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
	}

	public static Builder builder()
	{
		return new Builder();
	}

	public interface IBuilder
	{
		TextDrawable build(String text, int color);
	}

	public static class Builder implements IBuilder
	{
		public IBuilder round()
		{
			return this;
		}

		@Override
		public TextDrawable build(String text, int color)
		{
			return new TextDrawable(text, color);
		}
	}
}

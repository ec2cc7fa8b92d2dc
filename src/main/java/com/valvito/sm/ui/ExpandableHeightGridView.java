/*
 * A GridView that, once its expanded flag is set, measures itself tall enough to lay out every
 * row. It then writes that height into its own layout params, so it can sit inside a scrolling
 * parent. With the flag off, which is the default, it measures like a plain GridView. setExpanded
 * only flips the flag, and the next measure pass applies it.
 */
package com.valvito.sm.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView
{

	boolean expanded = false;

	public ExpandableHeightGridView(Context context)
	{
		super(context);
	}

	public ExpandableHeightGridView(Context context,
			AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ExpandableHeightGridView(Context context,
			AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public boolean isExpanded()
	{
		return expanded;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{

		if (isExpanded())
		{
			/*
			 * Measure with the largest possible height so that all rows
			 * are laid out, then keep that height.
			 */
			int heightSpec = MeasureSpec.makeMeasureSpec(
					View.MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, heightSpec);

			ViewGroup.LayoutParams params = getLayoutParams();
			// Writing the measured height into the layout params makes the parent size this view
			// to show every row; getLayoutParams must be non-null, so the view needs params by
			// now.
			params.height = getMeasuredHeight();
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}
}

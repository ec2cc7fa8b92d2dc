package com.cytavia.simplymarry;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView for the paged match lists, which remove their loading footer from inside a scroll
 * callback. A draw that still runs over the old rows then fails with IndexOutOfBoundsException;
 * that frame is skipped and the next one draws the new rows.
 */
public class IssueFixedListView extends ListView {

	/**
	 * Only the two-argument constructor exists, so this view can be created from layout XML only.
	 */
	public IssueFixedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Only IndexOutOfBoundsException is caught and logged, which leaves that frame undrawn;
		// any other drawing error still propagates.
		try {
			super.dispatchDraw(canvas);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}
}

package com.valvito.sm.ui;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a row of a RecyclerView be swiped away sideways. A row dragged more than half its width
 * slides out and is reported to the listener as dismissed to the left or to the right; a shorter
 * drag slides it back. Rows the listener says cannot be swiped stay put.
 */
public class SwipeableRecyclerViewTouchListener implements RecyclerView.OnItemTouchListener {

	private static final long ANIMATION_TIME = 200;

	private final RecyclerView recyclerView;
	private final SwipeListener swipeListener;
	private final int touchSlop;

	private View downView;
	private int downPosition;
	private float downX, downY;
	private boolean swiping;

	public SwipeableRecyclerViewTouchListener(RecyclerView recyclerView, SwipeListener listener) {
		this.recyclerView = recyclerView;
		this.swipeListener = listener;
		touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
		return handleTouch(event);
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent event) {
		handleTouch(event);
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	/**
	 * Returns true while a row is being swiped, so that the RecyclerView hands the rest of the
	 * gesture here instead of scrolling.
	 */
	private boolean handleTouch(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downView = recyclerView.findChildViewUnder(event.getX(), event.getY());
				swiping = false;
				if (downView != null) {
					downPosition = recyclerView.getChildAdapterPosition(downView);
					if (downPosition == RecyclerView.NO_POSITION || !swipeListener.canSwipe(downPosition))
						downView = null;
				}
				downX = event.getX();
				downY = event.getY();
				return false;
			case MotionEvent.ACTION_MOVE:
				if (downView == null)
					return false;
				float deltaX = event.getX() - downX;
				if (!swiping && Math.abs(deltaX) > touchSlop && Math.abs(deltaX) > Math.abs(event.getY() - downY)) {
					swiping = true;
					recyclerView.requestDisallowInterceptTouchEvent(true);
				}
				if (swiping) {
					downView.setTranslationX(deltaX);
					downView.setAlpha(Math.max(0.2f, 1 - Math.abs(deltaX) / downView.getWidth()));
				}
				return swiping;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (swiping) {
					float dx = event.getActionMasked() == MotionEvent.ACTION_UP ? event.getX() - downX : 0;
					if (Math.abs(dx) > downView.getWidth() / 2f)
						dismiss(downView, downPosition, dx < 0);
					else
						downView.animate().translationX(0).alpha(1).setDuration(ANIMATION_TIME);
				}
				downView = null;
				swiping = false;
				return false;
		}
		return false;
	}

	private void dismiss(final View view, final int position, final boolean toLeft) {
		view.animate().translationX(toLeft ? -view.getWidth() : view.getWidth()).alpha(0).setDuration(ANIMATION_TIME)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						// the row view is reused for other items, so it is put back first
						view.setTranslationX(0);
						view.setAlpha(1);
						int[] positions = new int[] { position };
						if (toLeft)
							swipeListener.onDismissedBySwipeLeft(recyclerView, positions);
						else
							swipeListener.onDismissedBySwipeRight(recyclerView, positions);
					}
				});
	}

	public interface SwipeListener {
		boolean canSwipe(int position);

		void onDismissedBySwipeLeft(RecyclerView recyclerView, int[] reverseSortedPositions);

		void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions);
	}
}

package com.valvito.sm.ui.tindercard;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drags the top card of a SwipeFlingAdapterView with the finger. Released more than half its width
 * to the left or right, the card flies off that side and the exit is reported for that side;
 * released nearer, it springs back, and a touch that hardly moved counts as a click.
 */
public class FlingCardListener implements View.OnTouchListener {

	private static final long ANIMATION_TIME = 300;
	private static final float MAX_ROTATION = 15f;

	private final View card;
	private final Object dataObject;
	private final FlingListener flingListener;
	private final int touchSlop;
	private float downX, downY;
	private boolean moved;
	private boolean exiting;

	public FlingCardListener(View card, Object dataObject, FlingListener flingListener) {
		this.card = card;
		this.dataObject = dataObject;
		this.flingListener = flingListener;
		touchSlop = ViewConfiguration.get(card.getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (exiting)
			return true;
		float dx = event.getRawX() - downX;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				moved = false;
				if (card.getContext() instanceof ActionDownInterface)
					((ActionDownInterface) card.getContext()).onActionDownPerform();
				view.getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				moved |= Math.abs(dx) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop;
				card.setTranslationX(dx);
				card.setTranslationY(event.getRawY() - downY);
				card.setRotation(MAX_ROTATION * scrollProgress(dx));
				flingListener.onScroll(scrollProgress(dx));
				break;
			case MotionEvent.ACTION_UP:
				if (dx < -card.getWidth() / 2f)
					exit(true);
				else if (dx > card.getWidth() / 2f)
					exit(false);
				else {
					reset();
					if (!moved)
						flingListener.onClick(dataObject);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				reset();
				break;
		}
		return true;
	}

	/**
	 * From -1 for a card dragged half its width to the left, through 0 at rest, to +1 for half its
	 * width to the right.
	 */
	private float scrollProgress(float dx) {
		return Math.max(-1f, Math.min(1f, dx / (card.getWidth() / 2f)));
	}

	private void reset() {
		card.animate().translationX(0).translationY(0).rotation(0).setDuration(ANIMATION_TIME);
		flingListener.onScroll(0);
	}

	/**
	 * Flings the card off to the left, as a drag to the left would.
	 */
	public void selectLeft() {
		if (!exiting)
			exit(true);
	}

	/**
	 * Flings the card off to the right, as a drag to the right would.
	 */
	public void selectRight() {
		if (!exiting)
			exit(false);
	}

	private void exit(final boolean toLeft) {
		exiting = true;
		View parent = (View) card.getParent();
		float exitX = toLeft ? -card.getWidth() : parent.getWidth();
		card.animate().x(exitX).rotation(toLeft ? -MAX_ROTATION : MAX_ROTATION).setDuration(ANIMATION_TIME)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						flingListener.onCardExited();
						if (toLeft)
							flingListener.leftExit(dataObject);
						else
							flingListener.rightExit(dataObject);
					}
				});
	}

	/**
	 * What SwipeFlingAdapterView is told about its top card.
	 */
	interface FlingListener {
		void onCardExited();

		void leftExit(Object dataObject);

		void rightExit(Object dataObject);

		void onClick(Object dataObject);

		void onScroll(float scrollProgressPercent);
	}

	/**
	 * Implemented by a screen that wants to know when a finger first touches the top card.
	 */
	public interface ActionDownInterface {
		void onActionDownPerform();
	}
}

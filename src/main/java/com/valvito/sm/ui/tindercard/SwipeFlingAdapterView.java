package com.valvito.sm.ui.tindercard;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A stack of cards, one per adapter item, item 0 on top. Swiping the top card off reports a left
 * or right exit; the caller then drops item 0 and notifies the adapter.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

	/**
	 * Only the first four items get a card view; the others stay in the adapter until items ahead
	 * of them are removed and the stack is rebuilt.
	 */
	private static final int MAX_VISIBLE = 4;
	/**
	 * At or below this many items the listener is asked for more on every rebuild, including when
	 * the adapter is empty (count 0).
	 */
	private static final int MIN_ADAPTER_STACK = 6;

	private Adapter adapter;
	private onFlingListener flingListener;
	private OnItemClickListener onItemClickListener;
	private View activeCard;
	private FlingCardListener topCardListener;

	/**
	 * Any adapter change, including dropping item 0 after an exit, rebuilds the whole stack from
	 * scratch.
	 */
	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			refreshCards();
		}

		@Override
		public void onInvalidated() {
			refreshCards();
		}
	};

	public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFlingListener(onFlingListener flingListener) {
		this.flingListener = flingListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Detach from the previous adapter so that its later changes no longer rebuild this view.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		this.adapter = adapter;
		// The adapter must not be null: it is registered with and read right away.
		adapter.registerDataSetObserver(dataSetObserver);
		refreshCards();
	}

	/**
	 * The top card, or null when the stack is empty.
	 */
	@Override
	public View getSelectedView() {
		return activeCard;
	}

	@Override
	public void setSelection(int position) {
		throw new UnsupportedOperationException("Not supported");
	}

	/**
	 * The top card's listener, through which a button can fling the card; null when the stack is
	 * empty.
	 */
	public FlingCardListener getTopCardListener() {
		return topCardListener;
	}

	/**
	 * Rebuilds the stack from the adapter: the first items, the top one added last so that it is
	 * drawn above the others.
	 */
	private void refreshCards() {
		removeAllViewsInLayout();
		activeCard = null;
		topCardListener = null;
		int count = adapter.getCount();
		// Counting down adds the highest position first. Children are drawn in order, so item 0,
		// added last, lies on top. With 10 items, positions 3, 2, 1 and 0 are added.
		for (int position = Math.min(count, MAX_VISIBLE) - 1; position >= 0; position--) {
			// Views are never recycled: convertView is always null.
			View card = adapter.getView(position, null, this);
			LayoutParams params = card.getLayoutParams();
			addViewInLayout(card, -1, params != null ? params : generateDefaultLayoutParams(), true);
		}
		if (count > 0) {
			// The last child is item 0, the top card.
			activeCard = getChildAt(getChildCount() - 1);
			// Only the top card gets a touch listener, so only it can be dragged or flung.
			topCardListener = new FlingCardListener(activeCard, adapter.getItem(0), cardListener);
			activeCard.setOnTouchListener(topCardListener);
		}
		requestLayout();
		invalidate();
		if (flingListener != null && count <= MIN_ADAPTER_STACK)
			flingListener.onAdapterAboutToEmpty(count);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View card = getChildAt(i);
			LayoutParams params = card.getLayoutParams();
			card.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), params.width),
					getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height));
		}
	}

	/**
	 * Cards are centred across the width and start at the top padding.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for (int i = 0; i < getChildCount(); i++) {
			View card = getChildAt(i);
			// Centred in the full width, padding not counted. A width of 400 and a card of 360
			// give a left edge of 20.
			int cardLeft = (right - left - card.getMeasuredWidth()) / 2;
			card.layout(cardLeft, getPaddingTop(), cardLeft + card.getMeasuredWidth(),
					getPaddingTop() + card.getMeasuredHeight());
		}
	}

	private final FlingCardListener.FlingListener cardListener = new FlingCardListener.FlingListener() {
		@Override
		public void onCardExited() {
			// Cleared before item 0 is dropped, because that drop reaches refreshCards through the
			// observer and sets the new top card.
			activeCard = null;
			flingListener.removeFirstObjectInAdapter();
		}

		@Override
		public void leftExit(Object dataObject) {
			flingListener.onLeftCardExit(dataObject);
		}

		@Override
		public void rightExit(Object dataObject) {
			flingListener.onRightCardExit(dataObject);
		}

		@Override
		public void onClick(Object dataObject) {
			if (onItemClickListener != null)
				onItemClickListener.onItemClicked(0, dataObject);
		}

		@Override
		public void onScroll(float scrollProgressPercent) {
			flingListener.onScroll(scrollProgressPercent);
		}
	};

	public interface onFlingListener {
		void removeFirstObjectInAdapter();

		void onLeftCardExit(Object dataObject);

		void onRightCardExit(Object dataObject);

		void onAdapterAboutToEmpty(int itemsInAdapter);

		void onScroll(float scrollProgressPercent);
	}

	public interface OnItemClickListener {
		void onItemClicked(int itemPosition, Object dataObject);
	}
}

package com.valvito.sm.ui.tindercard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The side a card leaves by decides the answer: the search results reject a profile on a left
 * exit and accept it on a right exit.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeFlingAdapterViewTest {

	private final List<String> profiles = new ArrayList<>(Arrays.asList("a", "b", "c", "d"));
	private final List<String> events = new ArrayList<>();
	private ArrayAdapter<String> adapter;
	private SwipeFlingAdapterView cards;

	@Before
	public void showCards() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		cards = new SwipeFlingAdapterView(activity, null);
		activity.setContentView(cards, new ViewGroup.LayoutParams(400, 600));
		adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, profiles);
		// like the search results: each exit drops the top profile and refreshes the stack
		cards.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
			public void removeFirstObjectInAdapter() {
			}

			public void onLeftCardExit(Object dataObject) {
				events.add("left " + dataObject);
				profiles.remove(0);
				adapter.notifyDataSetChanged();
			}

			public void onRightCardExit(Object dataObject) {
				events.add("right " + dataObject);
				profiles.remove(0);
				adapter.notifyDataSetChanged();
			}

			public void onAdapterAboutToEmpty(int itemsInAdapter) {
			}

			public void onScroll(float scrollProgressPercent) {
			}
		});
		cards.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
			public void onItemClicked(int itemPosition, Object dataObject) {
				events.add("click " + dataObject);
			}
		});
		cards.setAdapter(adapter);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void drag(float dx) {
		long time = SystemClock.uptimeMillis();
		cards.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200, 20, 0));
		cards.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 200 + dx / 2, 20, 0));
		cards.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 200 + dx, 20, 0));
		cards.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, 200 + dx, 20, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private String topCard() {
		return ((TextView) cards.getSelectedView()).getText().toString();
	}

	@Test
	public void cardDraggedPastHalfItsWidthLeavesByThatSide() {
		drag(-250);
		drag(250);
		assertEquals(Arrays.asList("left a", "right b"), events);
		assertEquals("c", topCard());

		// the like and dislike buttons fling the top card the same way
		cards.getTopCardListener().selectLeft();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("left c", events.get(2));
	}

	@Test
	public void shortDragSpringsBackAndATapOpensTheCard() {
		drag(-150);
		drag(0);
		assertEquals(Arrays.asList("click a"), events);
		assertEquals("a", topCard());
		assertEquals(0f, cards.getSelectedView().getTranslationX(), 0f);
	}
}

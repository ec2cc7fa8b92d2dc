package com.valvito.sm.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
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
 * The side a row is swiped to decides the answer: the invitation and contact request lists
 * decline on a swipe to the left and accept on a swipe to the right.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeableRecyclerViewTouchListenerTest {

	private final List<String> events = new ArrayList<>();
	private RecyclerView recyclerView;

	@Before
	public void showRows() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		recyclerView = new RecyclerView(activity);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			public int getItemCount() {
				return 3;
			}

			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				TextView row = new TextView(parent.getContext());
				row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
				return new RecyclerView.ViewHolder(row) {
				};
			}

			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			}
		});
		recyclerView.addOnItemTouchListener(new SwipeableRecyclerViewTouchListener(recyclerView,
				new SwipeableRecyclerViewTouchListener.SwipeListener() {
					public boolean canSwipe(int position) {
						return position != 2;
					}

					public void onDismissedBySwipeLeft(RecyclerView rv, int[] positions) {
						events.add("left " + Arrays.toString(positions));
					}

					public void onDismissedBySwipeRight(RecyclerView rv, int[] positions) {
						events.add("right " + Arrays.toString(positions));
					}
				}));
		activity.setContentView(recyclerView, new ViewGroup.LayoutParams(400, 600));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void swipe(float y, float dx) {
		long time = SystemClock.uptimeMillis();
		recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200, y, 0));
		recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 200 + dx / 2, y, 0));
		recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 200 + dx, y, 0));
		recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, 200 + dx, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void rowSwipedPastHalfItsWidthIsDismissedToThatSide() {
		swipe(150, -250);
		swipe(50, 250);
		assertEquals(Arrays.asList("left [1]", "right [0]"), events);
	}

	@Test
	public void shortSwipeOrUnswipeableRowStays() {
		swipe(50, -150);
		swipe(250, -250);
		assertEquals(Arrays.asList(), events);
		assertEquals(0f, recyclerView.getChildAt(0).getTranslationX(), 0f);
	}
}

// Stands in for com.floating.actionmenu.FloatingActionsMenu: a column of the
// FloatingActionButtons declared in it, shown and hidden by a main "+" button below them.
package com.floating.actionmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class FloatingActionsMenu extends LinearLayout {
	private final FloatingActionButton mainButton;
	private boolean expanded;

	public FloatingActionsMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.END);
		mainButton = new FloatingActionButton(context);
		mainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(!expanded);
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(mainButton);
		setExpanded(false);
	}

	public void collapse() {
		setExpanded(false);
	}

	private void setExpanded(boolean expanded) {
		this.expanded = expanded;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mainButton) {
				child.setVisibility(expanded ? VISIBLE : GONE);
			}
		}
		mainButton.setText(expanded ? "\u00d7" : "+");
		mainButton.setContentDescription(expanded ? "Close photo actions" : "Open photo actions");
	}
}

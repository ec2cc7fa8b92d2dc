// Stands in for com.floating.actionmenu.FloatingActionButton: a button of a FloatingActionsMenu;
// its label and look come from the layout (android:text, android:background).
package com.floating.actionmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FloatingActionButton extends Button {

	public FloatingActionButton(Context context) {
		super(context);
	}

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

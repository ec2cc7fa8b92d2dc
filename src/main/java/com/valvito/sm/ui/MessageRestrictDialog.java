/*
 * Shows a one-button dialog whose message is picked by a restriction-type key given at
 * construction. The OK button only dismisses it. The context is cast to Activity, so callers must
 * pass an Activity.
 */
package com.valvito.sm.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytavia.simplymarry.R;

public class MessageRestrictDialog extends Dialog
{

	String restrictType;
	Activity activity;

	public MessageRestrictDialog(Context context, String restrictType)
	{
		super(context);
		this.activity = (Activity) context;
		this.restrictType = restrictType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_restrict_dialog);
		TextView restrictTxt = (TextView) findViewById(R.id.textView1);
		// Only "msgReadRestrict" and "msgSendRestrict" are recognised; any other value keeps the
		// layout's own text in textView1. restrictType must be non-null or equals throws.
		if (restrictType.equals("msgReadRestrict"))
		{
			restrictTxt.setText(R.string.msgReadRestrict);
		}
		else if (restrictType.equals("msgSendRestrict"))
		{
			restrictTxt.setText(R.string.msgSendRestrict);
		}

		Button btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});

	}

}

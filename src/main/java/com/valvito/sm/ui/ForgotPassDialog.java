/*
 * A Dialog subclass that adds no layout or behaviour beyond the base class.
 */
package com.valvito.sm.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class ForgotPassDialog extends Dialog
{

	public ForgotPassDialog(Context context)
	{
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

}

/*
 * Opens a screen that only sets its layout, with no views or listeners wired up.
 */
package com.cytavia.simplymarry;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class EditPartnerLookingFor extends AppCompatActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_partner_looking_for);
	}

}

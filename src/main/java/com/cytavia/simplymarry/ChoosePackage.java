/*
 * Shows the package choice layout and closes the screen when the action bar's up arrow is pressed.
 */
package com.cytavia.simplymarry;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ChoosePackage extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_package);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }}

/*
 * Shows the terms layout and toasts the launching intent's scheme, then toasts again for each new
 * intent sent to a reused instance; a null scheme shows as "Choosednull".
 */
package com.cytavia.simplymarry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class TermsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        Toast.makeText(TermsActivity.this, "Choosed" + getIntent().getScheme(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Toast.makeText(TermsActivity.this, "Choosed" + intent.getScheme(), Toast.LENGTH_SHORT).show();
    }
}

/*
 * Activity that confirms a successful payment by showing the order id from the intent extras;
 * continue, back and up each start MainActivity.
 */
package com.cytavia.simplymarry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class PaymentSuccessfull extends AppCompatActivity {
    String orderId;
    TextView orderIdView;
    Button continueButton;
    /**
     * Back skips super, so this activity is not finished and stays beneath the new MainActivity.
     */
    @Override
    public void onBackPressed() {
        Intent myMaintent = new Intent(PaymentSuccessfull.this,MainActivity.class);
        startActivity(myMaintent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_successfull);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Without extras, orderId stays null and the view shows empty text; an extras bundle
        // lacking orderId throws at toString.
        if(getIntent().getExtras() != null) {
            orderId = getIntent().getExtras().get("orderId").toString();
        }
        orderIdView = (TextView)findViewById(R.id.orderId);
        continueButton = (Button)findViewById(R.id.continueBtn);

        orderIdView.setText(orderId);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(PaymentSuccessfull.this,MainActivity.class);
                startActivity(mainIntent);
            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Screen tracking on every resume: the class name goes to StaticMethods.GAUpdate and
        // Flurry records a page view.
        StaticMethods.GAUpdate(this,getClass().getSimpleName());
        FlurryAgent.onPageView();
    }

    @Override
    public boolean onSupportNavigateUp() {

        // Unlike back, up finishes this activity after starting MainActivity.
        Intent myMainIntent = new Intent(PaymentSuccessfull.this, MainActivity.class);
        startActivity(myMainIntent);
        finish();

        return true;
    }

}

/*
 * Activity that tells the user a payment failed, naming the order id passed in the intent. The
 * continue button, back and up all send the user to MainActivity.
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

public class PaymentFailure extends AppCompatActivity {

    TextView failureMessageView;
    Button continueButton;
    String orderId;
    /**
     * Does not call super, so this screen stays on the back stack under the MainActivity it
     * starts; only up also finishes it.
     */
    @Override
    public void onBackPressed() {
        Intent mainIntent = new Intent(PaymentFailure.this,MainActivity.class);
        startActivity(mainIntent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_failure);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        failureMessageView = (TextView)findViewById(R.id.failureMessage);
        continueButton = (Button)findViewById(R.id.continueBtn);

        // With no extras, orderId stays null and the message reads order ID : null. Extras without
        // an orderId key make get return null, and toString then throws.
        if(getIntent().getExtras() != null) {
            orderId = getIntent().getExtras().get("orderId").toString();
        }
        failureMessageView.setText("We regret to inform you that the payment for your order ID : "+ orderId +", was not successful. Kindly contact your respective bank for clarifications.");
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(PaymentFailure.this,MainActivity.class);
                startActivity(mainIntent);
            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Reports the class name to StaticMethods.GAUpdate and logs a Flurry page view on each
        // resume.
        StaticMethods.GAUpdate(this,getClass().getSimpleName());
        FlurryAgent.onPageView();
    }

    @Override
    public boolean onSupportNavigateUp() {
        Intent mainIntent = new Intent(PaymentFailure.this,MainActivity.class);
        startActivity(mainIntent);
        finish();

        return true;
    }
}

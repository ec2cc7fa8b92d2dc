/*
 * Shows the membership screen, whose buy-now button opens ChoosePackage and whose up arrow closes
 * the screen.
 */
package com.cytavia.simplymarry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class MemberShip extends AppCompatActivity {

    Button buyNowButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_ship);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        buyNowButton = (Button)findViewById(R.id.buyNowBtn);
        buyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new ChoosePackage screen on top of this one, which stays in
                // the back stack.
                Intent intent = new Intent(MemberShip.this,ChoosePackage.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to the previous screen, and returning true marks the up action as
        // handled.
        finish();
        return true;
    }
}

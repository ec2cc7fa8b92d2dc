/*
 * Activity that opens the payment page in a WebView for the package, user and profile ids given as
 * intent extras, and keeps all link loads in that WebView.
 */
package com.cytavia.simplymarry;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PaymentMode extends AppCompatActivity {
    WebView paymentWebView;
    String packageId,indiaTimesId ,profileId;
    private void openURL()
    {
        paymentWebView.loadUrl("https://secure.matrimony.example/MobileApp/payment?pkgId="+packageId+"&indiatimesId="+indiaTimesId+"&profileId="+profileId);
        paymentWebView.requestFocus();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_mode);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // All three extras are required. With no extras getExtras() is null, and a missing key
        // makes get return null; both throw here.
        indiaTimesId = getIntent().getExtras().get("indiaTimesId").toString();
        profileId = getIntent().getExtras().get("profileId").toString();
        packageId = getIntent().getExtras().get("packageId").toString();
        paymentWebView = (WebView)findViewById(R.id.payment_webview);
        // keeps every navigation inside this WebView
        class MyWebViewClient extends WebViewClient {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        }

        paymentWebView.setWebViewClient(new MyWebViewClient());

        // Called last because openURL reads the three ids set above and should load through the
        // client installed just before.
        openURL();

    }
    @Override
    public boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }


}

package com.zalrania.nannytap.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.LoginPreferences;

/**
 * Shows the terms after sign-up. Accepting records it and opens HowItWorkCC with the same
 * "comingFrom" extra that Register sent.
 */
public class AcceptTerms extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_terms);
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(APIUrl.BASE_URL + "terms_condition/terms_condition.html");

        findViewById(R.id.btnAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPreferences.getActiveInstance(AcceptTerms.this).setIsAcceptTerm(true);
                Intent intent = new Intent(AcceptTerms.this, HowItWorkCC.class);
                intent.putExtra("comingFrom", getIntent().getStringExtra("comingFrom"));
                startActivity(intent);
                finish();
            }
        });
    }
}

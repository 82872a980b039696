/*
 * Shows the page named by the launching intent's "Address" extra in a WebView with JavaScript
 * enabled. Every link followed from it stays inside that same view, and an ad banner is attached
 * to the layout.
 */
package es.garlelor.ziplib;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import es.garlelor.unitedstateszipcodes.R;

import androidx.appcompat.app.AppCompatActivity;

import common.AdsManager;

import app.zipcode.AppHelper;

public class ActivityBrowser extends AppCompatActivity {

    public String address = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the launching intent to carry an extras bundle that contains "Address".
        address = getIntent().getExtras().getString("Address");

        setContentView(R.layout.activity_browser);

        WebView webView = findViewById(R.id.web_browser);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String address) {
                webView.loadUrl(address);
                return true;
            }
        });
        webView.loadUrl(address);

        // Show ads
        new AdsManager.AdBanner(this, AppHelper.buildAdRequest(this)).attachTo(R.id.ads_bar_browser);
    }

}

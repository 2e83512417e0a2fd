/*
 * Shows a fixed web page in a JavaScript-enabled WebView and, for users not marked as paid, a
 * smart banner ad beneath it. The ad container starts hidden. It is filled and shown only when the
 * banner reports a successful load, so paid users and unpaid users with no ad fill see no blank ad
 * area.
 */
package com.example.tips.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.example.tips.App;
import com.example.tips.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class FreeView extends AppCompatActivity {

    WebView webView;
    LinearLayout adContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_view);
        webView=findViewById(R.id.freeweb);
        webView.setWebViewClient(new WebViewClient(){



            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                // Returning false makes the WebView load every clicked link itself instead of
                // handing it to another app.
                return false;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://site.example/primium/fr3.php");

        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        final AdView adView=new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner));
        AdRequest adRequest = new AdRequest.Builder().build();
        // A missing ispaid key defaults to "0", so users who never bought anything get ads; any
        // other stored value skips the request entirely.
        if(App.getPreferences().getString("ispaid", "0").equals("0")) {
            adView.loadAd(adRequest);
        }

        adContainer=findViewById(R.id.ad_container);
        // Hidden by default, so the layout reserves no space until an ad actually arrives.
        adContainer.setVisibility(View.GONE);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The AdView joins the layout only after a successful load.
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {
            }
        });
    }
}

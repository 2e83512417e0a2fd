/*
 * Hosts the main screen: a JavaScript-enabled WebView showing the free-tips URL stored in App's
 * preferences and a navigation drawer for switching between free and paid pages. Users whose
 * ispaid flag is "0" also get a banner, plus an interstitial after each drawer selection. A
 * BillingProcessor created in onCreate calls back onBillingInitialized, which runs checksubs to
 * find out whether the user's subscriptions have lapsed and, if so, reports val "0" to the server.
 * The server's response then resets ispaid to "0". ispaid is shared with BuyProduct, which sets it
 * to "1", and with PageActivity and FreeView, which read it.
 */
package com.example.tips.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.example.tips.App;
import com.example.tips.R;
import com.example.tips.utils.Constants;
import com.example.tips.utils.HttpClient;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, BillingProcessor.IBillingHandler {

    /**
     * Loaded in onCreate only for unpaid users, and shown from onNavigationItemSelected once it is
     * ready.
     */
    private InterstitialAd mInterstitialAd;

    public WebView webView;
    DrawerLayout drawerLayout;
    ImageView img_open;
    LinearLayout adContainer;
    BillingProcessor bp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView=findViewById(R.id.webviewKariyer);
        webView.getSettings().setJavaScriptEnabled(true);
        img_open = findViewById(R.id.open_drawer);
        img_open.setClickable(true);
        img_open.setOnClickListener(this);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Billing initializes asynchronously, so the subscription check waits for
        // onBillingInitialized rather than running here.
        bp = new BillingProcessor(this, null, this);
        bp.initialize();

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


                // Returning false keeps link navigation inside this WebView.
                return false;
            }
        });
        // free_url is read from App's preferences, with a fixed fallback used when the key is
        // absent.
        webView.loadUrl(App.getPreferences().getString("free_url","https:www.google.com"));


        drawerLayout=findViewById(R.id.drawer_layout);

        MobileAds.initialize(this, getResources().getString(R.string.app_id));

        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intersititial));
        final AdView adView=new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Both ad requests share the same ispaid check. Paid users never load the interstitial, so
        // isLoaded stays false for them and no interstitial is shown.
        if(App.getPreferences().getString("ispaid", "0").equals("0")) {
            adView.loadAd(adRequest);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        adContainer=findViewById(R.id.ad_container);
        // Kept hidden until the banner's onAdLoaded attaches the AdView.
        adContainer.setVisibility(View.GONE);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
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


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch(item.getItemId()){
            case R.id.nav_item_free:
                webView.loadUrl(App.getPreferences().getString("free_url","https:www.google.com"));
                break;
            case R.id.nav_item_paid:
                // Only the exact string "1" unlocks paid_url. Otherwise the user gets a toast and
                // is sent to BuyProduct, and the inner break leaves the switch just as the outer
                // one does.
                if(App.getPreferences().getString("ispaid", "0").equals("1")){
                    webView.loadUrl(App.getPreferences().getString("paid_url","https:www.facebook.com"));
                }else {
                    Toast.makeText(this, getResources().getString(R.string.forpaid), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, BuyProduct.class));
                    break;
                }
                break;
            // Opens the reviews page in whatever app handles ACTION_VIEW for that URI, rather than
            // in the embedded WebView.
            case R.id.reviews:
                Intent intent=new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.site.example/reviews/?app=betting.tips.wenger.premium"));
                startActivity(intent);
                break;
            case R.id.nav_item_buy:
                startActivity(new Intent(this, BuyProduct.class));
                break;

        }
        // Runs after every selection, including ones that started another activity, so each drawer
        // choice closes the drawer and may show the interstitial.
        drawerLayout.closeDrawer(Gravity.LEFT);
        // Only a fully loaded interstitial is shown; if the request is still pending or was never
        // made, the selection just logs.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        // Returning true marks the tapped item as the selected one in the drawer.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.open_drawer:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;

        }
    }

    /**
     * Runs once billing is ready. It first clears the preference file named after the package plus
     * "_preferences", which is a different file from App's "tips" preferences. It then refreshes
     * owned purchases from Google Play so the subscription details match the store.
     */
    public void checksubs()
    {
        SharedPreferences settings = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        settings.edit().clear().apply();
        bp.loadOwnedPurchasesFromGoogle();
        // Any exception from the lookups below is caught and ignored, which ends the check without
        // a status update.
        try {
            // Lifetime buyers, marked by the int flag BuyProduct writes, are never downgraded.
            if (App.getPreferences().getInt("lifetime", 0) == 0) {

                // A downgrade is sent only when neither the 7-day nor the 30-day subscription is
                // still set to auto-renew. Example: 7days cancelled (false) and 30days renewing
                // (true) gives true && false, so nothing is sent. If 7days is renewing, the &&
                // short-circuits and 30days is never looked up.
                if (!bp.getSubscriptionTransactionDetails("7days").purchaseInfo.purchaseData.autoRenewing && !bp.getSubscriptionTransactionDetails("30days").purchaseInfo.purchaseData.autoRenewing) {
                    updateStatus(App.getPreferences().getString("email", ""), "0");
                }

            }

        } catch (Exception e) {

        }

    }



    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Toast.makeText(this, "There is an error. Contact with us..", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBillingInitialized()
    {
        // Billing callbacks arrive here once the processor from onCreate is ready; this is the
        // only caller of checksubs.
        checksubs();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the processor handle billing-flow results first.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onDestroy()
    {
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    /**
     * Sends the same request as BuyProduct.updateStatus, but its main-thread callback sets ispaid
     * to "0". A response to the downgrade report therefore removes paid access and re-enables ad
     * requests the next time a screen is created.
     */
    public void updateStatus(String email,String val)
    {
        HttpClient httpClient=new HttpClient();
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("email",email.trim());
        jsonObject.addProperty("val",val);

        httpClient.newCall(httpClient.execute("updateuser.php",RequestBody.create(Constants.JSON,jsonObject.toString()), Constants.METHOD.POST)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request leaves ispaid unchanged.
                Log.e("","Error: "+e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String jsonResponse=response.body().string();
                Log.d("",">"+jsonResponse);
                Log.d("",jsonResponse);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        App.getPreferences().edit().putString("ispaid","0").apply();
                    }
                });

            }
        });
    }
}

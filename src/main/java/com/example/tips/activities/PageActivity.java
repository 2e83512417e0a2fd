/*
 * Shows the web page whose address arrives in the launching intent's web_url extra, inside a
 * JavaScript-enabled WebView with the same navigation drawer as MainActivity. Drawer items load
 * the free or paid URL from App's preferences into this WebView. The paid page needs ispaid to be
 * "1", and unpaid users are sent to BuyProduct instead. Unlike MainActivity, this screen has no
 * ads, no billing and no reviews item.
 */
package com.example.tips.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.tips.App;
import com.example.tips.R;

public class PageActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    Intent intent;
    String web_url;
    DrawerLayout drawerLayout;
    ImageView img_open;
    public WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_nav);

        intent=getIntent();
        // The extra is read once here and loaded only after the WebView is configured, so the
        // first page load already has JavaScript and in-app link handling.
        web_url=intent.getStringExtra("web_url");
        drawerLayout=findViewById(R.id.drawer_layout);

        img_open=findViewById(R.id.open_drawer);
        img_open.setClickable(true);
        img_open.setOnClickListener(this);
        
        webView=findViewById(R.id.webviewKariyer);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);



        webView.getSettings().setJavaScriptEnabled(true);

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


                // Returning false keeps followed links inside this WebView.
                return false;
            }
        });
        webView.loadUrl(web_url);

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.open_drawer:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;

        }

    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch(item.getItemId()){
            case R.id.nav_item_free:
                webView.loadUrl(App.getPreferences().getString("free_url","https:www.google.com"));
                break;
            case R.id.nav_item_paid:
                // ispaid is read at tap time, so once BuyProduct has stored "1", the next
                // selection unlocks the paid page without restarting this screen.
                if(App.getPreferences().getString("ispaid", "0").equals("1")){
                    webView.loadUrl(App.getPreferences().getString("paid_url","https:www.facebook.com"));
                }else {
                    Toast.makeText(this, getResources().getString(R.string.forpaid), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, BuyProduct.class));
                    break;
                }
                break;
            case R.id.nav_item_buy:
                startActivity(new Intent(this, BuyProduct.class));
                break;

        }
        // Closes the drawer after every selection, including ones that start BuyProduct; returning
        // true marks the item as selected.
        drawerLayout.closeDrawer(Gravity.LEFT);
        return true;
    }
}

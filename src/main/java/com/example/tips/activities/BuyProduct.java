/*
 * Offers the paid plans and runs Google Play billing through an anjlab BillingProcessor. The week
 * and month views start subscriptions, the lifetime image starts a one-time purchase, and the free
 * image opens FreeView. When a purchase completes, the user's stored email is posted with val "1".
 * Any server response then sets ispaid to "1" in App's preferences, which the other screens read
 * to unlock the paid page and skip ads.
 */
package com.example.tips.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.example.tips.App;
import com.example.tips.R;
import com.example.tips.utils.Constants;
import com.example.tips.utils.HttpClient;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BuyProduct extends AppCompatActivity implements BillingProcessor.IBillingHandler, View.OnClickListener {
    BillingProcessor bp;
    ImageView month_img;
    TextView month_tx;
    ImageView week_img;
    TextView week_tx;
    ImageView free_img;
    ImageView lifetime_img;

    Button sub;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_product);
        // The activity is both the context that launches billing flows and the IBillingHandler
        // that receives their callbacks.
        bp = new BillingProcessor(this, null, this);
        bp.initialize();

        month_img=findViewById(R.id.month_img);
        month_tx=findViewById(R.id.month_tx);
        week_img=findViewById(R.id.week_img);
        week_tx=findViewById(R.id.week_tx);
        free_img=findViewById(R.id.free_img);
        lifetime_img=findViewById(R.id.lifetime_img);

        free_img.setOnClickListener(this);
        month_tx.setOnClickListener(this);
        month_img.setOnClickListener(this);
        week_img.setOnClickListener(this);
        week_tx.setOnClickListener(this);
        lifetime_img.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each plan's image and label fall through to one case, so either view starts the same
        // flow.
        switch (v.getId()){
            case R.id.month_img:
            case R.id.month_tx:
                bp.subscribe(BuyProduct.this, "30days");
                break;
            case R.id.week_img:
            case R.id.week_tx:
                bp.subscribe(BuyProduct.this, "7days");
                break;

            case R.id.free_img:
                startActivity(new Intent(BuyProduct.this, FreeView.class));
                break;
            case R.id.lifetime_img:
                bp.purchase(BuyProduct.this, "lifetime");
                break;


        }
    }


    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Reports val "1" whatever the product ID, lifetime included; the email comes from
        // preferences and is empty if none was stored.
        updateStatus(App.getPreferences().getString("email", ""), "1");
        // subscribed
        if (productId.equals("lifetime")) {
            // This int lifetime flag is separate from ispaid, and it is what
            // MainActivity.checksubs reads to skip the subscription-expiry check.
            App.getPreferences().edit().putInt("lifetime", 1).apply();
            bp.consumePurchase("lifetime");

        }
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // The same message is shown for every error code.
        Toast.makeText(BuyProduct.this, "There is an error, please contact with us..", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing flows return through onActivityResult; the processor takes its own results, and
        // only the others reach the superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Releases the processor before the activity is destroyed, so its billing connection does
        // not outlive the activity.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    /**
     * Sends {"email": trimmed email, "val": val} as a JSON POST to updateuser.php and returns at
     * once. The outcome arrives on an OkHttp background thread.
     */
    public void updateStatus(String email, String val) {
        HttpClient httpClient = new HttpClient();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", email.trim());
        jsonObject.addProperty("val", val);

        httpClient.newCall(httpClient.execute("updateuser.php", RequestBody.create(Constants.JSON, jsonObject.toString()), Constants.METHOD.POST)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure only a log entry is written, so ispaid keeps its previous
                // value.
                Log.e("", "Error: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Any HTTP response, including an error status, reaches this branch. The body is
                // read once here and only logged, so its content does not change the outcome.
                final String jsonResponse = response.body().string();
                Log.d("", ">" + jsonResponse);
                Log.d("", jsonResponse);
                // The toast and the preference write are posted back to the main thread because
                // this callback runs off it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BuyProduct.this, "Done successfully!", Toast.LENGTH_SHORT).show();
                        App.getPreferences().edit().putString("ispaid", "1").apply();
                    }
                });

            }
        });
    }

}

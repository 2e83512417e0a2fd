/*
 * Stands in for the in-app billing service so tests control which purchases exist and see what the
 * app asks for. Tests fill subscriptions and products before the app queries them, and read
 * buyIntents and consumed afterwards. getBuyIntent always answers with response code 1, so no
 * purchase screen opens, and getPurchases hands back the list matching the requested type.
 */
package com.example.tips;

import android.content.ComponentName;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The test's own billing service, bound through Robolectric where the Play Store's would be. */
public class FakeBilling extends IInAppBillingService.Stub {
    /**
     * Each entry is sku:type, for example 30days:subs.
     */
    public final List<String> buyIntents = new ArrayList<>();
    public final List<String> consumed = new ArrayList<>();
    /**
     * ArrayList because Bundle.putStringArrayList takes one; getPurchases hands these lists to the
     * app.
     */
    public final ArrayList<String> subscriptions = new ArrayList<>();
    public final ArrayList<String> products = new ArrayList<>();

    /** A fake bound where the app binds the billing service; the library's callbacks then arrive on idle(). */
    public static FakeBilling bind() {
        FakeBilling billing = new FakeBilling();
        // Registers the fake for the service component the app binds, so bindService connects to
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Billing"), billing);
        // AsyncTask work then runs at once on the calling thread instead of in the background.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return billing;
    }

    /** A purchase as the billing service lists it, not renewing. */
    public static String purchase(String sku) {
        // For example, purchase("7days") gives productId 7days and purchaseToken token-7days.
        return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\",\"autoRenewing\":false}";
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // 0 is the billing API's OK response code.
        return 0;
    }

    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        return new Bundle();
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        buyIntents.add(sku + ":" + type);
        Bundle canceled = new Bundle();
        // Code 1 means the user canceled, so the app gets no buy intent to launch.
        canceled.putInt("RESPONSE_CODE", 1);
        return canceled;
    }

    public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
        Bundle bundle = new Bundle();
        // Type "subs" reads subscriptions; every other type reads products.
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", type.equals("subs") ? subscriptions : products);
        return bundle;
    }

    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        consumed.add(purchaseToken);
        return 0;
    }

    public int stub(int apiVersion, String packageName, String type) {
        return 0;
    }

    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String sku, String type, String payload) {
        return null;
    }

    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String payload, Bundle extras) {
        return null;
    }

    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String token, Bundle extras) {
        return null;
    }

    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extras) {
        return 0;
    }
}

/*
 * Drives the purchase and subscription flows under Robolectric and checks what the app stores and
 * posts. A backend named by the tips.base_url system property is used as is; otherwise a
 * MockWebServer is started that answers every request with a success body. Each test starts from
 * the same device id, user id and token and a freshly bound FakeBilling, drives BuyProduct or
 * MainActivity, then polls the "ispaid" preference with await. Request checks through posted() run
 * only when the test's own server exists, because server stays null otherwise.
 */
package com.example.tips;

import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import com.example.tips.activities.BuyProduct;
import com.example.tips.activities.MainActivity;
import com.example.tips.utils.Constants;
import com.example.tips.utils.HttpClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static com.example.tips.MainActivityTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The purchase and subscription jobs against a backend at the address that tips.base_url gives. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    /** The test's own backend, unless tips.base_url already names one (such as stubs/TipsBackend.java). */
    static MockWebServer server;
    /**
     * Replaced before every test by device(), so purchases and consumed tokens from one test do
     * not carry into the next.
     */
    FakeBilling billing;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once for the class; an address already given as a property wins, and server then
        // stays null, which the tests check before reading requests.
        if (System.getProperty("tips.base_url") == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // Same reply for every path and method, so the app always sees a stored update
                    // and the request itself is checked later through posted().
                    return new MockResponse().setBody("{\"success\":true,\"message\":\"Stored\"}");
                }
            });
            // The base ends in /primium/, which is why posted() expects the request line POST
            // /primium/updateuser.php.
            System.setProperty("tips.base_url", server.url("/primium/").toString());
        }
    }

    @Before
    public void device() {
        // Fixes the device id that posted() and the HttpClient test expect in the X-DEVICE-UDID
        // header.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // User id and token become the Basic credentials checked in the Authorization header;
        // apply() updates the in-memory preferences at once.
        App.getPreferences().edit().putString(Constants.USER_ID, "user-1").putString(Constants.TOKEN, "token-1").apply();
        billing = FakeBilling.bind();
    }

    /**
     * Checks the condition before each round, idles the main looper and sleeps 10 ms, giving up
     * after 500 rounds, about five seconds; the final assertTrue fails the test if the condition
     * never held.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    static String paid() {
        // A missing "ispaid" counts as unpaid, so a fresh install reads "0".
        return App.getPreferences().getString("ispaid", "0");
    }

    /** Reports a purchase to the plans screen as the billing service does, and waits for the backend's reply. */
    void purchase(String productId) throws Exception {
        BuyProduct buy = Robolectric.buildActivity(BuyProduct.class).setup().get();
        // Idling lets the billing service binding and its callbacks run before the purchase is
        // reported.
        shadowOf(getMainLooper()).idle();
        buy.onProductPurchased(productId, null);
        // The paid flag changes only once the backend reply is handled, so the test polls instead
        // of asserting right away.
        await(() -> paid().equals("1"));
        assertEquals("Done successfully!", ShadowToast.getTextOfLatestToast());
    }

    /** The next request that reached the test's own backend, checked for the app's credentials and device id. */
    static String posted() throws Exception {
        // Each call consumes the oldest recorded request; if none arrives within five seconds
        // takeRequest returns null and the next line fails.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /primium/updateuser.php HTTP/1.1", request.getRequestLine());
        // The expected header is the word Basic followed by the base64 of "user-1:token-1",
        // matching what device() stored.
        assertEquals(Credentials.basic("user-1", "token-1"), request.getHeader("Authorization"));
        assertEquals("device-1", request.getHeader("X-DEVICE-UDID"));
        return request.getBody().readUtf8();
    }

    @Test
    public void purchaseTurnsTheAppPaid() throws Exception {
        purchase("30days");
        if (server != null) {
            // Compared as an exact string, so field order and spacing in the app's JSON matter.
            assertEquals("{\"email\":\"\",\"val\":\"1\"}", posted());
        }
        App.getPreferences().edit().putString("paid_url", "http://tips.example/paid").apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        LinearLayout ads = main.findViewById(R.id.ad_container);
        // A paid user gets a hidden, empty ad container: no banner is added at all.
        assertEquals(View.GONE, ads.getVisibility());
        assertEquals(0, ads.getChildCount());
        choose(main, R.id.nav_item_paid);
        assertEquals("http://tips.example/paid", shadowOf(main.webView).getLastLoadedUrl());
    }

    @Test
    public void subscriptionsThatNoLongerRenewTurnTheAppUnpaid() throws Exception {
        billing.subscriptions.add(FakeBilling.purchase("7days"));
        billing.subscriptions.add(FakeBilling.purchase("30days"));
        purchase("30days");
        // Starting MainActivity makes the app check subscriptions again, which turns the flag back
        // to "0".
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> paid().equals("0"));
        if (server != null) {
            // The first request is the purchase's own update with val 1, discarded here; the
            // second is the downgrade.
            posted();
            assertEquals("{\"email\":\"\",\"val\":\"0\"}", posted());
        }
    }

    @Test
    public void lifetimePurchaseIsConsumedAndNeverChecked() throws Exception {
        billing.products.add(FakeBilling.purchase("lifetime"));
        billing.subscriptions.add(FakeBilling.purchase("7days"));
        billing.subscriptions.add(FakeBilling.purchase("30days"));
        purchase("lifetime");
        assertEquals(1, App.getPreferences().getInt("lifetime", 0));
        // FakeBilling.purchase builds tokens as token-<sku>, so this is the lifetime purchase
        // being consumed.
        assertEquals("token-lifetime", billing.consumed.get(0));
        // Counts requests so far, so any request caused by the subscription check below would show
        // up.
        int requests = server == null ? 0 : server.getRequestCount();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // Waits on the real clock too, since background work may finish after the first idle; the
        // second idle delivers its results.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        // Still paid although both subscriptions are listed as not renewing.
        assertEquals("1", paid());
        if (server != null) {
            assertEquals(requests, server.getRequestCount());
        }
    }

    @Test
    public void requestsCarryTheCredentialsAndTheDeviceId() throws Exception {
        HttpClient client = new HttpClient();
        RequestBody body = RequestBody.create(Constants.JSON, "{}");
        // execute builds the Request without sending it, so its parts can be inspected directly.
        Request get = client.execute("tips.php", body, Constants.METHOD.GET);
        assertEquals("GET", get.method());
        // A GET carries no body even when one is passed.
        assertNull(get.body());
        assertEquals(Constants.BASE_URL + "tips.php", get.url().toString());
        assertEquals(Credentials.basic("user-1", "token-1"), get.header("Authorization"));
        assertEquals("device-1", get.header("X-DEVICE-UDID"));
        for (Constants.METHOD method : new Constants.METHOD[] {Constants.METHOD.POST, Constants.METHOD.PUT, Constants.METHOD.DELETE}) {
            Request request = client.execute("tips.php", body, method);
            assertEquals(method.name(), request.method());
            // POST, PUT and DELETE keep the very body object that was passed.
            assertSame(body, request.body());
        }
        Request delete = client.execute("tips.php", null, Constants.METHOD.DELETE);
        assertEquals("DELETE", delete.method());
        // A DELETE without a body still gets an empty one of length zero.
        assertEquals(0, delete.body().contentLength());
    }
}

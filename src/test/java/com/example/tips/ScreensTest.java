/*
 * Checks BuyProduct, FreeView and PageActivity one screen at a time. The plans test binds
 * FakeBilling before BuyProduct starts so the app finds it, then reads what the app asked of it;
 * the other tests inspect loaded addresses, ads and the drawer through Robolectric shadows and the
 * helpers from MainActivityTest.
 */
package com.example.tips;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.example.tips.activities.BuyProduct;
import com.example.tips.activities.FreeView;
import com.example.tips.activities.PageActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static com.example.tips.MainActivityTest.choose;
import static com.example.tips.MainActivityTest.drawerOpen;
import static com.example.tips.MainActivityTest.startedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plans, free and page screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void plansAskTheBillingServiceOrOpenTheFreePage() {
        // Bound before the activity starts, since the app binds the service while it is set up.
        FakeBilling billing = FakeBilling.bind();
        BuyProduct buy = Robolectric.buildActivity(BuyProduct.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // Both the image and the text of each plan are clicked; FakeBilling cancels every request,
        // so the screen stays put between clicks.
        for (int id : new int[] {R.id.month_img, R.id.month_tx, R.id.week_img, R.id.week_tx, R.id.lifetime_img}) {
            buy.findViewById(id).performClick();
        }
        // Month maps to 30days and week to 7days as subscriptions; lifetime is a one-time inapp
        // product.
        assertEquals(Arrays.asList("30days:subs", "30days:subs", "7days:subs", "7days:subs", "lifetime:inapp"), billing.buyIntents);
        buy.findViewById(R.id.free_img).performClick();
        assertEquals(FreeView.class.getName(), startedActivity(buy));
    }

    @Test
    public void billingErrorOnThePlansShowsAToast() {
        Robolectric.buildActivity(BuyProduct.class).setup().get().onBillingError(1, null);
        assertEquals("There is an error, please contact with us..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freePageLoadsWithABanner() {
        FreeView free = Robolectric.buildActivity(FreeView.class).setup().get();
        // Read before idling: the address is loaded during setup, while the banner needs the idle
        // below.
        assertEquals("http://site.example/primium/fr3.php", shadowOf((WebView) free.findViewById(R.id.freeweb)).getLastLoadedUrl());
        shadowOf(getMainLooper()).idle();
        LinearLayout ads = free.findViewById(R.id.ad_container);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }

    @Test
    public void pageLoadsItsAddressAndItsDrawerOpensThePlans() {
        // The page takes its address from the web_url extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class).putExtra("web_url", "http://tips.example/page");
        PageActivity page = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
        assertEquals("http://tips.example/page", shadowOf(page.webView).getLastLoadedUrl());
        page.findViewById(R.id.open_drawer).performClick();
        assertTrue(drawerOpen(page));
        assertTrue(choose(page, R.id.nav_item_buy));
        // Choosing a menu item closes the drawer before the plans open.
        assertFalse(drawerOpen(page));
        assertEquals(BuyProduct.class.getName(), startedActivity(page));
    }
}

/*
 * Checks MainActivity's start, navigation drawer, menu items, ads and billing error handling as an
 * unpaid user sees them. The static helpers are shared with BackendTest and ScreensTest: launch
 * starts the app through the manifest, choose fires a drawer menu item, startedActivity reads the
 * next started intent and drawerOpen settles the drawer before reporting its state. No test here
 * stores a paid flag, so each runs with the app unpaid.
 */
package com.example.tips;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.example.tips.activities.BuyProduct;
import com.example.tips.activities.MainActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as Android does: the manifest's Application, then its MAIN/LAUNCHER activity. */
    static MainActivity launch() throws Exception {
        // Resolved from the manifest's MAIN/LAUNCHER entry; null if the package has none.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.example.tips");
        Class<?> activity = Class.forName(launcher.getComponent().getClassName());
        // The cast fails if the launcher activity is not MainActivity.
        return (MainActivity) Robolectric.buildActivity(activity.asSubclass(Activity.class), launcher).setup().get();
    }

    static String startedActivity(Activity activity) {
        // Each call consumes one started intent, so a second call returns the next one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static boolean choose(Activity activity, int item) {
        // Runs the menu's selection listener and returns whether the item was handled.
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /** Lets an animated drawer settle. */
    static boolean drawerOpen(Activity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Advancing the clock one second and calling computeScroll moves the drawer to the end of
        // its animation before its state is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(getMainLooper()).idle();
        return drawer.isDrawerOpen(Gravity.LEFT);
    }

    @Test
    public void startsFromTheManifest() throws Exception {
        MainActivity main = launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // This is the page loaded on start, before any menu item is chosen.
        assertEquals("https:www.google.com", shadowOf(main.webView).getLastLoadedUrl());
    }

    @Test
    public void drawerOpensAndFreeTipsCloseIt() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.open_drawer).performClick();
        assertTrue(drawerOpen(main));
        // Stored before choosing, since the address is read when the item is selected.
        App.getPreferences().edit().putString("free_url", "http://tips.example/free").apply();
        assertTrue(choose(main, R.id.nav_item_free));
        // Choosing an item also closes the drawer.
        assertFalse(drawerOpen(main));
        assertEquals("http://tips.example/free", shadowOf(main.webView).getLastLoadedUrl());
    }

    @Test
    public void paidTipsSendAnUnpaidUserToBuy() throws Exception {
        MainActivity main = launch();
        choose(main, R.id.nav_item_paid);
        // An unpaid user gets the forpaid toast and the plans screen, and the web view stays on
        // the start page.
        assertEquals(main.getString(R.string.forpaid), ShadowToast.getTextOfLatestToast());
        assertEquals(BuyProduct.class.getName(), startedActivity(main));
        assertEquals("https:www.google.com", shadowOf(main.webView).getLastLoadedUrl());
    }

    @Test
    public void reviewsOpenTheReviewsAddress() throws Exception {
        MainActivity main = launch();
        choose(main, R.id.reviews);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.site.example/reviews/?app=betting.tips.wenger.premium", view.getDataString());
    }

    @Test
    public void buyOpensThePlans() throws Exception {
        MainActivity main = launch();
        choose(main, R.id.nav_item_buy);
        assertEquals(BuyProduct.class.getName(), startedActivity(main));
    }

    @Test
    public void unpaidUserSeesBannerAndInterstitial() throws Exception {
        MainActivity main = launch();
        // Idling delivers the banner's onAdLoaded, which is posted to the main looper.
        shadowOf(getMainLooper()).idle();
        LinearLayout ads = main.findViewById(R.id.ad_container);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(ads.getChildAt(0) instanceof AdView);
        choose(main, R.id.nav_item_free);
        // Choosing free tips shows the interstitial as a dialog for an unpaid user.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void billingErrorShowsAToast() throws Exception {
        // The plans screen's toast for the same call reads differently.
        launch().onBillingError(1, null);
        assertEquals("There is an error. Contact with us..", ShadowToast.getTextOfLatestToast());
    }
}

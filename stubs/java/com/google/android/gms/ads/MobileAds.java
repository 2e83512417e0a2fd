/* Plain stand-in for the ads SDK (not served here); called members only. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}

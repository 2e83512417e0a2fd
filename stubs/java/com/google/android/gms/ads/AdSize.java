/* Plain stand-in for the ads SDK (not served here); called members only. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}

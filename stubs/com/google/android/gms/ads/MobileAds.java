// Stand-in: replaces MobileAds from the Google Mobile Ads SDK (no ad network is used).
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Entry point of the ads stand-in. There is no ad network, so every load reports
 * {@link AdRequest#ERROR_CODE_NO_FILL} unless a test has called {@link #setTestFill(boolean)}.
 */
public final class MobileAds {

    private static volatile boolean sTestFill;

    private MobileAds() {
    }

    /** Does nothing: there is no SDK to set up. */
    public static void initialize(Context context, String applicationId) {
    }

    /**
     * Makes every later {@code loadAd} call fill (true) or report no fill (false, the default).
     * Only tests call this; the app never does.
     */
    public static void setTestFill(boolean fill) {
        sTestFill = fill;
    }

    static boolean isTestFill() {
        return sTestFill;
    }
}

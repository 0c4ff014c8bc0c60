// Stand-in: replaces AdListener from the Google Mobile Ads SDK (no ad network is used).
package com.google.android.gms.ads;

/** Receives ad events, always on the main thread. Every method does nothing by default. */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}

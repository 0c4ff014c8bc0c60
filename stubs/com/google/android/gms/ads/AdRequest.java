// Stand-in: replaces AdRequest from the Google Mobile Ads SDK (no ad network is used).
package com.google.android.gms.ads;

/** An ad request. It carries nothing: the stand-in has no targeting. */
public final class AdRequest {

    /** Error code passed to {@link AdListener#onAdFailedToLoad} when no ad is available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

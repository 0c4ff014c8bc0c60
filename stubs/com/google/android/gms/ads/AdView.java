// Stand-in: replaces AdView from the Google Mobile Ads SDK (no ad network is used).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Banner ad, usable in layout XML. Load results are posted to the main thread: no fill by
 * default (the view stays empty, 0 x 0 when wrap_content), or, when a test has called
 * {@link MobileAds#setTestFill(boolean)}, a solid coloured 320 x 50 dp box.
 */
public class AdView extends View {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdListener mAdListener;
    private boolean mFilled;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean fill = MobileAds.isTestFill();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    mFilled = true;
                    setBackgroundColor(Color.rgb(0x42, 0x85, 0xf4));
                    requestLayout();
                    if (mAdListener != null) {
                        mAdListener.onAdLoaded();
                    }
                } else if (mAdListener != null) {
                    mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = mFilled ? Math.round(320 * density) : 0;
        int height = mFilled ? Math.round(50 * density) : 0;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}

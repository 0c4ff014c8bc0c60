/*
 * Loads an interstitial ad when created and turns its outcome into danmu send times through a new
 * DmManager. When the ad loads it is shown and 50 times are added, and opening it adds 50. A
 * failed load adds 10. Closing the ad finishes the activity.
 */
package cyrilix.tiantianmazi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import dm.DmManager;

public class GetDmTimesActivity extends AppCompatActivity{

    private InterstitialAd mInterstitialAd;
    DmManager  mDmManager ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dm_time_ad);
        // This DmManager is created but, unlike the editor's, not init()'d here.
        mDmManager=new DmManager();
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        findViews();

        loadRewardedVideoAd();
    }

    private void findViews(){
        mInterstitialAd =new InterstitialAd(this);
    }

    private void loadRewardedVideoAd() {
        mInterstitialAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown only if it reports loaded.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mDmManager.addDmTimes(50);

                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load still grants 10 times, but nothing finishes the activity.
                mDmManager.addDmTimes(10);

            }

            @Override
            public void onAdOpened() {
                mDmManager.addDmTimes(50);


            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // The activity closes only when a shown ad is closed.
                finish();

            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

}

/*
 * Shows a share dialog with a banner ad and a share button that starts disabled with a waiting
 * label. baseFindView requests the ad and then, after a delay, re-enables the button with new
 * text, colors and a click handler that shares mBook. setBook has to be called before the button
 * is tapped, because the handler reads the book's id at click time. The view must also sit in an
 * Activity, because the handler casts its context to one.
 */
package cyrilix.tiantianmazi.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import cyrilix.dao.helper.model.Book;
import cyrilix.tiantianmazi.R;
import cyrilix.tiantianmazi.rx.DummySubscriber;
import cyrilix.tiantianmazi.styleableMsgAdapter.BaseItemView;
import cyrilix.tiantianmazi.utils.BookShareUtils;

public class ShareBookDialogView extends BaseItemView{

    private TextView mBtnShare;
    private AdView mAdView;

    private Book mBook;

    public ShareBookDialogView(Context context) {
        super(context);
    }

    public ShareBookDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ShareBookDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.layout_share_book_dialog;
    }

    @Override
    protected void baseFindView() {
        super.baseFindView();
        mBtnShare = findViewById(R.id.btn_share_app);
        mAdView = findViewById(R.id.adView);
        // Builds a default request with no targeting. The listener is attached after loadAd and
        // only logs load success and failure, including the error code.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("ad","load");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("ad err","load"+i);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });
        mBtnShare.setText("在打包导出中,请稍等……");
        mBtnShare.setEnabled(false);

        // Enables the share button after a fixed 10 second wait
        Observable.just(mBtnShare).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).delay(10, TimeUnit.SECONDS).map(new Func1<TextView, TextView>() {
            @Override
            public TextView call(TextView textView) {
                // Passes the button through unchanged; it is the value handed to onNext.
                return textView;
            }
        }).subscribe(new DummySubscriber<TextView>(){
            @Override
            public void onNext(TextView textView) {
                super.onNext(textView);
                // delay is called after observeOn with no scheduler of its own, so RxJava emits on
                // its computation scheduler; post moves the UI changes back to the main thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        mBtnShare.setText("成功导出,点击同步到其它app");
                        // ARGB values: a fully opaque blue background with fully opaque white
                        // text.
                        mBtnShare.setBackgroundColor(0xff0000ff);
                        mBtnShare.setTextColor(0xffffffff);
                        mBtnShare.setEnabled(true);
                        mBtnShare.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // mBook is read at tap time, so a setBook call at any point before
                                // the tap is used.
                                BookShareUtils.share(mBook.getId(), (Activity) getContext());
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Keeps the given reference as is; the share handler uses its id.
     */
    public void setBook(Book book){
        mBook = book;
    }
}

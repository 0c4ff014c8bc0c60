/*
 * Shows the chapter's writing speed, in characters per hour, on a dashboard view once a second.
 * init records the starting length and the start time, then starts an RxJava timer. On each tick
 * the subclass's getCurrentLength supplies the current length, and the growth since init becomes
 * an hourly rate. destory stops the timer.
 */
package cyrilix.tiantianmazi.managers;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import cyrilix.dao.helper.model.Chapter;
import cyrilix.tiantianmazi.rx.DummySubscriber;
import cyrilix.tiantianmazi.views.DashboardView;

/**
 * 每秒计算本章的码字速度（字/小时）并显示
 */
public abstract class SpeedManager {

    private DashboardView mSpeedView;
    private long mStartTime;
    private int mStartLength;

    private Subscription mSubscribe;

    /**
     * Does nothing if either argument is null, which leaves any earlier timer running.
     */
    public void init(Chapter chapter, DashboardView speedView) {
        if (chapter != null && speedView != null) {
            mSpeedView = speedView;
            mStartLength = chapter.getChatperLength();
            mStartTime = System.currentTimeMillis();
            bindRxCheck();
        }
    }

    private void bindRxCheck() {
        // Cancels an earlier subscription, so repeated init calls keep only one timer.
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
            mSubscribe = null;
        }

        // The first tick comes one second after subscribing, so duration is about a second or
        // more. observeOn moves map and onNext to the main thread, where getCurrentLength and the
        // view update run.
        mSubscribe = Observable
                .interval(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        int currentLength = getCurrentLength();
                        double duration = (System.currentTimeMillis() - mStartTime) / 1000.0;
                        // Negative growth, from deleted text, is clamped to zero. For example,
                        // 1000 characters at start and 1100 after 60 seconds gives 100 / 60 * 3600
                        // = 6000 per hour.
                        return (int) (((currentLength - mStartLength) < 0 ? 0 : (currentLength - mStartLength)) * 1.0 / duration * 3600.0);
                    }
                })
                .subscribe(new DummySubscriber<Integer>() {
                    @Override
                    public void onNext(Integer o) {
                        super.onNext(o);
                        mSpeedView.setCreditValue(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public void destory() {
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
            mSubscribe = null;
        }
    }


    /**
     * 获取本章当前长度
     */
    public abstract int getCurrentLength();


}

// Stand-in: replaces ActivityTransition from the com.kogitune.activity_transition library.
package com.kogitune.activity_transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Entry half of the transition: once the target view is laid out, animates it from the source
 * bounds put in the intent by {@link ActivityTransitionLauncher} to its own place. Without bounds
 * (or when the activity is re-created) it fades and scales the view in instead. The enter listener
 * always gets onAnimationStart and onAnimationEnd.
 */
public class ActivityTransition {

    private final Intent mIntent;
    private int mDuration = 300;
    private View mToView;
    private Animator.AnimatorListener mEnterListener;

    private Animator mEnterAnimator;
    private boolean mEnterStarted;
    private boolean mEnterAborted;

    private ActivityTransition(Intent intent) {
        mIntent = intent;
    }

    public static ActivityTransition with(Intent intent) {
        return new ActivityTransition(intent);
    }

    public ActivityTransition duration(int duration) {
        mDuration = duration;
        return this;
    }

    public ActivityTransition to(View toView) {
        mToView = toView;
        return this;
    }

    public ActivityTransition enterListener(Animator.AnimatorListener listener) {
        mEnterListener = listener;
        return this;
    }

    /**
     * Runs the entry animation when the target view is next laid out (or at once, posted, if it
     * already is). A non-null savedInstanceState means the activity is re-created, so the view
     * only appears, with a zero duration.
     */
    public ExitActivityTransition start(Bundle savedInstanceState) {
        final Rect fromBounds = readBounds(mIntent);
        final boolean restored = savedInstanceState != null;
        final View view = mToView;
        if (view.isLaidOut() && view.getWidth() > 0) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    runEnter(fromBounds, restored);
                }
            });
        } else {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Asks the view for its current observer: the one taken in onCreate may have
                    // been a temporary one, merged away when the view was attached.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    runEnter(fromBounds, restored);
                    return true;
                }
            });
        }
        return new ExitActivityTransition(this, view, fromBounds, mDuration);
    }

    private void runEnter(Rect fromBounds, boolean restored) {
        if (mEnterStarted || mEnterAborted) {
            return;
        }
        mEnterStarted = true;
        View view = mToView;
        Animator animator;
        if (fromBounds != null && !restored && view.getWidth() > 0 && view.getHeight() > 0) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            view.setPivotX(0);
            view.setPivotY(0);
            animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, (float) fromBounds.width() / view.getWidth(), 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, (float) fromBounds.height() / view.getHeight(), 1f),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_X, fromBounds.left - location[0], 0f),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, fromBounds.top - location[1], 0f));
            animator.setDuration(mDuration);
        } else {
            animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 1f));
            animator.setDuration(restored ? 0 : mDuration);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mEnterAnimator = null;
            }
        });
        if (mEnterListener != null) {
            animator.addListener(mEnterListener);
        }
        mEnterAnimator = animator;
        animator.start();
    }

    /**
     * Called by the exit transition: ends a running entry animation at once, or drops one that
     * has not started yet.
     */
    void finishEnter() {
        if (mEnterAnimator != null) {
            mEnterAnimator.end();
        } else if (!mEnterStarted) {
            mEnterAborted = true;
        }
    }

    private static Rect readBounds(Intent intent) {
        if (intent == null || !intent.hasExtra(ActivityTransitionLauncher.EXTRA_WIDTH)) {
            return null;
        }
        int left = intent.getIntExtra(ActivityTransitionLauncher.EXTRA_LEFT, 0);
        int top = intent.getIntExtra(ActivityTransitionLauncher.EXTRA_TOP, 0);
        int width = intent.getIntExtra(ActivityTransitionLauncher.EXTRA_WIDTH, 0);
        int height = intent.getIntExtra(ActivityTransitionLauncher.EXTRA_HEIGHT, 0);
        if (width <= 0 || height <= 0) {
            return null;
        }
        return new Rect(left, top, left + width, top + height);
    }
}

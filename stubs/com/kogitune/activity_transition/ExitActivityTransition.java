// Stand-in: replaces ExitActivityTransition from the com.kogitune.activity_transition library.
package com.kogitune.activity_transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Exit half of the transition, returned by {@link ActivityTransition#start}: animates the target
 * view back to the source bounds (or fades and scales it out when there are none), then finishes
 * the activity without a system animation.
 */
public class ExitActivityTransition {

    private final ActivityTransition mEnter;
    private final View mView;
    private final Rect mFromBounds;
    private final int mDuration;

    ExitActivityTransition(ActivityTransition enter, View view, Rect fromBounds, int duration) {
        mEnter = enter;
        mView = view;
        mFromBounds = fromBounds;
        mDuration = duration;
    }

    public void exit(final Activity activity) {
        mEnter.finishEnter();
        View view = mView;
        Animator animator;
        if (mFromBounds != null && view.getWidth() > 0 && view.getHeight() > 0) {
            view.setPivotX(0);
            view.setPivotY(0);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // With the pivot at the top left, the on-screen position is the laid-out position
            // plus the translation.
            float left = location[0] - view.getTranslationX();
            float top = location[1] - view.getTranslationY();
            animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, (float) mFromBounds.width() / view.getWidth()),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, (float) mFromBounds.height() / view.getHeight()),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_X, mFromBounds.left - left),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, mFromBounds.top - top));
        } else {
            animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f));
        }
        animator.setDuration(mDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mFinished;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mFinished) {
                    return;
                }
                mFinished = true;
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });
        animator.start();
    }
}

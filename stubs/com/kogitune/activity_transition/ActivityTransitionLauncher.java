// Stand-in: replaces ActivityTransitionLauncher from the com.kogitune.activity_transition library.
package com.kogitune.activity_transition;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Starts an activity and passes the on-screen bounds of a source view in the intent's extras, so
 * that {@link ActivityTransition} in the started activity can animate from them.
 */
public class ActivityTransitionLauncher {

    /** Extra keys of the source view's on-screen bounds, in pixels. */
    public static final String EXTRA_LEFT = "com.kogitune.activity_transition.left";
    public static final String EXTRA_TOP = "com.kogitune.activity_transition.top";
    public static final String EXTRA_WIDTH = "com.kogitune.activity_transition.width";
    public static final String EXTRA_HEIGHT = "com.kogitune.activity_transition.height";

    private final Activity mActivity;
    private View mFromView;

    private ActivityTransitionLauncher(Activity activity) {
        mActivity = activity;
    }

    public static ActivityTransitionLauncher with(Activity activity) {
        return new ActivityTransitionLauncher(activity);
    }

    public ActivityTransitionLauncher from(View view) {
        mFromView = view;
        return this;
    }

    /** Puts the source bounds (if a source view was given) into the intent and starts it. */
    public void launch(Intent intent) {
        if (mFromView != null) {
            int[] location = new int[2];
            mFromView.getLocationOnScreen(location);
            intent.putExtra(EXTRA_LEFT, location[0]);
            intent.putExtra(EXTRA_TOP, location[1]);
            intent.putExtra(EXTRA_WIDTH, mFromView.getWidth());
            intent.putExtra(EXTRA_HEIGHT, mFromView.getHeight());
        }
        mActivity.startActivity(intent);
        // The started activity draws its own transition.
        mActivity.overridePendingTransition(0, 0);
    }
}

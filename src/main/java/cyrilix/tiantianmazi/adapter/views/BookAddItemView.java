/*
 * Tile that opens NewBookActivity. Each bind installs a click listener that pulses the tile and,
 * 250 ms after the pulse starts, launches the activity with a transition starting from this tile.
 */
package cyrilix.tiantianmazi.adapter.views;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.kogitune.activity_transition.ActivityTransitionLauncher;

import cyrilix.tiantianmazi.NewBookActivity;
import cyrilix.tiantianmazi.R;
import cyrilix.tiantianmazi.styleableMsgAdapter.BaseItemView;
import cyrilix.tiantianmazi.styleableMsgAdapter.ItemData;

public class BookAddItemView extends BaseItemView {
    public BookAddItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BookAddItemView(Context context) {
        super(context);
    }

    public BookAddItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Layout id this view hands to BaseItemView.
     */
    @Override
    protected int setLayoutId() {
        return R.layout.layout_book_add_item;
    }


    @Override
    public void bindItem(ItemData itemData) {
        super.bindItem(itemData);
        // Installed on every bind, replacing any earlier listener on this view; the bound itemData
        // itself is not used.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The pulse runs 500 ms, and the launch is posted 250 ms after it starts, so the
                // next screen opens midway through the pulse instead of waiting for
                // onAnimationEnd.
                YoYo.with(Techniques.Pulse)
                        .duration(500)
                        .withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(getContext(), NewBookActivity.class);
                                        // The cast needs this view to have been created with an
                                        // Activity context; otherwise it throws
                                        // ClassCastException.
                                        ActivityTransitionLauncher.with((Activity) getContext()).from(BookAddItemView.this).launch(intent);
                                    }
                                }, 250);
                            }

                            // Only onAnimationStart acts. A pulse cancelled after it starts still
                            // launches once the posted runnable fires.
                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        })
                        .playOn(v);

            }
        });
    }

}

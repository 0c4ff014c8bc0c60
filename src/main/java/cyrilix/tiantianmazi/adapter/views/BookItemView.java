/*
 * Book tile. bindItem takes the Book from the item data and loads its frame image by path into the
 * cover view. It also installs a click handler that pulses the tile, then opens BookDetailActivity
 * with the book attached and a transition from the tile. baseFindView must have found the image
 * view before bindItem loads into it.
 */
package cyrilix.tiantianmazi.adapter.views;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.kogitune.activity_transition.ActivityTransitionLauncher;

import cyrilix.dao.helper.model.Book;
import cyrilix.tiantianmazi.BookDetailActivity;
import cyrilix.tiantianmazi.R;
import cyrilix.tiantianmazi.styleableMsgAdapter.BaseItemView;
import cyrilix.tiantianmazi.styleableMsgAdapter.ItemData;
import cyrilix.tiantianmazi.utils.GlideUtils;

public class BookItemView extends BaseItemView {

    private ImageView mFrameView;
    /**
     * Book from the most recent bind; the delayed click runnable reads this field when it runs,
     * not when the click happens.
     */
    private Book mBook;


    public BookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookItemView(Context context) {
        super(context);
    }

    public BookItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.layout_book_item;
    }

    @Override
    protected void baseFindView() {
        super.baseFindView();
        // Looked up once here, so each bind can reuse it without searching the view tree again.
        mFrameView = findViewById(R.id.img_book_frame);

    }


    @Override
    public void bindItem(ItemData itemData) {
        super.bindItem(itemData);
        // The item data must hold a Book; anything else fails this cast with ClassCastException.
        mBook = (Book) itemData.getData();
        // The cast needs this view to have been created with an Activity context.
        GlideUtils.showFromPath(mBook.getBookFrame(), mFrameView, (Activity) getContext());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                YoYo.with(Techniques.Pulse)
                        .duration(500)
                        .withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // Posted 250 ms into the 500 ms pulse, so the detail screen opens
                                // while the tile is still animating.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(getContext(), BookDetailActivity.class);
                                        // Because mBook is read at run time, the intent carries
                                        // whichever Book is bound at that moment. It is stored
                                        // under the key "book".
                                        intent.putExtra("book", mBook);
                                        // v is the clicked view, which is this tile, since the
                                        // listener is set on this view.
                                        ActivityTransitionLauncher.with((Activity) getContext()).from(v).launch(intent);
                                    }
                                }, 250);
                            }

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

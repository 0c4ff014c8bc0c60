/*
 * Menu view inflated from layout_menu with two actions. The night-mode entry calls
 * TTApplication.setNightMode, and the change-background entry starts a device file search through
 * FileUtils. Both listeners are attached in baseFindView after the base class has finished its own
 * setup.
 */
package cyrilix.tiantianmazi.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cyrilix.tiantianmazi.R;
import cyrilix.tiantianmazi.TTApplication;
import cyrilix.tiantianmazi.styleableMsgAdapter.BaseItemView;
import cyrilix.tiantianmazi.utils.FileUtils;

public class ChapterMoreMenu extends BaseItemView {
    private boolean mIsNight = false;
    public ChapterMoreMenu(Context context) {
        super(context);
    }

    public ChapterMoreMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChapterMoreMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.layout_menu;
    }

    @Override
    protected void baseFindView() {
        // The base setup runs first, so the views looked up below already exist.
        super.baseFindView();
        findViewById(R.id.div_nightmode).setOnClickListener(
                new OnClickListener() {
            @Override
            public void onClick(View v) {
                TTApplication.setNightMode(getContext());
            }
        }
        );

        findViewById(R.id.div_change_bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context is cast to Activity, so this menu must be created with an
                // Activity context.
                FileUtils.startToFindFileInDevice((Activity) getContext());
            }
        });
    }
}

/*
 * Add-chapter row: it inflates its own layout, and on each bind it installs a click listener that
 * does nothing.
 */
package cyrilix.tiantianmazi.adapter.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cyrilix.tiantianmazi.R;
import cyrilix.tiantianmazi.styleableMsgAdapter.BaseItemView;
import cyrilix.tiantianmazi.styleableMsgAdapter.ItemData;

public class ChapterAddItemView extends BaseItemView {
    public ChapterAddItemView(Context context) {
        super(context);
    }

    public ChapterAddItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChapterAddItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.layout_chapter_add_item;
    }

    @Override
    public void bindItem(ItemData itemData) {
        super.bindItem(itemData);
        // This empty listener makes the row clickable with no action of its own. ChapterAdapter
        // sets its listener on the row after bindItem, which replaces this one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        });
    }


}

/*
 * Chapter row: baseFindView finds four text views, and bindItem fills them from the Chapter in the
 * item data. An empty name or empty content is replaced by a placeholder string.
 */
package cyrilix.tiantianmazi.adapter.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import cyrilix.dao.helper.model.Chapter;
import cyrilix.tiantianmazi.R;
import cyrilix.tiantianmazi.styleableMsgAdapter.BaseItemView;
import cyrilix.tiantianmazi.styleableMsgAdapter.ItemData;

public class ChapterItemView extends BaseItemView {

    private AppCompatTextView mTvName;
    private AppCompatTextView mTvContent;
    private AppCompatTextView mTvLength;
    private AppCompatTextView mTvTime;

    public ChapterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChapterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChapterItemView(Context context) {
        super(context);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.layout_chapter_item;
    }

    @Override
    protected void baseFindView() {
        super.baseFindView();
        mTvName = findViewById(R.id.tv_chapter_name);
        mTvContent = findViewById(R.id.tv_chapter_content);
        mTvLength = findViewById(R.id.tv_chapter_length);
        mTvTime = findViewById(R.id.tv_chapter_time);
    }

    @Override
    public void bindItem(ItemData itemData) {
        super.bindItem(itemData);
        Chapter chapter = (Chapter) itemData.getData();
        // TextUtils.isEmpty covers both null and an empty string. The four leading spaces indent
        // the title, so an empty name shows four spaces followed by the no_title string.
        mTvName.setText(TextUtils.isEmpty(chapter.getCharpterName()) ? "    " + getContext().getString(R.string.no_title) : "    " + chapter.getCharpterName());
        // Only the placeholder gets the four-space indent; real content is shown exactly as
        // stored.
        mTvContent.setText(TextUtils.isEmpty(chapter.getCharpterVaules()) ? "    " + getContext().getString(R.string.nothing_write) : chapter.getCharpterVaules());
        // For example, a length of 1200 shows four spaces, then 1200, then the words string.
        mTvLength.setText("    " + chapter.getChatperLength() + getContext().getString(R.string.words));
        // Cleared on each bind, so a reused row shows no time left over from another chapter.
        mTvTime.setText("");
    }
}

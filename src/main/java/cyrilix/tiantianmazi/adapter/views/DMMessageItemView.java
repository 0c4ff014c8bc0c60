/*
 * Row for a danmu message: the message text view is found once, and each bind shows the DanMuMsg's
 * full text in it.
 */
package cyrilix.tiantianmazi.adapter.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import dm.DanMuMsg;

import cyrilix.tiantianmazi.R;
import cyrilix.tiantianmazi.styleableMsgAdapter.BaseItemView;
import cyrilix.tiantianmazi.styleableMsgAdapter.ItemData;

public class DMMessageItemView extends BaseItemView {

   private AppCompatTextView mTvMessage;

    public DMMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DMMessageItemView(Context context) {
        super(context);
    }

    public DMMessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.layout_dm_message;
    }

    @Override
    protected void baseFindView() {
        super.baseFindView();
        // Set here so that bindItem can write to it on every bind without another lookup.
        mTvMessage = findViewById(R.id.tv_message_content);
    }

    @Override
    public void bindItem(ItemData itemData) {
        super.bindItem(itemData);
        // The item data must be a DanMuMsg; anything else fails this cast with ClassCastException.
        DanMuMsg danMuMsg = (DanMuMsg) itemData.getData();
        mTvMessage.setText(danMuMsg.getTotalMsg());
    }
}

/*
 * Adapter for danmu messages: every row, whatever its viewType, is a DMMessageItemView, and
 * binding passes it the item for its position.
 */
package cyrilix.tiantianmazi.adapter;

import android.view.ViewGroup;

import cyrilix.tiantianmazi.adapter.views.DMMessageItemView;
import cyrilix.tiantianmazi.styleableMsgAdapter.TTGroupAdapter;
import cyrilix.tiantianmazi.styleableMsgAdapter.TTViewHolder;

/**
 * Description:弹幕消息Adapter
 */
public class DMMessageAdapter extends TTGroupAdapter {

    @Override
    public void ttBindViewHolder(TTViewHolder holder, final int position) {
        holder.getHolderItem().bindItem(getRealData(position));
    }

    @Override
    public TTViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so any type the parent reports gets the same view.
        return new TTViewHolder(new DMMessageItemView(parent.getContext()));
    }

}

/*
 * Shows chat room rows alongside a status row type. viewType 0 creates a StatusItemView and
 * viewType 1 creates a ChatRoomItemView. Binding fills the view and forwards clicks, with their
 * position, to the parent adapter's listener.
 */
package cyrilix.tiantianmazi.adapter;

import android.view.View;
import android.view.ViewGroup;

import cyrilix.tiantianmazi.adapter.views.ChatRoomItemView;
import cyrilix.tiantianmazi.adapter.views.StatusItemView;
import cyrilix.tiantianmazi.styleableMsgAdapter.BaseItemView;
import cyrilix.tiantianmazi.styleableMsgAdapter.TTGroupAdapter;
import cyrilix.tiantianmazi.styleableMsgAdapter.TTViewHolder;

public class ChatRoomAdapter extends TTGroupAdapter {


    public static final int TYPE_CHAT_STATUS = 0;
    public static final int TYPE_CHAT_ROOM = 1;

    @Override
    public void ttBindViewHolder(TTViewHolder holder, final int position) {
        holder.getHolderItem().bindItem(getRealData(position));
        // The listener is rebuilt on each bind, so the captured position follows the row the
        // holder now shows.
        holder.getHolderItem().setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Position 0 never reports a click, whatever view sits there. For example, a
                   // tap at position 3 calls onItemClick(v, 3) when a listener is set, while a tap
                   // at position 0 does nothing.
                   if(mTTSuperAdapterListener!=null&&position!=0){
                       mTTSuperAdapterListener.onItemClick(v,position);
                   }
               }
           }
        );
    }


    @Override
    public TTViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseItemView baseItemView = null;
        switch (viewType) {
            case TYPE_CHAT_STATUS:
                baseItemView = new StatusItemView(parent.getContext());
                break;
            case TYPE_CHAT_ROOM:
                baseItemView = new ChatRoomItemView(parent.getContext());
                break;
            default:
                break;
        }

        // For any viewType other than 0 or 1, baseItemView is still null here.
        return new TTViewHolder(baseItemView);
    }
}

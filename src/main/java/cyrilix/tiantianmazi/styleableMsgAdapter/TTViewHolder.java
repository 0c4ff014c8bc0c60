/*
 * Wraps a BaseItemView subclass in a RecyclerView view holder and keeps it typed, so adapters get
 * the item view back through getHolderItem without a cast.
 */
package cyrilix.tiantianmazi.styleableMsgAdapter;

import android.support.v7.widget.RecyclerView;

/**
 * Customize ViewHolder
 * 继承于RecyclerViewAdapter的ViewHolder。为了适配Styleable的AttrAdapter
 * 在提供本身功能的前提下，提取正真的itemView，集合化、方便统一管理。
 *
 */

public class TTViewHolder<V extends BaseItemView> extends RecyclerView.ViewHolder {
    private V mV;

    public TTViewHolder(V itemView) {
        super(itemView);
        mV = itemView;
    }

    public V getHolderItem() {
        return mV;
    }

}

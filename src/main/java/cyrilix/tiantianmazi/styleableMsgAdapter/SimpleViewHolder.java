/*
 * View holder that keeps its item view under its concrete type V, so binders get it back through
 * getHolderItem without casting.
 */
package cyrilix.tiantianmazi.styleableMsgAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleViewHolder<V extends View> extends RecyclerView.ViewHolder  {

    private V mV;

    public SimpleViewHolder(V itemView) {
        super(itemView);
        this.mV = itemView;
    }

    public V getHolderItem() {
        return mV;
    }

}

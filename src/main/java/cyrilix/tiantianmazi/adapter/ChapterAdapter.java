/*
 * Builds chapter rows, either an add row or a chapter row chosen by viewType, and binds each to
 * its data. It also wires each row so that a click is forwarded, with its position, to the
 * listener the parent adapter holds.
 */
package cyrilix.tiantianmazi.adapter;

import android.view.View;
import android.view.ViewGroup;

import cyrilix.tiantianmazi.adapter.views.ChapterAddItemView;
import cyrilix.tiantianmazi.adapter.views.ChapterItemView;
import cyrilix.tiantianmazi.styleableMsgAdapter.BaseItemView;
import cyrilix.tiantianmazi.styleableMsgAdapter.TTGroupAdapter;
import cyrilix.tiantianmazi.styleableMsgAdapter.TTViewHolder;

public class ChapterAdapter extends TTGroupAdapter {


    public static final int TYPE_CHAPTER_ADD = 1;
    public static final int TYPE_CHAPTER = 2;

    @Override
    public void ttBindViewHolder(TTViewHolder holder, final int position) {
        holder.getHolderItem().bindItem(getRealData(position));

        // Set after bindItem on purpose: a view keeps only one click listener, so this one
        // replaces the empty listener that ChapterAddItemView installs in bindItem. A new listener
        // is made on every bind, so the position it reports is the one from the latest bind.
        holder.getHolderItem().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time rather than at bind time, so a listener registered after
                // binding still receives clicks.
                if (mTTSuperAdapterListener != null) {
                    mTTSuperAdapterListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public TTViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseItemView baseItemView = null;
        switch (viewType) {
            case TYPE_CHAPTER_ADD:
                baseItemView = new ChapterAddItemView(parent.getContext());
                break;
            case TYPE_CHAPTER:
                baseItemView = new ChapterItemView(parent.getContext());
                break;
            default:
                break;
        }

        // An unmatched viewType reaches here with baseItemView still null.
        return new TTViewHolder(baseItemView);

    }
}

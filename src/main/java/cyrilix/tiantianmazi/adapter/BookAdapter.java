/*
 * Creates and binds the rows of a book list: onCreateViewHolder builds a BookAddItemView for
 * TYPE_ADD_NEW or a BookItemView for TYPE_BOOKS, and ttBindViewHolder gives that view the item
 * that the parent's getRealData returns for the position.
 */
package cyrilix.tiantianmazi.adapter;

import android.view.ViewGroup;

import cyrilix.tiantianmazi.adapter.views.BookAddItemView;
import cyrilix.tiantianmazi.adapter.views.BookItemView;
import cyrilix.tiantianmazi.styleableMsgAdapter.BaseItemView;
import cyrilix.tiantianmazi.styleableMsgAdapter.TTGroupAdapter;
import cyrilix.tiantianmazi.styleableMsgAdapter.TTViewHolder;

public class BookAdapter extends TTGroupAdapter {


    public static final int TYPE_ADD_NEW = 1;
    public static final int TYPE_BOOKS = 2;

    @Override
    public void ttBindViewHolder(TTViewHolder holder, final int position) {
        // Binding only passes data on; each item view installs its own click handling inside
        // bindItem.
        holder.getHolderItem().bindItem(getRealData(position));
    }

    @Override
    public TTViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseItemView baseItemView = null;
        switch (viewType) {
            case TYPE_ADD_NEW:
                baseItemView = new BookAddItemView(parent.getContext());
                break;
            case TYPE_BOOKS:
                baseItemView = new BookItemView(parent.getContext());
                break;
            default:
                break;
        }

        // For an unmatched viewType, baseItemView is still null here and is passed on unchanged.
        return new TTViewHolder(baseItemView);
    }
}

/*
 * Backs a RecyclerView adapter with one flat list of ItemData, where each entry's type is the view
 * type reported for its position. Payloads are wrapped through converItemData, which subclasses
 * may override. The set methods replace all entries of a type by removing them and appending the
 * new ones at the end. None of these methods notify the RecyclerView, so the caller has to do that
 * after changing the list.
 */
package cyrilix.tiantianmazi.styleableMsgAdapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public abstract class SimpleReyclerAdapter extends RecyclerView.Adapter<SimpleViewHolder> {


    ArrayList<ItemData> mItemDatas = new ArrayList<>();


    @Override
    public int getItemCount() {
        return mItemDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItemDatas.get(position).getType();
    }


    /**
     * Converts first, clears second, then appends. For example, [A(type 1), B(type 2)] with
     * setItemDatas([C], 1) becomes [B, C], so replaced entries move to the end.
     */
    public <T> void setItemDatas(Collection<T> datas, int type) {
        Collection<ItemData> itemDatas = convertItemDatas(datas, type);
        clearByType(type);
        mItemDatas.addAll(itemDatas);
    }

    public <T> void addItemDatas(Collection<T> datas, int type) {
        Collection<ItemData> itemDatas = convertItemDatas(datas, type);
        mItemDatas.addAll(itemDatas);
    }

    /**
     * Inserts at position and shifts later entries up by one; position must lie between 0 and the
     * current size.
     */
    public <T> void addItemData(T data, int type, int position) {
        ItemData itemData = converItemData(data, type);
        mItemDatas.add(position, itemData);
    }

    public <T> void addItemData(T data, int type) {
        ItemData itemData = converItemData(data, type);
        mItemDatas.add(itemData);
    }

    public <T> void addItemDataWithChildType(T data, int type, int childType) {
        ItemData itemData = converItemData(data, type, childType);
        mItemDatas.add(itemData);
    }


    public void clear(){
        mItemDatas.clear();
    }

    /**
     * Overwrites the entry at position whatever its type, and leaves other entries of the same
     * type alone.
     */
    public <T> void setItemData(T data, int type, int position) {
        ItemData itemData = converItemData(data, type);
        mItemDatas.set(position, itemData);
    }

    public <T> void setItemDataWithChildType(T data, int type, int childType) {
        ItemData itemData = converItemData(data, type, childType);
        clearByType(type);
        mItemDatas.add(itemData);
    }

    public <T> void setItemData(T data, int type) {
        ItemData itemData = converItemData(data, type);
        clearByType(type);
        mItemDatas.add(itemData);
    }

    public void clearByType(int type) {
        // Iterates over a shallow copy so that removing from mItemDatas does not break the loop.
        // remove(Object) matches by equals, which ItemData leaves as identity.
        ArrayList<ItemData> tempItems = (ArrayList<ItemData>) mItemDatas.clone();
        for (ItemData itemData : tempItems) {
            if (itemData.getType() == type) {
                mItemDatas.remove(itemData);
            }
        }
    }

    public ItemData getItemData(int position) {
        return mItemDatas.get(position);
    }

    protected <T> Collection<ItemData> convertItemDatas(Collection<T> datas, int type) {
        List<ItemData> dataList = new LinkedList<>();
        for (T data : datas) {
            ItemData itemData = converItemData(data, type);
            dataList.add(itemData);
        }
        return dataList;
    }

    protected <T> ItemData converItemData(T data, int type) {
        return new ItemData<T>(data, type);
    }

    protected <T> ItemData converItemData(T data, int type, int childType) {
        return new ItemData<T>(data, type, childType);
    }


}

/*
 * RecyclerView adapter over one flat list of ItemData. It has the same add, set and clear-by-type
 * operations as SimpleReyclerAdapter, plus click reporting. Each bind attaches a click listener to
 * the holder's item view that forwards the view and position to TTSuperAdapterListener, and then
 * hands binding to ttBindViewHolder. Data changes do not notify the RecyclerView.
 */
package cyrilix.tiantianmazi.styleableMsgAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public abstract  class TTItemAdapter extends RecyclerView.Adapter<TTViewHolder> {

    private TTSuperAdapterListener mTTSuperAdapterListener;
    ArrayList<ItemData> mItemDatas = new ArrayList<>();

    /**
     * ttbindviewholder
     * @param holder
     * @param position
     */
    public abstract void ttBindViewHolder(TTViewHolder holder, int position);

    /**
     * Each bind replaces the old listener with a new one that captures this bind's position, so a
     * click reports the position the item had when it was last bound.
     */
    @Override
    public final void onBindViewHolder(TTViewHolder holder, final int position) {
        holder.getHolderItem().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while no listener is set.
                if(mTTSuperAdapterListener != null){
                    mTTSuperAdapterListener.onItemClick(v,position);
                }
            }
        });

        ttBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mItemDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItemDatas.get(position).getType();
    }


    /**
     * Removes the old entries of the type and appends the new ones at the end, so that type's
     * place in the list changes.
     */
    public <T> void setItemDatas(Collection<T> datas,int type) {
        Collection<ItemData> itemData = convertItemDatas(datas,type);
        clearByType(type);
        mItemDatas.addAll(itemData);
    }

    public <T> void addItemDatas(Collection<T> datas,int type) {
        Collection<ItemData> itemData = convertItemDatas(datas,type);
        mItemDatas.addAll(itemData);
    }

    /**
     * position must lie between 0 and the size; later entries shift up by one.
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
     * Overwrites whatever entry sits at position, regardless of its type.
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

    public <T> void setItemData(T data, int type){
        ItemData itemData = converItemData(data, type);
        clearByType(type);
        mItemDatas.add(itemData);
    }

    public void clearByType(int type){
        // Loops over a shallow copy so that entries can be removed from mItemDatas during the
        // loop. Entries are matched by identity, since ItemData does not override equals.
        ArrayList<ItemData> tempItems = (ArrayList<ItemData>) mItemDatas.clone();
        for(ItemData itemData:tempItems){
            if(itemData.getType() == type){
                mItemDatas.remove(itemData);
            }
        }
    }

    public ItemData getItemData(int position){
        return mItemDatas.get(position);
    }

    protected <T>  Collection<ItemData> convertItemDatas(Collection<T> datas,int type){
        List<ItemData> dataList = new LinkedList<ItemData>();
        for(T data:datas){
            ItemData itemData= converItemData(data,type);
            dataList.add(itemData);
        }
        return dataList;
    }

    protected <T> ItemData converItemData(T data,int type) {
        return new ItemData<T>(data,type);
    }

    protected <T> ItemData converItemData(T data,int type,int childType) {
        return new ItemData<T>(data,type,childType);
    }



}

/*
 * Stores adapter items in groups keyed by type and exposes them as one flat list, group after
 * group, in the order each type first arrived. Three parallel lists share one index per group:
 * mDatas holds the items, mNormalTypes the type, and mNormalSize a cached count. Every mutator
 * updates all three together. getBaseDataSize and getBaseData read only the cached counts, so a
 * group list changed from outside leaves them stale.
 */
package cyrilix.tiantianmazi.styleableMsgAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * adapterData and no boxes
 * 按type分组保存数据
 */
public class TTAdapterData {

    /**
     * Group lists are kept by reference: addDatas for a new type, and setDatas, store the caller's
     * list itself.
     */
    private List<List<ItemData>> mDatas = new ArrayList<>();
    private List<Integer> mNormalTypes = new ArrayList<>();
    private List<Integer> mNormalSize = new ArrayList<>();

    public TTAdapterData() {
    }

    /**
     * A null type is ignored here, as in every mutator. A new type appends a group at the end; a
     * known type appends the items to its existing group.
     */
    public void addDatas(List<ItemData> itemDatas, Integer type) {
        if (type != null) {
            int typePosition = mNormalTypes.indexOf(type);
            if (typePosition == -1) {
                mDatas.add(itemDatas);
                mNormalTypes.add(type);
                mNormalSize.add(itemDatas.size());
            } else {
                mDatas.get(typePosition).addAll(itemDatas);
                int oldSize = mNormalSize.get(typePosition);
                mNormalSize.set(typePosition, oldSize + itemDatas.size());
            }
        }
    }

    /**
     * add one data to last
     *
     * @param itemDatas
     * @param type
     */
    public void addData(ItemData itemDatas, Integer type) {
        if (type != null) {
            int typePosition = mNormalTypes.indexOf(type);
            if (typePosition == -1) {
                List<ItemData> datas = new LinkedList<ItemData>();
                datas.add(itemDatas);
                mDatas.add(datas);
                mNormalTypes.add(type);
                mNormalSize.add(1);
            } else {
                mDatas.get(typePosition).add(itemDatas);
                int oldSize = mNormalSize.get(typePosition);
                mNormalSize.set(typePosition, oldSize + 1);
            }
        }
    }

    /**
     * clear old datas and add new data
     *
     * @param itemDatas
     * @param type
     */
    public void setDatas(List<ItemData> itemDatas, Integer type) {
        if (type != null) {
            int typePosition = mNormalTypes.indexOf(type);
            if (typePosition == -1) {
                mDatas.add(itemDatas);
                mNormalTypes.add(type);
                mNormalSize.add(itemDatas.size());
            } else {
                // Replaces the group's list object rather than its contents, so a list obtained
                // earlier from getDatasByType is no longer the one used here.
                mDatas.set(typePosition, itemDatas);
                mNormalSize.set(typePosition, itemDatas.size());
            }
        }
    }

    public void setData(ItemData itemDatas, Integer type) {
        if (type != null) {
            int typePosition = mNormalTypes.indexOf(type);
            if (typePosition == -1) {
                List<ItemData> datas = new LinkedList<ItemData>();
                datas.add(itemDatas);
                mDatas.add(datas);
                mNormalTypes.add(type);
                mNormalSize.add(1);
            } else {
                // Clears and refills the existing list in place, so earlier references from
                // getDatasByType see the single new item.
                mDatas.get(typePosition).clear();
                mDatas.get(typePosition).add(itemDatas);
                mNormalSize.set(typePosition, 1);
            }
        }
    }

    public List<ItemData> getDatasByType(Integer type) {
        if (type == null) {
            return Collections.emptyList();
        }
        int typePosition = mNormalTypes.indexOf(type);
        // Returns the live group list, not a copy. An unknown type gets the shared immutable empty
        // list.
        return typePosition == -1 ? Collections.EMPTY_LIST : mDatas.get(typePosition);
    }

    /**
     * remove item
     *
     * @param itemData
     */
    public void removeItemData(ItemData itemData) {
        if (itemData != null) {
            List<ItemData> dataList = getDatasByType(itemData.getType());
            if (!dataList.isEmpty()) {
                // remove(Object) drops the first entry equal to itemData, which for ItemData means
                // the same instance.
                dataList.remove(itemData);
                int typePosition = mNormalTypes.indexOf(itemData.getType());
                if (dataList.isEmpty()) {
                    //need reset types sizes
                    mDatas.remove(typePosition);
                    mNormalTypes.remove(typePosition);
                    mNormalSize.remove(typePosition);
                } else {
                    mNormalSize.set(typePosition, dataList.size());
                }
            }
        }
    }

    public void clearAll() {
        mNormalSize.clear();
        mDatas.clear();
        mNormalTypes.clear();
    }

    /**
     * clear datas by type
     *
     * @param type
     */
    public void clearDatasByType(int type) {
        List<ItemData> dataList = getDatasByType(type);
        // Unlike removeItemData, this keeps the group and its type entry with a size of zero, so
        // the type holds its place in the group order.
        if (!dataList.isEmpty()) {
            dataList.clear();
            int typePosition = mNormalTypes.indexOf(type);
            if (typePosition != -1) {
                mNormalSize.set(typePosition, 0);
            }
        }
    }

    /**
     * the size of type
     *
     * @return
     */
    public int getTypeSize() {
        return mNormalTypes.size();
    }

    /**
     * return the all normal datas size
     *
     * @return
     */
    public int getBaseDataSize() {
        int totalSize = 0;
        for (Integer size : mNormalSize) {
            totalSize += size;
        }
        return totalSize;
    }

    /**
     * find data by position
     *
     * @param position
     * @return
     */
    public ItemData getBaseData(int position) {
        // Subtracts each group's count until the position falls inside a group. For example, with
        // counts [2, 3], position 3 skips group 0 (3 - 2 = 1) and returns item 1 of group 1.
        int realPosition = position;
        int aimPosition = 0;
        for (Integer size : mNormalSize) {
            if (position < size) {
                realPosition = position;
                break;
            } else {
                position -= size;
                aimPosition++;
            }
        }
        return mDatas.get(aimPosition).get(realPosition);
    }

}

/*
 * RecyclerView adapter whose items live in a TTAdapterData, grouped by type and shown group after
 * group. The add and set methods wrap payloads in ItemData and pass them on. getItemCount,
 * getItemViewType and getRealData read the flattened positions back out, and subclasses do the
 * binding through ttBindViewHolder. mLoadingListener, once added to a RecyclerView, calls
 * onScrollToBottom when a downward scroll stops at the last item. No method here notifies the
 * RecyclerView after data changes.
 */
package cyrilix.tiantianmazi.styleableMsgAdapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import java.util.LinkedList;
import java.util.List;

public abstract class TTGroupAdapter extends RecyclerView.Adapter<TTViewHolder> {

    public TTSuperAdapterListener mTTSuperAdapterListener;

    private TTAdapterData mTTAdapterData = new TTAdapterData();

    public RecyclerView.OnScrollListener mLoadingListener = new RecyclerView.OnScrollListener() {

        // Records whether the latest scroll step moved toward the bottom, so that stopping at the
        // end after an upward drag does not trigger the callback.
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The cast requires the RecyclerView to use a StaggeredGridLayoutManager; any other
            // manager throws ClassCastException at the first scroll-state change.
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

            // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                // 获取最后一个可见的item position
                int[] lastVisiblePositions = manager.findLastVisibleItemPositions(new int[manager.getSpanCount()]);
                // Each span reports its own last visible item, and the largest is the last one on
                // screen. For example, spans showing 8 and 9 with 10 items give 9, which equals 10
                // - 1.
                int lastVisiblePos = getMaxElem(lastVisiblePositions);
                int totalItemCount = manager.getItemCount();

                // 判断是否滚动到底部
                if (lastVisiblePos == (totalItemCount - 1) && isSlidingToLast) {
                    //加载更多功能的代码
                    if (null != mTTSuperAdapterListener) {
                        mTTSuperAdapterListener.onScrollToBottom();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dy 值大于0 表示向列表底部滚动
            if (dy > 0) {
                isSlidingToLast = true;
            } else {
                // A dy of zero or less, including an upward scroll, clears the flag.
                isSlidingToLast = false;
            }
        }
    };


    /**
     * type must be non-null, because it is unboxed for the ItemData constructor before
     * TTAdapterData's null check is reached.
     */
    public <T> void addData(T t, Integer type) {
        ItemData<T> itemData = new ItemData<>(t, type);
        mTTAdapterData.addData(itemData, type);
    }

    /**
     * childType is unboxed into setChildType, so it must be non-null as well.
     */
    public <T> void addData(T t, Integer type, Integer childType) {
        ItemData<T> itemData = new ItemData<>(t, type);
        itemData.setChildType(childType);
        mTTAdapterData.addData(itemData, type);
    }

    /**
     * Puts the items in the TYPE_NONE group.
     */
    public <T> void addDatas(List<T> datas) {
        addDatas(datas, ItemData.TYPE_NONE);
    }

    public <T> void addDatas(List<T> datas, Integer type) {
        List<ItemData> itemDatas = new LinkedList<>();
        for (T t : datas) {
            ItemData<T> itemData = new ItemData<>(t, type);
            itemDatas.add(itemData);
        }
        mTTAdapterData.addDatas(itemDatas, type);
    }

    public <T> void addDatas(List<T> datas, Integer type, Integer childType) {
        List<ItemData> itemDatas = new LinkedList<>();
        for (T t : datas) {
            ItemData<T> itemData = new ItemData<>(t, type, childType);
            itemDatas.add(itemData);
        }
        mTTAdapterData.addDatas(itemDatas, type);
    }

    public <T> void setData(T data, Integer type) {
        ItemData<T> itemData = new ItemData<>(data, type);
        mTTAdapterData.setData(itemData, type);
    }

    public <T> void setData(T data, Integer type, int childType) {
        ItemData<T> itemData = new ItemData<>(data, type, childType);
        mTTAdapterData.setData(itemData, type);
    }

    /**
     * A null list becomes an empty group, which clears that type's items or registers the type
     * with no items.
     */
    public <T> void setDatas(List<T> datas, Integer type) {
        List<ItemData> itemDatas = new LinkedList<>();
        if (datas != null) {
            for (T t : datas) {
                ItemData<T> itemData = new ItemData<>(t, type);
                itemDatas.add(itemData);
            }
        }
        mTTAdapterData.setDatas(itemDatas, type);
    }

    /**
     * datas must be non-null here, since this form iterates it without the null check that the
     * two-argument form has.
     */
    public <T> void setDatas(List<T> datas, Integer type, Integer childType) {
        List<ItemData> itemDatas = new LinkedList<>();
        for (T t : datas) {
            ItemData<T> itemData = new ItemData<>(t, type, childType);
            itemDatas.add(itemData);
        }
        mTTAdapterData.setDatas(itemDatas, type);
    }


    @Override
    public int getItemViewType(int position) {
        return getRealData(position).getType();
    }

    /**
     * The int type is boxed for the lookup; an unknown type yields 0.
     */
    protected int getSizeByType(int type) {
        return mTTAdapterData.getDatasByType(type).size();
    }

    /**
     * 返回真正的数据
     *
     * @param position
     * @return
     */
    public ItemData getRealData(int position) {
        return mTTAdapterData.getBaseData(position);
    }

    @Override
    public int getItemCount() {
        return mTTAdapterData.getBaseDataSize();
    }

    /**
     * remove data
     *
     * @param data
     */
    public void removeData(ItemData data) {
        mTTAdapterData.removeItemData(data);
    }

    /**
     * clear datas
     *
     * @param type
     */
    public void clearDatas(int type) {
        mTTAdapterData.clearDatasByType(type);
    }

    public void clearAll() {
        mTTAdapterData.clearAll();
    }

    public <T> List<ItemData> getListByType(int type) {
        return mTTAdapterData.getDatasByType(type);
    }

    public long getListSizeByType(int type) {
        return getListByType(type).size();
    }


    /**
     * ttbindviewholder
     *
     * @param holder
     * @param position
     */
    public abstract void ttBindViewHolder(TTViewHolder holder, int position);

    /**
     * Final, so subclasses bind only through ttBindViewHolder.
     */
    @Override
    public final void onBindViewHolder(TTViewHolder holder, int position) {
        ttBindViewHolder(holder, position);
    }

    /**
     * setOnTTSuperAdapterListener
     *
     * @param listener
     */
    public void setOnTTSuperAdapterListener(TTSuperAdapterListener listener) {
        this.mTTSuperAdapterListener = listener;
    }

    /**
     * 获取一个数组的最大值
     *
     * @param arr 数组
     */
    private int getMaxElem(int[] arr) {
        // An empty array returns Integer.MIN_VALUE, which never equals a valid last position.
        int size = arr.length;
        int maxVal = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            if (arr[i] > maxVal) {
                maxVal = arr[i];
            }
        }
        return maxVal;
    }


}

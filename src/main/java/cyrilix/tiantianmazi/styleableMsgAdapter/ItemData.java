/*
 * Wraps an adapter item's payload together with its view type and an optional child type. The type
 * defaults to TYPE_NONE. A null child type means none was set, which is what hasChildType reports.
 */
package cyrilix.tiantianmazi.styleableMsgAdapter;

/**
 * ViewHoler Item的数据包装类
 */
public class ItemData<T> {

    public static final int TYPE_NONE = 0;

    private T mT;

    /**
     * type, 用于区分ViewHolder的不同类型
     */
    private int mType = TYPE_NONE;

    /**
     * 子类型
     */
    private Integer mChildType = null;

    public ItemData() {
        // The no-argument form stores an empty string as the payload through an unchecked cast.
        mT = (T) "";
    }

    public ItemData(T t) {
        this.mT = t;
    }

    public ItemData(T t, int type) {
        this.mT = t;
        this.mType = type;
    }

    public ItemData(T t, int type, int childType) {
        this.mT = t;
        this.mType = type;
        this.mChildType = childType;
    }

    public T getData() {
        return mT;
    }

    public void setData(T mT) {
        this.mT = mT;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public void setChildType(int childType) {
        this.mChildType = childType;
    }

    public Integer getChildType() {
        return mChildType;
    }

    public boolean hasChildType() {
        return mChildType != null;
    }

}

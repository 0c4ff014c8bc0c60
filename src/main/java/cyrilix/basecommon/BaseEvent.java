/*
 * Plain event payload pairing an integer action type with an arbitrary tag object; both stay
 * mutable after construction, and subclasses define the type constants.
 */
package cyrilix.basecommon;

public class BaseEvent {
    private int mActionType;
    private Object mTag;

    public BaseEvent(int actionType, Object tag) {
        this.mActionType = actionType;
        this.mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public int getActionType() {
        return mActionType;
    }

    public void setActionType(int actionType) {
        mActionType = actionType;
    }
}

/*
 * BaseEvent subtype whose two action types mark a received danmaku message or an exhausted send
 * quota.
 */
package dm;

import cyrilix.basecommon.BaseEvent;

public class DanMuEvent extends BaseEvent {

    public static final int TYPE_DM_SEND = 0;
    public static final int TYPE_DM_NEED_TIMES = 1;

    public DanMuEvent(int actionType, Object tag) {
        super(actionType, tag);
    }
}

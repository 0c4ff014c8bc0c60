/*
 * Passes an action code and payload object to BaseEvent; ACTION_CREATE is its only code.
 */
package cyrilix.tiantianmazi.events;

import cyrilix.basecommon.BaseEvent;

public class BookEvent extends BaseEvent{

    public final static int ACTION_CREATE = 1;

    public BookEvent(int actionType, Object o) {
        super(actionType, o);
    }

}

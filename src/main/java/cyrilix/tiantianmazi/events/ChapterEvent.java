/*
 * Passes an action code and payload object to BaseEvent, with two codes defined here:
 * TYPE_CHAPTER_ADD and TYPE_CHAPTER_UPDATE.
 */
package cyrilix.tiantianmazi.events;

import cyrilix.basecommon.BaseEvent;

public class ChapterEvent extends BaseEvent {

    public final static int TYPE_CHAPTER_ADD = 1;
    public final static int TYPE_CHAPTER_UPDATE = 2;

    public ChapterEvent(int actionType, Object o) {
        super(actionType, o);
    }

}

/*
 * Carries a list of EMMessage objects as one event payload; the constructor and setter store the
 * list reference as given, without copying it.
 */
package cyrilix.chat.event;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public class DmMessageEvent {
    private List<EMMessage> mEMMessageList;

    public DmMessageEvent(List<EMMessage> message) {
        mEMMessageList = message;
    }

    public List<EMMessage> getEMMessageList() {
        return mEMMessageList;
    }

    public void setEMMessageList(List<EMMessage> EMMessageList) {
        mEMMessageList = EMMessageList;
    }
}

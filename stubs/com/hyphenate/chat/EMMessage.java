/* Stand-in for the Hyphenate (Easemob) chat/sign-in SDK, which is not available here. Keeps
 * everything in memory in this process; callbacks run synchronously on the caller's thread. */
package com.hyphenate.chat;

/** A text message to a chat room; sent with EMClient.getInstance().chatManager().sendMessage. */
public class EMMessage {
    private final String mRoomId;
    private final String mText;
    String mFrom;

    public EMMessage(String roomId, String text) {
        mRoomId = roomId;
        mText = text;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public String getText() {
        return mText;
    }

    /** The sender's user name, or null until sent. */
    public String getFrom() {
        return mFrom;
    }
}

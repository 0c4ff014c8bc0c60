/*
 * Serializable holder for a chat room's name, its id and one long number field, all read and
 * written through plain accessors that do no checks.
 */
package cyrilix.chat.model;

import java.io.Serializable;

public class ChatRoom implements Serializable {
    private String mRoomName;
    /**
     * Defaults to 0 until it is set; as a primitive it can never be null, unlike the two string
     * fields.
     */
    private long mCurrentRoomNumber;
    private String mRoomId;


    public String getRoomName() {
        return mRoomName;
    }

    public void setRoomName(String roomName) {
        mRoomName = roomName;
    }

    public long getCurrentRoomNumber() {
        return mCurrentRoomNumber;
    }

    public void setCurrentRoomNumber(long currentRoomNumber) {
        mCurrentRoomNumber = currentRoomNumber;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public void setRoomId(String roomId) {
        mRoomId = roomId;
    }
}

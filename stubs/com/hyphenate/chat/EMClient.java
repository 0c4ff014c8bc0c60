/* Stand-in for the Hyphenate (Easemob) chat/sign-in SDK, which is not available here. Keeps
 * everything in memory in this process; callbacks run synchronously on the caller's thread. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMException;
import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The one chat client: accounts, rooms, the logged-in user, and the joined rooms whose messages
 * the client holds for that user. All state is guarded by this object's lock.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> mPasswords = new HashMap<>();
    private final Map<String, EMChatRoom> mRooms = new LinkedHashMap<>();
    private final Set<String> mHeldRoomIds = new HashSet<>();
    private final EMGroupManager mGroupManager = new EMGroupManager();
    private final EMChatManager mChatManager = new EMChatManager();
    private String mCurrentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMGroupManager groupManager() {
        return mGroupManager;
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }

    /** Fails if the name or password is empty, or the name is taken. */
    public synchronized void createAccount(String userName, String password) throws EMException {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            throw new EMException(EMException.INVALID_ARGUMENT, "empty user name or password");
        }
        if (mPasswords.containsKey(userName)) {
            throw new EMException(EMException.USER_ALREADY_EXISTS, "user exists: " + userName);
        }
        mPasswords.put(userName, password);
    }

    /** Replaces any logged-in user; the client then holds no rooms until loaded or joined. */
    public void login(String userName, String password, EMCallBack callback) {
        try {
            synchronized (this) {
                if (!mPasswords.containsKey(userName)) {
                    throw new EMException(EMException.USER_NOT_FOUND, "unknown user: " + userName);
                }
                if (!mPasswords.get(userName).equals(password)) {
                    throw new EMException(EMException.WRONG_PASSWORD, "wrong password: " + userName);
                }
                mCurrentUser = userName;
                mHeldRoomIds.clear();
            }
        } catch (EMException e) {
            callback.onError(e.getErrorCode(), e.getMessage());
            return;
        }
        callback.onSuccess();
    }

    private EMChatRoom findRoom(String roomId) throws EMException {
        if (mCurrentUser == null) {
            throw new EMException(EMException.NOT_LOGGED_IN, "not logged in");
        }
        if (!mRooms.containsKey(roomId)) {
            throw new EMException(EMException.ROOM_NOT_FOUND, "unknown room: " + roomId);
        }
        return mRooms.get(roomId);
    }

    /** Makes the client hold every room the logged-in user is a member of. */
    private synchronized void holdJoinedRooms() {
        mHeldRoomIds.clear();
        for (EMChatRoom room : mRooms.values()) {
            if (room.mMembers.contains(mCurrentUser)) {
                mHeldRoomIds.add(room.getId());
            }
        }
    }

    /** The chat rooms, this stand-in's only kind of group. */
    public class EMGroupManager {
        /** Creates an empty room with id "1", "2", ... in creation order. Needs no login. */
        public EMChatRoom createChatRoom(String name) {
            synchronized (EMClient.this) {
                EMChatRoom room = new EMChatRoom(String.valueOf(mRooms.size() + 1), name);
                mRooms.put(room.getId(), room);
                return room;
            }
        }

        public List<EMChatRoom> getAllChatRooms() {
            synchronized (EMClient.this) {
                return new ArrayList<>(mRooms.values());
            }
        }

        /** Adds the logged-in user to the room's members; the client then holds the room. */
        public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
            EMChatRoom room;
            try {
                synchronized (EMClient.this) {
                    room = findRoom(roomId);
                    room.mMembers.add(mCurrentUser);
                    mHeldRoomIds.add(roomId);
                }
            } catch (EMException e) {
                callback.onError(e.getErrorCode(), e.getMessage());
                return;
            }
            callback.onSuccess(room);
        }

        /** Undoes joinChatRoom; does nothing for an unknown room. */
        public void leaveChatRoom(String roomId) {
            synchronized (EMClient.this) {
                EMChatRoom room = mRooms.get(roomId);
                if (room != null) {
                    room.mMembers.remove(mCurrentUser);
                    mHeldRoomIds.remove(roomId);
                }
            }
        }

        /** Loads the rooms the logged-in user is a member of into the client. */
        public void loadAllGroups() {
            holdJoinedRooms();
        }
    }

    /** Sends messages, and gives the messages of the rooms the client holds. */
    public class EMChatManager {
        /** Adds the message to its room, from the logged-in user. */
        public void sendMessage(EMMessage message, EMCallBack callback) {
            try {
                synchronized (EMClient.this) {
                    findRoom(message.getRoomId()).mMessages.add(message);
                    message.mFrom = mCurrentUser;
                }
            } catch (EMException e) {
                callback.onError(e.getErrorCode(), e.getMessage());
                return;
            }
            callback.onSuccess();
        }

        /**
         * Loads the messages of the rooms the logged-in user is a member of. The client holds a
         * room and its messages together, so this is the same as loadAllGroups.
         */
        public void loadAllConversations() {
            holdJoinedRooms();
        }

        /** A copy of the room's messages, oldest first; empty unless the client holds the room. */
        public List<EMMessage> getMessages(String roomId) {
            synchronized (EMClient.this) {
                List<EMMessage> messages = new ArrayList<>();
                if (mHeldRoomIds.contains(roomId)) {
                    messages.addAll(mRooms.get(roomId).mMessages);
                }
                return messages;
            }
        }
    }
}

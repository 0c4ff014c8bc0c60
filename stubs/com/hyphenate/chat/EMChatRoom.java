/* Stand-in for the Hyphenate (Easemob) chat/sign-in SDK, which is not available here. Keeps
 * everything in memory in this process; callbacks run synchronously on the caller's thread. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A chat room. Members and messages change only under the EMClient lock. */
public class EMChatRoom {
    private final String mId;
    private final String mName;
    final Set<String> mMembers = new LinkedHashSet<>();
    final List<EMMessage> mMessages = new ArrayList<>();

    EMChatRoom(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getMemberCount() {
        synchronized (EMClient.getInstance()) {
            return mMembers.size();
        }
    }
}

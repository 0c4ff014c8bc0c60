/*
 * Runs ChatCoreManager through account creation, login, entering and listing a chat room, the
 * message cache and leaving, using the EMClient chat SDK directly alongside it. Rx results are
 * gathered by collect(), and callback results by callBack(), which records each outcome as a
 * string. User and room names carry System.nanoTime(), so repeated runs do not collide with
 * earlier accounts or rooms.
 */
package cyrilix.chat;

import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cyrilix.chat.model.ChatRoom;
import cyrilix.chat.model.ChatUser;
import cyrilix.tiantianmazi.rx.DummySubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatCoreManagerTest {

    /**
     * Returns every value and error emitted, in order. It polls up to 200 times at 10 ms (about 2
     * s) and stops as soon as anything arrives; on timeout the list is empty and a caller's get(0)
     * throws.
     */
    private static <T> List<Object> collect(rx.Observable<T> observable) throws InterruptedException {
        final List<Object> results = new ArrayList<>();
        observable.subscribe(new DummySubscriber<T>() {
            @Override
            public void onNext(T t) {
                results.add(t);
            }

            @Override
            public void onError(Throwable e) {
                results.add(e);
            }
        });
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(10);
            // Runs work posted to the main looper, which Robolectric holds until it is idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results;
    }

    /**
     * Records "ok" or "error <code>"; progress is ignored.
     */
    private static EMCallBack callBack(final List<String> calls) {
        return new EMCallBack() {
            @Override
            public void onSuccess() {
                calls.add("ok");
            }

            @Override
            public void onError(int code, String message) {
                calls.add("error " + code);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        };
    }

    @Test
    public void accountsRoomsAndMessagesGoThroughTheChatService() throws Exception {
        ChatCoreManager manager = ChatCoreManager.getInstance();
        ChatUser user = new ChatUser();
        user.setUserName("chat" + System.nanoTime());
        user.setPassWord("secret1");
        assertEquals(user, collect(manager.createUser(user)).get(0));
        // A second account with the same name must come back as an error, not as the user.
        assertTrue(collect(manager.createUser(user)).get(0) instanceof Throwable);

        List<String> calls = new ArrayList<>();
        ChatUser wrong = new ChatUser();
        wrong.setUserName(user.getUserName());
        wrong.setPassWord("wrong1");
        // The wrong password goes first, so calls[0] is its error and calls[1] the real login.
        // Both lists are read right away, so the callbacks must run before loginChat() returns.
        manager.loginChat(wrong, callBack(calls));
        manager.loginChat(user, callBack(calls));
        assertEquals("ok", calls.get(1));
        assertTrue(calls.get(0).startsWith("error"));

        String name = "修真" + System.nanoTime();
        EMChatRoom created = EMClient.getInstance().groupManager().createChatRoom(name);
        final List<EMChatRoom> entered = new ArrayList<>();
        manager.enterChatRoom(created.getId(), new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom room) {
                entered.add(room);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        assertEquals(created.getId(), entered.get(0).getId());

        ChatRoom listed = null;
        for (ChatRoom room : (List<ChatRoom>) collect(manager.getChatRoomList()).get(0)) {
            if (room.getRoomId().equals(created.getId())) {
                listed = room;
            }
        }
        assertEquals(name, listed.getRoomName());
        // One member: the user logged in above.
        assertEquals(1, listed.getCurrentRoomNumber());

        // The message goes out through EMClient, but it must show up in the manager's cache for
        // the room, sent by the logged-in user.
        EMClient.getInstance().chatManager().sendMessage(new EMMessage(created.getId(), "天下大势"), callBack(calls));
        List<EMMessage> messages = manager.getCacheMessageByRoomId(created.getId());
        assertEquals("天下大势", messages.get(0).getText());
        assertEquals(user.getUserName(), messages.get(0).getFrom());

        manager.leaveChatRoom(created.getId());
        assertEquals(0, created.getMemberCount());
    }
}

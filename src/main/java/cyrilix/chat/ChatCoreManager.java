package cyrilix.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import cyrilix.chat.model.ChatRoom;
import cyrilix.chat.model.ChatUser;

/**
 * The app's one way into the chat service: chat accounts, chat rooms and their messages.
 */
public class ChatCoreManager {
    private static final ChatCoreManager INSTANCE = new ChatCoreManager();

    private ChatCoreManager() {
    }

    public static ChatCoreManager getInstance() {
        return INSTANCE;
    }

    /**
     * Every chat room, fetched on the io thread for each subscription and delivered on the main
     * thread.
     */
    public Observable<List<ChatRoom>> getChatRoomList() {
        return Observable.fromCallable(new Callable<List<ChatRoom>>() {
            @Override
            public List<ChatRoom> call() {
                List<ChatRoom> chatRooms = new ArrayList<>();
                for (EMChatRoom emChatRoom : EMClient.getInstance().groupManager().getAllChatRooms()) {
                    ChatRoom chatRoom = new ChatRoom();
                    chatRoom.setRoomName(emChatRoom.getName());
                    chatRoom.setCurrentRoomNumber(emChatRoom.getMemberCount());
                    chatRoom.setRoomId(emChatRoom.getId());
                    chatRooms.add(chatRoom);
                }
                return chatRooms;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Joins the room as the logged-in chat user; the callback runs on the caller's thread.
     */
    public void enterChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        EMClient.getInstance().groupManager().joinChatRoom(roomId, callback);
    }

    /**
     * A copy of the room's messages held by the client, oldest first; empty if it holds none.
     */
    public List<EMMessage> getCacheMessageByRoomId(String roomId) {
        return EMClient.getInstance().chatManager().getMessages(roomId);
    }

    public void leaveChatRoom(String roomId) {
        EMClient.getInstance().groupManager().leaveChatRoom(roomId);
    }

    public void loginChat(ChatUser user, EMCallBack callback) {
        EMClient.getInstance().login(user.getUserName(), user.getPassWord(), callback);
    }

    /**
     * Creates the chat account on the io thread, then emits the same user on the main thread; a
     * failure reaches onError as an EMException.
     */
    public Observable<ChatUser> createUser(final ChatUser user) {
        return Observable.fromCallable(new Callable<ChatUser>() {
            @Override
            public ChatUser call() throws Exception {
                EMClient.getInstance().createAccount(user.getUserName(), user.getPassWord());
                return user;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

/*
 * Connects a websocket client for danmaku, turns each incoming text frame into a DanMuMsg posted
 * on the default EventBus, and sends outgoing text under a per-day quota. The quota lives in the
 * "DMKEY" SharedPreferences file, keyed by the string TimeUtils returns for today, and starts at
 * 10 the first time a day is read. init must run before sendMsg or destory, since both use the
 * client it creates.
 */
package dm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

import websocket.BJMessageBody;
import websocket.BJWebSocketClient;
import websocket.BJWebSocketListener;

import cyrilix.basecommon.utils.EnvironmentUtils;
import cyrilix.basecommon.utils.TimeUtils;

public class DmManager {

    BJWebSocketClient mWebsocketClient;

    public void init(){
        mWebsocketClient = new BJWebSocketClient("TestWS");
        mWebsocketClient.setAddress("ws://chat-server.example/v1/ws/");
        mWebsocketClient.setLogLevel(BJWebSocketClient.LogLevel.Body);
        mWebsocketClient.setListener(new BJWebSocketListener() {

            @Override
            public void onReconnect(BJWebSocketClient client) {
                Log.e("WS receive:", "rec");
            }

            @Override
            public void onClose(BJWebSocketClient client) {
                Log.e("WS receive:", "close");
            }

            @Override
            public void onSentMessageFailure(BJWebSocketClient client, BJMessageBody bjMessageBody) {
                Log.e("WS fail:", "Fail");
            }

            @Override
            public void onMessage(BJWebSocketClient client, String message) {
                // Each text frame is converted by getDmFromWebSocket and posted as a TYPE_DM_SEND
                // event with the message as its tag.
                EventBus.getDefault().post(new DanMuEvent(DanMuEvent.TYPE_DM_SEND, getDmFromWebSocket(message)));
            }

            @Override
            public void onMessage(BJWebSocketClient client, InputStream inputStream) {
                Log.e("WS receive:", "stream");
            }

            @Override
            public void onStateChanged(BJWebSocketClient client, BJWebSocketClient.State state) {
                Log.e("WS status:", state.name());
            }
        });
        mWebsocketClient.connect();
    }

    public void sendMsg(String msg){

        // Reading the count also seeds today's entry, so the later decrement finds the key; for
        // example, on a new day this returns 10 and one send leaves 9.
        int currentTime = getDmTimes();

        if (currentTime > 0) {
            mWebsocketClient.sendMessage(msg, 3);
            reduceDmTimes();
        }else{

            // With the quota spent, a TYPE_DM_NEED_TIMES event is posted and a toast shows the
            // remaining count, which is zero or less here.
            EventBus.getDefault().post(new DanMuEvent(DanMuEvent.TYPE_DM_NEED_TIMES, ""));
            Toast.makeText(EnvironmentUtils.getApplication(), "当前还剩下: " + currentTime, Toast.LENGTH_SHORT).show();
        }
    }

    public void destory(){
        mWebsocketClient.disconnect();
    }

    /**
     * get Danmaku from webSocket.
     *
     * @param json json string.
     */
    public DanMuMsg getDmFromWebSocket(String json) {
        Gson gson = new Gson();
        DmResponse dmResponse = gson.fromJson(json, DmResponse.class);
        // The outer JSON's message field holds a second JSON string, which is parsed again into
        // the DanMuMsg.
        return gson.fromJson(dmResponse.getMessage(), DanMuMsg.class);
    }

    /**
     * get today's dm times.
     */
    public int getDmTimes(){
        SharedPreferences sharedPreferences = EnvironmentUtils.getApplication().getSharedPreferences("DMKEY", Context.MODE_PRIVATE);
        String todayKey = TimeUtils.getToady();
        int currentTime = 10;
        // An existing entry wins even when it is zero; only a missing key for today is seeded with
        // 10.
        if(sharedPreferences.contains(todayKey)){
            currentTime = sharedPreferences.getInt(todayKey, 0);
        }else{
            sharedPreferences.edit().putInt(todayKey, 10).apply();
        }
        return currentTime;
    }

    /**
     * reduce dm times.
     */
    public void reduceDmTimes(){
        SharedPreferences sharedPreferences = EnvironmentUtils.getApplication().getSharedPreferences("DMKEY", Context.MODE_PRIVATE);
        String todayKey = TimeUtils.getToady();
        // Without today's key nothing is decremented, so callers read the count first, as sendMsg
        // does.
        if(sharedPreferences.contains(todayKey)){
            int currentTime = sharedPreferences.getInt(todayKey, 0);
            sharedPreferences.edit().putInt(todayKey, currentTime - 1).apply();
        }
    }

    /**
     * add dm times.
     *
     * @param times times
     */
    public void addDmTimes(int times){
        SharedPreferences sharedPreferences = EnvironmentUtils.getApplication().getSharedPreferences("DMKEY", Context.MODE_PRIVATE);
        String todayKey = TimeUtils.getToady();
        // Creates today's key first, so times added on a new day are kept.
        getDmTimes();
        if(sharedPreferences.contains(todayKey)){
            int currentTime = sharedPreferences.getInt(todayKey, 0);
            // For example, adding 5 on a fresh day writes 10 first, then 15.
            sharedPreferences.edit().putInt(todayKey, currentTime + times).apply();
        }
    }
}

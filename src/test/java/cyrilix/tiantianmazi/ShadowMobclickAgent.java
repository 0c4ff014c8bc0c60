package cyrilix.tiantianmazi;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Records the analytics events the app hands to MobclickAgent, so a test can see them.
 */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {
    /**
     * Each event as its id, a space and its values, e.g. "book_share {book=长安}".
     */
    static final List<String> EVENTS = new ArrayList<>();

    @Implementation
    public static void onEventValue(Context context, String eventId, Map<String, String> values, int value) {
        EVENTS.add(eventId + " " + values);
    }
}

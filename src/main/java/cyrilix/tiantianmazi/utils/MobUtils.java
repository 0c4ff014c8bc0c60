/*
 * Reports a named Umeng analytics event with string parameters; the numeric event value is always
 * 0.
 */
package cyrilix.tiantianmazi.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class MobUtils {


    public static void sendEvent(Context context, Map<String, String> values, String tagName){
        MobclickAgent.onEventValue(context, tagName,  values, 0);
    }
}

/*
 * Holds one Gson instance, created when the class loads, for all callers to share.
 */
package cyrilix.basecommon;

import com.google.gson.Gson;

public class GsonUtils {

    private static Gson sGson;

    static {
        sGson = new Gson();
    }

    private GsonUtils(){

    }

    public static Gson getGson(){
        return sGson;
    }
}

package cyrilix.basecommon;

import com.google.gson.Gson;

public class GsonUtils {

    private static Gson sGsons;

    static {
        sGsons = new Gson();
    }

    private GsonUtils(){

    }

    public static Gson getGson(){
        return sGsons;
    }
}

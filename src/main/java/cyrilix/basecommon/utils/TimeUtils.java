package cyrilix.basecommon.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Today's date as yyyyMMdd, a key that changes once a day.
     */
    public static String getToady() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}

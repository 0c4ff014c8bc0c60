package cyrilix.basecommon.utils;

import android.app.Application;

/**
 * Holds the running application, so code without a Context can reach it. The application sets it
 * first thing in its onCreate.
 */
public class EnvironmentUtils {
    private static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }
}

package cyrilix.tiantianmazi;

import android.app.Application;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

import cyrilix.basecommon.utils.EnvironmentUtils;

public class TTApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // First, so the database helper and the toasts find the application.
        EnvironmentUtils.setApplication(this);
    }

    /**
     * Switches the app between day and night, and applies it to the screen the call comes from.
     */
    public static void setNightMode(Context context) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
                ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getDelegate().applyDayNight();
        }
    }
}

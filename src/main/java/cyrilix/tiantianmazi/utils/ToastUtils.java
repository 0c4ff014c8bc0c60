/*
 * Shows a long toast centred vertically. It uses the application context from EnvironmentUtils, so
 * callers need no context of their own.
 */
package cyrilix.tiantianmazi.utils;

import android.view.Gravity;
import android.widget.Toast;

import cyrilix.basecommon.utils.EnvironmentUtils;

/**
 * 简单的Toast工具，任何地方都可以立即使用
 *
 */

public class ToastUtils {

    /**
     * 弹显效果，中间显示
     */
    public static void toast(String toastValue){
        Toast toast = Toast.makeText(EnvironmentUtils.getApplication(), toastValue, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }
}

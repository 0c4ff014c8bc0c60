/*
 * Builds full-width AppCompat dialogs from a caller-supplied RelativeLayout: createDialog anchors
 * it at the bottom left, and createCenterDialog centres it vertically at the left. Both follow the
 * same order. They take the window's attribute object, set gravity, stretch the content to the
 * display width, detach it from any old parent and set it as the content. They then set the width
 * and input mode, and show the dialog only if the activity is not finishing. The dialog is
 * returned whether or not it was shown.
 */
package cyrilix.tiantianmazi.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

/**
 * dialog工具
 *
 */
public class DialogUtils {

    /**
     * 底部dialog
     * @param context
     * @param theme  style
     * @return
     */
    public static Dialog createDialog(Context context, int theme, RelativeLayout contentView) {
        // context must be an Activity, because it is cast for the display width and the finishing
        // check. contentView is removed from any earlier parent first, so the same view can be
        // reused by a new dialog.
        final AppCompatDialog customDialog = new AppCompatDialog(context, theme);

        /*取得所有属性集 */
        WindowManager.LayoutParams layoutParams = customDialog.getWindow().getAttributes();
        // Gravity is written into the window's own attribute object and passed on through
        // onWindowAttributesChanged once the content is set.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

        /*获取activity的大小设置dialog的宽度*/
        int w = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        /*这里做了一次screen adaptation*/
        contentView.setMinimumWidth(w);

        /* 有可能需要移除dialog的父View。如果有的话 */
        if (contentView.getParent() != null) {
            ((ViewGroup)contentView.getParent()).removeView(contentView);
        }
        customDialog.setContentView(contentView);
        /*通知窗口属性变动*/
        customDialog.onWindowAttributesChanged(layoutParams);
        // Width is written into the same attribute object after the notification call, so the
        // display width is already in place before show() below.
        layoutParams.width = w;
        /*输入法模式是跟随窗口调整的，不是界面上弹的*/
        customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        /*点击任意区域不能取消*/
        customDialog.setCanceledOnTouchOutside(false);
        /*可以随时取消*/
        customDialog.setCancelable(true);
        // This later call overrides the false set just above, so a touch outside the dialog does
        // cancel it.
        customDialog.setCanceledOnTouchOutside(true);

        /*如果当前没结束*/
        if(!((Activity)context).isFinishing()) {
            // The dialog is shown only on an activity that is not finishing; otherwise it is
            // returned unshown.
            customDialog.show();
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput with a show flag of 0 and HIDE_NOT_ALWAYS flips the keyboard's
            // current visibility right after the dialog appears.
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return customDialog;
    }

    /**
     * 中间的dialog
     * @param context
     * @param theme  style
     * @return
     */
    public static Dialog createCenterDialog(Context context, int theme, RelativeLayout contentView) {
        // Same steps as createDialog; only the gravity differs.
        final AppCompatDialog customDialog
                = new AppCompatDialog(context, theme);

        /*取得所有属性集 */
        WindowManager.LayoutParams layoutParams = customDialog.getWindow().getAttributes();
        // LEFT | CENTER_VERTICAL centres the dialog vertically at the left edge, where content at
        // least as wide as the display fills the row.
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        /*获取activity的大小设置dialog的宽度*/
        int w = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();

        /*这里做了一次screen adaptation*/
        contentView.setMinimumWidth(w);

        /* 有可能需要移除dialog的父View。如果有的话 */
        if (contentView.getParent() != null) {
            ((ViewGroup)contentView.getParent()).removeView(contentView);
        }

        /*注入布局*/
        customDialog.setContentView(contentView);
        /*通知窗口属性变动*/
        customDialog.onWindowAttributesChanged(layoutParams);

        layoutParams.width = w;

        /*输入法模式是跟随窗口调整的，不是界面上弹的*/
        customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        /*点击任意区域不能取消*/
        customDialog.setCanceledOnTouchOutside(false);
        /*可以随时取消*/
        customDialog.setCancelable(true);
        customDialog.setCanceledOnTouchOutside(true);

        /*如果当前没结束*/
        if(!((Activity)context).isFinishing()) {
            customDialog.show();
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return customDialog;
    }
}

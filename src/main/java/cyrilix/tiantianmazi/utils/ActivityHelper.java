/*
 * Routes the user from launch onward. checkLock sends a locked app to the password screen;
 * otherwise goMainPage asks for storage read permission through Dexter and opens the main screen,
 * closing the current one, only once permission is granted. goChapterDetails opens the chapter
 * detail screen and adds only the non-null book, chapter and chat room as intent extras.
 */
package cyrilix.tiantianmazi.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.DialogOnDeniedPermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;

import cyrilix.basecommon.ui.LockModule;
import cyrilix.chat.model.ChatRoom;
import cyrilix.dao.helper.model.Book;
import cyrilix.dao.helper.model.Chapter;
import cyrilix.tiantianmazi.ChapterDetailActivity;
import cyrilix.tiantianmazi.MainActivity;
import cyrilix.tiantianmazi.PasswordProtectActivity;
import cyrilix.tiantianmazi.R;

public class ActivityHelper {


    public static void goMainPage(final Activity activity){
        // Dialog shown when the permission is denied, asking the user to enable storage access;
        // the composite listener below passes each result to both this dialog and the inline
        // listener.
        PermissionListener dialogPermissionListener =
                DialogOnDeniedPermissionListener.Builder.withContext(activity)
                        .withTitle("权限失败")
                        .withMessage("请打开你的SD卡相关权限")
                        .withButtonText(android.R.string.ok)
                        .withIcon(R.mipmap.ttmz)
                        .build();

        // onSameThread delivers the callbacks on the calling thread, so startActivity and finish
        // run there.
        Dexter.withActivity(activity)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new CompositePermissionListener(new PermissionListener() {
                    @Override public void onPermissionGranted(PermissionGrantedResponse response) {

                        Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent);
                        //关闭当前页面
                        activity.finish();
                    }
                    // Denial is handled only by the dialog listener, so the user stays on the
                    // current screen.
                    @Override public void onPermissionDenied(PermissionDeniedResponse response) {

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

                    }
                }, dialogPermissionListener)).onSameThread()
                .check();

    }

    public static void checkLock(final Activity activity){
        // On the locked path the current activity is not finished, unlike the main-page path,
        // which calls finish after permission is granted.
        if(LockModule.hasBeenLocked(activity)){
            Intent intent = new Intent(activity, PasswordProtectActivity.class);
            activity.startActivity(intent);
        } else {
            goMainPage(activity);
        }
    }


    /**
     * The extras are read under the keys "book", "chapter" and "chatroom"; a null argument leaves
     * its key out of the intent entirely.
     */
    public static void goChapterDetails(Activity activity, Book book, ChatRoom chatRoom, Chapter chapter){
        Intent intent = new Intent(activity, ChapterDetailActivity.class);
        if (book != null) {
            intent.putExtra("book", book);
        }
        if (chapter != null) {
            intent.putExtra("chapter", chapter);
        }
        if (chatRoom != null) {
            intent.putExtra("chatroom", chatRoom);
        }
        activity.startActivity(intent);
    }

}

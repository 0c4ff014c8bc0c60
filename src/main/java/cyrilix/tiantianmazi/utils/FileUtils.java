/*
 * Helpers for picking, recognising, writing and sharing files. startToFindFileInDevice launches a
 * system picker tagged with REQUEST_FIND_FILE. The caller's onActivityResult then hands the answer
 * to findTheFileByIntent, which turns its uri into a File, and can check that file with isImg.
 * writeToTxt and shareFileToOtherApps work on files the caller already has.
 */
package cyrilix.tiantianmazi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Locale;

public class FileUtils {

    /**
     * Request code the picked file comes back with in onActivityResult.
     */
    public static final int REQUEST_FIND_FILE = 10086;

    /**
     * All lowercase, because they are matched against the lowercased end of the file name.
     */
    private static final String[] IMAGE_TYPES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    public static void startToFindFileInDevice(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type can be picked; narrowing the choice to images is left to isImg after the
        // pick.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, REQUEST_FIND_FILE);
    }

    /**
     * The file a picker answered with, from a file:// uri or the media store's path for a
     * content:// one; null when there is none.
     */
    public static File findTheFileByIntent(Intent data, Context context) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // Asks the content provider for the DATA column, the file's path on storage; a provider
        // that has no path there yields no file.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // No row and a null path both give null, and the finally block closes the cursor in
            // every case.
            return cursor.moveToFirst() && cursor.getString(0) != null ? new File(cursor.getString(0)) : null;
        } finally {
            cursor.close();
        }
    }

    public static boolean isImg(File file) {
        if (file == null) {
            return false;
        }
        // Locale.US keeps lowercasing independent of the device language, so COVER.JPG becomes
        // cover.jpg and matches .jpg.
        String name = file.getName().toLowerCase(Locale.US);
        for (String type : IMAGE_TYPES) {
            if (name.endsWith(type)) {
                return true;
            }
        }
        return false;
    }

    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static void writeToTxt(String text, File file) {
        try {
            // Replaces any existing content and writes it as UTF-8; the writer is closed even when
            // the write fails.
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                writer.write(text);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            // Failures are only printed, so the caller cannot tell whether the text was written.
            e.printStackTrace();
        }
    }

    /**
     * Offers the file to any app that takes a shared file, through the app's FileProvider.
     */
    public static void shareFileToOtherApps(File file, Activity activity) {
        // The authority is the package name plus .fileprovider, and the file must lie under a path
        // that provider is set up to serve, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content uri without holding a storage permission of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, file.getName()));
    }
}

/*
 * Thin wrappers over Glide's loading chain for three cases. A resource image such as a GIF is
 * center-cropped with its source cached on disk. A file path is center-cropped behind a gray
 * placeholder with all versions cached. A URL is decoded as a bitmap into a caller-supplied Target
 * with no disk caching. Each request is tied to the lifecycle of the given activity or context.
 */
package cyrilix.tiantianmazi.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

/**
 * Glide简单的帮助类
 *
 */

public class GlideUtils {
    public static void showGifFromRes(int sourceId, ImageView target, Activity activity){
        Glide.with(activity)
                .load(sourceId)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(target);
    }


    public static void showFromPath(String filePath, ImageView target, Activity activity){
        Glide.with(activity)
                .load(filePath)
                .centerCrop()
                .placeholder(new ColorDrawable(Color.GRAY))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(target);
    }

    /**
     * The result goes to the caller's Target rather than a view; nothing is written to the disk
     * cache.
     */
    public static void getBitmapFromUrl(String url, Target target, Context context){
        Glide.with(context)
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(target);
    }

}

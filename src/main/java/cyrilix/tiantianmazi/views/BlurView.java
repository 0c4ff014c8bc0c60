package cyrilix.tiantianmazi.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a blurred picture of another view: the view is drawn into a bitmap an eighth of its size,
 * which is stretched back over this view.
 */
public class BlurView extends AppCompatImageView {
    private static final int SHRINK = 8;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initByView(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        setImageBitmap(Bitmap.createScaledBitmap(shot, Math.max(1, shot.getWidth() / SHRINK), Math.max(1, shot.getHeight() / SHRINK), true));
    }
}

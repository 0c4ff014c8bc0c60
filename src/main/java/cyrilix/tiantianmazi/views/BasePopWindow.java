/*
 * PopupWindow that places its content against one of four sides of an anchor view. init must run
 * first: it sets the content, wrap-content size and outside-touch dismissal, and measures the
 * content once so its size is known for positioning. show dismisses any current display, then
 * picks the side from directionType (default 0, up) and computes screen coordinates from the
 * anchor's on-screen location.
 */
package cyrilix.tiantianmazi.views;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 这是封装的popwindow
 *
 */

public class BasePopWindow extends PopupWindow {

    private View contentView = null;
    public static final int DIRECTION_UP = 0;//上边
    public static final int DIRECTION_DOWN = 1;//下边
    public static final int DIRECTION_LEFT = 2;//左边
    public static final int DIRECTION_RIGHT = 3;//右边
    /**
     * Holds one of the DIRECTION_ constants; any other value makes show only dismiss.
     */
    private int directionType;
    /**
     * The content size is cached by init; changes to the content afterwards are not remeasured.
     */
    private int contentWidth;
    private int contentHeight;
    /**
     * Passed to showAtLocation; with NO_GRAVITY the x and y coordinates are measured from the
     * top-left.
     */
    private int gravityType = Gravity.NO_GRAVITY;
    private Context context;

    public void init(View contentView, Activity context) {
        this.contentView = contentView;
        this.context = context;
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);

        // measure(0, 0) passes an UNSPECIFIED spec of size 0 both ways, so the content reports its
        // natural size.
        contentView.measure(0, 0);
        contentWidth =  contentView.getMeasuredWidth();
        contentHeight = contentView.getMeasuredHeight();

    }

    public void show(View aimView, int xoff, int yoff) {
        // Dismissing first lets a repeated call move the popup instead of showing it a second
        // time.
        this.dismiss();
        if(aimView == null){
            return;
        }
        // xoff and yoff reach every side method, but none of them uses them.
        switch (directionType) {
            case DIRECTION_UP:
                showUp(aimView, xoff, yoff);
                break;
            case DIRECTION_DOWN:
                showDown(aimView, xoff, yoff);
                break;
            case DIRECTION_LEFT:
                showLeft(aimView, xoff, yoff);
                break;
            case DIRECTION_RIGHT:
                showRight(aimView, xoff, yoff);
                break;
        }
    }

    public int getDirectionType() {
        return directionType;
    }

    public void setDirectionType(int directionType) {
        this.directionType = directionType;
    }

    public int getGravityType() {
        return gravityType;
    }

    public void setGravityType(int gravityType) {
        this.gravityType = gravityType;
    }

    private void showUp(View aimView, int xoff, int yoff) {
        int[] location = new int[2];
        aimView.getLocationOnScreen(location);
        // The popup's bottom edge sits on the anchor's top edge, with left edges aligned.
        showAtLocation(aimView, gravityType, location[0], location[1] - contentHeight);
    }

    private void showDown(View aimView, int xoff, int yoff) {
        int[] location = new int[2];
        aimView.getLocationOnScreen(location);
        // Example: anchor at x 100 and width 60, content width 90 gives 100 + 30 - 60 = 70, so the
        // anchor's centre lies two thirds of the way across the popup; the top sits at the
        // anchor's bottom.
        showAtLocation(aimView, gravityType, (int)(location[0] + aimView.getWidth()/2 - contentWidth * (2.0 / 3)), location[1] + aimView.getHeight());
    }

    private void showLeft(View aimView, int xoff, int yoff) {

        int[] location = new int[2];
        aimView.getLocationOnScreen(location);
        // The popup's right edge meets the anchor's left edge, and its top aligns with the anchor's top.
        showAtLocation(aimView, gravityType, location[0] - contentWidth, location[1]);
    }

    private void showRight(View aimView, int xoff, int yoff) {

        int[] location = new int[2];
        aimView.getLocationOnScreen(location);
        // The popup's left edge meets the anchor's right edge, with tops aligned.
        showAtLocation(aimView, gravityType, location[0] + aimView.getWidth(), location[1]);

    }

}

/*
 * Draws scrolling danmaku text near the bottom of the view. A Handler message repeats every 16 ms
 * and invalidates the view each time, so onDraw runs about 60 times a second. Each pass sets
 * paint, screen width and start coordinates on each message, lets it draw itself, stops at the
 * first message not yet sent, and drops messages that report they need removal. addDanMu appends a
 * message at the current speed. Screen width and speed are static, so the last init sets them for
 * every instance.
 */
package cyrilix.tiantianmazi.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import dm.DanMuMsg;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import cyrilix.basecommon.ScreenUtils;

/**
 * 弹幕显示控件
 *
 */

public class DanMuView extends View {

    /**
     * Static field, set by each instance's init, so every instance uses the value from the most
     * recent init.
     */
    private static int SCREEN_WIDTH ;
    //当前速度
    public static int sDmSpeed = 6;
    private Paint mPaint = new Paint();
    //需要显示的列表
    public List<DanMuMsg> mDanMuList = Collections.synchronizedList(new ArrayList<DanMuMsg>());
    //同屏弹幕的最大数量
    private int mMaxShownNum = 10;
    //需要删除的弹幕
    private List<DanMuMsg> mRemovedList = Collections.synchronizedList(new ArrayList<DanMuMsg>());
    private boolean mHasSent = false;
    public DanMuView(Context context) {
        super(context);
        // The one- and two-argument constructors paint in blue; the three-argument one uses red.
        mPaint.setColor(Color.BLUE);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setTypeface(Typeface.DEFAULT);
        init();
    }

    public DanMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLUE);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setTypeface(Typeface.DEFAULT);
        init();
    }

    public DanMuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.RED);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setTypeface(Typeface.DEFAULT);
        init();
    }

    public void init(){
        SCREEN_WIDTH = ScreenUtils.getScreenWidth(getContext());
        sDmSpeed = SCREEN_WIDTH / 200;
        mPaint.setTextSize(ScreenUtils.dp2px(getContext(), 18));
        // Starts the refresh loop during construction.
        sendMsg();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawByList(canvas);
    }

    private  synchronized void drawByList(Canvas canvas){
        for(int i = 0; i < mDanMuList.size(); i++){
            DanMuMsg muMsg = mDanMuList.get(i);
            muMsg.setPaint(mPaint);
            muMsg.setTerminal(SCREEN_WIDTH);
            // The start x lies left of the view by 4/3 of the message width, e.g. width 90 gives
            // -120.
            muMsg.setLocationX((int)(-muMsg.getMsgWidth() * 4/3));
            //在控件高度0.8处显示
            muMsg.setLocationY((int)(getHeight() * 0.8));
            muMsg.readyDraw(canvas);
            if(muMsg.isNeedRemove()){
                mRemovedList.add(muMsg);
            }
            // Messages after the first one that does not report hasBeenSent are skipped for this
            // frame.
            if(!muMsg.hasBeenSent()){
                break;
            }
        }
        //删除停止的弹幕
        mDanMuList.removeAll(mRemovedList);
        mRemovedList.clear();

    }

    private  synchronized void removeDM(DanMuMsg muMsg){
        mDanMuList.remove(muMsg);
    }


    private synchronized void addDMList(Collection<DanMuMsg> muMsgs){
        mDanMuList.addAll(muMsgs);
    }

    /**
     * Returns a prefix of the list ending before getAvailableListPosition, e.g. 3 messages give
     * subList(0, 2), the first two.
     */
    private synchronized Collection<DanMuMsg> getUseableCollection(){
        return mDanMuList.isEmpty() ? Collections.<DanMuMsg>emptyList() :
                mDanMuList.subList(0, getAvailableListPosition());
    }


    private int getAvailableListPosition(){
        int length = mDanMuList.size();
        // Example: size 3 gives 2; size 15 with a maximum of 10 gives 9.
        return length < mMaxShownNum ? length -1: mMaxShownNum - 1;
    }


    public void sendMsg(){
        // dispatchMessage never checks the what code 1; any message routed here triggers a redraw
        // and the next post 16 ms later.
        mHandle.sendEmptyMessageDelayed(1, 16);
    }

    public RefreshHandle mHandle = new RefreshHandle(this);

    private static class RefreshHandle extends Handler{

        WeakReference<DanMuView> mView ;

        public RefreshHandle(DanMuView view){
            mView = new WeakReference<>(view);
        }
        @Override
        public void dispatchMessage(Message msg){
            super.dispatchMessage(msg);
            // The weak reference lets the view be garbage-collected; once it is, no further
            // message is posted and the loop ends.
            DanMuView view = mView.get();
            if(view != null) {
                view.invalidate();
                view.sendMsg();
            }
        }
    }

    public void addDanMu(DanMuMsg muMsg){
        // The message takes the speed current at this call.
        muMsg.setSpeed( sDmSpeed);
        // This add goes through the synchronized list only, not the view's monitor that drawByList
        // holds.
        mDanMuList.add(muMsg);
    }

}

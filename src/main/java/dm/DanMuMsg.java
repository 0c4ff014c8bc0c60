/*
 * Models one scrolling danmaku line, "user:value", drawn on a Canvas and moving horizontally. Its
 * position is not stored as it moves: each readyDraw call increments a draw counter, and the draw
 * x is the start x plus speed times that counter. hasBeenSent and isNeedRemove compare that
 * derived x with zero and the terminal length. A Paint must be given through setPaint before
 * measuring or drawing.
 */
package dm;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class DanMuMsg {

    private int mLocationX;
    private int mLocationY;
    private int mTerminal;
    private int mCountinueTime;
    private boolean mIsStarting = false;
    private String mDmUserName = "";
    private String mDmValue = "";
    private int mDmType = 0;
    private Object mDmTag;
    private Paint mPaint;
    private int mSpeed;
    /**
     * Count of readyDraw calls so far; multiplied by mSpeed to give the offset from the start x.
     */
    protected int mDrawCount;

    public DanMuMsg() {
    }

    public DanMuMsg(String dmUserName, String dmValue) {
        this.mDmUserName = dmUserName;
        this.mDmValue = dmValue;
    }

    public int getLocationX() {
        return mLocationX;
    }

    public void setLocationX(int locationX) {
        if (!mIsStarting) {
            this.mLocationX = locationX;
        }
    }

    public int getLocationY() {
        return mLocationY;
    }

    public void setLocationY(int locationY) {
        this.mLocationY = locationY;
    }

    public String getDmValue() {
        return mDmValue;
    }

    public void setDmValue(String dmValue) {
        this.mDmValue = dmValue;
    }

    public String getDmUserName() {
        return mDmUserName;
    }

    public void setDmUserName(String dmUserName) {
        this.mDmUserName = dmUserName;
    }

    public Object getDmTag() {
        return mDmTag;
    }

    public void setDmTag(Object dmTag) {
        this.mDmTag = dmTag;
    }

    public void setPaint(Paint paint) {
        this.mPaint = paint;
    }

    public void setTerminal(int length) {
        mTerminal = length;
    }

    public float getMsgWidth() {
        return mPaint.measureText(getTotalMsg());
    }

    public int getCountinueTime() {
        return mCountinueTime;
    }

    public void setCountinueTime(int countinueTime) {
        this.mCountinueTime = countinueTime;
    }

    /**
     * True once the text start is more than its own width past the terminal; for example, terminal
     * 1080 and width 100 give removal once the draw x exceeds 1180.
     */
    public boolean isNeedRemove() {
        return getDrawLocationX() - getMsgWidth() > mTerminal;
    }

    /**
     * Same sum as getDrawLocationX; a line started at x -200 with speed 5 counts as sent only
     * after 41 draws, when x reaches 5.
     */
    public boolean hasBeenSent() {
        return (getLocationX() + mSpeed * mDrawCount) > 0;
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public int getDrawLocationX() {
        return getLocationX() + mSpeed * mDrawCount;
    }

    public String getTotalMsg(){
        return getDmUserName() + ":" + getDmValue();
    }

    /**
     * Type 10086 is drawn red and every other type gray; the counter increments after drawing, so
     * the first frame uses the start x.
     */
    public void readyDraw(Canvas canvas) {
        if(isMaster()){
            mPaint.setColor(Color.RED);
        }else{
            mPaint.setColor(Color.GRAY);
        }
        canvas.drawText(getTotalMsg(), getDrawLocationX(), getLocationY(), mPaint);
        mDrawCount++;
    }

    public int getDmType() {
        return mDmType;
    }

    public void setDmType(int dmType) {
        this.mDmType = dmType;
    }

    public boolean isMaster(){
        return getDmType() == 10086;
    }

    @Override
    public String toString() {
        return "DanMuMsg{" +
                "mLocationX=" + mLocationX +
                ", mLocationY=" + mLocationY +
                ", mTerminal=" + mTerminal +
                ", mCountinueTime=" + mCountinueTime +
                ", mIsStarting=" + mIsStarting +
                ", mDmUserName='" + mDmUserName + '\'' +
                ", mDmValue='" + mDmValue + '\'' +
                ", mDmType=" + mDmType +
                ", mDmTag=" + mDmTag +
                ", mPaint=" + mPaint +
                ", mSpeed=" + mSpeed +
                ", mDrawCount=" + mDrawCount +
                '}';
    }
}

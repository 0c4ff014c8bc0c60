/*
 * Draws the speed gauge entirely in onDraw, from the view's current size and mCreditValue.
 * setCreditValue stores the value, updates the accessibility description and calls invalidate, so
 * the ring and the number are redrawn.
 */
package cyrilix.tiantianmazi.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Gauge of the typing speed in words per hour: a half ring filled up to the value, with the value
 * written under it.
 */
public class DashboardView extends View {
    /**
     * Speed that fills the whole ring.
     */
    private static final int MAX_CREDIT = 6000;

    /**
     * Reused on every draw; onDraw sets its style, color and text size again before each shape.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private int mCreditValue;

    public DashboardView(Context context) {
        super(context);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCreditValue(int creditValue) {
        mCreditValue = creditValue;
        setContentDescription(creditValue + "字/小时");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every measure scales with the height, so the ring is an eighth of it thick.
        float stroke = getHeight() / 8f;
        // The oval is twice the view's height, so its upper half fills the view; the stroke inset
        // keeps the thick line inside the edges.
        mArcRect.set(stroke, stroke, getWidth() - stroke, getHeight() * 2 - stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mArcRect, 180, 180, false, mPaint);
        mPaint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        // The sweep grows with the speed, capped at MAX_CREDIT: 1500 gives 180 × 1500 / 6000 = 45
        // degrees, and any value above 6000 draws the full half ring.
        canvas.drawArc(mArcRect, 180, 180f * Math.min(mCreditValue, MAX_CREDIT) / MAX_CREDIT, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(getHeight() / 3f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Centred horizontally, with its baseline one stroke width above the bottom edge.
        canvas.drawText(String.valueOf(mCreditValue), getWidth() / 2f, getHeight() - stroke, mPaint);
    }
}

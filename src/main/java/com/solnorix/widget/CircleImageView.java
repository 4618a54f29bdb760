/*
 * ImageView that spins its drawable around the view centre while started. start() posts a runnable
 * that, every 10 ms, sends a handler message that triggers invalidate() and advances mArc by 3
 * degrees. onDraw rotates the canvas by mArc before drawing, so one full turn takes 120 ticks, or
 * 1.2 seconds. stop() only sets a flag; the next tick resets the angle to 0, redraws and ends the
 * loop.
 */
package com.solnorix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

    /** 圆转动后用于显示的arc圆弧角度 */
    int mArc;
    private static final int INCREMENT = 3;
    //每隔10ms旋转3°
    private static final int DELAY_TIME = 10;
    boolean mIsStop;
    private int mMsgCount;

    public static final int CIRCLE_IMAGE_VIEW_MESSAGE = 1000;
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CIRCLE_IMAGE_VIEW_MESSAGE:
                    invalidate();
                    break;
                default:
                    break;
            }
        }
    };

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            // Clears both the spin runnable and any queued redraw messages so nothing runs against
            // a detached view; after this, start() must be called again to resume spinning.
            mHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public void stop() {
        mIsStop = true;
        //重新绘制该圆
        invalidate();
    }

    public void start() {
        mIsStop = false;
        // Removing any pending run first keeps repeated start() calls from stacking two loops that
        // would each add 3 degrees per tick.
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, DELAY_TIME);
    }

    public void setResource(int resId) {
        // Only an empty view takes the resource; once a drawable is set, later calls leave it
        // unchanged.
        if (getDrawable() == null) {
            setImageDrawable(getResources().getDrawable(resId));
        }
    }

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (mIsStop) {
                mArc = 0;
                mHandler.sendEmptyMessage(CIRCLE_IMAGE_VIEW_MESSAGE);
                mHandler.removeCallbacks(runnable);
            } else {
                mHandler.sendEmptyMessage(CIRCLE_IMAGE_VIEW_MESSAGE);
                // Wraps the angle into 0 to 357, for example 357 + 3 gives 0.
                mArc = (mArc + INCREMENT) % 360;
                mHandler.postDelayed(this, DELAY_TIME);
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(mArc, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
    }
}

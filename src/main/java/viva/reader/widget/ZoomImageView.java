package viva.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * Image view that can be dragged with one finger and resized with two by moving and resizing its
 * own frame. touchMode holds the gesture: 1 for a drag after a press, 2 for a pinch after another
 * finger lands, and 0 otherwise. On release, any edge that has left the screen snaps back into
 * bounds, and the jump is animated over 500 ms. Scale is counted between 1.0 and 2.0 in steps of
 * zoomStep.
 */
public class ZoomImageView extends ImageView {

    /**
     * Screen size read once from display metrics at construction; the release snapping measures
     * bounds against these values.
     */
    private int screenWidth;
    private int screenHeight;
    private int touchMode = 0;
    /**
     * Pinch baseline; it advances only when a zoom step is applied.
     */
    private float previousDistance;
    private float currentDistance;
    private TranslateAnimation animation;

    /**
     * downX is the finger's x inside the view at the press; downYOffset is the raw y minus the
     * view's top. Together they keep the grab point fixed while dragging.
     */
    private int downX, downYOffset;
    /**
     * The last raw screen point seen; each move uses the stored point before replacing it.
     */
    private int rawDownX, rawDownY;

    /**
     * Fraction of the current size added to or removed from each side per zoom step.
     */
    private float zoomStep = 0.04f;
    //最小倍数和最大倍数
    private float minScale = 1.0f;
    private float maxScale = 2.0f;
    private float scale = 1.0f;

    public ZoomImageView(Context context) {
        super(context);
        setPadding(0, 0, 0, 0);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(0, 0, 0, 0);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setPadding(0, 0, 0, 0);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

    }

    //触碰两点间距离
    private float pointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchMode = 1;

                rawDownX = (int) event.getRawX();
                rawDownY = (int) event.getRawY();
                downX = (int) event.getX();
                downYOffset = rawDownY - getTop();

                // previousDistance is seeded here only if two pointers are already reported.
                if (event.getPointerCount() == 2) {
                    previousDistance = pointerDistance(event);
                }

                break;

            case MotionEvent.ACTION_UP:
                int moveX = 0;
                int moveY = 0;

                // Vertical snap. A view taller than the screen whose top is at or below the screen
                // top is left alone. A view above the top moves to top 0. A view past the bottom
                // has its bottom aligned with the screen.
                if (getHeight() > screenHeight && getTop() >= 0) {
                    // taller than the screen and not above its top: no vertical bounce
                } else if (getTop() < 0) {

                    moveY = getTop();
                    layout(getLeft(), 0, getRight(), 0 + getHeight());
                    // The old top minus the new top (0) gives the start offset. For example, a top
                    // of -120 gives moveY -120.
                    moveY -= getTop();
                } else if (getBottom() > screenHeight) {

                    // This equals the overshoot below the screen. With a 1920 screen, top 100 and
                    // height 1900, the bottom is at 2000, so moveY is 80 and the new top is 20.
                    moveY = getHeight() - screenHeight + getTop();
                    layout(getLeft(), screenHeight - getHeight(), getRight(), screenHeight);
                }

                // A view wider than the screen is never snapped horizontally, even if its left
                // edge is past 0.
                if (getWidth() > screenWidth) {
                    // wider than the screen: no horizontal bounce
                } else if (getLeft() < 0) {

                    moveX = getLeft();
                    layout(0, getTop(), getWidth() + 0, getBottom());
                } else if (getRight() > screenWidth) {

                    moveX = getWidth() - screenWidth + getLeft();
                    layout(screenWidth - getWidth(), getTop(), screenWidth, getBottom());
                }

                if (moveX != 0 || moveY != 0) {
                    // The animation starts at the old offset and ends at 0, so the view appears to
                    // glide from where it was released into the snapped frame.
                    animation = new TranslateAnimation(moveX, 0, moveY, 0);
                    animation.setDuration(500);
                    startAnimation(animation);
                }

                touchMode = 0;
                break;

            case MotionEvent.ACTION_MOVE:

                if (touchMode == 1) {
                    // A step that would shift the view 88 px or more horizontally, or 85 px or
                    // more vertically, is skipped, and the finger's offsets are taken from where
                    // the view stays, so later steps follow from there. The layout uses the
                    // previously stored raw point, and only then is the current one stored.
                    if (Math.abs(rawDownX - downX - getLeft()) < 88 && Math.abs(rawDownY - downYOffset - getTop()) < 85) {
                        // The frame keeps the view's size and puts the stored raw point at the
                        // press offset. For example, rawDownX 500 and downX 120 give left 380.
                        moveTo(rawDownX - downX, rawDownY - downYOffset, rawDownX + getWidth() - downX, rawDownY - downYOffset + getHeight());
                    } else {
                        downX = rawDownX - getLeft();
                        downYOffset = rawDownY - getTop();
                    }
                    rawDownX = (int) event.getRawX();
                    rawDownY = (int) event.getRawY();
                } else if (touchMode == 2) {
                    // Fingers closer than 10 px are ignored, as are changes of 5 px or less. Since
                    // the baseline moves only after a step, small changes add up. With a baseline
                    // of 200, a distance of 204 is ignored, while 207 zooms in and becomes the new
                    // baseline.
                    if (pointerDistance(event) > 10f) {

                        currentDistance = pointerDistance(event);

                        float differentDistance = currentDistance - previousDistance;

                        if (differentDistance != 0 && Math.abs(differentDistance) > 5.0f) {
                            if (differentDistance > 0) {
                                zoom(zoomStep, 3);
                            } else {
                                zoom(zoomStep, 4);
                            }
                            previousDistance = currentDistance;
                        }
                    }
                }

                break;

            // ACTION_DOWN is 0, so the OR leaves 5, the masked ACTION_POINTER_DOWN value. This
            // case therefore runs whenever an extra finger lands.
            case MotionEvent.ACTION_POINTER_1_DOWN | MotionEvent.ACTION_DOWN:
                if (pointerDistance(event) > 10f) {
                    touchMode = 2;
                    previousDistance = pointerDistance(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any extra finger ends the gesture, and the remaining finger does not
                // drag until a new press.
                touchMode = 0;
                break;
        }
        return true;
    }


    /**
     * Each step moves every side by zoomStep times the current size. For a 1000 px wide view at
     * left 0 and step 0.04, left becomes -40 and right 1040, so width grows by 8%. The frame
     * therefore grows by compounding while scale only adds.
     */
    private void zoom(float zoomStep, int zoomType) {

        //zoomType
        //3为zoom in
        //4为zoom out
        if (zoomType == 3) {

            scale += zoomStep;

            // Reaching the limit clamps scale and skips setFrame, so the step that reaches the
            // limit does not resize.
            if (scale >= maxScale) {
                // already at the maximum
                scale = maxScale;
            } else {
                setFrame(getLeft() - (int) (getWidth() * zoomStep), getTop() - (int) (getHeight() * zoomStep), getRight() + (int) (getWidth() * zoomStep), getBottom() + (int) (getHeight() * zoomStep));
            }
        } else if (zoomType == 4) {

            scale -= zoomStep;

            // As with zooming in, the step that reaches the minimum only clamps scale and leaves
            // the frame unchanged.
            if (scale <= minScale) {
                // already at the minimum
                scale = minScale;

            } else {
                setFrame(getLeft() + (int) (getWidth() * zoomStep), getTop() + (int) (getHeight() * zoomStep), getRight() - (int) (getWidth() * zoomStep), getBottom() - (int) (getHeight() * zoomStep));
            }
        }
    }

    private void moveTo(int left, int top, int right, int bottom) {

        layout(left, top, right, bottom);
    }

}

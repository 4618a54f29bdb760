/*
 * Scroll view that tells a listener which way the finger is dragging, once per run in one
 * direction. A down event sets the reference point. Each move compares with the previous Y and
 * resets the reference when the step's sign flips. It calls onScrollChanged once the finger is
 * more than the touch slop from that reference, then stays quiet until the next reversal, while
 * scrolling itself is left to ScrollView.
 */
package viva.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class ArticleScrollView extends ScrollView {
    private static final String TAG = ArticleScrollView.class.getSimpleName();
    private int touchSlop;
    float downY;
    float moveDeltaY;
    float lastDeltaY;
    float startY;
    boolean scrollStarted;
    private OnScrollStateChangedListener scrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnScrollChangedListener(OnScrollStateChangedListener scrollListener){
        this.scrollListener = scrollListener;
    }

    public ArticleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Context ctx = context;
        ViewConfiguration config = ViewConfiguration.get(ctx);
        // Touch slop in pixels for this display; drags shorter than this are not reported.
        touchSlop = config.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Down is handled in onInterceptTouchEvent, which sees it before the children, so
                // the state is reset even when a child then takes the touch.
                downY = ev.getY();
                lastDeltaY = 0;
                startY = downY;
                scrollStarted = true;
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                float eventY = ev.getY();
                moveDeltaY = eventY - downY;
                if (moveDeltaY != 0) {
                    // direction reversed: restart measuring from here
                    if (moveDeltaY * lastDeltaY < 0) {
                        startY = downY;
                        scrollStarted = true;
                    }
                    float deltaY = eventY - startY;

                    // Example: with a slop of 8, downward moves of 3 px call onScrollChanged(true)
                    // on the third step (9 > 8); further downward moves report nothing until the
                    // direction flips.
                    if (Math.abs(deltaY) > touchSlop && scrollStarted && scrollListener != null) {
                        if(deltaY > 0){
                            scrollListener.onScrollChanged(true);
                        }else{
                            scrollListener.onScrollChanged(false);
                        }
                        scrollStarted = false;
                    }

                    downY = eventY;
                    lastDeltaY = moveDeltaY;
                }
                break;
            }
            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    public interface OnScrollStateChangedListener{
        void onScrollChanged(boolean isDown);
    }

}

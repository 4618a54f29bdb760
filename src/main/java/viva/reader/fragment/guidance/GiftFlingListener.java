/*
 * Gesture callbacks for the guide pager that leave the guide only on its last page, on a single
 * tap or on a leftward fling; each exit calls the activity's showHome and then clearData. The
 * other callbacks return false, so only an exiting fling reports the event as consumed.
 */
package viva.reader.fragment.guidance;

import android.view.GestureDetector;
import android.view.MotionEvent;

import viva.reader.util.Log;

class GiftFlingListener implements GestureDetector.OnGestureListener {
    final GuidanceGiftFragment fragment;

    GiftFlingListener(GuidanceGiftFragment fragment) {
        this.fragment = fragment;
    }

    //抬起手指为单击
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if(fragment.viewPager.getCurrentItem() == fragment.guideImages.length - 1){
            fragment.activity.showHome(null);
            fragment.clearData();
        }
        // Returns false even after leaving, so the tap is not reported as consumed.
        return false;
    }
    //滑动时调用
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
        boolean isReturn = false;
        return isReturn;
    }
    //长按
    @Override
    public void onLongPress(MotionEvent event) {
    }
    //滑屏
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean isReturn = false;
        if(fragment.viewPager.getCurrentItem() == fragment.guideImages.length - 1){
            // Both must hold: the finger moved more than 100 px to the left and the horizontal
            // speed is below -500 px/s; a 150 px leftward swipe at -800 qualifies, while one at
            // -300 does not.
            if (e2.getX() - e1.getX() < -100.0 && velocityX < -500) {
                fragment.activity.showHome(null);
                fragment.clearData();
                isReturn = true;
            }
        }
        return isReturn;
    }
    @Override
    public void onShowPress(MotionEvent event) {
    }
    @Override
    //按下没有松开
    public boolean onDown(MotionEvent event) {
        Log.i("niaho", event.toString());
        return false;
    }
}

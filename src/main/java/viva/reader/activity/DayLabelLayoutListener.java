/*
 * Runs on every global layout of DayLabelActivity. It learns the keyboard height once, then
 * scrolls the root layout so the author field sits above the keyboard while either edit field has
 * focus. Once the keyboard is gone, the focused field loses focus and the layout returns to the
 * top.
 */
package viva.reader.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import viva.reader.app.VivaApplication;
import viva.reader.util.ScreenUtil;

class DayLabelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DayLabelActivity activity;

    DayLabelLayoutListener(DayLabelActivity activity) {
        this.activity = activity;
    }

    /**
     * keyboardOffset holds the keyboard height; it is measured until a value above 100 is seen, then
     * kept. Example: root height 1920 with a visible frame 1200 tall gives 720.
     */
    @Override
    public void onGlobalLayout() {
        // Get root view
        if (activity.keyboardOffset <= 100) {
            View rootView = activity.getWindow().getDecorView();
            Rect r = new Rect();
            // Get the screen size of this app
            rootView.getWindowVisibleDisplayFrame(r);
            // r is the visible window area, so its height leaves out whatever the keyboard covers.
            int screenHeight = r.bottom - r.top;
            // Height changed
            int keyboardHeight = rootView.getHeight() - screenHeight;
            // A gap of 100 px or less is not counted as a keyboard.
            if (keyboardHeight > 100) {
                // Keyboard was displayed
                activity.keyboardOffset = keyboardHeight;
            }
        }
        if (activity.contentEdit.hasFocus()) {
            if (!activity.isSHowKeyboard(activity, activity.contentEdit)) {
                // Clearing focus and scrolling to 0,0 restore the unshifted layout after the
                // keyboard hides.
                activity.contentEdit.clearFocus();
                activity.rootLayout.scrollTo(0, 0);
            } else {
                int[] coordinate = new int[2];
                activity.authorEdit.getLocationOnScreen(coordinate);
                // offset is how far the author field's bottom lies below the keyboard top. A
                // bottom of 1500 with screen height 1920 and keyboard 720 gives 300, and the
                // status bar height is then subtracted.
                int offset = coordinate[1] + activity.authorEdit.getHeight()
                        - (VivaApplication.config.getHeight() - activity.keyboardOffset);
                activity.rootLayout.scrollTo(0, offset - ScreenUtil.getStatusHeight(activity));
            }
        } else if (activity.authorEdit.hasFocus()) {
            if (!activity.isSHowKeyboard(activity, activity.authorEdit)) {
                activity.authorEdit.clearFocus();
                activity.rootLayout.scrollTo(0, 0);
            } else {
                int[] coordinate = new int[2];
                activity.authorEdit.getLocationOnScreen(coordinate);
                int offset = coordinate[1] + activity.authorEdit.getHeight()
                        - (VivaApplication.config.getHeight() - activity.keyboardOffset);
                activity.rootLayout.scrollTo(0, offset - ScreenUtil.getStatusHeight(activity));
            }
        }
    }
}

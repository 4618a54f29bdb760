/*
 * Global layout callback that asks its AndroidBug5497Workaround to resize content for a shown
 * keyboard, but only while the workaround's static instance is non-null.
 */
package viva.reader.widget;

import android.view.ViewTreeObserver;

class Bug5497LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AndroidBug5497Workaround workaround;

    Bug5497LayoutListener(AndroidBug5497Workaround workaround) {
        this.workaround = workaround;
    }

    @Override
    public void onGlobalLayout() {
        if (AndroidBug5497Workaround.instance != null) {
            this.workaround.resizeContentIfKeyboardShown();
        }

    }
}

/*
 * Closes the hot view's popup if it is still marked as shown, clearing the flag before dismissing;
 * a popup that is already closed is left alone.
 */
package com.solnorix.view;

class HotViewAutoDismissTask implements Runnable {
    final AdHotView hotView;

    HotViewAutoDismissTask(AdHotView hotView) {
        this.hotView = hotView;
    }

    @Override
    public void run() {
        if (hotView.popupShown) {
            hotView.popupShown = false;
            if (hotView.popupWindow != null)
                hotView.popupWindow.dismiss();
        }
    }
}

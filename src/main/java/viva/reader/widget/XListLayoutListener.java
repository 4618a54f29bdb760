package viva.reader.widget;

import android.view.ViewTreeObserver;

/**
 * Stores the loading layout height as pullRefreshHeight after a layout pass, then unregisters
 * itself.
 */
class XListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public void onGlobalLayout() {
        view.pullRefreshHeight = view.loadingLayout.getHeight();
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    XListLayoutListener(XListView xlistview) {
        view = xlistview;
    }

    final XListView view;
}

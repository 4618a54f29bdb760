/*
 * On the first global layout, copies XListView's loadingLayout height into pullRefreshHeight, then
 * removes itself so it runs only once.
 */
package viva.reader.widget;

import android.view.ViewTreeObserver;

class XListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public void onGlobalLayout() {
        view.pullRefreshHeight = view.loadingLayout.getHeight();
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    XListLayoutListener(XListView view) {
        this.view = view;
    }

    final XListView view;
}

/*
 * On the first global layout, when the header has been measured, copies the header loading
 * layout's height into headerHeight. It then unregisters itself so it runs only once.
 */
package viva.reader.widget;

import android.view.ViewTreeObserver;

class XExpandableListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public void onGlobalLayout() {
        view.headerHeight = view.headerLoadingLayout.getHeight();
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    XExpandableListLayoutListener(XExpandableListView view) {
        this.view = view;
    }

    final XExpandableListView view;
}

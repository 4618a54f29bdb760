/*
 * Copies the header loading layout's height into the list view's mHeaderHeight at the first global
 * layout, when that height is known.
 */
package viva.reader.widget;

import android.view.ViewTreeObserver;

class ExpandableHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FixExpandableListView listView;

    ExpandableHeightListener(FixExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        this.listView.mHeaderHeight = this.listView.mHeaderLoadingLayout.getHeight();
        // Removing itself makes this a one-time read.
        this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

/*
 * Triggers loading more collected articles when scrolling stops at the end of the list.
 */
package viva.reader.recordset.activity;

import android.widget.AbsListView;

class UserCollectScrollListener implements AbsListView.OnScrollListener
{
    /** parent activity */
    final UserCollectArticleListActivity parent;

    /** Constructor */
    UserCollectScrollListener(UserCollectArticleListActivity aParent)
    {
        parent = aParent;
    }

    //========================== AbsListView.OnScrollListener =======================
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // selectedIndex holds the last visible position from onScroll. Example: 10 as the first
        // visible position and 5 visible rows give 14; with 15 adapter items, 14 >= 14, so
        // loadMore runs.
        if (scrollState == SCROLL_STATE_IDLE && parent.selectedIndex >= parent.adapter.getCount() - 1)
        {
            parent.loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        parent.selectedIndex = firstVisibleItem + visibleItemCount - 1;
    }
}

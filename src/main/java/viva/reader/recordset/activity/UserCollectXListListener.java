/*
 * Connects the collected-article XListView to the activity, so pull-to-refresh calls refresh.
 */
package viva.reader.recordset.activity;

import viva.reader.widget.XListView;

class UserCollectXListListener implements XListView.IXListViewListener
{
    /** parent activity */
    final UserCollectArticleListActivity parent;

    /** Constructor */
    UserCollectXListListener(UserCollectArticleListActivity aParent)
    {
        parent = aParent;
    }
    //======================= XListView.IXListViewListener ======================
    @Override
    public void onRefresh(XListView xListView)
    {
        parent.refresh();
    }

    /**
     * Load-more from the list view does nothing; more items come from the scroll listener and the
     * refresh click listener instead.
     */
    @Override
    public void onLoadMore(XListView xListView)
    {
        // ignored
    }
}

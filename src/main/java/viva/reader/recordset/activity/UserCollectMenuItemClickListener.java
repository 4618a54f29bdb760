/*
 * Maps a tap on a swipe menu button in the collected-article list to the parent's add, share or
 * delete action for that row. Button indices depend on the row's view type and must match the
 * order in which UserCollectSwipeMenuCreator adds the items.
 */
package viva.reader.recordset.activity;

import viva.reader.recordset.adapter.CollectArticleListAdapter;
import viva.reader.recordset.widget.swipemenulistview.SwipeMenu;
import viva.reader.recordset.widget.swipemenulistview.SwipeMenuListView;

class UserCollectMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener
{
    /** parent activity */
    final UserCollectArticleListActivity parent;

    /** Constructor */
    UserCollectMenuItemClickListener(UserCollectArticleListActivity aParent)
    {
        parent = aParent;
    }

    //============================ SwipeMenuListView.OnMenuItemClickListener ========================
    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index)
    {
        // view type 0: add to album set, share, delete; view type 1: share, delete
        switch (menu.getViewType())
        {
            case CollectArticleListAdapter.VIEW_TYPE_ARTICLE:
                // Article rows have three buttons, and index 0 here is add to album set.
                if (index == 0)
                {
                    parent.addToAlbum(position);
                }
                else if (index == 1)
                {
                    parent.shareItem(position);
                }
                else if (index == 2)
                {
                    parent.confirmDelete(position);
                }
                break;

            // Other rows lack the add button, so every index shifts down by one: index 0 shares
            // and index 1 deletes.
            case CollectArticleListAdapter.VIEW_TYPE_OTHERS:
                if (index == 0)
                {
                    parent.shareItem(position);
                }
                else if (index == 1)
                {
                    parent.confirmDelete(position);
                }
                break;
            // Unknown view types and out-of-range indices do nothing.
            default:
                break;
        }
    }
}

/*
 * Maps a tap on a swipe-menu button to an action on UserCreateArticleListActivity. The row's view
 * type selects the menu layout. index is the button's place in that menu, counted from 0 in the
 * order ArticleSwipeMenuCreator adds the buttons. position is passed through unchanged.
 */
package viva.reader.recordset.activity;

import viva.reader.recordset.adapter.CreateArticleListAdapter;
import viva.reader.recordset.widget.swipemenulistview.SwipeMenu;
import viva.reader.recordset.widget.swipemenulistview.SwipeMenuListView;

class ArticleMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

    final UserCreateArticleListActivity activity;

    ArticleMenuItemClickListener(UserCreateArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        int swipeType = menu.getViewType();
        switch (swipeType) {
            // Share rows have three buttons: 0 adds to an album, 1 shares and 2 asks to confirm
            // the delete. Any other index does nothing.
            case CreateArticleListAdapter.VIEW_TYPE_SHARE:
                if (index == 0)
                    activity.addToAlbum(position);
                else if (index == 1)
                    activity.shareItem(position);
                else if (index == 2)
                    activity.confirmDelete(position);
                break;
            // Update and publish rows have two buttons. Index 0 runs the row's own action, and any
            // other index is taken as delete.
            case CreateArticleListAdapter.VIEW_TYPE_UPDATE:
                if (index == 0)
                    activity.updateItem(position);
                else
                    activity.confirmDelete(position);
                break;
            case CreateArticleListAdapter.VIEW_TYPE_PUBLISH:
                if (index == 0)
                    activity.publishItem(position);
                else
                    activity.confirmDelete(position);
                break;
            // These rows carry only a delete button, so only index 0 acts.
            case CreateArticleListAdapter.VIEW_TYPE_CHECK:
                if (index == 0)
                    activity.confirmDelete(position);
                break;
        }
    }
}

/*
 * Builds the swipe menu for each row of the created-article list, choosing buttons by the row's
 * view type. Each button is a SwipeMenuItem with a background colour, an icon and a width
 * converted from dp to pixels. Delete always comes last on the color_ff544a background. The order
 * of addMenuItem calls fixes the indexes that ArticleMenuItemClickListener reads, so reordering
 * here changes which action a tap runs. A view type outside the four cases gets no buttons.
 */
package viva.reader.recordset.activity;

import com.solnorix.utils.Utils;

import viva.reader.R;
import viva.reader.recordset.adapter.CreateArticleListAdapter;
import viva.reader.recordset.widget.swipemenulistview.SwipeMenu;
import viva.reader.recordset.widget.swipemenulistview.SwipeMenuCreator;
import viva.reader.recordset.widget.swipemenulistview.SwipeMenuItem;

class ArticleSwipeMenuCreator implements SwipeMenuCreator {

    final UserCreateArticleListActivity activity;

    ArticleSwipeMenuCreator(UserCreateArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        int type = menu.getViewType();
        switch (type) {
            // Share rows get add-to at index 0, share at 1 and delete at 2.
            case CreateArticleListAdapter.VIEW_TYPE_SHARE:
                SwipeMenuItem addToItem = new SwipeMenuItem(activity);
                addToItem.setBackground(R.color.color_c7c7cc);
                addToItem.setIcon(R.drawable.ic_menu_add_to);
                // The add-to button is wider than the rest, 80 dp against 62 dp, so the three
                // buttons of a share row span 80 + 62 + 62 = 204 dp.
                addToItem.setWidth(Utils.dip2px(activity, 80.0F));
                menu.addMenuItem(addToItem);

                SwipeMenuItem shareItem = new SwipeMenuItem(activity);
                shareItem.setBackground(R.color.color_c7c7cc);
                shareItem.setIcon(R.drawable.ic_menu_share);
                shareItem.setWidth(Utils.dip2px(activity, 62.0F));
                menu.addMenuItem(shareItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
                deleteItem.setBackground(R.color.color_ff544a);
                deleteItem.setIcon(R.drawable.ic_menu_delete);
                deleteItem.setWidth(Utils.dip2px(activity, 62.0F));
                menu.addMenuItem(deleteItem);
                break;
            // Update rows get update at index 0 and delete at 1, each 62 dp, for 124 dp together.
            case CreateArticleListAdapter.VIEW_TYPE_UPDATE:
                SwipeMenuItem updateItem = new SwipeMenuItem(activity);
                updateItem.setBackground(R.color.color_c7c7cc);
                updateItem.setIcon(R.drawable.ic_menu_update);
                updateItem.setWidth(Utils.dip2px(activity, 62.0F));
                menu.addMenuItem(updateItem);

                SwipeMenuItem deleteItem1 = new SwipeMenuItem(activity);
                deleteItem1.setBackground(R.color.color_ff544a);
                deleteItem1.setIcon(R.drawable.ic_menu_delete);
                deleteItem1.setWidth(Utils.dip2px(activity, 62.0F));
                menu.addMenuItem(deleteItem1);
                break;
            // Publish rows follow the update layout, with the publish icon at index 0.
            case CreateArticleListAdapter.VIEW_TYPE_PUBLISH:
                SwipeMenuItem publishItem = new SwipeMenuItem(activity);
                publishItem.setBackground(R.color.color_c7c7cc);
                publishItem.setIcon(R.drawable.ic_menu_publish);
                publishItem.setWidth(Utils.dip2px(activity, 62.0F));
                menu.addMenuItem(publishItem);

                SwipeMenuItem deleteItem2 = new SwipeMenuItem(activity);
                deleteItem2.setBackground(R.color.color_ff544a);
                deleteItem2.setIcon(R.drawable.ic_menu_delete);
                deleteItem2.setWidth(Utils.dip2px(activity, 62.0F));
                menu.addMenuItem(deleteItem2);
                break;
            // Check rows get delete alone at index 0, which matches the single action the click
            // listener offers them.
            case CreateArticleListAdapter.VIEW_TYPE_CHECK:
                SwipeMenuItem deleteItem3 = new SwipeMenuItem(activity);
                deleteItem3.setBackground(R.color.color_ff544a);
                deleteItem3.setIcon(R.drawable.ic_menu_delete);
                deleteItem3.setWidth(Utils.dip2px(activity, 62.0F));
                menu.addMenuItem(deleteItem3);
                break;
        }
    }
}

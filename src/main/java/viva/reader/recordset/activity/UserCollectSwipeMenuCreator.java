/*
 * Builds the swipe menu for each collected-article row according to its view type. The order of
 * the addMenuItem calls defines the button indices that UserCollectMenuItemClickListener switches
 * on, so reordering here changes which action each button runs.
 */
package viva.reader.recordset.activity;

import com.solnorix.utils.Utils;

import viva.reader.R;
import viva.reader.recordset.adapter.CollectArticleListAdapter;
import viva.reader.recordset.widget.swipemenulistview.SwipeMenu;
import viva.reader.recordset.widget.swipemenulistview.SwipeMenuCreator;
import viva.reader.recordset.widget.swipemenulistview.SwipeMenuItem;

class UserCollectSwipeMenuCreator implements SwipeMenuCreator
{
    /** parent activity */
    final UserCollectArticleListActivity parent;

    /** Constructor */
    UserCollectSwipeMenuCreator(UserCollectArticleListActivity aParent)
    {
        parent = aParent;
    }

    // ============================ SwipeMenuCreator===============================
    @Override
    public void create(SwipeMenu menu)
    {
        switch (menu.getViewType())
        {
            // Article rows get add, share and delete, in that order, matching indices 0, 1 and 2.
            case CollectArticleListAdapter.VIEW_TYPE_ARTICLE:
                SwipeMenuItem moveItem = new SwipeMenuItem(parent);
                moveItem.setBackground(R.color.color_c7c7cc);
                moveItem.setIcon(R.drawable.ic_menu_add_to);
                // Widths are given in dp and converted to pixels for the device: the add button is
                // 80 dp and the others are 62 dp.
                moveItem.setWidth(Utils.dip2px(parent, 80));
                menu.addMenuItem(moveItem);

                SwipeMenuItem shareIten = new SwipeMenuItem(parent);
                shareIten.setBackground(R.color.color_c7c7cc);
                shareIten.setIcon(R.drawable.ic_menu_share);
                shareIten.setWidth(Utils.dip2px(parent, 62));
                menu.addMenuItem(shareIten);

                SwipeMenuItem deleteItem = new SwipeMenuItem(parent);
                // The delete button uses its own background colour resource, unlike the colour
                // shared by the other buttons.
                deleteItem.setBackground(R.color.color_ff544a);
                deleteItem.setIcon(R.drawable.ic_menu_delete);
                deleteItem.setWidth(Utils.dip2px(parent, 62));
                menu.addMenuItem(deleteItem);

                break;
            // Other rows get only share and delete, at indices 0 and 1.
            case CollectArticleListAdapter.VIEW_TYPE_OTHERS:
                SwipeMenuItem shareIten1 = new SwipeMenuItem(parent);
                shareIten1.setBackground(R.color.color_c7c7cc);
                shareIten1.setIcon(R.drawable.ic_menu_share);
                shareIten1.setWidth(Utils.dip2px(parent, 62));
                menu.addMenuItem(shareIten1);

                SwipeMenuItem deleteItem1 = new SwipeMenuItem(parent);
                deleteItem1.setBackground(R.color.color_ff544a);
                deleteItem1.setIcon(R.drawable.ic_menu_delete);
                deleteItem1.setWidth(Utils.dip2px(parent, 62));
                menu.addMenuItem(deleteItem1);
                break;
            // Unknown view types get no buttons.
            default:
                break;
        }
    }
}

/*
 * Gives the collected-article screen's empty layout a click listener whose two callbacks, a tap on
 * the layout and a tap on its button, both do nothing.
 */
package viva.reader.recordset.activity;

import viva.reader.recordset.widget.EmptyLayout;

class UserCollectEmptyListener implements EmptyLayout.OnEmptyLayoutClickListener
{
    /** parent activity */
    final UserCollectArticleListActivity parent;

    /** Constructor */
    UserCollectEmptyListener(UserCollectArticleListActivity aParent)
    {
        parent = aParent;
    }

    // ============== EmptyLayout.OnEmptyLayoutClickListener ==========
    @Override
    public void onEmptyClick()
    {

    }

    @Override
    public void onBtnClick()
    {

    }
}

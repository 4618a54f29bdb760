/*
 * Click listener for the collected-article list's refresh view. A click calls the activity's
 * loadMore, the same method the scroll listener triggers at the end of the list.
 */
package viva.reader.recordset.activity;

import android.view.View;

class UserCollectRefreshClickListener implements View.OnClickListener
{
    /** parent activity */
    final UserCollectArticleListActivity parent;

    /** Constructor */
    UserCollectRefreshClickListener(UserCollectArticleListActivity aParent)
    {
        parent = aParent;
    }
    // ========================= View.OnClickListener ===========================
    @Override
    public void onClick(View v)
    {
        parent.loadMore();
    }
}

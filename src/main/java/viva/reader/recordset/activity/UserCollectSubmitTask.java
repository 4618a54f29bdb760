/*
 * Runnable that submits collection data through CollectionUtil with the collected-article activity
 * as the context.
 */
package viva.reader.recordset.activity;

import viva.reader.util.CollectionUtil;

class UserCollectSubmitTask implements Runnable
{
    /** parent activity */
    final UserCollectArticleListActivity parent;

    /** Constructor */
    UserCollectSubmitTask(UserCollectArticleListActivity aParent)
    {
        parent = aParent;
    }

    @Override
    public void run()
    {
        CollectionUtil.submitCollect(parent);
    }
}

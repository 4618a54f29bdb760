/*
 * Runnable that submits collection data through CollectionUtil, passing the record set list
 * activity as the context, so it can be posted to a handler or thread.
 */
package viva.reader.recordset.activity;

import viva.reader.util.CollectionUtil;

class RecordSetListSubmitCollectTask implements Runnable
{
    /** parent activity */
    final RecordSetListActivity parent;

    /** Constructor */
    RecordSetListSubmitCollectTask(RecordSetListActivity aParent)
    {
        parent = aParent;
    }

    @Override
    public void run()
    {
        CollectionUtil.submitCollect(parent);
    }
}

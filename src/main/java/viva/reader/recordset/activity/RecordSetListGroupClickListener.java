/*
 * Decides which groups of the record set list may expand. Returning true tells ExpandableListView
 * the click is handled, so the group does not toggle.
 */
package viva.reader.recordset.activity;

import android.view.View;
import android.widget.ExpandableListView;

class RecordSetListGroupClickListener implements ExpandableListView.OnGroupClickListener
{
    /** parent activity */
    final RecordSetListActivity parent;

    /** Constructor */
    RecordSetListGroupClickListener(RecordSetListActivity aParent)
    {
        parent = aParent;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l)
    {
        // consume clicks on groups that are not permitted or have nothing to expand
        return (!parent.isPermission && i == 0) ||
                ((parent.recordSetList.getMyCreateCollectedworks() == null || parent.recordSetList.getMyCreateCollectedworksCount() == 0)
                        && (i == 0)) ||
                ((parent.recordSetList.getMyCollectCollectedworksMagazine() == null || parent.recordSetList.getMyCollectedworksMagazineCount() == 0)
                        && (i == 1));
    }
}

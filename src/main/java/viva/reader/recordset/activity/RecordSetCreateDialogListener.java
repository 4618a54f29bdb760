/*
 * Runs after the user accepts the agreement dialog opened by RecordSetListOpenListener. It opens
 * the created-articles list with the activity's create URL and permission, and logs the same
 * pingback as the direct path.
 */
package viva.reader.recordset.activity;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.bean.AlbumSet;
import viva.reader.recordset.fragment.RecordSetDialog;

class RecordSetCreateDialogListener implements RecordSetDialog.OnDialogRightButtonListener
{
    /** parent class */
    final RecordSetListOpenListener parent;

    /** Constructor */
    RecordSetCreateDialogListener(RecordSetListOpenListener aParent)
    {
        parent = aParent;
    }

    @Override
    public void onClickRightButton(AlbumSet album)
    {
        // The activity is reached through the open listener's parent, and its recordSetList must
        // already be set.
        UserCreateArticleListActivity.invoke(parent.parent, parent.parent.recordSetList.getCreateUrl(),
                parent.parent.recordSetList.getPermission());

        PingBackBean pingBackBean = new PingBackBean("10003003", "", "10003", "10005");
        PingBackUtil.JsonToString(pingBackBean, parent.parent);
    }
}

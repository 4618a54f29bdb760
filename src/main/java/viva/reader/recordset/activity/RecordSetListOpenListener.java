/*
 * Handles the record set list header's two entries. The created entry opens the user's
 * created-article list, going through the agreement dialog first if required. The collect entry
 * opens the collected-article list. Each direct navigation logs a pingback event.
 */
package viva.reader.recordset.activity;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.fragment.RecordSetDialog;
import viva.reader.recordset.widget.RecordSetHeaderLayout;
import viva.reader.util.LoginUtil;

class RecordSetListOpenListener implements RecordSetHeaderLayout.OnOpenListener
{
    /** parent activity */
    final RecordSetListActivity parent;

    /** Constructor */
    RecordSetListOpenListener(RecordSetListActivity aParent)
    {
        parent = aParent;
    }

    // ========= RecordSetHeaderLayout.OnOpenListener ===========
    @Override
    public void onOpenCreate()
    {
        // While the user agreement must still be shown, the USER_AGREEMENT dialog comes first. Its right
        // button continues to the created list via RecordSetCreateDialogListener.
        if (LoginUtil.isShowUserAgreement(parent))
        {
            RecordSetDialog.newInstance().showView(parent.getSupportFragmentManager(), RecordSetDialog.USER_AGREEMENT,
                    null, new RecordSetCreateDialogListener(this));
        }
        else
        {
            // This branch and RecordSetCreateDialogListener make the same call and log the same
            // event ids, so both ways end identically. recordSetList must already be bound.
            UserCreateArticleListActivity.invoke(parent, parent.recordSetList.getCreateUrl(), parent.recordSetList.getPermission());

            PingBackBean pingBackBean = new PingBackBean("10003003", "", "10003", "10005");
            PingBackUtil.JsonToString(pingBackBean, parent);
        }
    }

    @Override
    public void onOpenCollect()
    {
        // No agreement check or network check applies to the collect entry.
        UserCollectArticleListActivity.invoke(parent);

        PingBackBean pingBackBean = new PingBackBean("10003004", "", "10003", "10004");
        PingBackUtil.JsonToString(pingBackBean, parent);
    }
}

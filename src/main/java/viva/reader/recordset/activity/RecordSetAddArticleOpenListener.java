/*
 * Handles the two header entries on the add-article screen. Both open the same article list
 * fragment with the record id, passing true for the user's created articles and false for
 * collected ones. Each tap is logged as a pingback event carrying the record id, whether or not
 * the network is up.
 */
package viva.reader.recordset.activity;

import viva.reader.R;
import viva.reader.network.NetworkUtil;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.fragment.RecordSetMyCreatedArticleFragment;
import viva.reader.recordset.widget.RecordSetHeaderLayout;
import viva.reader.widget.ToastUtils;

class RecordSetAddArticleOpenListener implements RecordSetHeaderLayout.OnOpenListener
{
    /** parent host activity */
    final RecordSetAddArticleActivity parent;

    /** Constructor */
    RecordSetAddArticleOpenListener(RecordSetAddArticleActivity aParent)
    {
        parent = aParent;
    }

    // ========== RecordSetHeaderLayout.OnOpenListener ============
    @Override
    public void onOpenCreate()
    {
        // Without a connection no fragment is added; only a toast is shown.
        if (NetworkUtil.isNetConnected(parent))
        {
            // The fragment is added over recordset_add_content and put on the back stack, so Back
            // removes it. commitAllowingStateLoss does not throw if the activity's state has
            // already been saved.
            parent.getSupportFragmentManager().beginTransaction()
                    .add(R.id.recordset_add_content, RecordSetMyCreatedArticleFragment.getInstance(true, parent.recordId))
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
        else
        {
            ToastUtils.instance().showTextToast(parent, R.string.network_not_available);
        }

        // Event ids differ between the two entries; the record id goes into the extra under key
        // e1002.
        PingBackBean pingBackBean = new PingBackBean("10023001", "10017", "10023", "");
        PingBackExtra extra = new PingBackExtra();
        extra.setMap("e1002", parent.recordId);
        pingBackBean.setJsonBeanExtra(extra);

        PingBackUtil.JsonToString(pingBackBean, parent);
    }

    @Override
    public void onOpenCollect()
    {
        if (NetworkUtil.isNetConnected(parent))
        {
            // Same as onOpenCreate, except the fragment flag is false.
            parent.getSupportFragmentManager().beginTransaction()
                    .add(R.id.recordset_add_content, RecordSetMyCreatedArticleFragment.getInstance(false, parent.recordId))
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
        else
        {
            ToastUtils.instance().showTextToast(parent, R.string.network_not_available);
        }

        PingBackBean pingBackBean = new PingBackBean("10023002", "10017", "10023", "");
        PingBackExtra extra = new PingBackExtra();
        extra.setMap("e1002", parent.recordId);
        pingBackBean.setJsonBeanExtra(extra);
        PingBackUtil.JsonToString(pingBackBean, parent);
    }
}

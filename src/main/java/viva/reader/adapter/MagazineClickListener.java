/*
 * Opens a magazine for reading and offers to resume it when the current user has a saved bookmark.
 * The bookmark is looked up by the user's uid and the item id. A value above 1 shows a confirm
 * dialog, whose buttons are handled by ContinueReadDialogListener; that listener reads this
 * object's adapter, item and position fields. Any other value opens the magazine directly, with
 * the same pingback code the dialog's left button uses.
 */
package viva.reader.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import viva.reader.R;
import viva.reader.activity.VPlayerActivity;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.AlertDialogFragment;
import viva.reader.meta.brand.MagazineItem;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.DataTools;
import viva.reader.util.SharedPreferencesUtil;

class MagazineClickListener implements View.OnClickListener {

    final MagListItemAdapter adapter;
    final MagazineItem item;
    final int position;

    MagazineClickListener(MagListItemAdapter adapter, MagazineItem item,
            int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int bookmark = SharedPreferencesUtil.getBookmark(adapter.context,
                VivaApplication.getUser(adapter.context).getUid(), item.getId() + "");
        // A bookmark of 0 or 1 opens the reader at the start; 2 or more prompts the user to
        // continue.
        if (bookmark > 1) {
            // If the context is not a FragmentActivity, no dialog is shown and the click has no
            // visible effect.
            if (adapter.context instanceof FragmentActivity) {
                AlertDialogFragment.newInstance().showView(
                        ((FragmentActivity) adapter.context).getSupportFragmentManager(),
                        adapter.context.getString(R.string.download_is_continue_read),
                        adapter.context.getString(R.string.cancel),
                        adapter.context.getString(R.string.comfirm),
                        new ContinueReadDialogListener(this, bookmark));
            }
        } else {
            PingBackBean pingBackBean = new PingBackBean("011070026",
                    "", "01107", "01132");
            PingBackExtra pingBackExtra = new PingBackExtra();
            pingBackExtra.setMap("e80", (position + 1) + "");
            pingBackBean.setJsonBeanExtra(pingBackExtra);
            PingBackUtil.JsonToString(pingBackBean, adapter.context);

            VPlayerActivity.invokeOnline((FragmentActivity) adapter.context,
                    item.getId() + "",
                    DataTools.getSubId(item.getBrandid() + ""), false);
        }
    }
}

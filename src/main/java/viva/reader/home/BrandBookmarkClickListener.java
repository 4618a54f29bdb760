/*
 * Opens a magazine item for reading when its view is tapped. It first reads the bookmark count
 * stored for the current user and item. Above one, a dialog asks whether to resume, and
 * BrandBookmarkDialogListener picks where the reader starts; otherwise the reader opens at once.
 */
package viva.reader.home;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import viva.reader.R;
import viva.reader.activity.VPlayerActivity;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.AlertDialogFragment;
import viva.reader.meta.brand.MagazineItem;
import viva.reader.util.DataTools;
import viva.reader.util.SharedPreferencesUtil;

class BrandBookmarkClickListener implements View.OnClickListener {
    final BrandFragment fragment;
    final MagazineItem item;

    BrandBookmarkClickListener(BrandFragment fragment, MagazineItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String mid = String.valueOf(item.getId());
        String bid = "" + item.getBrandid();
        int count = SharedPreferencesUtil.getBookmark(fragment.getActivity(), VivaApplication.getUser(fragment.getActivity()).getUid(), mid);
        // A count of 0 or 1 skips the dialog and opens the plain item, while 2 or more prompts.
        if (count > 1) {
            // If the host is not a FragmentActivity, a count above one shows nothing and opens
            // nothing.
            if (fragment.getActivity() instanceof FragmentActivity) {
                AlertDialogFragment dialog = AlertDialogFragment.newInstance();
                dialog.showView(fragment.getActivity().getSupportFragmentManager(), fragment.getActivity().getString(R.string.download_is_continue_read), fragment.getActivity().getString(R.string.cancel), fragment.getActivity().getString(R.string.comfirm), new BrandBookmarkDialogListener(this, count));
            }
        } else {
            VPlayerActivity.invokeOnline(fragment.getActivity(), mid, DataTools.getSubId(bid), false);
        }
    }
}

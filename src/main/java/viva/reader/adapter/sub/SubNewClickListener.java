/*
 * Handles a click on a new-issue subscription entry. It converts the entry to a MagazineItem,
 * looks up the logged-in user, and reads that user's saved bookmark for the magazine. It then
 * either opens the reader at once or first shows an AlertDialogFragment whose buttons are handled
 * by BookmarkDialogListener.
 */
package viva.reader.adapter.sub;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import viva.reader.R;
import viva.reader.activity.VPlayerActivity;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.AlertDialogFragment;
import viva.reader.meta.Login;
import viva.reader.meta.brand.MagazineItem;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.meta.me.sub.SubNew;
import viva.reader.util.SharedPreferencesUtil;

class SubNewClickListener implements View.OnClickListener{
    final MeSubNewAdapter adapter;
    final SubNew subNew;

    SubNewClickListener(MeSubNewAdapter adapter, SubNew subNew) {
        this.adapter = adapter;
        this.subNew = subNew;
    }

    @Override
    public void onClick(final View v) {
        MagazineItem magazineItem = adapter.convertMagInfo(subNew);
        UserInfoModel user = DAOFactory.getUserDAO().getUser(Login.getLoginId(adapter.context));
        // The bookmark is stored per user id and magazine id, so each user resumes their own
        // position.
        final int bookmark = SharedPreferencesUtil.getBookmark(adapter.context, user.getId(), magazineItem.getId());
        // The dialog appears only when the bookmark is above 1: a stored 3 shows it, while 0 or 1
        // opens the magazine from the start.
        if (bookmark > 1) {
            // The cast requires the adapter's context to be a FragmentActivity so the dialog can
            // use its support fragment manager.
            AlertDialogFragment.newInstance().showView(((FragmentActivity) adapter.context).getSupportFragmentManager(), adapter.context.getString(R.string.download_is_continue_read), adapter.context.getString(R.string.cancel), adapter.context.getString(R.string.confirm), new BookmarkDialogListener(this, magazineItem, bookmark));
        } else {
            VPlayerActivity.invokeOnline(adapter.context, String.valueOf(magazineItem.getId()), "", false);
        }
    }
}

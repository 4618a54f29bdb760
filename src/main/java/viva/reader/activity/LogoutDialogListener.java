/*
 * Confirmation listener for logging out. The left button does nothing. The right one starts an
 * authorize task of type 1, then resets both stored magazine times to 0, zeroes the stored int and
 * empties the application's name map.
 */
package viva.reader.activity;

import viva.reader.app.VivaApplication;
import viva.reader.fragment.AlertDialogFragment;
import viva.reader.meta.me.AuthorizeModel;
import viva.reader.util.AppUtil;
import viva.reader.util.SharedPreferencesUtil;

class LogoutDialogListener implements AlertDialogFragment.OnButtonListener {
    final PersonalSettingsActivity activity;

    LogoutDialogListener(PersonalSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeft(String activityName) {
    }

    @Override
    public void onClickRight() {
        AuthorizeModel authorizeModel = new AuthorizeModel();
        authorizeModel.setType(1);
        AppUtil.startTask(activity.new AuthorizeTask(activity, authorizeModel), new String[]{""});

        //将存放上次请求杂志时间设置为初始时间
        SharedPreferencesUtil.setMagazineTime(activity, 0L);
        SharedPreferencesUtil.setTabMagazineTime(activity, 0L);
        SharedPreferencesUtil.setInt(activity, 0);
        VivaApplication.mapName.clear();
    }
}

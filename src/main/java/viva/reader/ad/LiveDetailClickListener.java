/*
 * Handles the confirm button of the live-reminder dialog. It opens LiveDetailActivity with the
 * live model under the liveInfoModel key, then dismisses the dialog.
 */
package viva.reader.ad;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import viva.reader.liveroom.LiveDetailActivity;
import viva.reader.liveroom.bean.LiveInfoModel;

class LiveDetailClickListener implements View.OnClickListener {
    final AdShareActivity activity;
    final LiveInfoModel model;
    final Dialog dialog;
    LiveDetailClickListener(AdShareActivity activity, LiveInfoModel model, Dialog dialog){
        this.activity = activity;
        this.model = model;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LiveDetailActivity.class);
        intent.putExtra("liveInfoModel", model);
        activity.startActivity(intent);
        // Dismissing runs the dialog's dismiss listener, which finishes the hosting activity after
        // the detail screen has been requested.
        dialog.dismiss();
    }
}

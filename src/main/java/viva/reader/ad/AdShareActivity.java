/*
 * Hosts a translucent share screen. Each static instance overload starts it with a single extra,
 * and onCreate then opens a ShareMenuFragment for ad data or a share model, or a live-reminder
 * dialog for a live model. While the screen is open, the static instance field points at it so
 * GetAd.closeAdWindow can close it. Each lifecycle callback pauses the shared player. The dialog's
 * listener classes call back into this activity.
 */
package viva.reader.ad;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solnorix.model.AdData;
import com.solnorix.player.utils.VivaPlayerInstance;

import viva.reader.R;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.ad.util.GetAd;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.liveroom.bean.LiveInfoModel;
import viva.reader.meta.ShareModel;
import viva.reader.util.AppUtil;

public class AdShareActivity extends BaseFragmentActivity {

    /**
     * Set in onCreate and reset to null in finish, so outside code can reach the share screen that
     * is currently open.
     */
    public static AdShareActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VivaApplication.config.isAdShare = true;
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        instance = this;

        // Each instance overload puts only one of these extras. The checks below prefer ad data,
        // then the share model, then the live model, and show nothing when all three are null.
        AdData adData = (AdData) getIntent().getExtras().get("shareAdData");
        ShareModel model = (ShareModel) getIntent().getExtras().get("shareModel");
        LiveInfoModel liveInfoModel = (LiveInfoModel) getIntent().getExtras().get("liveInfoModel");

        if (adData != null) {
            // Ad data is first converted to a ShareModel by GetAd, so both share paths open the
            // same menu fragment.
            ShareMenuFragment.newInstance(GetAd.instance().adDataToShareModel(adData), null)
                    .show(getSupportFragmentManager());
        } else if (model != null) {
            ShareMenuFragment.newInstance(model,null)
                    .show(getSupportFragmentManager());
        } else if(liveInfoModel != null){
            showLiveRemindDialog(liveInfoModel);
        }
        // The same pause call is repeated in onRestart, onResume, onPause and finish, so playback
        // stays paused behind this overlay.
        VivaPlayerInstance.onViewPause();
        AppUtil.showBlackBackground(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        VivaPlayerInstance.onViewPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VivaPlayerInstance.onViewPause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VivaPlayerInstance.onViewPause();
    }

    public static void instance(Context context, AdData adData) {
        Intent intent = new Intent();
        intent.setClass(context, AdShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("shareAdData", adData);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void instance(Context context, ShareModel model) {
        Intent intent = new Intent();
        intent.setClass(context, AdShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("shareModel", model);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // If the platform back stack holds fragments, only the top one is popped; otherwise the
        // activity finishes.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            VivaPlayerInstance.onViewPause();
        } else {
            this.finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the static reference lets closeAdWindow see that no share screen is open.
        if (instance != null)
            instance = null;
        VivaPlayerInstance.onViewPause();
    }

    public static void instance(Context context, LiveInfoModel liveInfoModel) {
        Intent intent = new Intent();
        intent.setClass(context, AdShareActivity.class);
        // NEW_TASK lets callers start this screen from a context that is not an Activity, such as
        // the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("liveInfoModel",liveInfoModel);
        context.startActivity(intent);
    }

    private void showLiveRemindDialog(LiveInfoModel model) {
        Dialog dialog = null;
        // API 11 and later get the Holo no-action-bar dialog theme; older versions use the default
        // dialog.
        if (Build.VERSION.SDK_INT >= 11) {
            dialog = new Dialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
        } else {
            dialog = new Dialog(this);
        }
        View detailMugShowView_down_disk_parent = LayoutInflater.from(this)
                .inflate(R.layout.magshow_resite_photo, null);
        dialog.setContentView(detailMugShowView_down_disk_parent);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        TextView content = (TextView) detailMugShowView_down_disk_parent
                .findViewById(R.id.magshow_resit_photo_tv);
        TextView tv_down_confirm = (TextView) detailMugShowView_down_disk_parent
                .findViewById(R.id.agree_button);
        TextView tv_down_cancle = (TextView) detailMugShowView_down_disk_parent
                .findViewById(R.id.no_button);
        tv_down_confirm.setText(getString(R.string.live_remind_dialog_ok));
        content.setText(String.format(getString(R.string.live_remind_notice_str), model.liveTitle));
        // The two photo views of the reused layout are hidden, leaving the message text and the
        // two buttons.
        detailMugShowView_down_disk_parent.findViewById(R.id.magshow_resit_photo_one).setVisibility(View.GONE);
        detailMugShowView_down_disk_parent.findViewById(R.id.magshow_resit_photo_two).setVisibility(View.GONE);

        tv_down_confirm.setOnClickListener(new LiveDetailClickListener(this, model, dialog));
        tv_down_cancle.setOnClickListener(new DialogDismissClickListener(this, dialog));
        // Confirm and cancel both dismiss the dialog, and this listener then finishes the
        // activity, so leaving the dialog also closes the screen.
        dialog.setOnDismissListener(new ShareActivityDismissListener(this));
        dialog.show();
    }
}

package viva.reader.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solnorix.player.utils.VivaPlayerInstance;

/**
 * Registered by BaseFragment for its lifetime. When the home key closes the system dialogs
 * (ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey"), the shared player is told that the app went
 * home. Other reasons, such as the recent-apps key, are ignored.
 */
class CloseSystemDialogsReceiver extends BroadcastReceiver {
    final BaseFragment fragment;
    String reasonKey = "reason";
    String homeKeyValue = "homekey";

    CloseSystemDialogsReceiver(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            String reason = intent.getStringExtra(reasonKey);
            // A fragment that is already destroyed has nothing playing any more.
            if (TextUtils.equals(reason, homeKeyValue) && !fragment.isDestroy) {
                VivaPlayerInstance.onEnterHome();
            }
        }
    }
}

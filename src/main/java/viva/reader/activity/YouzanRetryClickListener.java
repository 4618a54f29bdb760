/*
 * Retry button on the shop's error view. With a network it reloads the shop url and hides the
 * error layout. Without one it shows a short toast and leaves the error layout visible.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.Toast;

import com.solnorix.utils.NetworkUtils;

class YouzanRetryClickListener implements View.OnClickListener {
    final YouzanActivity activity;
    
    YouzanRetryClickListener(YouzanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // The load is started before the error layout is hidden.
            activity.loadShopUrl();
            activity.errorLayout.setVisibility(View.GONE);
        } else {
            Toast.makeText(activity, "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
}

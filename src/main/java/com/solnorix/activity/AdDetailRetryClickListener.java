/*
 * Retry click handler for the ad detail screen. With a network it shows the web view, hides the
 * error layout and reloads the page; without one it only shows a no-network toast.
 */
package com.solnorix.activity;

import android.view.View;
import android.widget.Toast;

import com.solnorix.utils.NetworkUtils;

class AdDetailRetryClickListener implements View.OnClickListener {
    final AdDetailActivity activity;

    AdDetailRetryClickListener(AdDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.webView.setVisibility(View.VISIBLE);
            activity.errorLayout.setVisibility(View.GONE);
            activity.webView.load();
        } else {
            Toast.makeText(activity, "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
}

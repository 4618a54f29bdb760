/*
 * Share callbacks for the splash ad detail: a share goes to the ad utility with the guidance
 * activity, reached through the click and data listeners; jump-to-app does nothing.
 */
package viva.reader.activity;

import android.content.Context;

import com.solnorix.listeners.OnShareListener;
import com.solnorix.model.AdData;

import viva.reader.ad.util.GetAd;

class GuidanceAdShareListener implements OnShareListener {
    final GuidanceAdClickListener clickListener;
    GuidanceAdShareListener(GuidanceAdClickListener guidanceAdClickListener) {
        this.clickListener = guidanceAdClickListener;
    }

    public void onJumpApp(Context context, AdData adData) {
    }

    public void onShare(AdData adData) {
        GetAd.instance().adShare(this.clickListener.dataListener.activity, adData);
    }
}

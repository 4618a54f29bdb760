/*
 * Ad share callbacks for VPlayerPageFragment. Sharing goes through GetAd with the fragment's
 * activity, while onJumpApp ignores its arguments and does nothing.
 */
package viva.reader.magazine;

import android.content.Context;

import com.solnorix.listeners.OnShareListener;
import com.solnorix.model.AdData;

import viva.reader.ad.util.GetAd;

class VPlayerShareListener implements OnShareListener {
    final VPlayerPageFragment fragment;

    VPlayerShareListener(VPlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShare(AdData adData) {
        GetAd.instance().adShare(fragment.getActivity(), adData);
    }

    @Override
    public void onJumpApp(Context context, AdData adData) {
    }
}

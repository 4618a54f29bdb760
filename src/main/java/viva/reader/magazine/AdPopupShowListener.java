/*
 * Marks the fragment's adPopupShown flag whenever an AdHotView reports a non-null popup; the
 * hot-count toast logic later reads and clears that flag.
 */
package viva.reader.magazine;

import android.view.View;

import com.solnorix.view.AdHotView;

class AdPopupShowListener implements AdHotView.OnShowPopupListener {
    final VPlayerPageFragment fragment;

    AdPopupShowListener(VPlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPopupShow(View popupView) {
        if (popupView != null) {
            fragment.adPopupShown = true;
        }
    }
}

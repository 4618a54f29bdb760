/*
 * Pauses the fragment's hot ad while a long press lasts and resumes it when the press ends.
 */
package viva.reader.magazine;

import android.os.Handler;

import com.solnorix.view.AdHotView;

class HotAdViewListener implements AdHotView.OnHotAdViewListener {
    final VPlayerPageFragment fragment;

    HotAdViewListener(VPlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLongClickStart() {
        fragment.pauseHotAd();
    }

    @Override
    public void onLongClickEnd() {
        fragment.resumeHotAd();
    }

    @Override
    public void onClick() {
        fragment.pauseHotAd();

        // A plain click also pauses the ad, then posts a resume 50 ms later on the calling
        // thread's looper.
        Handler handler = new Handler();
        handler.postDelayed(new HotAdResumeTask(this), 50);
    }

}

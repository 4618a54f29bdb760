/*
 * Shows or hides the cover's share and publish bars as the cover view gains or loses focus,
 * offering them only once a cover bitmap has been loaded.
 */
package viva.reader.fragment.magshow;

import android.view.View;

class CoverFocusListener implements View.OnFocusChangeListener {
    final MagshowCoverFragment fragment;

    CoverFocusListener(MagshowCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On gaining focus it also asks the activity to hide its input zone and the fragment to
        // hide its text background.
        if(hasFocus){
            //有图显示分享栏
            if(fragment.coverBitmap != null){
                fragment.shareBar.setVisibility(View.VISIBLE);
                fragment.publishBar.setVisibility(View.VISIBLE);
            }else{
                // The share bar is made INVISIBLE, so it keeps its layout space, while the publish
                // bar is GONE and collapses.
                fragment.shareBar.setVisibility(View.INVISIBLE);
                fragment.publishBar.setVisibility(View.GONE);
            }
            fragment.activity.hideInputZone();
            fragment.hideTvBg();
        }else{
            // Losing focus hides both bars whether or not a bitmap exists.
            fragment.shareBar.setVisibility(View.INVISIBLE);
            fragment.publishBar.setVisibility(View.GONE);
        }
    }
}

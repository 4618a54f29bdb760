/*
 * Forwards a tap on the zoomable picture to the host activity; the host must be a
 * ComicPictureActivity, or the cast throws.
 */
package viva.reader.fragment.comic;

import android.view.View;

import viva.reader.activity.ComicPictureActivity;

class PictureClickListener implements View.OnClickListener {
    final ComicPicturePageFragment fragment;

    PictureClickListener(ComicPicturePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((ComicPictureActivity) fragment.getActivity()).handlePictureClick();
    }
}

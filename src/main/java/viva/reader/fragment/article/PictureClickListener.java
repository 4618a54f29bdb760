/*
 * Passes a click on the picture page to its host's handlePictureClick; the fragment's activity
 * must be a PictureActivity, since it is cast to one.
 */
package viva.reader.fragment.article;

import android.view.View;

import viva.reader.activity.PictureActivity;

class PictureClickListener implements View.OnClickListener {
    final PicturePageFragment pictureFragment;

    PictureClickListener(PicturePageFragment fragment) {
        super();
        this.pictureFragment = fragment;
    }

    public void onClick(View view) {
        ((PictureActivity) pictureFragment.getActivity()).handlePictureClick();
    }
}

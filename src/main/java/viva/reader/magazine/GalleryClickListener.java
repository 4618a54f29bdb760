/*
 * Opens PictureActivity for one gallery entry, passing the GalleryMeta's id and type as strings,
 * then true and an empty string.
 */
package viva.reader.magazine;

import android.view.View;

import viva.reader.activity.PictureActivity;
import viva.reader.meta.article.GalleryMeta;

class GalleryClickListener implements View.OnClickListener {
    final VPlayerPageFragment fragment;
    final GalleryMeta meta;

    /**
     * The meta is captured here, so each clickable view needs its own listener for its own entry.
     */
    GalleryClickListener(VPlayerPageFragment fragment, GalleryMeta meta) {
        this.fragment = fragment;
        this.meta = meta;
    }

    @Override
    public void onClick(View view) {
        PictureActivity.invoke(fragment.getActivity(),
                String.valueOf(meta.getId()), String.valueOf(meta.getType()),
                true, "");
    }
}

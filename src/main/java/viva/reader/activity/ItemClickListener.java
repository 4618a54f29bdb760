/*
 * Inserts the photo at the path captured at construction into the make activity, passing 1 as the
 * second argument.
 */
package viva.reader.activity;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final MagshowMakeActivity activity;
    final String path;

    ItemClickListener(final MagshowMakeActivity activity, final String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        activity.insertPhoto(path, 1);
    }
}

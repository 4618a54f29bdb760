/*
 * Click handler that calls newAlbumSet with null on the given activity and then finishes it, in
 * that order.
 */
package viva.reader.recordset.activity;

import android.view.View;

class NewAlbumSetClickListener implements View.OnClickListener {
    final RecordSetAddArticleActivity activity;

    NewAlbumSetClickListener(RecordSetAddArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.newAlbumSet(null);
        activity.finish();
    }
}

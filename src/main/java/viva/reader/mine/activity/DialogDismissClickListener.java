/*
 * Profile-screen click handler that closes the person dialog if it is open and nulls the field so
 * it is not dismissed twice. It then starts picking an image from the album.
 */
package viva.reader.mine.activity;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final MeActivityMe activity;

    DialogDismissClickListener(MeActivityMe meActivityMe) {
        this.activity = meActivityMe;
    }

    public void onClick(View v) {
        if (this.activity.personDialog != null) {
            this.activity.personDialog.dismiss();
            this.activity.personDialog = null;
        }
        this.activity.pickImageFromAlbum();
    }
}

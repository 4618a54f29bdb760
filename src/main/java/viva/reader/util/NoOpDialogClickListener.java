/*
 * A dialog button listener whose onClick has no body, so a click runs no code of its own.
 */
package viva.reader.util;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements android.content.DialogInterface.OnClickListener {

    NoOpDialogClickListener() {
        super();
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}

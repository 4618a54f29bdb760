/*
 * Handles a tap on the dialog's left button: it dismisses the dialog first, then calls the left
 * callback if one was given.
 */
package viva.reader.fragment.article;

import android.view.View;

class QrLeftButtonListener implements View.OnClickListener {
    private final QrCodeIdentifyDialog dialog;

    QrLeftButtonListener(QrCodeIdentifyDialog dialog){
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if(dialog.leftButtonListener != null){
            dialog.leftButtonListener.onClickLeftButton();
        }
    }
}

/*
 * Handles a tap on the dialog's right button: it dismisses the dialog, then hands the dialog's URL
 * to the right callback when one is set.
 */
package viva.reader.fragment.article;

import android.view.View;

class QrRightButtonListener implements View.OnClickListener {
    private final QrCodeIdentifyDialog dialog;

    QrRightButtonListener(QrCodeIdentifyDialog dialog){
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (dialog.rightButtonListener != null) {
            dialog.rightButtonListener.onClickRightButton(dialog.url);
        }
    }
}

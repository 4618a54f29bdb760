/*
 * Shows a confirm dialog when a Template214View item is long-pressed. The dialog lives on the
 * owner view, where other listeners also use it, and this listener remembers which dialog it
 * built. If the owner still holds that dialog and it is hidden, it is shown again. Otherwise a new
 * dialog is built from my_collection_dialog, with OK and cancel wired to the two child listeners.
 */
package viva.reader.widget;

import android.app.Dialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.meta.topic.TopicItem;

class Template214DialogLongClickListener implements android.view.View.OnLongClickListener {

    public boolean onLongClick(View v) {
        // An existing hidden dialog built by this listener is shown again without rebuilding its buttons.
        if (owner.collectionDialog != null && owner.collectionDialog == builtDialog
                && !owner.collectionDialog.isShowing()) {
            owner.collectionDialog.show();
        } else {
            // From SDK 11 up the dialog uses the Holo no-action-bar theme; older versions get the
            // default theme.
            if (Build.VERSION.SDK_INT >= 11)
                owner.collectionDialog = new Dialog(owner.timeLineController.getDialogContext(), android.R.style.Theme_Holo_Dialog_NoActionBar);
            else
                owner.collectionDialog = new Dialog(owner.timeLineController.getDialogContext());
            View view = LayoutInflater.from(owner.timeLineController.getDialogContext()).inflate(
                    R.layout.my_collection_dialog, null);
            // Recorded so a later long-press can detect that owner.collectionDialog has since been
            // replaced and build a fresh dialog.
            builtDialog = owner.collectionDialog;
            owner.collectionDialog.setCanceledOnTouchOutside(true);
            owner.collectionDialog.setCancelable(true);
            owner.collectionDialog.setContentView(view);
            TextView okButton = (TextView) view.findViewById(R.id.ok_btn);
            TextView cancelButton = (TextView) view
                    .findViewById(R.id.cancel_btn);
            okButton.setOnClickListener(new Template214CollectConfirmListener(this));
            cancelButton.setOnClickListener(new Template214DismissListener(this));
            owner.collectionDialog.show();
        }
        return true;
    }

    Template214DialogLongClickListener(Template214View owner, TopicItem item) {
        this.owner = owner;
        this.item = item;
    }

    final Template214View owner;
    final TopicItem item;
    private Dialog builtDialog;
}

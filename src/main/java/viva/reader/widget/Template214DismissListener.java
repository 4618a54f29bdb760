/*
 * Cancel button of the Template214 collection dialog. It closes the owner view's dialog, reached
 * through the parent listener, and changes nothing else.
 */
package viva.reader.widget;

import android.view.View;

class Template214DismissListener implements android.view.View.OnClickListener {

    public void onClick(View v) {
        parent.owner.collectionDialog.dismiss();
    }

    Template214DismissListener(Template214DialogLongClickListener parent) {
        this.parent = parent;
    }

    final Template214DialogLongClickListener parent;
}

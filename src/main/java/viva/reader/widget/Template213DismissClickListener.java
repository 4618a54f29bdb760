/*
 * Closes the owning Template213View's collection dialog and changes nothing on the item.
 */
package viva.reader.widget;

import android.view.View;

class Template213DismissClickListener implements android.view.View.OnClickListener {

    public void onClick(View v) {
        owner.collectionDialog.dismiss();
    }

    Template213DismissClickListener(Template213View owner) {
        this.owner = owner;
    }

    final Template213View owner;
}

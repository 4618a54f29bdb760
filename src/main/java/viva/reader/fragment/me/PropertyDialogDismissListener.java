/*
 * Click handler that closes the back dialog if one is showing, clears the reference so it is not
 * closed again, and re-enables the back view.
 */
package viva.reader.fragment.me;

import android.view.View;

import viva.reader.R;

class PropertyDialogDismissListener implements View.OnClickListener {
    final PropertyShopFragment fragment;

    PropertyDialogDismissListener(PropertyShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.backDialog != null) {
            fragment.backDialog.dismiss();
            fragment.backDialog = null;
        }
        fragment.rootView.findViewById(R.id.me_property_back).setEnabled(true);
    }
}

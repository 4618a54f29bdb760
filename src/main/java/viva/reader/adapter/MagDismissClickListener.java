/*
 * Closes the adapter's permission dialog without changing selectedPermission or notifying
 * operationListener.
 */
package viva.reader.adapter;

import android.view.View;

class MagDismissClickListener implements View.OnClickListener { final MagListAdapter adapter; MagDismissClickListener(MagListAdapter adapter) { this.adapter = adapter; }
@Override public void onClick(View v) { this.adapter.permissionDialog.dismiss(); } }

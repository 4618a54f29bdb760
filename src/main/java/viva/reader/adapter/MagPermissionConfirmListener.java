/*
 * Confirms the permission dialog by closing it in every case. It calls setPermission only when a
 * choice was made (selectedPermission not 0) and that choice differs from currentPermission, for
 * example 2 against a current 1.
 */
package viva.reader.adapter;

import android.view.View;

class MagPermissionConfirmListener implements View.OnClickListener { final int currentPermission; final int newPermission; final MagListAdapter adapter; MagPermissionConfirmListener(MagListAdapter adapter, int currentPermission, int newPermission) { this.adapter = adapter; this.currentPermission = currentPermission; this.newPermission = newPermission; }
@Override public void onClick(View v) { this.adapter.permissionDialog.dismiss(); if (this.adapter.selectedPermission != 0 && this.adapter.selectedPermission != this.currentPermission) { this.adapter.operationListener.setPermission(this.newPermission, this.adapter.selectedPermission); } } }

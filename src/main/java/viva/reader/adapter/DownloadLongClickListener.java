/*
 * Starts multi-select on a download row by long press. It marks the row as the first selected item
 * and broadcasts the "deleteee" action.
 */
package viva.reader.adapter;

import android.content.Intent;
import android.view.View;

import viva.reader.app.VivaApplication;
import viva.reader.download.Download;

class DownloadLongClickListener implements View.OnLongClickListener { final DownloadListAdapter.DownloadViewHolder holder; final Download download; final DownloadListAdapter adapter; DownloadLongClickListener(DownloadListAdapter adapter, Download download, DownloadListAdapter.DownloadViewHolder holder) { this.adapter = adapter; this.download = download; this.holder = holder; }
/**
 * In mode 4 the press is consumed and nothing else happens. Otherwise checkedCount is reset to 1
 * rather than incremented. Returning false leaves the event unconsumed, so the view's click
 * handling may still fire.
 */
@Override public boolean onLongClick(View v) { if (adapter.mode == 4) { return true; } adapter.checkedCount = 1; adapter.clickType = 5; Intent iii = new Intent(); iii.setAction("deleteee"); VivaApplication.getInstance().sendBroadcast(iii); adapter.selectedDownloads.add(this.download); this.download.setChecked(true); this.holder.checkBox.setChecked(true); return false; } }

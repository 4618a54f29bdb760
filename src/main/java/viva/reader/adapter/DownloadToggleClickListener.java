/*
 * Handles a tap on a download row. In mode 4 the tap toggles the row's selection and broadcasts
 * the selected and total counts. In any other mode it acts on the download by its status. The row
 * stays disabled for one second until ToggleReenableTask turns it back on, so repeat taps in that
 * second are ignored.
 */
package viva.reader.adapter;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import viva.reader.app.VivaApplication;
import viva.reader.download.Download;
import viva.reader.util.Log;

class DownloadToggleClickListener implements View.OnClickListener { final DownloadListAdapter.DownloadViewHolder holder; final Download download; final DownloadListAdapter adapter; DownloadToggleClickListener(DownloadListAdapter adapter, DownloadListAdapter.DownloadViewHolder holder, Download download) { this.adapter = adapter; this.holder = holder; this.download = download; }
/**
 * In mode 4 each toggle changes checkedCount by one and sends action "asd" with extras a (checked)
 * and b (totalCount). For example, 2 of 5 checked plus a tap gives a=3, b=5. Both branches return,
 * so status handling never runs in mode 4. Outside mode 4, status 100 or 105 stops the download
 * and 102 or 104 starts it. Status 103 opens the magazine, and any other status only disables the
 * row.
 */
@Override public void onClick(View v) { adapter.clickType = 2; if (adapter.mode == 4) { boolean isChecked; if (holder.checkBox.isChecked()) { isChecked = false; } else { isChecked = true; } Log.d("DownloadListAdapter", "isChecked = " + isChecked); holder.checkBox.setChecked(isChecked); this.download.setChecked(isChecked); if (isChecked) { adapter.selectedDownloads.add(this.download); holder.selectedMask.setVisibility(View.VISIBLE); adapter.checkedCount = adapter.checkedCount + 1; holder.checkBox.setVisibility(View.VISIBLE); Intent intent = new Intent(); intent.setAction("asd"); intent.putExtra("a", adapter.checkedCount); intent.putExtra("b", adapter.totalCount); VivaApplication.getInstance().sendBroadcast(intent); } else { adapter.selectedDownloads.remove(this.download); holder.selectedMask.setVisibility(View.INVISIBLE); adapter.checkedCount = adapter.checkedCount - 1; holder.checkBox.setVisibility(View.INVISIBLE); Intent intent = new Intent(); intent.setAction("asd"); intent.putExtra("a", adapter.checkedCount); intent.putExtra("b", adapter.totalCount); VivaApplication.getInstance().sendBroadcast(intent); } if (adapter.selectedDownloads.isEmpty()) { adapter.deleteCallback.setDeleteTextColor(false); return; } else { adapter.deleteCallback.setDeleteTextColor(true); return; } } holder.contentView.setEnabled(false); new Handler().postDelayed(new ToggleReenableTask(this), 1000); switch (this.download.getStatus()) { case 100: case 105: adapter.fragment.clickRequestStopDownload(this.download, holder.statusView); break; case 102: case 104: adapter.fragment.clickRequestStartDownload(this.download, holder.statusView); break; case 103: adapter.intoMag(this.download); break; default: break; } } }

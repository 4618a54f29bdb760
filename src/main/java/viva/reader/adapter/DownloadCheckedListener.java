package viva.reader.adapter;

import android.view.View;
import android.widget.CompoundButton;

import viva.reader.download.Download;

/**
 * Keeps a download's mask, selection membership and long-click state in step with its checkbox.
 */
class DownloadCheckedListener implements CompoundButton.OnCheckedChangeListener { final DownloadListAdapter.DownloadViewHolder holder; final Download download; final DownloadListAdapter adapter; DownloadCheckedListener(DownloadListAdapter adapter, DownloadListAdapter.DownloadViewHolder holder, Download download) { this.adapter = adapter; this.holder = holder; this.download = download; }
/**
 * VISIBLE shows and INVISIBLE hides while keeping layout space. Long click is off while checked so a
 * selected row can't start a new selection. The delete text is highlighted only while something is
 * selected.
 */
@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { if (isChecked) { holder.checkBox.setVisibility(View.VISIBLE); holder.selectedMask.setVisibility(View.VISIBLE); this.adapter.selectedDownloads.add(this.download); holder.contentView.setLongClickable(false); } else { holder.checkBox.setVisibility(View.INVISIBLE); holder.selectedMask.setVisibility(View.INVISIBLE); this.adapter.selectedDownloads.remove(this.download); holder.contentView.setLongClickable(true); } if (this.adapter.selectedDownloads.isEmpty()) { this.adapter.deleteCallback.setDeleteTextColor(false); } else { this.adapter.deleteCallback.setDeleteTextColor(true); } } }

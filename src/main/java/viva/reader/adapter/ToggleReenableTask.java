/*
 * Re-enables the row's content view when DownloadToggleClickListener's one-second delay expires,
 * so the row accepts taps again.
 */
package viva.reader.adapter;

class ToggleReenableTask implements Runnable { final DownloadToggleClickListener parent; ToggleReenableTask(DownloadToggleClickListener parent) { this.parent = parent; }
@Override public void run() { this.parent.holder.contentView.setEnabled(true); } }

/*
 * Answers the read-mode dialog for a downloaded item. Both buttons open the item locally in
 * VPlayerActivity and then record the choice through the adapter's setReadType.
 */
package viva.reader.adapter;

import viva.reader.activity.VPlayerActivity;
import viva.reader.download.Download;
import viva.reader.fragment.AlertDialogFragment;

class DownloadDialogListener implements AlertDialogFragment.OnButtonListener { final int readMode; final Download download; final DownloadListAdapter adapter; DownloadDialogListener(DownloadListAdapter adapter, Download download, int i) { this.adapter = adapter; this.download = download; this.readMode = i; }
/**
 * The left button always opens with mode 0 and ignores the stored readMode.
 */
@Override public void onClickLeft(String content) { VPlayerActivity.invokeLocal(adapter.fragment.getActivity(), this.download.getMagItem(), this.download.getDestMagUri(), 0); adapter.setReadType(this.download); }
/**
 * The right button passes the readMode given to the constructor.
 */
@Override public void onClickRight() { VPlayerActivity.invokeLocal(adapter.fragment.getActivity(), this.download.getMagItem(), this.download.getDestMagUri(), this.readMode); adapter.setReadType(this.download); } }

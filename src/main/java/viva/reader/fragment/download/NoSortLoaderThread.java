/*
 * Background thread that loads the groups from getAllDownload3 into the adapter, then sends an
 * empty message so the task's handler shows them on its own thread.
 */
package viva.reader.fragment.download;

import android.os.Message;

class NoSortLoaderThread extends Thread{
    private final DownloadContentFragment.MyAsyncTaskNo task;

    NoSortLoaderThread(DownloadContentFragment.MyAsyncTaskNo task){
        this.task = task;
    }
    public void run() {
        task.fragment.downloadAdapter.resetDownloadGroup3(task.fragment.downloadDAO.getAllDownload3());
        task.handler.sendMessage(Message.obtain());
    }
}

/*
 * Background thread that fills the adapter from the DAO's getAllDownload2 result, then sends an
 * empty message so the task's handler updates the views on its own thread.
 */
package viva.reader.fragment.download;

import android.os.Message;

class TypeSortLoaderThread extends Thread {
    private final DownloadContentFragment.MyAsyncTaskType task;

    TypeSortLoaderThread(DownloadContentFragment.MyAsyncTaskType task){
        this.task = task;
    }
    public void run() {
        task.fragment.downloadAdapter.resetDownloadGroup2(task.fragment.downloadDAO.getAllDownload2());
        task.handler.sendMessage(Message.obtain());
    }
}

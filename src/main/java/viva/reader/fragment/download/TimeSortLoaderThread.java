/*
 * Background thread that fills the adapter from the DAO's getAllDownload result, then sends an
 * empty message so the task's handler updates the views on its own thread.
 */
package viva.reader.fragment.download;

import android.os.Message;

class TimeSortLoaderThread extends Thread{
    private final DownloadContentFragment.MyAsyncTaskTime task;

    TimeSortLoaderThread(DownloadContentFragment.MyAsyncTaskTime task){
        this.task = task;
    }
    public void run() {
        task.fragment.downloadAdapter.resetDownloadGroup(task.fragment.downloadDAO.getAllDownload());
        task.handler.sendMessage(Message.obtain());
    }
}

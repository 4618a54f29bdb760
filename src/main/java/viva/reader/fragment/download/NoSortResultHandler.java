/*
 * Receives the loader thread's completion message and shows the list: binds the adapter, blocks
 * group clicks and expands the groups through the fragment. Unlike the time and type handlers, it
 * has no branch for an empty adapter.
 */
package viva.reader.fragment.download;

import android.os.Handler;
import android.os.Message;

class NoSortResultHandler extends Handler {
        private final DownloadContentFragment.MyAsyncTaskNo task;
        private final DownloadContentFragment outerFragment;

        NoSortResultHandler(DownloadContentFragment.MyAsyncTaskNo task, DownloadContentFragment fragment){
            this.task = task;
            this.outerFragment = fragment;
        }
        @Override
        public void handleMessage(Message msg) {
            // 显示查询结果
            outerFragment.downloadList.setAdapter(outerFragment.downloadAdapter);
            outerFragment.downloadList.setOnGroupClickListener(new NoSortGroupClickBlocker(this));
            outerFragment.expandGroup();
        }
    }

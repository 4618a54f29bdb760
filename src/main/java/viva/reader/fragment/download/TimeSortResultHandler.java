/*
 * Runs on the handler's thread after TimeSortLoaderThread has filled the adapter. An empty adapter
 * makes it call the fragment's nno and broadcast action "asd" with a = -1 and b = 0, leaving the
 * list unbound; otherwise it binds the adapter, refreshes it, blocks group clicks, expands the
 * groups and calls onListShown.
 */
package viva.reader.fragment.download;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import viva.reader.app.VivaApplication;

class TimeSortResultHandler extends Handler {
        private final DownloadContentFragment.MyAsyncTaskTime task;
        private final DownloadContentFragment outerFragment;

        TimeSortResultHandler(DownloadContentFragment.MyAsyncTaskTime task, DownloadContentFragment fragment){
            this.task = task;
            this.outerFragment = fragment;
        }
        @Override
        public void handleMessage(Message msg) {
            // 显示查询结果
            if (outerFragment.downloadAdapter.isEmpty()) {
                outerFragment.nno();
                Intent intent = new Intent();
                intent.setAction("asd");
                intent.putExtra("a", -1);
                intent.putExtra("b", 0);
                VivaApplication.getInstance().sendBroadcast(intent);
            } else {
                outerFragment.downloadList.setAdapter(outerFragment.downloadAdapter);
                outerFragment.downloadAdapter.notifyDataSetChanged();
                outerFragment.downloadList.setOnGroupClickListener(new TimeSortGroupClickBlocker(this));
                outerFragment.expandGroup();
                outerFragment.onListShown();
            }
        }
    }

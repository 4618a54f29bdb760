/*
 * Shows the results that TypeSortLoaderThread loaded. Unlike TimeSortResultHandler, an empty
 * adapter does not stop it: after calling nno and broadcasting "asd" with a = -1 and b = 0, it
 * still binds the adapter, refreshes it, blocks group clicks, expands the groups and calls
 * onListShown.
 */
package viva.reader.fragment.download;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import viva.reader.app.VivaApplication;

class TypeSortResultHandler extends Handler {
        private final DownloadContentFragment.MyAsyncTaskType task;
        private final DownloadContentFragment outerFragment;

        TypeSortResultHandler(DownloadContentFragment.MyAsyncTaskType task , DownloadContentFragment fragment){
            this.task = task;
            outerFragment = fragment;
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
            }
            // Reached in both cases, so these steps run whether or not the adapter is empty.
            outerFragment.downloadList.setAdapter(outerFragment.downloadAdapter);
            outerFragment.downloadAdapter.notifyDataSetChanged();
            outerFragment.downloadList.setOnGroupClickListener(new TypeSortGroupClickBlocker(this));
            outerFragment.expandGroup();
            outerFragment.onListShown();
        }
    }

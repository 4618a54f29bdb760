/*
 * Refreshes the collection list on this handler's thread. Message 0 follows a page load and also
 * decides whether more pages may be loaded; message 1 only redraws the list.
 */
package viva.reader.fragment.me;

import android.os.Handler;
import android.os.Message;

import viva.reader.widget.ToastUtils;

class MyCollectionHandler extends Handler {
    final MyCollectionFragment fragment;

    MyCollectionHandler(MyCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            // With no adapter yet, load-more stays enabled and nothing is redrawn.
            if (fragment.adapter == null) {
                fragment.listView.setEnableLoadMore(true);
                return;
            }
            fragment.adapter.notifyDataSetChanged();
            // lastPageSize is the size of the latest page, and a page under 8 items is treated as
            // the last one. For example, 5 items disables loading and shows the all-shown toast,
            // while 8 keeps it on. An empty page shows the toast only if some topics are already
            // listed.
            if (fragment.lastPageSize == 0) {
                if (fragment.topicBlocks.size() > 0)
                {
                    ToastUtils.instance().showTextToast("已显示全部收藏");
                }

                fragment.listView.setEnableLoadMore(false);
                fragment.listView.setPullLoadEnable(false);
            } else if (fragment.lastPageSize < 8) {
                fragment.listView.setEnableLoadMore(false);
                fragment.listView.setPullLoadEnable(false);
                ToastUtils.instance().showTextToast("已显示全部收藏");
            } else {
                fragment.listView.setEnableLoadMore(true);
                fragment.listView.setPullLoadEnable(true);
            }
            break;
        case 1:
            // This case has no adapter null check.
            fragment.adapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
    }
}

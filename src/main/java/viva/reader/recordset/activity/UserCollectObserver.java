/*
 * Shows one page of the user's collected articles on UserCollectArticleListActivity, for the first
 * load and for later pages. The activity's loadedCount, footerAdded and topicItems decide what
 * changes. A non-empty page goes to addBlocks and sets up the load-more footer. An empty page
 * shows the empty tip only when nothing is loaded yet, and a failed result shows the
 * connection-failed layout only in that same case.
 */
package viva.reader.recordset.activity;

import android.view.View;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicInfo;
import viva.reader.network.Result;

class UserCollectObserver implements Observer {

    final UserCollectArticleListActivity activity;
    final boolean showProgress;

    UserCollectObserver(UserCollectArticleListActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    public void onNext(@NonNull Object o) {
        loadTopics((Result<TopicInfo>) o);
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // showProgress only toggles progressLayout here. Unlike the created-article list, the
        // result handling below never reads it.
        if (showProgress)
            activity.progressLayout.setVisibility(View.VISIBLE);
        else
            activity.progressLayout.setVisibility(View.GONE);
    }

    public void loadTopics(@NonNull Result<TopicInfo> result) {
        activity.finishLoading();
        if (result != null && result.getCode() == 0 && result.getData() != null) {
            ArrayList<TopicBlock> pageList = result.getData().getTopicBlockList();
            if (pageList != null && pageList.size() > 0) {
                activity.emptyLayout.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);
                activity.connectionFailedLayout.setVisibility(View.GONE);
                // The footer is added once, on the first page (loadedCount 0), and footerAdded
                // prevents a second add.
                if (activity.loadedCount == 0 && !activity.footerAdded) {
                    activity.listView.addFooterView(activity.footerView);
                    activity.footerAdded = true;
                }
                // A page with fewer than 10 blocks removes the footer. A first page of 7 blocks
                // adds the footer and removes it at once, while a page of 10 keeps it.
                if (pageList.size() < 10 && activity.footerAdded) {
                    activity.listView.removeFooterView(activity.footerView);
                    activity.footerAdded = false;
                }

                activity.addBlocks(pageList);
            } else {
                if (activity.topicItems == null || (activity.topicItems != null && activity.topicItems.size() <= 0)) {//is showNoDataPager
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                    activity.listView.setVisibility(View.GONE);
                    activity.connectionFailedLayout.setVisibility(View.GONE);
                    activity.emptyLayout.setTip("您还没有收藏过文章");
                } else {
                    // An empty later page removes the footer and leaves the already loaded items
                    // on screen.
                    if (activity.footerAdded) {
                        activity.listView.removeFooterView(activity.footerView);
                        activity.footerAdded = false;
                    }
                }
            }
        } else {
            // On a failed result the error view appears only when nothing is loaded yet. The list
            // and empty layout are hidden only in that case.
            if (activity.topicItems == null || (activity.topicItems != null && activity.topicItems.size() <= 0)) {
                activity.connectionFailedLayout.setVisibility(View.VISIBLE);
                activity.emptyLayout.setVisibility(View.GONE);
                activity.listView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // finishLoading is also called from loadTopics and onComplete, so one successful response
        // runs it twice.
        e.printStackTrace();
        activity.finishLoading();
    }

    @Override
    public void onComplete() {
        activity.finishLoading();
    }
}

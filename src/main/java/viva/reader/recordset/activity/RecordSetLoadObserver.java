/*
 * Applies a loaded record set: it stores the pages in activity.recordSetList, gives the ViewPager
 * a new RecordSetPageAdapter, hides the progress view and picks the starting page. A null result,
 * a non-zero code, a null or empty list, or an error shows the network error view instead. After a
 * successful load it starts CollectStateRunnable in the background with the first page's uid, so
 * collection marks are computed only after recordSetList is set.
 */
package viva.reader.recordset.activity;

import android.view.View;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import viva.reader.event.VivaApplicationEvent;
import viva.reader.network.Result;
import viva.reader.recordset.adapter.RecordSetPageAdapter;
import viva.reader.recordset.bean.RecordSetBean;
import viva.reader.util.AppUtil;
import viva.reader.util.TopicItemClickUtil;

class RecordSetLoadObserver extends DisposableObserver {
    final RecordSetActivity activity;
    final boolean isInitialLoad;
    final int[] positionHolder;

    RecordSetLoadObserver(RecordSetActivity activity, boolean isInitialLoad, int[] positionHolder) {
        this.activity = activity;
        this.isInitialLoad = isInitialLoad;
        this.positionHolder = positionHolder;
    }

    @Override
    public void onNext(@NonNull Object o) {
        onRecordSetLoaded((Result) o);
    }

    public void onRecordSetLoaded(@NonNull Result<ArrayList<RecordSetBean>> result) {
        if (result != null) {
            if (result.getCode() == 0) {
                activity.recordSetList = result.getData();
                if (activity.recordSetList != null && (activity.recordSetList == null || activity.recordSetList.size() > 0)) {
                    activity.pageAdapter = new RecordSetPageAdapter(activity.getSupportFragmentManager(), activity.recordSetList, activity.setId, activity.canEdit);
                    activity.viewPager.setAdapter(activity.pageAdapter);
                    activity.progressContainer.setVisibility(View.GONE);
                    // Jump logic applies only after the initial load, when the screen was opened
                    // from H5 or from a topic item with action 101 or 103. A non-zero index from
                    // RecordSetListFunction selects that page. Index 0 from a topic item replays
                    // the topic click with docs set to 0, closes this screen and skips the rest.
                    // Index 0 from H5 falls through and stays on page 0.
                    if ((activity.topicItem != null && (activity.topicItem.getAction() == 101 || activity.topicItem.getAction() == 103) || activity.fromH5) &&
                            isInitialLoad != true) {
                        if (positionHolder[0] != 0) {
                            activity.viewPager.setCurrentItem(positionHolder[0]);
                        } else if (!activity.fromH5) {
                            if (activity.topicItem != null) {
                                activity.topicItem.setDocs(0);
                                TopicItemClickUtil.onFocusClick(activity.topicItem, activity, -1, false, activity.blockId);
                                activity.finish();
                            }
                            return;
                        }
                    }
                    // On the initial load the pager restores lastPosition instead.
                    if (isInitialLoad) {
                        activity.viewPager.setCurrentItem(activity.lastPosition);
                    }
                    if (activity.recordSetList.size() > 0) {
                        RecordSetBean recordSetBean = activity.recordSetList.get(0);
                        if(null!=recordSetBean){
                            if(isInitialLoad){
                                // The posted position is the page count minus 3, floored at 0; for
                                // example, 10 pages give 7 and 2 pages give 0. The payload joins
                                // setId, the first title, the first image and that number with
                                // "___".
                                int tempLastPosition = activity.recordSetList.size() - 3;
                                if(tempLastPosition<=0){
                                    tempLastPosition = 0;
                                }
                                EventBus.getDefault().post(new VivaApplicationEvent<String>(10008,"SUCCESS",activity.setId + "___" + recordSetBean.getTitle() + "___"+recordSetBean.getImg()+"___" +tempLastPosition));
                            }
                        }
                        // Skipped while the activity is finishing, so no background task starts
                        // for a closed screen.
                        if(!activity.isFinishing() && recordSetBean != null ) AppUtil.startUnImportTask(new CollectStateRunnable(activity, recordSetBean.getUid()));
                    }
                } else {
                    activity.showNetError();
                }
            } else {
                activity.showNetError();
            }
        } else {
            activity.showNetError();
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        activity.showNetError();
    }

    @Override
    public void onComplete() {

    }
}

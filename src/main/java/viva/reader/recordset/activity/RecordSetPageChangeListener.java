/*
 * Keeps RecordSetActivity's page-dependent views in step when the pager selects a new page. The
 * scroll callbacks are empty.
 */
package viva.reader.recordset.activity;

import android.support.v4.view.ViewPager;

import viva.reader.recordset.bean.RecordSetBean;
import viva.reader.util.CommonUtils;

class RecordSetPageChangeListener implements ViewPager.OnPageChangeListener {

    final RecordSetActivity activity;

    RecordSetPageChangeListener(RecordSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.recordSetList != null) {
            // The bean at the selected index drives the bottom menu. A null entry skips only that
            // step, and the later steps still run.
            RecordSetBean recordSetBean = activity.recordSetList.get(position);
            if (recordSetBean != null) {
                activity.updateBottomMenu(recordSetBean);
            }
        }

        activity.playShareAnimation(CommonUtils.CommonAction.common_read);

        // The comment count is redrawn from commentCountMap only while its view is shown and the
        // map holds currentArticleId. Otherwise the count on screen is left as it was.
        if (activity.commentCountView.isShown() && activity.commentCountMap != null && activity.commentCountMap.containsKey(activity.currentArticleId)) {
            activity.setCommentCount(activity.currentArticleId, activity.commentCountMap.get(activity.currentArticleId), false);
        }
        activity.refreshCollectState();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

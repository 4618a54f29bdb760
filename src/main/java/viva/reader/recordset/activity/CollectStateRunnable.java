/*
 * Background task that rebuilds activity.collectedIds, the ids shown as collected for the current
 * record set and its article pages, then hands off to the UI thread through LoadMoreRunnable. It
 * first asks the server whether another user's set is in the current user's collected works. It
 * then merges local collection records, minus ids that the uncollect table marks as removed.
 */
package viva.reader.recordset.activity;

import java.util.ArrayList;
import java.util.List;

import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.recordset.bean.AlbumSet;
import viva.reader.recordset.bean.RecordSetBean;
import viva.reader.recordset.bean.RecordSetList;
import viva.reader.util.CollectionUtil;

class CollectStateRunnable implements Runnable {
    final RecordSetActivity activity;
    final String targetId;

    CollectStateRunnable(RecordSetActivity activity, String id) {
        this.activity = activity;
        this.targetId = id;
    }

    @Override
    public void run() {
        // A fresh list on each run, so ids from an earlier pass never carry over.
        activity.collectedIds = new ArrayList<String>();
        // The server check runs only when the set has an author id, that id is not the logged-in
        // user's, and the activity is not already flagged as collected.
        if(targetId != null && !targetId.equals(String.valueOf(Login.getLoginId(activity))) && !activity.isCollect){
            Result<RecordSetList> result = new HttpHelper().getRecordSetList(true, false);
            if(result != null && result.getCode() == 0){
                List<AlbumSet> list = result.getData().getMyCollectCollectedworksMagazine();
                if(list != null && list.size() > 0){
                    for(AlbumSet set : list){
                        // Only entries of type 20 whose id matches setId count, and each matching
                        // entry adds setId once more.
                        if(set != null && (set.getType() == 20 && set.getId().equals(String.valueOf(activity.setId)))){
                            activity.collectedIds.add(activity.setId);
                        }
                    }
                }
            }
        }
        if(activity.isCollect){
            activity.collectedIds.add(activity.setId);
        }
        // The list returned by checkIsCollection is extended in place with the ids from the local
        // collect table.
        List<String> recordIds = CollectionUtil.checkIsCollection(activity);
        List<String> arts = DAOFactory.getCollectDAO().getCollect(activity, null);
        if(arts != null && arts.size() > 0) recordIds.addAll(arts);
        for (RecordSetBean bean : activity.recordSetList) {
            int type = bean.getType();
            String id = bean.getId();
            // Article pages mark their own id, and any other page type marks the whole set id. The
            // contains checks stop this loop from adding an id that is already present.
            if (RecordSetActivity.isArticleType(type)) {
                if (recordIds.contains(id)
                        && !DAOFactory.getUnCollectDAO().selectUnCollect(id) && !activity.collectedIds.contains(id)) {
                    activity.collectedIds.add(id);
                }
            }else if(!RecordSetActivity.isArticleType(type) && recordIds.contains(activity.setId)
                    && !DAOFactory.getUnCollectDAO().selectUnCollect(activity.setId) && !activity.collectedIds.contains(activity.setId)){
                activity.collectedIds.add(activity.setId);
            }
        }
        // UI updates follow on the main thread only after the list is complete.
        activity.runOnUiThread(new LoadMoreRunnable(this));
    }
}

/*
 * Decides whether the current live room is collected and sets activity.isCollected. An entry in
 * the un-collect table overrides membership in the collection list.
 */
package viva.reader.liveroom;

import java.util.List;

import viva.reader.db.DAOFactory;
import viva.reader.util.CollectionUtil;

class CollectStateRunnable implements Runnable{
	final LiveDetailActivity activity;

	CollectStateRunnable(LiveDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<String> collectionList = CollectionUtil.checkIsCollection(activity);
		// If the list is null or lacks this liveId, isCollected keeps its previous value.
		if(collectionList != null && collectionList.contains(activity.liveInfo.liveId)){
			if(DAOFactory.getUnCollectDAO().selectUnCollect(activity.liveInfo.liveId)){
				activity.isCollected = false;
			}else{
				activity.isCollected = true;
			}
		}
	}
}

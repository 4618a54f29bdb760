/*
 * Builds the list of collected item URLs by merging the server's collection with collect and
 * uncollect actions still queued in the local database, and sends that queue to the server. Server
 * URLs gather in the static collectedUrls cache, which lasts across calls until clearData empties
 * it. checkIsCollection copies the cache into a fresh list, then replays each local record to add
 * or remove its URL. cancleCollect queues a record. submitCollect pushes the queue and deletes it
 * locally only when the server answers code 0.
 */
package viva.reader.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.db.CollectDAO;
import viva.reader.db.DAOFactory;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicInfo;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.widget.ToastUtils;

public class CollectionUtil {

	/**
	 * Shared by every caller. Entries are only ever added, and only clearData removes them, so a
	 * URL seen in an earlier fetch stays here.
	 */
	private static ArrayList<String> collectedUrls = new ArrayList<>();
	
	public static List<String> checkIsCollection(Context context){
	     return checkIsCollection(context,true);
	}
	
	public static List<String> checkIsCollection(Context context,boolean shouldFetchFromNet) {
		List<String> returnData = new ArrayList<String>();
		Result<TopicInfo> result = new HttpHelper().getNewMyCollection(null, true, shouldFetchFromNet,0);
		// Returning null marks an unusable server result, which callers can tell apart from an
		// empty list.
		if (result == null || result.getData() == null || collectedUrls == null){
			return null;
		}
		
		List<TopicBlock> topicBlockList = result.getData().getTopicBlockList();
		if(topicBlockList == null)
			return null;
		for (TopicBlock topicBlock : topicBlockList) {
			ArrayList<TopicItem> topicItems = topicBlock.getTopicItems();
			if(topicItems == null)	continue;
			for (TopicItem topicItem : topicItems) {
				String url = topicItem.getUrl();
				if(!collectedUrls.contains(url)){
					collectedUrls.add(url);
				}
			}
		}
			
		CollectDAO collectDao = DAOFactory.getCollectDAO();
		List<String> selectCollecturl = collectDao.getCollect(context, null);
		// returnData starts as a copy of the cache, with duplicates skipped.
		for (int i = 0; i < collectedUrls.size(); i++) {
			String url_collect =  collectedUrls.get(i);
			if(!returnData.contains(url_collect)){
				returnData.add(url_collect);
			}
		}
		// Each local record is read as text. The part between the first '-' and the first '=' is
		// the URL, and the single character after '=' is the action. Example: "k-abc=0" adds "abc"
		// and "k-abc=1" removes it. Records apply in list order, so a later record for the same
		// URL wins.
		for (int i = 0; i < selectCollecturl.size(); i++) {
			if(selectCollecturl.get(i).substring(selectCollecturl.get(i).indexOf("=")+1, selectCollecturl.get(i).indexOf("=")+2).equals("0")){
				if(!returnData.contains(selectCollecturl.get(i).substring(selectCollecturl.get(i).indexOf("-")+1,selectCollecturl.get(i).indexOf("="))))
					returnData.add(selectCollecturl.get(i).substring(selectCollecturl.get(i).indexOf("-")+1,selectCollecturl.get(i).indexOf("=")));
			}
			else{
				if(returnData.contains(selectCollecturl.get(i).substring(selectCollecturl.get(i).indexOf("-")+1,selectCollecturl.get(i).indexOf("=")))){
					returnData.remove(selectCollecturl.get(i).substring(selectCollecturl.get(i).indexOf("-")+1,selectCollecturl.get(i).indexOf("=")));
				}
			}
		}
		
		
		return returnData;
	}
	
	
	public static void clearData(){
		if(collectedUrls != null)
			collectedUrls.clear();
	}
	
	// 收藏同步服务器
	public static void submitCollect(Context context) {
		CollectDAO collectDAO = DAOFactory.getCollectDAO();
		List<String> collectlist = collectDAO.getCollect(context, null);
		HttpHelper httpHelper;
		// The queue is copied into an array for the request; nothing is sent when it is empty.
		String[] collectarray = new String[collectlist.size()];
		collectlist.toArray(collectarray);

		if (collectarray.length > 0) {
			httpHelper = new HttpHelper();
			Result result = httpHelper.collect(collectarray);
			// Only a success code clears the queue, so after a failed request the same records are
			// sent again on the next call.
			if (result.getCode() == 0) {
				collectDAO.deleteCollect(null, context);
			}
		}
	}
	
	/**
	 * Always returns true. Collecting removes any pending uncollect for the URL; cancelling queues
	 * one, with the URL passed as all three arguments. Both cases then queue a collect record
	 * carrying isFavorite. The toast is shown only when flag is 1.
	 */
	public static boolean cancleCollect(Activity activity,boolean isFavorite,String ObjectUrl,String Id,FragmentManager fragmentManager,boolean isFavoritePerson,int flag,String objectId){
		if(isFavorite){// 收藏
			if (DAOFactory.getUnCollectDAO().selectUnCollect(ObjectUrl)) {
				DAOFactory.getUnCollectDAO().deleteUnCollect(ObjectUrl);
			}
		} else {
			DAOFactory.getUnCollectDAO().addUnCollect(ObjectUrl, ObjectUrl, ObjectUrl);
		}
		CollectDAO collectDAO = DAOFactory.getCollectDAO();
		collectDAO.addCollect(ObjectUrl, Id,
				activity, isFavorite,objectId);
		if(flag ==1) {
			if(isFavorite)	ToastUtils.instance().showTextToast(R.string.me_favorite_success);
			else ToastUtils.instance().showTextToast(R.string.succ_cancel_collect);
		}
		
		return true;
	}
}

/*
 * Stores per-comic download positions as a JSON array in shared preferences, and checks whether a
 * named service is running. setData reloads the list through getData, drops the entry for the
 * given comic, appends a fresh one and writes the whole list back, so the newest comic sits last.
 * Both static list fields are reassigned on each call rather than kept as a live cache.
 */
package viva.reader.util;

import android.app.ActivityManager;
import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import viva.reader.meta.comic.ComicDownLoad;

public class ComicDownLoadUtil {

	private static ArrayList<ComicDownLoad> comicDownLoadList;
	private static ArrayList<ComicDownLoad> cachedComicList;
	
	public static void setData(Context mContenxt,String IMEINumber,
							   String userId,String comicId,
							   String chapterId,int position) {
		comicDownLoadList = getData(mContenxt);
		for (int i = 0; i < comicDownLoadList.size(); i++) {
			if(comicDownLoadList.get(i).getComicId().equals(comicId))
				comicDownLoadList.remove(i);
		}
		ComicDownLoad comicDownLoad = new ComicDownLoad();
		comicDownLoad.setIMEI(IMEINumber);
		comicDownLoad.setUserId(userId);
		comicDownLoad.setComicId(comicId);
		comicDownLoad.setChapterId(chapterId);
		comicDownLoad.setPosition(position);
		comicDownLoadList.add(comicDownLoad);
		SharedPreferencesUtil.setComicSharePreference(mContenxt, JSON.toJSONString(comicDownLoadList));
	}
	
	public static ArrayList<ComicDownLoad> getData(Context mContext) {
		String value = SharedPreferencesUtil.getComicSharePreference(mContext);
		// An empty stored value gives a new empty list instead of parsing.
		if(!value.isEmpty())
			cachedComicList = (ArrayList<ComicDownLoad>) JSON.parseArray(value, ComicDownLoad.class);
		else cachedComicList = new ArrayList<ComicDownLoad>();
		return cachedComicList ;
	}
	
	public static boolean isServiceRunning(Context context, String serviceClassName){
		//取得手机中正在运行的服务信息
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for as many entries as the system returns. The loop below needs
		// the exact fully qualified class name to match.
		List<ActivityManager.RunningServiceInfo> serviceInfos = am.getRunningServices(Integer.MAX_VALUE);
		
		boolean currentServiceRunning = false;
		if(serviceInfos.size() > 0){
			for (int i = 0 ; i < serviceInfos.size() ; i++) {
				if(serviceInfos.get(i).service.getClassName().equals(serviceClassName)){
					currentServiceRunning = true;
					break;
				}
			}
		}
		return currentServiceRunning;
	}
	
}

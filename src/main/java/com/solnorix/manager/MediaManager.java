package com.solnorix.manager;

import android.os.Environment;

import com.solnorix.utils.MD5;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;

import java.io.File;

/**
 * 视频缓存类
 */
public class MediaManager {
	
	//视频地址
	private String mediaPath;
	//视频本地地址
	String localPath;
	
	long totalBytes = 0;
	long cachedBytes = 0;
		
	/**
	 * 设置获取视频地址
	 * @param mediaPath
	 */
	public void setMediaPath(String mediaPath){
		this.mediaPath = mediaPath;
		if(!StringUtils.getInstance().isNullOrEmpty(this.mediaPath)){
			int index = this.mediaPath.lastIndexOf("/");
			String cacheName = this.mediaPath.substring(index+1);
			// The file name is the MD5 of the last URL segment, so URLs ending in the same name
			// share one cache file.
			localPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/mediacache/"+MD5.encode(cacheName);
		}
	}
		
	/**
	 * 获取本地缓存路径
	 * @return
	 */
	public String getLocalPath(){
		// Returns null without external storage or before the file exists. Downloads write to
		// localPath + ".part" and rename it to localPath only once complete, so the file is whole.
		if(Utils.isExistSDCard()){
			File cacheFile = new File(localPath);
			if(cacheFile.exists()){
			   return localPath;
			}
		}
		return null;
	}
	
	/**
	 * 缓存广告
	 */
	public void saveMedia(){
		// localPath is set only by setMediaPath, so that must be called first.
		if(Utils.isExistSDCard()&&!StringUtils.getInstance().isNullOrEmpty(mediaPath)){
			String path = mediaPath;
			File cacheFile = new File(localPath + ".part");
			new Thread(new MediaDownloadTask(this, path, cacheFile)).start();
		}
	}
	
}

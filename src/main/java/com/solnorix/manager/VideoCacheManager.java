/*
 * Caches a remote video to external storage, under the MD5 of the last segment of its URL.
 * saveVideo starts the download on a new thread, but only with external storage present, a
 * non-empty path, Wi-Fi connected and no download already marked as running. RangeDownloadTask
 * fetches one HTTP byte range into the shared cache file at that range's offset and records its
 * progress in threadInfos. written adds up the bytes all ranges have written. getLocalPath returns
 * the cached path only when its length is close enough to the remote length.
 */
package com.solnorix.manager;

import android.content.Context;
import android.os.Environment;

import com.solnorix.utils.ImageUtils;
import com.solnorix.utils.MD5;
import com.solnorix.utils.NetworkUtils;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoCacheManager {
	
	//文件内容长度
	long totalLength = 0;
	//播放地址
	String mediaPath;
	URL mediaUrl;
	//缓存文件
	File cacheFile;
	//已写入的字节数
	private long writtenLength = 0;
	/**
	 * One map per download range, with keys begin, end and finished; the RangeDownloadTask at a
	 * given index updates finished in the map at that index.
	 */
	List<HashMap<String, Integer>> threadInfos;
    /**
     * While this is true, saveVideo does nothing; range tasks stop writing once it becomes false.
     */
    private boolean downloading = false;
	//视频本地地址
	String localPath;
	
    /**
     * Static, so a network change recorded by onNetChanged is seen by every instance.
     */
    static boolean netChanged = false;
	
	//上下文
	Context context;
	
	public void setContext(Context context){
		this.context = context;
	}
		
	/**
	 * 设置获取视频地址
	 * @param mediaPath
	 */
	public void setMediaPath(String mediaPath){
		this.mediaPath = mediaPath;
		if(!StringUtils.getInstance().isNullOrEmpty(this.mediaPath)){
			int index = this.mediaPath.lastIndexOf("/");
			String cacheName = this.mediaPath.substring(index+1);
			localPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+MD5.encode(cacheName);
		}
	}
		
	/**
	 * 获取本地缓存路径
	 * @return
	 */
	public String getLocalPath(){
		if(Utils.isExistSDCard()){
			File cacheFile = new File(localPath);
			if(cacheFile.exists()){
				long localLength = cacheFile.length();
				// A remote or local length of zero makes the method return null.
				long remoteLength = ImageUtils.getADLength(context, mediaPath);
			if(remoteLength!=0&&localLength!=0){
				 // 本地文件与远程长度相差不超过5%时视为缓存完成
				 if(remoteLength < localLength+Math.round(remoteLength*0.05)){
					 return localPath;
				 }
			   }
			}
		}
		return null;
	}
	
	/**
	 * 缓存广告
	 */
	public void saveVideo(){
		if(Utils.isExistSDCard()&&!StringUtils.getInstance().isNullOrEmpty(mediaPath)){
			// A fresh threadInfos list is created before each start.
			if(!downloading){
			threadInfos = new ArrayList<HashMap<String,Integer>>();
			if (NetworkUtils.isWifiConnected(context)) {
		    // The flag is set before the thread starts, so a second call made in the meantime
		    // returns at once.
		    downloading = true;
				if(threadInfos.size() == 0) {
			      // The download runs on its own thread, so saveVideo returns straight away.
			      new Thread(new VideoDownloadStarter(this)).start();
				} else {
					for (int i = 0; i < threadInfos.size(); i++) {
						HashMap<String, Integer> threadMap = threadInfos.get(i);
						int begin = threadMap.get("begin");
						int end = threadMap.get("end");
						int finished = threadMap.get("finished");
						if (netChanged) {
							if (!NetworkUtils.isWifiConnected(context)) {
								continue;
							} else {
								new Thread(new RangeDownloadTask(i, begin+finished, end, cacheFile, mediaUrl)).start();
							}
						} else {
							new Thread(new RangeDownloadTask(i, begin+finished, end, cacheFile, mediaUrl)).start();
						}
					}
				}
		    }
				
			}
		}
	}
	
	class RangeDownloadTask implements Runnable {
		private File file;
		private int index;
		private int rangeStart;
		private int rangeEnd;
		private URL url;
		
		public RangeDownloadTask(int index, int rangeStart, int rangeEnd, File file, URL url){
			this.file = file;
			this.index = index;
			this.rangeStart = rangeStart;
			this.rangeEnd = rangeEnd;
			this.url = url;
		}
		
		@Override
		public void run() {
			try {
				// A range whose start is past its end makes no request at all.
				if(rangeStart <= rangeEnd){
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1; Trident/4.0; .NET CLR 2.0.50727)");
					// HTTP ranges are inclusive, so bytes=0-499 asks for 500 bytes.
					conn.setRequestProperty("Range", "bytes=" + rangeStart + "-" + rangeEnd);
					InputStream inputStream = null;
					RandomAccessFile randFile = null;
					try {
					inputStream = conn.getInputStream();
					byte[] buff = new byte[1024*1024];
					randFile = new RandomAccessFile(file, "rw");
					// Each range opens its own RandomAccessFile and seeks to its start, so ranges
					// fill separate slices of the same file.
					randFile.seek(rangeStart);
					int len = 0;
					// index must be a valid position in threadInfos, or get throws before any byte
					// is written.
					HashMap<String, Integer> threadMap = threadInfos.get(index);
					while((len=inputStream.read(buff))!=-1){
						// The flag is checked before every chunk of up to 1 MiB, so clearing it
						// stops the range within one read.
						if (downloading ) {
					    randFile.write(buff, 0, len);
					    int finished = threadMap.get("finished") + len;
					    threadMap.put("finished", finished);
					    // written is synchronized because several range threads add to the shared
					    // total at the same time.
					    written(len);
						} else {
							break;
						}
					}
					} finally {
						// The nested finally blocks close the stream, then the file, then
						// disconnect, and each step runs even if the one before it throws.
						try {
							if (inputStream != null) {
								inputStream.close();
							}
						} finally {
							try {
								if (randFile != null) {
									randFile.close();
								}
							} finally {
								conn.disconnect();
							}
						}
					}
				}
			} catch (IOException e) {
				// Only IOException is caught; the failure is printed and saveVideo is not told.
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Counts the bytes the ranges wrote to cacheFile, the part file; once all totalLength bytes
	 * are there it is renamed to localPath, so the file there is only ever a complete one.
	 */
	synchronized void written(int len) {
		writtenLength += len;
		// The check is exact equality, so the rename happens on the write that brings the total to
		// exactly totalLength.
		if (writtenLength == totalLength) {
			cacheFile.renameTo(new File(localPath));
		}
	}

	/**
	 * Sets the flag that saveVideo consults for every instance.
	 */
	public static void onNetChanged() {
		netChanged = true;
	}
}

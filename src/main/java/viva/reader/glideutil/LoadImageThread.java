/*
 * Downloads images into a disk cache on a shared pool of background threads. getInstence returns
 * one lazily created instance, and loadImage wraps a url and an ImageLoadOption in a
 * LoadImageTaskNet and queues it. Each task holds a per-uri lock from VivaImageCache while it
 * calls getBitmapFromNet, and reports start, completion or failure through option.loadListener.
 * getBitmapFromNet does no network work when the final cache file already exists. Otherwise it
 * streams the response into a temp file, reports progress, and renames the file once the copy
 * ends.
 */
package viva.reader.glideutil;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import viva.reader.app.VivaApplication;
import viva.reader.network.VivaHttpClient;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.util.AndroidUtil;
import viva.reader.util.FileUtils;
import viva.reader.util.MD5Util;
import viva.reader.util.VivaLog;
import viva.reader.util.image.ImageLoadOption;
import viva.reader.util.image.VivaImageCache;

public class LoadImageThread {
    private static LoadImageThread instance;
    /**
     * Guards lazy creation of the single instance.
     */
    private static Object lock = new Object();
    private final ThreadPoolExecutor executor;
    private LoadImageThread() {
        // Core and maximum are both 5, so at most five downloads run at once. The
        // LinkedBlockingQueue has no bound, so extra tasks wait rather than being rejected. The
        // 1000 ms keep-alive applies only to threads above the core count.
        executor = new ThreadPoolExecutor(
                5, 
                5, 
                1000,
                TimeUnit.MILLISECONDS, 
                new LinkedBlockingQueue<Runnable>());
    }

    public static LoadImageThread getInstence() {
        // The null check and the construction both happen inside the lock, so two callers cannot
        // create two instances.
        synchronized (lock) {
            if (instance == null) {
                instance = new LoadImageThread();
            }
        }
        return instance;
    }


    public void loadImage(String url,ImageLoadOption option) {
        // Every task gets the application context, whatever the caller is.
        LoadImageTaskNet task = new LoadImageTaskNet(VivaApplication.getAppContext(), url,option);
        executor.execute(task);
    }
    
    public class LoadImageTaskNet implements Runnable {
        private final VivaHttpClient client;
        private final String uri;
        private final ImageLoadOption option;
        private final Context context;
        
        private LoadImageTaskNet(Context context, String uri,ImageLoadOption option) {
        	this.context=context;
            this.uri = uri;
            this.option = option;
            this.client = new VivaHttpClient();
        }

        @Override
        public void run() {
            // Tasks for the same uri run one at a time. A later one finds the file written by the
            // first and returns true without downloading again. The listener callbacks run on the
            // pool thread while the lock is held.
            ReentrantLock lock = VivaImageCache.getInstance().getLockForUri(uri);
            lock.lock();
            if (option.loadListener != null) {
                option.loadListener.onLoadingStarted(uri,context);
            }
            boolean result = getBitmapFromNet(context,client, uri,option);
            if (option.loadListener != null) {
                if (result) {
                    option.loadListener.onLoadingComplete(uri,context);
                } else {
                    option.loadListener.onLoadingFailed(uri, "load fail",context);
                }
            }
            lock.unlock();

        }

    }
	public static VivaHttpResponse getStreamFromNetwork(Context context,VivaHttpClient client,String uri,Map<String, String> headers) throws IOException {
		VivaHttpRequest vivaHttpRequest=new VivaHttpRequest(uri,  VivaHttpRequest.GET);
		vivaHttpRequest.addHeader("Accept", "*/*");
		if (headers != null) {
			Iterator<Entry<String, String>> iter = headers.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				vivaHttpRequest.addHeader(entry.getKey(),entry.getValue());
			}
		}
        vivaHttpRequest.setNeedStream(true);
        return client.send(vivaHttpRequest, AndroidUtil.isNetworkConnectedByCmwap(context));
	}
	/**
	 * Downloads uri into option.diskCachePath under an MD5-based name. It writes to a "_tmp" file
	 * first and renames it when the copy ends. Returns true if the cache file already exists or the
	 * download completes; any exception returns false.
	 */
	public static boolean getBitmapFromNet(Context context,VivaHttpClient client,String uri,ImageLoadOption option) {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        		
        try {
            long t0=System.currentTimeMillis();
            if (uri == null) {
                return false;
            } else if (!(uri.startsWith("http") || uri.startsWith("https") )) {
                return false;
            }
			String md5Str=null;
			// The file name comes from option.fileName when option.uri is null or empty, and from
			// option.uri otherwise. The downloaded uri itself is never part of the name, so
			// options with the same option.uri share one file.
			if(option.uri==null||"".equals(option.uri)){
				md5Str=MD5Util.getMD5(option.fileName);
			}else{
				md5Str=MD5Util.getMD5(option.uri);
			}
            File cacheTempFile = new File(option.diskCachePath,md5Str+"_tmp");
            File cacheFile = new File(option.diskCachePath,md5Str);
            // Only a finished cache file counts as success; a leftover temp file is downloaded again.
            if (cacheFile.exists()) {
                return true;
            }

            InputStream is = null;
            VivaHttpResponse response = getStreamFromNetwork(context,client, uri,option.requestHeader);
            int total = response.getContentLength();
            int statusCode = response.getResponseCode();
            // A 200 response streams the body. A 404 response streams the three bytes of the text
            // "404", so such a file is saved and true is returned. Any other status returns false.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                is = response.getInputStream();
            } else if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                is = new ByteArrayInputStream("404".getBytes());
            }
            if (is == null) {
                return false;
            }
            int bufferSize = 2048;
            // Rebuilt with the same paths as above.
            cacheTempFile = new File(option.diskCachePath,md5Str+"_tmp");
            cacheFile = new File(option.diskCachePath,md5Str);
            // Creates the parent directories and an empty temp file; the body is written only if
            // that temp file exists.
            FileUtils.createNewFileAndParentDir(cacheTempFile);
            bis = new BufferedInputStream(is);
            if(cacheTempFile.exists()){
                bos = new BufferedOutputStream(new FileOutputStream(cacheTempFile));
                int len = -1;
                int seek=0;
                byte[] buffer = new byte[bufferSize];
                while ((len = bis.read(buffer)) != -1) {
                    seek+=len;
                    bos.write(buffer, 0, len);
                    if (option.loadListener != null) {
                        // Called after each chunk with the bytes written so far, the content
                        // length and the buffer size. For example, a 5000-byte body read in full
                        // 2048-byte chunks reports 2048, 4096 and then 5000.
                        option.loadListener.onLoadingProgressChanged(seek, total, bufferSize,context);
                    }
                }
                bos.flush();
                if(bis != null){
                    bis.close();
                }
                File tempFile=new File(cacheTempFile.getAbsolutePath());
                if(tempFile.exists()){
                    // The final name appears only after the temp file has been fully written and
                    // flushed, so a cache file that exists is treated as complete.
                    tempFile.renameTo(cacheFile);
                }
	            VivaLog.e("===>", "下载耗时："+(System.currentTimeMillis()-t0));
	            return true;
	        } else {
	            return false;
	        }

        } catch (Exception e) {
            // Any exception, including network and file errors, falls through to return false once
            // the streams are closed.
            e.printStackTrace();
        } finally {
            // Both streams are closed here on every path, including when bis was already closed
            // after the copy.
            closeAll(bis,bos);
        }
        return false;
    }
	/**
	 * Closes each non-null stream in turn. An IOException is printed and the loop goes on, so one
	 * failing close does not skip the rest.
	 */
	private static void closeAll(Closeable ... closeables){
        for (Closeable c:closeables){
            if(c!=null){
                try {
                    c.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Loads images for views through two thread pools. A task on the load pool tries the disk cache,
 * and on a miss it queues a network task; that task downloads the file while holding a per-uri
 * lock and then decodes it from disk. Disk files are named by the MD5 of option.uri, or of
 * option.fileName when uri is empty, so saving and lookup find the same file. Decoding samples
 * large images down and may crop them to the screen. The result is stored in VivaImageCache under
 * fileName, and display is posted to the main thread only if the view still wants this url.
 */
package viva.reader.util.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import viva.reader.network.VivaHttpClient;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.util.AndroidUtil;
import viva.reader.util.FileUtils;
import viva.reader.util.MD5Util;
import viva.reader.util.VivaLog;

public class LoadImageThread{

	private static LoadImageThread instance;
	/**
	 * Set when a decode throws OutOfMemoryError. createBitmap clears it before each decode, and
	 * LoadImageTask clears it after a failed disk read.
	 */
	private static boolean outOfMemory;
	private static Object instanceLock = new  Object();
	/**
	 * decodeLock lets only one BitmapFactory decode run at a time across both pools, and
	 * processLock does the same for bitmapProcess calls.
	 */
	private static Object decodeLock = new Object();
	private static Object processLock = new Object();
	
	/**
	 * Both queues are unbounded, so the load pool never grows past its one core thread and the
	 * network pool runs at most five downloads at once.
	 */
	private final ThreadPoolExecutor loadExecutor = new ThreadPoolExecutor(1, 3, 1000, TimeUnit.MILLISECONDS,new LinkedBlockingQueue<Runnable>());
	private final ThreadPoolExecutor netExecutor = new ThreadPoolExecutor(5, 5, 1000, TimeUnit.MILLISECONDS,new LinkedBlockingQueue<Runnable>());

	private LoadImageThread(){
	}
	
	public static LoadImageThread getInstence(){
		synchronized (instanceLock) {
			if (instance==null) {
				instance=new LoadImageThread();
			}
			
		}
		return instance;
	}
	
	public void loadImage(final Context context, String uri, final WeakReference<View> viewRef, final ImageLoadOption option){
		LoadImageTask task = new LoadImageTask(context, uri, viewRef, option);
		loadExecutor.execute(task);
	}

	public class LoadImageTask implements Runnable {
		private final Context context;
		private final String uri;
		private final WeakReference<View> viewRef;
		private final ImageLoadOption option;

		private LoadImageTask(final Context context, final String uri, final WeakReference<View> viewRef, final ImageLoadOption option) {
			this.context = context;
			this.uri = uri;
			this.viewRef = viewRef;
			this.option = option;
		}

		@Override
		public void run() {
			Bitmap bitmap = null;
			ReentrantLock lock = VivaImageCache.getInstance().getLockForUri(uri);
			// A locked uri means a network task is working on it, so the disk read is skipped and
			// another network task is queued. That task waits on the lock and then reads the disk
			// first.
			if(option.userCache && !lock.isLocked()){
				bitmap = getBitmapFromFile(viewRef, uri, option);
				VivaLog.d("LoadImageThread", "LoadImageTask. get data from file. bitmap: " + bitmap);
				if(bitmap == null && outOfMemory){
					outOfMemory = false;
				}
			}
			if(bitmap == null){
				// A preset filePath whose file is missing goes to the network only when
				// errorNeedDown is set; otherwise the task ends with no listener callback.
				if(option.errorNeedDown || option.filePath==null){
					if (option.loadListener != null) {
						option.loadListener.onLoadingStarted(uri, context);
					}
					LoadImageTaskNet lT = new LoadImageTaskNet(context, uri, viewRef, option);
					// remove matches by equals, so a network task for the same view that is still
					// queued is dropped before the new one goes in, and only the latest request
					// per view is left.
					VivaLog.e("==>", netExecutor.remove(lT) + "网络移除");
					VivaLog.d("LoadImageThread", "LoadImageTask. get data from net");
					netExecutor.execute(lT);
				}
			}else{
				if(option.loadListener != null) {
					option.loadListener.onLoadingComplete(uri, context);
				} else {
					if(bitmap != null && bitmap.isRecycled()){
						bitmap = null;
					}
				}
			}
		}
	}

	public class LoadImageTaskNet implements Runnable {
		private final Context context;
		private final String uri;
		private final WeakReference<View> viewRef;
		private final ImageLoadOption option;
		private final VivaHttpClient client;

		private LoadImageTaskNet(final Context context, final String uri, final WeakReference<View> viewRef, final ImageLoadOption option) {
			this.context = context;
			this.uri = uri;
			this.viewRef = viewRef;
			this.option = option;
			this.client = new VivaHttpClient();
		}

		// Two network tasks are equal when they load into the same view
		@Override
		public boolean equals(Object o) {
			try {
				if (o == null) {
					return super.equals(o);
				}
				LoadImageTaskNet other = (LoadImageTaskNet) o;
				if (viewRef == null || other.viewRef == null) {
					return super.equals(o);
				}
				return viewRef.get() == other.viewRef.get();
			} catch (Exception e) {
			}
			return super.equals(o);

		}

		@Override
		public void run() {
			Bitmap bitmap = null;
			ReentrantLock lock = VivaImageCache.getInstance().getLockForUri(uri);
			// Holding the uri lock across read, download and re-read makes concurrent requests for
			// one uri wait in turn, and the first disk read lets a waiter pick up the file that
			// the task before it just saved.
			lock.lock();
			try {
			if(option.userCache){
				bitmap = getBitmapFromFile(viewRef, uri, option);
			}
			if(bitmap == null && (option.errorNeedDown || option.filePath==null )){
				if(getBitmapFromNet(context, client, uri, option)){
					bitmap = getBitmapFromFile(viewRef, uri, option);
				}
			}
			// Failure is reported both when the download fails and when the saved file will not
			// decode.
			if(option.loadListener != null) {
				if(bitmap == null) {
					option.loadListener.onLoadingFailed(uri , "load fail", context);
				} else {
					option.loadListener.onLoadingComplete(uri, context);
				}
			} else {
				if(bitmap != null && bitmap.isRecycled()){
					bitmap = null;
				}
			}
			} finally {
				lock.unlock();
			}
		}
	}

	public static VivaHttpResponse getStreamFromNetwork(final Context context, VivaHttpClient client, String urlString, final Map<String, String> httpHeaders) throws IOException {
		VivaHttpRequest request = new VivaHttpRequest(urlString, VivaHttpRequest.GET);
		request.addHeader("Accept", "*/*");

		if (httpHeaders != null) {
			for (Map.Entry<String, String> entry : httpHeaders.entrySet()) {
				request.addHeader(entry.getKey(), entry.getValue());
			}
		}
		request.setNeedStream(true);
		return client.send(request, AndroidUtil.isNetworkConnectedByCmwap(context));
	}
	
	public static boolean getBitmapFromNet(Context context, VivaHttpClient client, String url, final ImageLoadOption option){
		// Only urls starting with "http" are fetched, which also lets https through.
		if(url == null || !url.startsWith("http")){
			return false;
		}
		VivaHttpResponse res = null;
	    InputStream in = null;
	    boolean isDownLoad = false;
		BufferedInputStream bufin = null;
		BufferedOutputStream out = null;
		BufferedWriter fwriter = null;
		int w;
		int contentLength;
		long stime = System.currentTimeMillis();
		try {
			String filename = null;
			if(option.uri == null || "".equals(option.uri)){
				filename = MD5Util.getMD5(option.fileName);
			}else{
				filename = MD5Util.getMD5(option.uri);
			}
			
			res = LoadImageThread.getStreamFromNetwork(context, client, url, option.requestHeader);
			
			contentLength = res.getContentLength();

			int code = res.getResponseCode();
			// A 404 is stored as a file holding the bytes "404", which will not decode to a
			// bitmap. Any other non-200 status leaves in null, and the method returns false.
			if(code == 200){
				in = res.getInputStream();
			}else if(code == 404){
				in = new ByteArrayInputStream("404".getBytes());
			}
			
			if(in!=null){
				
				// Download into a temporary file, renamed once complete
				File file = new File(option.diskCachePath,filename+"_tmp");
				final File oktempfile = new File(option.diskCachePath,filename);
				FileUtils.createNewFileAndParentDir(file);
				bufin = new BufferedInputStream(in);
				if(file.exists()){
					out = new BufferedOutputStream(new FileOutputStream(file));
					int size = 2048;
					byte[] buffer = new byte[size];
					int sum=0;
					// Progress is reported after each read with the running total, the reported
					// content length and the 2048-byte buffer size; a read may return fewer bytes
					// than the buffer holds.
					while ((w = bufin.read(buffer)) != -1) {
						sum += w;
						out.write(buffer, 0, w);
						if(option.loadListener != null){
							option.loadListener.onLoadingProgressChanged(sum, contentLength, size ,context);
						}
					}
					out.flush();
					if(bufin!=null){
						bufin.close();
					}
					out.flush();
					// The version string goes to a sibling file named like the final file with a
					// "_version" suffix.
					if(option.imageVersion!=null){
						File versionFile= new File(oktempfile.getAbsolutePath()+"_version");
						if(!versionFile.exists()){
							versionFile.createNewFile();
						}
						fwriter = new  BufferedWriter(new  FileWriter(versionFile));         
						fwriter.write(option.imageVersion);         
						fwriter.flush();  
					}
					try {
						File f = new File(file.getAbsolutePath());
						if(f.exists()){
							// The file appears under the name getBitmapFromFile looks for only
							// after this rename.
							f.renameTo(oktempfile);
						}
						long endTime = System.currentTimeMillis();
						VivaLog.e("===>", "下载耗时："+(endTime-stime));
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
					isDownLoad = true;
				}	
			}
			return isDownLoad;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeAll(bufin, out, fwriter);
		}
	}
	
	/**
	 * Returns null if the file is absent or will not decode, if the view is gone and there is no
	 * listener, or on any exception.
	 */
	public static Bitmap getBitmapFromFile(WeakReference<View> viewRef, String url, ImageLoadOption option){
		Bitmap bitmap = null;
		try {
			File file;
			String filename = null;
			// A preset filePath wins over the cache name. The absolute path of a found file is
			// written back into option.filePath, so later calls with this option read that path
			// directly.
			if(option.filePath != null){
				file = new File(option.filePath);
			} else {
				if(option.uri == null || "".equals(option.uri)){
					filename = MD5Util.getMD5(option.fileName);
				}else{
					filename = MD5Util.getMD5(option.uri);
				}
				String diskCachePath= option.diskCachePath;
				file = new File(diskCachePath,filename);
			}
			if(!file.exists()){
				return null;
			} else {
				option.filePath = file.getAbsolutePath();
				bitmap = createBitmap(file.getAbsolutePath(), option, false);
				if(bitmap == null){
					return null;
				}
					
				View view = viewRef.get();
				// Example: screen 1080x1920, bitmap 720x1600, isFullScreenValue 350. Width 720
				// exceeds 350, so the height becomes (int)(720 / 0.5625) = 1280. The bitmap is
				// taller than that, so offsetY = 800 - 640 = 160; the width stays 720, and the
				// middle 720x1280 is cut out.
				if(option.screenHeight != 0 && option.screenWidth != 0){
					int offsetY = 0;
					int neScreenWidth = option.screenWidth;
					int neScreenHeight = option.screenHeight;
					if(bitmap.getWidth() > option.isFullScreenValue){
						double s = (double)option.screenWidth / (double)option.screenHeight;
						neScreenHeight = (int)((double)bitmap.getWidth() / s);
						if(bitmap.getHeight()<neScreenHeight){
							neScreenHeight = bitmap.getHeight();
						}else{
							offsetY = bitmap.getHeight()/2 - neScreenHeight/2;
						}
						if(bitmap.getWidth()<option.screenWidth){
							neScreenWidth = bitmap.getWidth();
						}
					}else{
						// Narrow bitmaps are cropped to at most the screen size, centred
						// vertically, without keeping the aspect ratio.
						if(bitmap.getHeight()<option.screenHeight){
							neScreenHeight = bitmap.getHeight();
						}else{
							offsetY = bitmap.getHeight()/2 - option.screenHeight/2;
						}
						if(bitmap.getWidth()<option.screenWidth){
							neScreenWidth = bitmap.getWidth();
						}
					}
					if(bitmap.getWidth() > option.isFullScreenValue){
						// Sets the density so the bitmap's width maps to the screen width: 720
						// wide on a 1080 screen at 480 dpi gives 320.
						bitmap.setDensity((int) ((double)bitmap.getWidth()/(double)option.screenWidth*(double)option.densityDpi));
					}
					bitmap = Bitmap.createBitmap(bitmap, 0, offsetY, neScreenWidth, neScreenHeight);
				}
				
				
				
				boolean displayFlag=false;
				if(view!=null){
					Map<Integer, String> imageViewMap = VivaImageCache.getInstance().getCacheKeysForImageView();
					String nowUrl = imageViewMap.get(view.hashCode());
					VivaLog.d("LoadImageThread", "get url before keep bitmap. url2: " + nowUrl);
					VivaLog.d("LoadImageThread", "keep bitmap in table. fileName: " + option.fileName);
					// The bitmap is cached whenever the view still exists, even when it is not
					// shown.
					VivaImageCache.getInstance().getBitmapCache().put(option.fileName, bitmap);
					if(nowUrl != null){
						// cacheKeysForImageView maps a view's hashCode to the url the view
						// currently wants, so a view reused for another url does not get this
						// image.
						if(url.equals(nowUrl)){
							Handler mainHandler = new Handler(Looper.getMainLooper());
							mainHandler.post(new ImageDisplayTask(imageViewMap, view, url, option, bitmap));
						}
					}
				}else{
					displayFlag = true;
				}
				if(displayFlag){
					// With no view and no listener the bitmap has no user, so it is recycled and
					// null is returned.
					if(option.loadListener == null) {
						bitmap.recycle();
						bitmap = null;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			closeAll((Closeable) null);
		}

		return bitmap;
		
	}
	
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public static Bitmap createBitmap(String filePath, ImageLoadOption option, boolean needBmpProc){
		VivaLog.d("LoadImageThread", "createBitmap(). mIsScale: " + option.mIsScale);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		decodeFileSize(filePath, opts);
		
		int width = opts.outWidth;
		int height = opts.outHeight;
		float base;
		
		// A listener or a set screen size selects the max bounds, otherwise the min bounds, and
		// the longer side decides. Example: 1920x1080 with loadMaxWidth 480 gives (int)(4 + 0.5) =
		// 4. A square 960x960 with max 480x800 gives (int)(2 + 1.2 + 0.5) = 3, then integer 3 / 2
		// = 1, so there is no sampling.
		if(option.loadListener != null){
			if(width > height){
            base = (int)(1.0f * width / option.loadMaxWidth + 0.5f);
        	}else if(width < height){
    			base =(int)(1.0f * height / option.loadMaxHeight + 0.5f);
        	}else{
    			base =(int)(1.0f * width / option.loadMaxWidth + 1.0f * height / option.loadMaxHeight + 0.5f)/2;
        	}
		}else{
			if(option.screenHeight != 0 && option.screenWidth != 0){
				if(width > height){
	            base = (int)(1.0f * width / option.loadMaxWidth + 0.5f);
	        	}else if(width < height){
	    			base =(int)(1.0f * height / option.loadMaxHeight + 0.5f);
	        	}else{
	    			base =(int)(1.0f * width / option.loadMaxWidth + 1.0f * height / option.loadMaxHeight + 0.5f)/2;
	        	}
			}else{
				if(width > height){
		            base = (int)(1.0f * width / option.loadMinWidth + 0.5f);
		        	}else if(width < height){
		    			base =(int)(1.0f * height / option.loadMinHeight + 0.5f);
		        	}else{
		    			base =(int)(1.0f * width / option.loadMinWidth + 1.0f * height / option.loadMinHeight + 0.5f)/2;
		        	}
			}
		}
		
		if(base < 1.0f){
			base = 1.0f;
		}
		VivaLog.d("LoadImageThread", "scale: " + base + " width: " + width + " height: " + height);
		
		opts.inJustDecodeBounds = false;
		// RGB_565 uses two bytes per pixel and drops alpha.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		// The sample size is base truncated; with mIsScale false a large image decodes at full
		// size.
		if(base > 1.0f){
			if(option.mIsScale){
        		opts.inSampleSize = (int) base;
        	}
		} else {
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			opts.inTempStorage = new byte[16 * 1024];
		}
		outOfMemory = false;
		Bitmap bitmap = decodeSaveFile(filePath, opts);
		// Local files and the imageVersion "caiyun" skip bitmapProcess.
		if(option.isLocalFile){
			VivaLog.d("LoadImageThread", "isLocalFile: " + option.isLocalFile + " filePath: " + option.filePath);
		}else{
			if(bitmap != null && option.bitmapProcess != null && !"caiyun".equals(option.imageVersion)){
				synchronized (processLock) {
					bitmap = option.bitmapProcess.doProcess(bitmap);
				}
			}				
		}		
		return bitmap;
	}
	
	/**
	 * Returns null on any decode exception or on OutOfMemoryError, and the latter also sets
	 * outOfMemory.
	 */
	public static Bitmap decodeSaveFile(String filePath, BitmapFactory.Options opts) {  
		Bitmap bitmap = null;
		synchronized (decodeLock) {
			try {
				bitmap = BitmapFactory.decodeFile(filePath, opts);
			} catch (Exception e) {
				
			} catch (OutOfMemoryError e) {
				outOfMemory = true;
			}	
		}

		return bitmap;  
	} 
	
	/**
	 * Called with inJustDecodeBounds set, so it only fills opts.outWidth and outHeight and returns
	 * no bitmap. Errors are logged, not thrown.
	 */
	public static Bitmap decodeFileSize(String filePath, BitmapFactory.Options opts){
		Bitmap bitmap = null;
		synchronized (decodeLock) {
			try {
				bitmap = BitmapFactory.decodeFile(filePath, opts);
			} catch (Exception e) {
				VivaLog.e(LoadImageThread.class.getName(), e.toString());
			}
		}

		return  bitmap;
	}

	/**
	 * Null entries are skipped, and an IOException from one close does not stop the rest.
	 */
	private static void closeAll(Closeable... closeables) {
		for (Closeable closeable : closeables) {
			if (closeable != null) {
				try {
					closeable.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}

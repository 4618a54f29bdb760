/*
 * Shows bitmaps in views through static helpers that share the LruCache and the view-to-URL map
 * held by VivaImageCache. Resource placeholders are cached under "R.drawable." plus the resource
 * ID, and downloaded images under a separate key. displayImage records the view's hashCode against
 * the requested URL. It then shows a cached bitmap, or shows the placeholder and passes the work
 * to LoadImageThread, either at once or after a delay through DelayedLoadHandler. ImageDisplayTask
 * later checks the recorded URL, so a view rebound to another URL does not get a stale image.
 */
package viva.reader.util.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Map;

import viva.reader.util.MD5Util;
import viva.reader.util.VivaLog;

public class VivaImageLoader {
    
    public static final String TAG = "VivaImageLoader";
    
    // 用户头像的大小
    public static final int USER_INFO_ROUND_PORTRAIT_SIZE = 150;
    public static final int DOWNLOAD_PHOTO_SIZE = 96;

    /**
     * One handler serves every delayed load. It is bound to the main looper, so
     * DelayedLoadHandler.handleMessage and the loadImage call it makes run on the UI thread.
     */
    private static Handler delayedLoadHandler = new DelayedLoadHandler(
            Looper.getMainLooper());

    /***
     * <pre>
     * Description: 根据图片资源ID,从资源中获取图片(优先从缓存中获取)
     *   
     * @param context 上下文对象   
     * @param id 图片的资源ID
     * @return 
     * Bitmap
     * </pre>
     */
    public static Bitmap getCacheBitmapByResouceId(Context context,int id){
        LruCache<String, Bitmap> cache = VivaImageCache.getInstance().getBitmapCache();
        // The prefix keeps resource keys apart from URL keys: ID 2130837504 gives
        // "R.drawable.2130837504". On a miss the drawable is fetched once and cached, and the cast
        // requires the resource to be a bitmap drawable.
        Bitmap bitmap = cache.get("R.drawable." + id);
        if (bitmap == null) {
            BitmapDrawable bd = (BitmapDrawable) context.getResources()
                    .getDrawable(id);
            bitmap = bd.getBitmap();
            cache.put("R.drawable." + id, bitmap);
        }
        return bitmap;
    }
    
    /***
     * <pre>
     * Description: 根据图片的访问URL从内存缓存中获取图片
     *   
     * @param url   
     * @return 
     * Bitmap
     * </pre>
     */
    public static Bitmap getCacheBitmap(String url){
        LruCache<String, Bitmap> cache = VivaImageCache.getInstance().getBitmapCache();
        return cache.get(url);
    }
    /***
     * <pre>
     * Description: 展示缓存中的图片,缓存中不存在时展示默认图片
     *   
     * @param context 上下文对象
     * @param view  
     * @param url  图片的访问URL
     * @param resId 默认图片的资源ID
     * @param isBackgroud 是否设置为背景图
     * void
     * </pre>
     */
    public static void displayCacheImage(Context context, View view,
            String url, int resId, boolean isBackgroud) {

        // The placeholder is resolved first so there is always a bitmap to show. A cached URL
        // entry then replaces it, and nothing is downloaded here.
        LruCache<String, Bitmap> cache = VivaImageCache.getInstance().getBitmapCache();
        Bitmap bitmap = cache.get("R.drawable." + resId);

        if (bitmap == null) {
            BitmapDrawable bd = (BitmapDrawable) context.getResources()
                    .getDrawable(resId);
            bitmap = bd.getBitmap();
            cache.put("R.drawable." + resId, bitmap);
        }

        // This looks up by the raw URL, while displayImage uses options.fileName. LruCache rejects
        // a null key, so url must not be null.
        Bitmap cachedBitmap = cache.get(url);
        if (cachedBitmap != null) {
            bitmap = cachedBitmap;
        }

        if (isBackgroud) {
            view.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
            // The view must be an ImageView here; any other view throws, and the exception is only
            // printed.
            try {
                ((ImageView) view).setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public static void removeKeyFroImage(Integer view) {
    }

    /***
     * <pre>
     * Description: 展示图片到View(优先从内存中获取缓存图片,如果缓存中不存在则交给LoadImageThread加载)
     * 
     * @param context 上下文对象
     * @param url 图片的访问URL
     * @param view 展示载体 
     * @param options 图片加载参数对象
     * @param defaultPort 默认图片的资源ID
     * @param action 设定暴露一个广播action,从缓存展示图片时发送该广播
     * void
     * </pre>
     */
    @SuppressLint("NewApi")
    public static void displayImage(Context context, String url, View view,
            ImageLoadOption options, int defaultPort, String action) {
        VivaLog.d("VivaImageLoader", "displayImage(). url: " + url + " rid: " + defaultPort + " action: " + action);
        
        LruCache<String, Bitmap> cache = VivaImageCache.getInstance().getBitmapCache();
        Map<Integer, String> cacheKeysForImageView = VivaImageCache
                .getInstance().getCacheKeysForImageView();
        
        Bitmap bitmap = null;
        if (defaultPort > 0) {
            bitmap = cache.get("R.drawable." + defaultPort); // 获取默认图片,优先尝试从缓存中获取
            if (bitmap == null) {
                BitmapDrawable bd = (BitmapDrawable) context.getResources()
                        .getDrawable(defaultPort); // 获取默认图片,若不存在则从资源文件夹加载
                bitmap = bd.getBitmap();
                cache.put("R.drawable." + defaultPort, bitmap); // 将默认图片放入缓存备用
            }
        }

        // The entry is recorded before any branch, so the latest request for this view overwrites
        // earlier ones. A finished download whose URL no longer matches is then dropped by
        // ImageDisplayTask. A null url is stored as "" and removed just below.
        cacheKeysForImageView.put(view.hashCode(),
                url == null ? "" : url); // 记录view的hashcode与url的对应关系,下载完毕时据此匹配并展示

        if (TextUtils.isEmpty(url)) {
            cacheKeysForImageView.remove(Integer.valueOf(view.hashCode()));
            if (defaultPort > 0)
                options.showDefaultImage(view, bitmap); // 展示默认内容
        } else {
            // Downloaded bitmaps are looked up under options.fileName, not under the URL.
            Bitmap cachedBitmap = cache.get(options.fileName);
            
            VivaLog.d("VivaImageLoader", "displayImage(). filename: " + options.fileName);

            // This branch is taken only with a cached bitmap and userCache set. The pending entry
            // is removed because no download follows. The background is cleared before showing,
            // and the view is cast to ImageView.
            if (cachedBitmap != null && options.userCache) {
                
                VivaLog.d("VivaImageLoader", "displayImage(). bitmap is retrieved from cache");
                
                cacheKeysForImageView.remove(Integer.valueOf(view.hashCode()));
                if(Build.VERSION.SDK_INT>=16){
                    ((ImageView) view).setBackground(null);
                }else{
                    ((ImageView) view).setBackgroundDrawable(null);
                }
                
                options.showImage(view, cachedBitmap);

                // A receiver for action sees the cache hit as a load at progress 100.
                // onLoadingComplete is called here only when an action is given.
                if (action != null) {
                    Intent intent = new Intent();
                    intent.putExtra("imageurl", url);
                    intent.putExtra("progress", 100);
                    intent.setAction(action);
                    context.sendBroadcast(intent);
                    if (options.loadListener != null) {
                        options.loadListener.onLoadingComplete(url, context);
                    }
                }

            } else {
                //缓存了
                if (cachedBitmap != null) {
                    // With userCache off, a cached bitmap is shown at once but the image is still
                    // requested below.
                    options.showImage(view, cachedBitmap);
                    // 展示默认内容
                } else {
                    // The placeholder is shown only when a default ID was given and no
                    // loadListener is set.
                    if (defaultPort > 0 && options.loadListener == null) {
                        if (Build.VERSION.SDK_INT >= 16) {
                            ((ImageView) view).setBackground(null);
                        } else {
                            ((ImageView) view).setBackgroundDrawable(null);
                        }
                        options.showDefaultImage(view, bitmap); // 展示默认内容
                    }
                }

                VivaLog.d("VivaImageLoader", "displayImage(). bitmap is download from net");
                
                if (options.delayed > 0) {
                    VivaImageLoader.displayImageDely(context, url,
                            new WeakReference<View>(view),options); // 延迟请求网络资源
                } else {
                    VivaImageLoader
                            .loadImage(context, url, new WeakReference<View>(view),
                                    options); // 请求加载资源
                }
            }
        }
    }

    /***
     * <pre>
     * Description: 注册一个延时加载处理
     *   
     * @param context 上下文对象
     * @param url 图片资源访问路径
     * @param reference 被弱引用后的view
     * @param options 图片加载辅助配置类    
     * void
     * </pre>
     */
    public static void displayImageDely(Context context, String url, WeakReference<View> reference, ImageLoadOption options) {
        // The message what is the view's hashCode, or 0 once the view is gone, so removeMessages
        // cancels a still-pending load for the same view. Example: hash 12345 with delayed 300
        // posts a message for 300 ms, and a second call within that time removes the first.
        int what = 0;
        if (reference != null) {
            View view = reference.get();
            if (view != null) {
                what = view.hashCode();
            }
        }
        
        delayedLoadHandler.removeMessages(what);
        
        Message msg = new Message();
        msg.what = what;
        // The order url, reference, options, context must match the indexes read in
        // DelayedLoadHandler.handleMessage.
        msg.obj = new Object[] { url, reference, options, context };
        delayedLoadHandler.sendMessageDelayed(msg, options.delayed);
    }
    
    /***
     * <pre>
     * Description: (也由DelayedLoadHandler在延迟到达时调用)交给LoadImageThread加载资源并展示至view    
     * @param context 上下文对象
     * @param url 图片的访问URL
     * @param reference 被弱引用后的view
     * @param options 图片加载辅助配置类   
     * void
     * </pre>
     */
    public static void loadImage(Context context, String url,WeakReference<View> reference, ImageLoadOption options) {
        LoadImageThread.getInstence().loadImage(context, url, reference, options);
    }
    /***
     * <pre>
     * Description: 从SD缓存取后的文件的路径
     *   
     * @param cacheRootPath SD卡缓存跟目录
     * @param url 网络资源URL
     * @return String
     * </pre>
     */
    public static String getFilePathByFileName(String cacheRootPath, String url) {
        // Each URL maps to one fixed file name under the root, its MD5 value from MD5Util.
        return cacheRootPath + "/" + MD5Util.getMD5(url);
    }
}

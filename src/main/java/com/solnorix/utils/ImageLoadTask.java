/*
 * Loads an ad image from the local cache as a Runnable, then hands the result to the UI side. run
 * opens a cached stream for the URL through ImageUtils and, when one exists, posts an ImageSetTask
 * to the given Handler.
 */
package com.solnorix.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;

final class ImageLoadTask implements Runnable {

    final Context context;
    final String url;
    final Handler handler;
    final ImageView view;

    ImageLoadTask(Context context, String url, Handler handler,ImageView view) {
    	this.context = context;
        this.url = url;
        this.handler = handler;
        this.view = view;
    }

    @Override
    public void run() {
    	//获取缓存文件流
        InputStream is = ImageUtils.openCachedStream(context, url);
        //UI线程中设置bitmap
        if (is != null) handler.post(new ImageSetTask(this, is));
    }
}

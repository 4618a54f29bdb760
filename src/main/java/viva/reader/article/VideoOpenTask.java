/*
 * Runnable that URL-decodes the stored address as UTF-8 and opens VideoActivity with it from the
 * handler's activity.
 */
package viva.reader.article;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import viva.reader.activity.VideoActivity;

class VideoOpenTask implements Runnable {
    final ArticleJsHandler handler;
    final String url;

    VideoOpenTask(ArticleJsHandler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void run() {
        // A malformed escape such as "%zz" throws IllegalArgumentException. It is logged and no
        // video opens.
        try {
            VideoActivity.invoke(handler.activity, URLDecoder.decode(this.url, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}

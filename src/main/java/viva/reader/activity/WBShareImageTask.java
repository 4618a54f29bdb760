/*
 * Builds a Weibo message off the main thread from the activity's share model and sends it. The
 * text is the title and the link joined by a space. The image is downloaded from the model's image
 * url and decoded to a bitmap. The finished message goes to the activity's sendMultiMessage from
 * this background thread. A malformed url or a read failure finishes the activity without sending.
 * The task always returns null.
 */
package viva.reader.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import viva.reader.meta.ShareModel;
import viva.reader.network.Result;

class WBShareImageTask extends AsyncTask<Void, Void, Result<ShareModel>> {
    final WBShareActivity activity;

    WBShareImageTask(WBShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Result<ShareModel> doInBackground(Void... params) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject mTextObject = new TextObject();
        // A null title or link appears as the text "null" through string concatenation.
        mTextObject.text = activity.shareModel.title + " " + activity.shareModel.link;
        weiboMessage.mediaObject = mTextObject;
        ImageObject image = null;
        URL imgUrl = null;
        try {
            imgUrl = new URL(activity.shareModel.imageUrl);
            InputStream in = imgUrl.openStream();
            Bitmap pt;
            // The stream is closed in finally, so it is released even when decoding throws.
            try {
                pt = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            image = new ImageObject();
            // The bitmap is handed to setImageObject before it is recycled. decodeStream returns
            // null for data it cannot decode, and that null is passed on as well.
            image.setImageObject(pt);
            if (pt != null) {
                pt.recycle();
            }
            weiboMessage.imageObject = image;
            activity.sendMultiMessage(weiboMessage);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            activity.finish();
        } catch (IOException e) {
            e.printStackTrace();
            activity.finish();
        }
		return null;
    }
}

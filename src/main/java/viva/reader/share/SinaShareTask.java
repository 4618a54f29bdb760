/*
 * Background task that builds a Weibo message from the title and link, downloads the image at
 * imageUrl, and shrinks it to 90x90. It then passes the message to owner.sendMultiMessage. The
 * message is sent only when the image downloads and decodes. A decode failure or an I/O error
 * sends nothing, and the task always returns null.
 */
package viva.reader.share;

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

class SinaShareTask extends AsyncTask<Void, Void, Result<ShareModel>> {
	final SinaShare owner;

	SinaShareTask(SinaShare share) {
		this.owner = share;
	}

	protected Result<ShareModel> doInBackground(Void[] params) {
		return loadThumbAndShare(params);
	}

	protected Result<ShareModel> loadThumbAndShare(Void[] params) {

		WeiboMultiMessage multiMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		// Title and link are joined by one space, for example "News" and a link become "News
		// <link>".
		textObject.text = owner.shareModel.title + " " + owner.shareModel.link;

		multiMessage.mediaObject = textObject;

		Bitmap bitmap;
		try {
			// A bad URL or a failed download jumps to the catch blocks, which skip sending
			// entirely.
			InputStream in = new URL(owner.shareModel.imageUrl).openStream();
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				// The stream is closed in finally, so a decode exception still releases the
				// connection.
				in.close();
			}
			if (bitmap == null) {
				return null;
			}

			// The thumbnail is forced to 90x90 whatever the aspect ratio. The original is recycled
			// only when the scaled result is a different object.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 90, 90,
					true);
			if (scaledBitmap != bitmap) {
				bitmap.recycle();
			}
			ImageObject imageObject = new ImageObject();
			if (scaledBitmap != null) {
				imageObject.setImageObject(scaledBitmap);

				multiMessage.imageObject = imageObject;
				// Sends from the background thread, not the UI thread.
				owner.sendMultiMessage(multiMessage);
			}
		} catch (MalformedURLException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}
}

/*
 * Background task for article shares. It downloads imageUrl, falls back to the bundled default
 * icon when the stream does not decode, scales the result to 150x150 and sets it as the owner's
 * mediaMessage thumbnail. It then calls owner.sendArticle, even after a download error, so the
 * article goes out without a thumbnail. It sends nothing only if the default icon also fails to
 * decode.
 */
package viva.reader.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import viva.reader.R;
import viva.reader.meta.ShareModel;
import viva.reader.network.Result;

class WxThumbTask extends AsyncTask<Void, Void, Result<ShareModel>> {
	final WxShare owner;

	WxThumbTask(WxShare share) {
		this.owner = share;
	}

	protected Result<ShareModel> doInBackground(Void[] params) {
		return loadThumbAndShare(params);
	}

	protected Result<ShareModel> loadThumbAndShare(Void[] params) {
		try {
			// A bad URL or a failed download skips the thumbnail and falls through to sending.
			InputStream in = new URL(owner.shareModel.imageUrl).openStream();
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			if (bitmap == null)
				bitmap = BitmapFactory.decodeResource(
						owner.context.getResources(),
						R.drawable.share_default_icon);
			if (bitmap == null) {
				// This early return skips sendArticle, so nothing is shared in this case.
				return null;
			}
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150,
					true);
			if (scaledBitmap != bitmap) {
				bitmap.recycle();
			}
			if (scaledBitmap != null) {
				// shareArticle builds mediaMessage before starting this task, so it is non-null
				// here; this sets its thumbnail from the background thread.
				owner.mediaMessage.setThumbImage(scaledBitmap);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		owner.sendArticle();
		return null;

	}
}

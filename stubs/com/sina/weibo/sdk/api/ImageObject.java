// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.ImageObject (picture of a Weibo post).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject extends MediaObject {

	private byte[] imageData;

	public void setImageObject(Bitmap bitmap) {
		if (bitmap == null) {
			imageData = null;
			return;
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
		imageData = output.toByteArray();
	}
}

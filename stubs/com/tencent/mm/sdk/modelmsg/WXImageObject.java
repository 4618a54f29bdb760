// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelmsg.WXImageObject (an image to share).
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * The SDK's imageData and imagePath are public fields; this stub keeps them private.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {

	private byte[] imageData;
	private String imagePath;

	public WXImageObject() {
	}

	public WXImageObject(Bitmap bitmap) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
		imageData = output.toByteArray();
	}

	public void setImagePath(String path) {
		imagePath = path;
	}
}

package viva.reader.util.image;

import android.content.Context;

/**
 * Progress of one image load. total is the expected size in bytes, or not positive when unknown.
 */
public interface LoadImageListener {
	void onLoadingStarted(String imageUri, Context context);

	void onLoadingFailed(String imageUri, String url, Context context);

	void onLoadingComplete(String imageUri, Context context);

	void onLoadingProgressChanged(int current, int total, int steps, Context context);
}

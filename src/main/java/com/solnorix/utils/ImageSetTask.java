/*
 * Runnable posted by ImageLoadTask that decodes the owner's cached stream into a bitmap, sets it
 * on the owner's view, and then closes the stream.
 */
package com.solnorix.utils;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

class ImageSetTask implements Runnable {

    final ImageLoadTask owner;
    final InputStream is;

    ImageSetTask(ImageLoadTask owner, InputStream is) {
        this.owner = owner;
        this.is = is;
    }

    @Override
    public void run() {
        owner.view.setImageBitmap(BitmapFactory.decodeStream(is));
        
          try {
		is.close();
	} catch (IOException e) {
		e.printStackTrace();
	}
    }
}

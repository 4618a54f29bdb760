package viva.reader.util.image;

import android.graphics.Bitmap;

/**
 * Default processing of a downloaded image: unless the option says the image needs transparency,
 * it is copied to RGB_565, which halves its memory, and the decoded original is recycled.
 */
class DefaultBitmapProcess implements ImageLoadOption.BitmapProcess {

	final ImageLoadOption option;

	DefaultBitmapProcess(ImageLoadOption option) {
		this.option = option;
	}

	@Override
	public Bitmap doProcess(Bitmap bitmap) {
		if (option.mIsTransparent || bitmap.getConfig() == Bitmap.Config.RGB_565) {
			return bitmap;
		}
		Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, false);
		if (copy == null) {
			return bitmap;
		}
		bitmap.recycle();
		return copy;
	}
}

// Stand-in for glide-transformations' jp.wasabeef.glide.transformations.BlurTransformation for
// Glide 3: blurs the bitmap with a box blur of the given radius (three passes, close to a Gaussian).
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {

	private static final int PASSES = 3;

	private final int radius;

	public BlurTransformation(Context context, int radius) {
		super(context);
		this.radius = radius;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		int width = toTransform.getWidth();
		int height = toTransform.getHeight();
		Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		int[] pixels = new int[width * height];
		toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
		if (radius > 0) {
			int[] buffer = new int[width * height];
			for (int i = 0; i < PASSES; i++) {
				blurPass(pixels, buffer, width, height, radius, false);
				blurPass(buffer, pixels, width, height, radius, true);
			}
		}
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	/**
	 * One running-sum box blur along rows, or along columns when vertical is set; each channel of a
	 * pixel becomes the mean of the 2r+1 pixels around it (edges repeat the border pixel).
	 */
	private static void blurPass(int[] in, int[] out, int width, int height, int r, boolean vertical) {
		int lines = vertical ? width : height;
		int length = vertical ? height : width;
		int step = vertical ? width : 1;
		int window = 2 * r + 1;
		for (int line = 0; line < lines; line++) {
			int start = vertical ? line : line * width;
			long a = 0, red = 0, green = 0, blue = 0;
			for (int i = -r; i <= r; i++) {
				int p = in[start + clamp(i, length) * step];
				a += p >>> 24;
				red += (p >> 16) & 0xff;
				green += (p >> 8) & 0xff;
				blue += p & 0xff;
			}
			for (int i = 0; i < length; i++) {
				out[start + i * step] = (int) (a / window) << 24 | (int) (red / window) << 16
						| (int) (green / window) << 8 | (int) (blue / window);
				int leaving = in[start + clamp(i - r, length) * step];
				int entering = in[start + clamp(i + r + 1, length) * step];
				a += (entering >>> 24) - (leaving >>> 24);
				red += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
				green += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
				blue += (entering & 0xff) - (leaving & 0xff);
			}
		}
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}

	@Override
	public String getId() {
		return "BlurTransformation(radius=" + radius + ")";
	}
}

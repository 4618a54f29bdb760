/*
 * Rounds the corners of images loaded through Glide. The constructor turns a dp corner radius into
 * pixels once, and transform paints the source bitmap through a clamped shader into a rounded
 * rectangle on a pooled or new ARGB_8888 bitmap of the source's own size, so outWidth and
 * outHeight are not used.
 */
package viva.reader.glideutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide变换：把图片画成圆角矩形，round为圆角半径(dp)
 */
public class GlideRoundTransform extends BitmapTransformation {

	private final float radius;

	public GlideRoundTransform(Context context, int round) {
		super(context);
		// Example: round 4 on a screen of density 2.0 gives a radius of 8 px for both corner axes.
		radius = context.getResources().getDisplayMetrics().density * round;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		if (toTransform == null) {
			return null;
		}
		int width = toTransform.getWidth();
		int height = toTransform.getHeight();
		Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(0f, 0f, width, height), radius, radius, paint);
		return result;
	}

	@Override
	public String getId() {
		// Glide 3 keys its cache by this id, so radii that round to different pixel counts never
		// share a cached bitmap.
		return getClass().getName() + Math.round(radius);
	}
}

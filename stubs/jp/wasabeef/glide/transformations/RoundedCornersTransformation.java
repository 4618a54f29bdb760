// Stand-in for glide-transformations' jp.wasabeef.glide.transformations.RoundedCornersTransformation
// for Glide 3: rounds the chosen corners of the bitmap with the given radius, inset by the margin.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {

	/**
	 * The library's CornerType also has values such as ALL, BOTTOM, LEFT, RIGHT and single or
	 * diagonal corners; this stub has only TOP.
	 */
	public enum CornerType {
		/** The two top corners. */
		TOP
	}

	private final int radius;
	private final int diameter;
	private final int margin;
	private final CornerType cornerType;

	public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
		super(context);
		this.radius = radius;
		this.diameter = radius * 2;
		this.margin = margin;
		this.cornerType = cornerType;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		int width = toTransform.getWidth();
		int height = toTransform.getHeight();

		Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		result.eraseColor(0);

		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

		float right = width - margin;
		float bottom = height - margin;
		// Unlike the library, which draws these two rectangles without a cap, this stub limits
		// them to bottom with Math.min when the bitmap is short.
		switch (cornerType) {
		case TOP:
			// Rounded rectangle over the top part, square-cornered rectangle below it.
			canvas.drawRoundRect(new RectF(margin, margin, right, Math.min(margin + diameter, bottom)),
					radius, radius, paint);
			canvas.drawRect(new RectF(margin, Math.min(margin + radius, bottom), right, bottom), paint);
			break;
		}
		return result;
	}

	@Override
	public String getId() {
		return "RoundedTransformation(radius=" + radius + ", margin=" + margin + ", diameter=" + diameter
				+ ", cornerType=" + cornerType.name() + ")";
	}
}

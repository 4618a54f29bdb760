/*
 * Image view with a fixed size worked out from the screen width, which onMeasure reports whatever
 * constraints the parent passes.
 */
package viva.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class CustomDownloadImg extends ImageView {
	public final static String TAG = "CustomDownloadItem";
	int itemWidth = 0;
	int itemHeight = 0;

	public CustomDownloadImg(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// A third of the screen width less a sixth of that, with height at 4:3; a 1080-pixel
		// screen gives 360, minus 60, so 300 by 400.
		itemWidth = dm.widthPixels / 3;
		itemWidth = itemWidth - itemWidth / 6;
		itemHeight = itemWidth * 4 / 3;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(itemWidth, itemHeight);
	}

}

/*
 * Shows a translucent copy of a bitmap as an overlay window over the app. getInstance lazily
 * creates one shared instance, and getWindowInstance toggles the overlay: it adds it at (x, y)
 * when none exists and removes it when one does. updatePosition moves the overlay by offsets, and
 * removeWindow tears it down. The window manager and overlay view are static, while context and
 * layoutParams belong to the instance.
 */
package viva.reader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class WindowManagerUtil {
	private Context context;
	private static WindowManager windowManager;
	private static ImageView overlayView;
	private WindowManager.LayoutParams layoutParams;
	private static WindowManagerUtil instance = null;
	
	public static WindowManagerUtil getInstance(){
		if(instance==null){
			instance = new WindowManagerUtil();
		}
		return instance;
	}

	public WindowManager getWindowInstance(Context context, Bitmap bitmap,
			int y, int x) {
		this.context = context;
		if (windowManager == null) {
			windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		}

		// A call made while an overlay exists only removes it, ignoring bitmap, x and y.
		// layoutParams keeps its old value, but updatePosition still returns early because
		// overlayView is now null.
		if (overlayView != null) {
			windowManager.removeView(overlayView);
			overlayView = null;
		} else {
			overlayView = new ImageView(this.context);
			// A rate of 60 gives an alpha of 60 * 255 / 100 = 153 out of 255.
			overlayView.setImageBitmap(getTransparentBitmap(bitmap, 60));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					bitmap.getWidth(), bitmap.getHeight());
			overlayView.setLayoutParams(params);

			layoutParams = new WindowManager.LayoutParams();
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			layoutParams.x = x;
			layoutParams.y = y;
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.format = PixelFormat.TRANSPARENT;
			windowManager.addView(overlayView, layoutParams);
		}
		return windowManager;
	}

	public void updatePosition(int x, int y) {
		if (layoutParams == null || overlayView == null) {
			return;
		}
		// x and y are offsets added to the current position; for example, at (100, 200),
		// updatePosition(5, -10) moves the overlay to (105, 190).
		layoutParams.x += x;
		layoutParams.y += y;
		windowManager.updateViewLayout(overlayView, layoutParams);
	}
	
	public void removeWindow(){
		if(windowManager!=null){
			if (overlayView != null) {
				windowManager.removeView(overlayView);
			}
			overlayView = null;
			windowManager = null;
			layoutParams = null;
		}
	}
	
	public static Bitmap getTransparentBitmap(Bitmap bitmap, int rate) {
		// Holds all width * height pixels as ints at once, on top of the new bitmap that is
		// returned.
		int[] pixel_buffer = new int[bitmap.getHeight() * bitmap.getWidth()];
		bitmap.getPixels(pixel_buffer, 0, bitmap.getWidth(), 0, 0,
				bitmap.getWidth(), bitmap.getHeight());
		// Integer math turns the percentage into an alpha: 60 gives 153, 100 gives 255 and 0 gives
		// 0. Every pixel keeps its RGB but gets this one alpha, so pixels that were fully
		// transparent become partly visible.
		int alpha = rate * 255 / 100;
		for (int i = 0; i < pixel_buffer.length; i++) {
			pixel_buffer[i] = alpha << 24 | (pixel_buffer[i] & 0x00ffffff);
		}
		return Bitmap.createBitmap(pixel_buffer, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	}
}

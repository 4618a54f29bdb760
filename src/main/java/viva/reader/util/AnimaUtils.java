/*
 * Each helper starts its animation at once on the given view. The fade and the move keep their end
 * state through setFillAfter, while the shake uses a property animator that ends back at
 * translationX 0.
 */
package viva.reader.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 常用动画：左右抖动(输入有误时)、淡入、位移
 */
public class AnimaUtils {

	/**
	 * 左右抖动提示
	 */
	public static void startShakeAnimator(View view) {
		// Example: density 2 gives swings of 16 px, shrinking to 8 px near the end, over 500 ms.
		float d = view.getResources().getDisplayMetrics().density * 8;
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, -d, d, -d, d, -d / 2, d / 2, 0);
		animator.setDuration(500);
		animator.start();
	}

	/**
	 * 在duration毫秒内淡入
	 */
	public static void setAlphaAnim(View view, long duration) {
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(duration);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}

	/**
	 * 位移动画，参数次序同TranslateAnimation，停在终点
	 */
	public static void setTranslet(View view, float fromX, float toX, float fromY, float toY, long duration) {
		TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
		animation.setDuration(duration);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}
}

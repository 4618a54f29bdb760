/*
 * Builds animations for a fan-out menu whose child ImageButtons fly out from a common start point
 * to fixed targets for indexes 0 to 2 and fly back again, staggered by index. The spacing comes
 * from two static offsets, which initOffset scales by screen density and should therefore be
 * called before the menu animates. getRotateAnimation supplies a rotation about the view's centre
 * that holds its final angle.
 */
package viva.reader.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

public class MyAnimations {
	// 设定菜单项之间视觉上的距离。
	private static int horizontalOffset = 15;
	/**
	 * These start as raw pixel values and become density-scaled only once initOffset has run.
	 */
	private static int verticalOffset = -13;

	/**
	 * At a density of 2.0 this gives 20 and -16 pixels; the cast truncates, so at density 1.5 the
	 * vertical offset becomes -12.
	 */
	public static void initOffset(Context context) {
		horizontalOffset = (int) (10 * context.getResources().getDisplayMetrics().density);
		verticalOffset = -(int) (8 * context.getResources().getDisplayMetrics().density);
	}

	public static Animation getRotateAnimation(float fromDegrees,
			float toDegrees, int durationMillis) {
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setDuration(durationMillis);
		rotate.setFillAfter(true);
		return rotate;
	}

	/**
	 * Every child must be an ImageButton with margin layout parameters, or the casts throw. Each
	 * child is made visible and moved from (rightMargin - horizontalOffset, bottomMargin +
	 * verticalOffset) to its target. With zero margins and offsets of 20 and -16 the start is
	 * (-20, -16), and the targets are (-20, -160), (-140, -112) and (-180, -16) for indexes 0, 1
	 * and 2. Any child past index 2 moves to (0, 0).
	 */
	public static void startAnimationsIn(ViewGroup viewGroup, int durationMillis) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			ImageButton item = (ImageButton) viewGroup.getChildAt(i);
			item.setVisibility(View.VISIBLE);

			MarginLayoutParams params = (MarginLayoutParams) item
					.getLayoutParams();
			float toXDelta = 0;
			float toYDelta = 0;
			switch (i) {
			case 0:
				toXDelta = params.rightMargin - horizontalOffset * (5 * i + 1);
				toYDelta = params.bottomMargin + verticalOffset * (-5 * i + 10);
				break;
			case 1:
				toXDelta = params.rightMargin - horizontalOffset * (5 * i + 2);
				toYDelta = params.bottomMargin + verticalOffset * (-5 * i + 12);
				break;
			case 2:
				toXDelta = params.rightMargin - horizontalOffset * (4 * i + 1);
				toYDelta = params.bottomMargin + verticalOffset * (-5 * i + 11);
				break;			
			}
			Animation animation = new TranslateAnimation(
					params.rightMargin - horizontalOffset,
					toXDelta,
					params.bottomMargin + verticalOffset,
					toYDelta);
			animation.setDuration(durationMillis);
			// The delay grows with the index, giving 0, 50 and 100 ms for three children; a group
			// with a single child divides by zero here.
			animation.setStartOffset(i * 100 / (viewGroup.getChildCount() - 1));
			// A tension of 2 carries each item past its target before it settles back.
			animation.setInterpolator(new OvershootInterpolator(2F));					
			item.startAnimation(animation);
		}
	}

	/**
	 * Plays the fan-out in reverse, from each target back to the common start point. Each
	 * animation is given a listener that receives both the group and the item.
	 */
	public static void startAnimationsOut(ViewGroup viewGroup,
			int durationMillis) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			final ImageButton item = (ImageButton) viewGroup.getChildAt(i);
			MarginLayoutParams translateParams = (MarginLayoutParams) item
					.getLayoutParams();

			float toXDelta = 0;
			float toYDelta = 0;
			switch (i) {
			case 0:
				toXDelta =  translateParams.rightMargin - horizontalOffset * (5 * i + 1);
				toYDelta =  translateParams.bottomMargin + verticalOffset * (-5 * i + 10);
				break;
			case 1:
				toXDelta =  translateParams.rightMargin - horizontalOffset * (5 * i + 2);
				toYDelta =  translateParams.bottomMargin + verticalOffset * (-5 * i + 12);
				break;
			case 2:
				toXDelta =  translateParams.rightMargin - horizontalOffset * (4 * i + 1);
				toYDelta =  translateParams.bottomMargin + verticalOffset * (-5 * i + 11);
				break;
			}

			Animation animation = new TranslateAnimation(
					toXDelta,
					translateParams.rightMargin - horizontalOffset, 
					toYDelta,
					translateParams.bottomMargin + verticalOffset);
			animation.setDuration(durationMillis);
			// The order is reversed, so with three children the delays are 150, 100 and 50 ms and
			// the last item leaves first.
			animation.setStartOffset((viewGroup.getChildCount() - i) * 100 / (viewGroup.getChildCount() - 1));
			// Each item first pulls back slightly before it moves toward the start point.
			animation.setInterpolator(new AnticipateInterpolator(2F));
			animation.setAnimationListener(new AnimationEndListener(viewGroup,
					item));
			item.startAnimation(animation);
		}
	}
}

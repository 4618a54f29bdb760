package viva.reader.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer that fades pages into each other instead of sliding them: each page is held
 * in place while its alpha follows its distance from the centre.
 */
public class CrossfadePageTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View page, float position) {
		if (position <= -1f || position >= 1f) {
			// Pages wholly off screen are hidden.
			page.setTranslationX(0);
			page.setAlpha(0f);
		} else {
			// Cancels the pager's slide so the page stays put, and fades it out as it moves away
			// from the centre: position 0 is opaque, -0.5 and 0.5 half transparent.
			page.setTranslationX(-position * page.getWidth());
			page.setAlpha(1f - Math.abs(position));
		}
	}
}

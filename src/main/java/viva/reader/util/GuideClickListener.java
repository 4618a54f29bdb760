/*
 * Click handler for one GuideShowHelper step. A clickable step shows the next pending guide, or
 * finishes the helper when none remain; a null or non-clickable step ignores the click.
 */
package viva.reader.util;

import android.view.View;

class GuideClickListener implements android.view.View.OnClickListener {

	final GuideShowHelper guideHelper;
	final viva.reader.util.GuideShowHelper.GuideState guide;

	GuideClickListener(GuideShowHelper guideHelper,
			viva.reader.util.GuideShowHelper.GuideState guide) {
		super();
		this.guideHelper = guideHelper;
		this.guide = guide;
	}

	public void onClick(View view) {
		if (guide != null && guide.clickable) {
			if (guideHelper.pendingGuides.isEmpty()) {
				guideHelper.finish();
			} else {
				guideHelper.showNext();
			}
		} else if (guide != null && ! guide.clickable) {

		}		
	}
}

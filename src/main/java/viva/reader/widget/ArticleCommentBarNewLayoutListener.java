/*
 * On each global layout, takes the keyboard height as the decor view height minus the visible
 * frame height. While the field has focus, it scrolls rootView up by that height, and pickerState
 * remembers the last height handled.
 */
package viva.reader.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

class ArticleCommentBarNewLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	final ArticleCommentBarNew bar;

	ArticleCommentBarNewLayoutListener(ArticleCommentBarNew arg) {
		bar = arg;
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		// bar.context must be an Activity, or this cast throws ClassCastException.
		View v = ((Activity) bar.context).getWindow().getDecorView();
		v.getWindowVisibleDisplayFrame(r);

		int visibleHeight = r.bottom - r.top;
		int keyboardHeight = v.getHeight() - visibleHeight;

		if (bar.commentEditText.hasFocus() && bar.pickerState != keyboardHeight) {
			// A difference of 100 px or less counts as no keyboard and is ignored.
			if (keyboardHeight <= 100) {
				return;
			}

			// Outside contact picking, a drop of more than 100 px from the stored height resets
			// scroll, focus and flags. For example, stored 800 and new 650 differ by 150, which
			// triggers the reset.
			if (!bar.isPickingContacts
					&& bar.pickerState != 0 && (bar.pickerState - keyboardHeight) > 100) {
				bar.rootView.scrollTo(0, 0);
				bar.commentEditText.clearFocus();
				bar.commentEditText.setLongClickable(false);
				bar.setupActionMode();
				bar.hideKeyboard = false;
				bar.ignoreLayout = false;
				bar.pickerState = 0;
				return;
			}

			// After contact picking, commentLayout is shown again 120 ms later. This happens only
			// when getHandler returns one, that is, while the bar is attached.
			if (bar.isPickingContacts) {
				Handler handler = bar.getHandler();
				if (handler != null) {
					handler.postDelayed(new ArticleCommentBarNewShowRunnable(this), 120);
				}
			}

			int[] location = new int[2];
			bar.commentLayout.getLocationOnScreen(location);
			bar.rootView.scrollTo(0, keyboardHeight);

			bar.pickerState = keyboardHeight;
			bar.commentEditText.setLongClickable(true);
			bar.hideKeyboard = true;
			bar.ignoreLayout = true;

			bar.isPickingContacts = false;
		}
	}
}

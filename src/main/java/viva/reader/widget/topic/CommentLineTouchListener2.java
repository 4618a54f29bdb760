/*
 * Paints press feedback on a comment row: down and move events set the press color, and up or
 * cancel events put back either the theme's article-menu background color or, for pressMode 0x11,
 * no background at all.
 */
package viva.reader.widget.topic;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import viva.reader.R;
import viva.reader.util.CommonUtils;

class CommentLineTouchListener2 implements View.OnTouchListener {
	/**
	 * The row that owns taCommentLayout and supplies the context for the theme color lookup.
	 */
	final CommentLineLayout layout;
	final int pressMode;

	CommentLineTouchListener2(CommentLineLayout commentLineLayout, int pressMode) {
		layout = commentLineLayout;
		this.pressMode = pressMode;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			layout.taCommentLayout.setBackgroundResource(R.color.day_ed26_press);
			break;
		case MotionEvent.ACTION_UP:
			// With pressMode 0x11 the background resource is cleared to 0, and every other mode
			// gets the parsed theme color.
			if (pressMode != 0x11) {
				layout.taCommentLayout.setBackgroundColor(Color
						.parseColor(CommonUtils
								.getArticleMenuThemeBackGroundColor(layout
										.getContext())));
			} else {
				layout.taCommentLayout.setBackgroundResource(0);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			layout.taCommentLayout.setBackgroundResource(R.color.day_ed26_press);

			break;
		case MotionEvent.ACTION_CANCEL:
			if (pressMode != 0x11) {
				layout.taCommentLayout.setBackgroundColor(Color
						.parseColor(CommonUtils
								.getArticleMenuThemeBackGroundColor(layout
										.getContext())));
			} else {
				layout.taCommentLayout.setBackgroundResource(0);
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling and click
		// listeners still see it.
		return false;
	}
}

/*
 * Reacts to keyboard state reports for the comment bar. On hide, it acts only when emjioDelayed
 * was set: it clears focus, resets the text or hint for the current screen, and clears hidden and
 * emjioDelayed. On show, it sets both flags. Each change to hidden is passed to hideInputListener
 * when one is set.
 */
package viva.reader.widget;

import android.view.View;

import viva.reader.R;
import viva.reader.activity.TopicContentActivity;
import viva.reader.liveroom.LiveDetailActivity;
import viva.reader.util.StringUtil;

class ArticleCommentBarKeyboardListener implements KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener {
	final ArticleCommentBar bar;

	ArticleCommentBarKeyboardListener(ArticleCommentBar openCommentBar) {
		bar = openCommentBar;
	}

	@Override
	public void onKeyboardStateChanged(int state) {

		// -2：键盘隐藏；-3：键盘显示
		if (state == -2
				&& bar.emjioDelayed) {
			bar.editText.setLongClickable(false);
			bar.setupSelectionCallback();
			bar.editText.clearFocus();
			if (bar.context instanceof LiveDetailActivity) {

				if (bar.operationMenu.isShown()) {
					bar.operationMenu.setVisibility(View.GONE);
				}

				// After 700 ms the posted task clears hintText, unless a new show has set
				// emjioDelayed again in the meantime. A quick reopen therefore keeps the reply
				// hint.
				bar.editText.getHandler().postDelayed(
						new ArticleCommentBarClearMentionRunnable(this), 700);

				// The default live hint is put back only when no image was added and the trimmed
				// text is empty.
				if (!bar.addedImage) {
					if (bar.editText.getText().toString().trim().isEmpty()) {
						bar.replying = false;
						bar.editText.setHint(bar.getResources().getString(
								R.string.live_say_words));
					}
				}
			} else {
				bar.editText.setText("");
				bar.editText.setHint(bar.getResources().getString(
						R.string.i_say_words));
			}
			bar.hidden = false;
			bar.emjioDelayed = false;
			if (bar.hideInputListener != null) {
				bar.hideInputListener.setHideInputManagerListener(bar.hidden);
			}

			// TopicContentActivity uses commentType 1 without a fragment and 2 with one.
			if (bar.context instanceof TopicContentActivity) {
				if (bar.fragment == null)
					bar.commentType = 1;
				else
					bar.commentType = 2;
				bar.commentCountView.setText("发送");

			}

		} else if (state == -3) {
	
			bar.editText.setLongClickable(true);
			bar.hidden = true;
			bar.emjioDelayed = true;
			if (bar.hideInputListener != null) {
				bar.hideInputListener.setHideInputManagerListener(bar.hidden);
			}

			// The reply hint is restored, and replying set, only for a non-empty hintText that
			// differs from the default live hint.
			if (bar.context instanceof LiveDetailActivity
					&& !StringUtil.isEmpty(bar.hintText) && !bar.hintText.equals(bar.getResources().getString(R.string.live_say_words))) {
				bar.replying = true;
				bar.editText.setHint(bar.hintText);
			}
		}
	}
}

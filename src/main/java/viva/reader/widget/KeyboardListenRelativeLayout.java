package viva.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells its listener when the soft keyboard opens or closes, judged from the
 * bottom of its window's content frame (android.R.id.content, within its padding), which the window's
 * resize for the keyboard lifts and a panel opening in a comment bar or the home screen's tab bar does
 * not: the first layout records the bottom, a later layout whose bottom lies more than a quarter of
 * the screen higher means the window was resized for the keyboard, and coming back within a quarter
 * of the lowest bottom seen means it closed. The states passed are -1 (first layout), -2 (keyboard
 * hidden) and -3 (keyboard shown).
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

	private static final byte KEYBOARD_STATE_SHOW = -3;
	private static final byte KEYBOARD_STATE_HIDE = -2;
	private static final byte KEYBOARD_STATE_INIT = -1;

	private boolean hasInit = false;
	private boolean hasKeyboard = false;
	private int bottomHeight;

	private IOnKeyboardStateChangedListener onKeyboardStateChangedListener;

	public KeyboardListenRelativeLayout(Context context) {
		super(context);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A null listener stops the reports.
	 */
	public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener onKeyboardStateChangedListener) {
		this.onKeyboardStateChangedListener = onKeyboardStateChangedListener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int[] location = new int[2];
		View content = getRootView().findViewById(android.R.id.content);
		content.getLocationInWindow(location);
		b = location[1] + content.getHeight() - content.getPaddingBottom();
		if (!hasInit) {
			hasInit = true;
			bottomHeight = b;
			if (onKeyboardStateChangedListener != null) {
				onKeyboardStateChangedListener.onKeyboardStateChanged(KEYBOARD_STATE_INIT);
			}
		} else {
			// The lowest bottom seen is the one without a keyboard.
			bottomHeight = bottomHeight < b ? b : bottomHeight;
		}

		// A keyboard takes more than a quarter of the screen.
		if (hasInit && bottomHeight - b > getResources().getDisplayMetrics().heightPixels / 4) {
			hasKeyboard = true;
			if (onKeyboardStateChangedListener != null) {
				onKeyboardStateChangedListener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
			}
		}
		if (hasInit && hasKeyboard && bottomHeight - b <= getResources().getDisplayMetrics().heightPixels / 4) {
			hasKeyboard = false;
			if (onKeyboardStateChangedListener != null) {
				onKeyboardStateChangedListener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
			}
		}
	}

	public interface IOnKeyboardStateChangedListener {
		public void onKeyboardStateChanged(int state);
	}
}

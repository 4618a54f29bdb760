/*
 * Keeps a checked flag on a FrameLayout and adds android's state_checked to its drawable state
 * while checked. State-list backgrounds can therefore change with it; getTagView returns the first
 * child.
 */
package viva.reader.widget.flowlayout;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/** 
 * 自定义View 实现 Checked 功能
 */ 
public class FlowItemView extends FrameLayout implements Checkable {
	public FlowItemView(Context context) {
		super(context);
	}

	private boolean checked;

	@Override
	public void setChecked(boolean checked) {
		// Only a real change triggers a drawable state refresh.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	public View getTagView() {
		return getChildAt(0);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	private final static int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Asks for one extra slot so that mergeDrawableStates has room to append state_checked.
		int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}
}

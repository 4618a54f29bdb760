/*
 * A TextView that shows a collected state through the custom drawable state state_collect, which a
 * state-list drawable can match. setCollected updates the flag, selection and, inside
 * VPlayerActivity, the label, then refreshes the drawable state.
 */
package viva.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.activity.VPlayerActivity;

public class CollectMenu extends TextView {
		//判断收藏状态
		private static final int[] collectStateAttrs = { R.attr.state_collect, };

		public CollectMenu(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		private boolean collected;
		private boolean keepEnabled;

		public boolean isCollected() {
			return collected;
		}

		/**
		 * Returns early when nothing changed, so keepEnabled is updated only on a real change; the
		 * view is re-enabled each time.
		 */
		public void setCollected(boolean collected, boolean enabled) {
			if (this.collected == collected) {
				return;
			}

			this.keepEnabled = enabled;
			this.collected = collected;

			setSelected(this.collected);
			setEnabled(true);
			if (getContext() instanceof VPlayerActivity)
			{
				if (collected)
					setText(R.string.collect_already);
				else
					setText(R.string.collect);
			}
			refreshDrawableState();
		}

		@Override
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
		
			if (!keepEnabled) {
				if (!enabled) {
				}
			}
		}

		@Override
		public int[] onCreateDrawableState(int extraSpace) {
			// Asks for one extra slot so mergeDrawableStates has room for state_collect.
			final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

			if (collected) {
				mergeDrawableStates(drawableState, collectStateAttrs);
			}
			return drawableState;
		}
	}

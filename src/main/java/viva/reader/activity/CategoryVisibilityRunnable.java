/*
 * Switches the screen from the category view to the content view, skipping whichever view is still
 * null.
 */
package viva.reader.activity;

import android.view.View;

/**
 * 切换两个视图的显示状态
 */
class CategoryVisibilityRunnable implements Runnable {
	final CategoryActivity activity;
	CategoryVisibilityRunnable(CategoryActivity categoryActivity){
		this.activity=categoryActivity;
	}
	
	@Override
	public void run() {
		if (activity.categoryView != null) {
			activity.categoryView.setVisibility(View.GONE);
		}
		if (activity.contentView != null) {
			activity.contentView.setVisibility(View.VISIBLE);
		}
	}
}

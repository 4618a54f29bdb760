package viva.reader.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 红色任务进度条: a rounded bar whose filled part shows how many of the everyday tasks are done.
 * Draws as TaskProgressBarBlue, filled in red.
 */
public class TaskProgressBarRed extends TaskProgressBarBlue {

	public TaskProgressBarRed(Context context) {
		this(context, null);
	}

	public TaskProgressBarRed(Context context, AttributeSet attrs) {
		super(context, attrs, "#ff6c6c");
	}
}

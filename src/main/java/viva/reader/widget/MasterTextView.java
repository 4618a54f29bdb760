package viva.reader.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 达人称号: a TextView on a rounded label whose colours follow the user's experience, with the
 * same grade bounds and colours as CircleProgressBar. -1 marks a user without a grade and gives a
 * gray label.
 */
public class MasterTextView extends TextView {

	private static final int[] GRADE_THRESHOLDS = {115, 400, 856, 1711, 3421, 5131};
	private static final String[] GRADE_COLORS = {"#8886f0", "#319cff", "#49d4ae", "#8bcd2d",
			"#e4ca38", "#ff983d", "#ff4848"};
	private static final String NO_GRADE_COLOR = "#aaaaaa";

	private GradientDrawable labelDrawable;

	public MasterTextView(Context context) {
		this(context, null);
	}

	public MasterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		labelDrawable = new GradientDrawable();
		labelDrawable.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
		labelDrawable.setColor(Color.parseColor(NO_GRADE_COLOR));
		setTextColor(Color.WHITE);
		setBackgroundDrawable(labelDrawable);
	}

	/**
	 * Sets the label colour from an experience value without any animation. For example 399 lies
	 * in grade 2 and gives its blue, 10374 the red of grade 7.
	 */
	public void setProgressNotUi(int experience) {
		String color;
		if (experience < 0) {
			color = NO_GRADE_COLOR;
		} else {
			int grade = 0;
			while (grade < GRADE_THRESHOLDS.length && experience >= GRADE_THRESHOLDS[grade]) {
				grade++;
			}
			color = GRADE_COLORS[grade];
		}
		labelDrawable.setColor(Color.parseColor(color));
		invalidate();
	}
}

/*
 * Draws one task's progress as a rounded bar with a centred label. Both setData overloads copy the
 * same four task fields into setValues, which stores them and invalidates, so onDraw reads nothing
 * but these fields. onDraw paints the gray track, then picks the label and fill length: a taken
 * award first, then a finished task, otherwise the done-to-needed ratio.
 */
package viva.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import viva.reader.fragment.me.data.TaskBean;

/**
 * 任务进度: the progress of one task as a rounded bar with a label. A task still running shows
 * "done/needed" (for example 2/5), a finished task whose award is waiting shows 领取, and a task
 * whose award was taken shows 已领取.
 */
public class TaskDetailProgress extends View {

	private Paint trackPaint;
	private Paint progressPaint;
	private Paint textPaint;
	/**
	 * Reused by onDraw for both the track and the fill, so drawing allocates no rectangle.
	 */
	private RectF rect = new RectF();
	private int completeCount;
	private int completeCondition;
	/**
	 * Read only when awardStatus is not 1; a value of 1 here draws a full bar labelled 领取.
	 */
	private int status;
	private int awardStatus;

	public TaskDetailProgress(Context context) {
		this(context, null);
	}

	public TaskDetailProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		trackPaint = new Paint();
		trackPaint.setAntiAlias(true);
		trackPaint.setColor(Color.parseColor("#e2e2e2"));
		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(Color.parseColor("#ff6c6c"));
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.parseColor("#333333"));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setData(TaskBean.EveryDayTask task) {
		setValues(task.completeCount, task.completeCondition, task.status, task.awardStatus);
	}

	public void setData(TaskBean.RewardTask task) {
		setValues(task.completeCount, task.completeCondition, task.status, task.awardStatus);
	}

	/**
	 * The single place the drawn state changes; invalidate schedules onDraw with the new values.
	 */
	private void setValues(int completeCount, int completeCondition, int status, int awardStatus) {
		this.completeCount = completeCount;
		this.completeCondition = completeCondition;
		this.status = status;
		this.awardStatus = awardStatus;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Half the height as the corner radius makes both ends of the bar fully round.
		float radius = getHeight() / 2f;
		rect.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(rect, radius, radius, trackPaint);

		String label;
		float fraction;
		// awardStatus is checked before status, so a task with both set to 1 shows 已领取.
		if (awardStatus == 1) {
			label = "已领取";
			fraction = 1f;
		} else if (status == 1) {
			label = "领取";
			fraction = 1f;
		} else {
			label = completeCount + "/" + completeCondition;
			// 2 of 5 fills 0.4 of the width, 7 of 5 is capped at a full bar, and a
			// completeCondition of 0 gives no fill instead of a division by zero.
			fraction = completeCondition > 0 ? Math.min(1f, (float) completeCount / completeCondition) : 0f;
		}
		// A zero fraction skips the fill, so 0 done shows the bare track.
		if (fraction > 0) {
			rect.set(0, 0, getWidth() * fraction, getHeight());
			canvas.drawRoundRect(rect, radius, radius, progressPaint);
		}
		// The label is centred on the bar's middle line.
		float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
		canvas.drawText(label, getWidth() / 2f, baseline, textPaint);
	}
}

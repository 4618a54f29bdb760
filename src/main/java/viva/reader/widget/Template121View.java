/*
 * Shows a TopicItem's time as a date line in a calendar-style row. getData joins a leading space,
 * the month, 月, the day and 日. The month and day come from DateUtil.parserMonthNoZero and
 * parserDayNoZero applied to getTime(). The other getData overloads are empty.
 */
package viva.reader.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.DateUtil;

/**
 * 列表中日历样式布局
 * 
 */
public class Template121View extends LinearLayout implements TopicFragmentData {

	TextView timer;

	public Template121View(Context context) {
		super(context);
	}

	public Template121View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Template121View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	void bindViews() {
		timer = (TextView) findViewById(R.id.template121_timer);
	}

	@Override
	public void getData(Object dataBean, int position, int flag) {
	}

	@Override
	public void getData(Object dataBean, ArticleCommentBar barBean,
			XListView xListView, int position, int Flag,
			boolean isCollect, int width, int height) {
		
	}

	private static final String BLACK_STR = " ";

	private static final String MONTH_STR = "月";

	private static final String DAY_STR = "日";
	
	@Override
	public void getData(Object dataBean, Bundle bundle, LayoutInflater inflater,String url) {
		// A null bean, or one that is not a TopicItem, leaves the current text unchanged.
		if (dataBean == null)
			return;
		if (dataBean instanceof TopicItem) {
			TopicItem topicItem = (TopicItem) dataBean;
			long timerStr = topicItem.getTime();
			// If the two DateUtil calls return 3 and 7, the text becomes " 3月7日".
			timer.setText(BLACK_STR
					+ DateUtil.parserMonthNoZero(timerStr)
					+ MONTH_STR
					+ DateUtil.parserDayNoZero(timerStr)
					+ DAY_STR);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode())
			bindViews();
	}

	/**
	 * Only calls the superclass; unlike the other rows, no listeners are cleared here.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}


}

package viva.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import viva.reader.R;

/**
 * 自媒体导航: five fixed buttons (recommend, hot, newest, classify, more) sharing one
 * Template20003ClickListener. It shows no data, so every getData overload does nothing
 * (as in Template20000View).
 */
public class Template20003View extends Template20000View {

	public Template20003View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Template20003View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Template20003View(Context context) {
		super(context);
	}

	/**
	 * All five button ids must exist in the inflated layout. Not called in edit mode.
	 */
	@Override
	void initViews() {
		View.OnClickListener clickListener = new Template20003ClickListener(this);
		findViewById(R.id.template20003_recommend).setOnClickListener(clickListener);
		findViewById(R.id.template20003_hot).setOnClickListener(clickListener);
		findViewById(R.id.template20003_newest).setOnClickListener(clickListener);
		findViewById(R.id.template20003_classify).setOnClickListener(clickListener);
		findViewById(R.id.template20003_order_more).setOnClickListener(clickListener);
	}
}

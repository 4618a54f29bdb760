package viva.reader.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import viva.reader.R;
import viva.reader.interface_viva.TopicFragmentData;

/**
 * 自媒体导航: five fixed buttons (recommend, hot, newest, classify, more) sharing one
 * Template20003ClickListener. It shows no data, so every getData overload does nothing.
 */
public class Template20003View extends LinearLayout implements TopicFragmentData {

	Context context;

	public Template20003View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public Template20003View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Template20003View(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * All five button ids must exist in the inflated layout. Not called in edit mode.
	 */
	void initViews() {
		View.OnClickListener clickListener = new Template20003ClickListener(this);
		findViewById(R.id.template20003_recommend).setOnClickListener(clickListener);
		findViewById(R.id.template20003_hot).setOnClickListener(clickListener);
		findViewById(R.id.template20003_newest).setOnClickListener(clickListener);
		findViewById(R.id.template20003_classify).setOnClickListener(clickListener);
		findViewById(R.id.template20003_order_more).setOnClickListener(clickListener);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode())
			initViews();
	}

	@Override
	public void getData(Object data, int position, int padding) {
	}

	@Override
	public void getData(Object data, ArticleCommentBar commentBar, XListView listView,
						int listViewItemPadding, int listViewWidth,
						boolean isImageShrink, int padding, int pageType) {
	}

	@Override
	public void getData(Object data, Bundle extras, LayoutInflater inflater,
						String source) {
	}
}

package viva.reader.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import viva.reader.interface_viva.TopicFragmentData;

/**
 * 我的下载入口: a fixed entry whose tap opens the download screen. It shows no data, so every
 * getData overload does nothing.
 */
public class Template20000View extends LinearLayout implements TopicFragmentData {

	Context context;

	public Template20000View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public Template20000View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Template20000View(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Sets the download entry's tap; Template20003View sets its buttons' instead. Not called in
	 * edit mode.
	 */
	void initViews() {
		setOnClickListener(new Template20000DownloadClickListener(this));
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

/*
 * Fills a text-only list row from a TopicItem: the title and, when present, a description. Child
 * views are found once in onFinishInflate, outside the layout editor preview, and only the
 * four-argument getData writes to them; the other overloads are empty. Detaching clears the row's
 * click and long-click listeners.
 */
package viva.reader.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.StringUtil;

/**
 * 列表中 文字item布局
 * 
 */
public class Template106View extends LinearLayout implements TopicFragmentData {
	TopicTitleTextView title;
	TextView desc;
    ImageView tipImage;

    public Template106View(Context context) {
        super(context);
    }

    public Template106View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Template106View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void bindViews() {
        title = (TopicTitleTextView) findViewById(R.id.template106_title);
        desc = (TextView) findViewById(R.id.template106_desc);
        tipImage = (ImageView) findViewById(R.id.template106_tip_textview);
    }

	@Override
	public void getData(Object dataBean, int position, int flag) {

	}

	@Override
	public void getData(Object dataBean, ArticleCommentBar barBean,
			XListView xListView, int position, int Flag, boolean isCollect,
			int width, int height) {

	}

	@Override
	public void getData(Object dataBean, Bundle bundle, LayoutInflater inflater, String url) {
		// Returns early on null; a bean that is not a TopicItem falls past the type check and
		// leaves the views unchanged.
		if(dataBean==null)
			return;
		if(dataBean instanceof  TopicItem) {
			TopicItem topicItem = (TopicItem) dataBean;
			// The title is set even when empty and is never hidden. The description is different:
			// it is set to GONE whenever StringUtil.isEmpty reports it empty.
			title.setText(topicItem.getTitle());
			if (!StringUtil.isEmpty(topicItem.getDesc())) {
				desc.setText(topicItem.getDesc());
				desc.setVisibility(View.VISIBLE);
			} else {
				desc.setVisibility(View.GONE);
			}

		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode())
			bindViews();
	}

	@Override
	protected void onDetachedFromWindow() {
		setOnClickListener(null);
		setOnLongClickListener(null);
		super.onDetachedFromWindow();
	}
}

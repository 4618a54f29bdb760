/*
 * Binds a magazine-style list row from a TopicItem: a poster image, a title with read state, an
 * optional description and a hot count. onFinishInflate looks up the child views once, and only
 * the four-argument getData fills them; the other two overloads do nothing. Every call overwrites
 * the bound views, so one instance can be reused for different items. Detaching from the window
 * removes the row's click and long-click listeners.
 */
package viva.reader.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.glideutil.GlideUtil;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.DataTools;

/**
 * 列表中 杂志item布局
 * 
 */
public class Template104View extends RelativeLayout implements
		TopicFragmentData {
	
	ImageView poster;
	TopicTitleTextView title;
	TextView hotCount;
	ImageView hotCountIcon;
	TextView desc;

	Context context;

	public Template104View(Context context) {
		super(context);
		this.context = context;
	}

	public Template104View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Template104View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * getData calls these views without null checks, so every id here must be present in the
	 * inflated layout.
	 */
	void bindViews() {
		poster = (ImageView) findViewById(R.id.template104_magazine_poster);
		title = (TopicTitleTextView) findViewById(R.id.template104_title);
		hotCount = (TextView) findViewById(R.id.template_hot_count_textView);
		hotCountIcon = (ImageView) findViewById(R.id.template_hot_count_textViewString);
		desc = (TextView) findViewById(R.id.template104_desc);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In the layout editor preview the lookups are skipped and the fields stay null.
		if (!isInEditMode()) {
			bindViews();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		setOnClickListener(null);
		setOnLongClickListener(null);
		super.onDetachedFromWindow();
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
	public void getData(Object dataBean, Bundle bundle,
			LayoutInflater inflater, String url) {
		// A null bean, or one that is not a TopicItem, returns early and leaves the row as it was.
		if (context == null || dataBean == null)
			return;
		if(!(dataBean instanceof  TopicItem))
			return;

		TopicItem topicItem = (TopicItem) dataBean;
		if (!TextUtils.isEmpty(topicItem.getTitle())) {
			title.setText(topicItem.getTitle());
			title.setVisibility(View.VISIBLE);
		} else {
			title.setVisibility(View.GONE);
		}
		// Both branches set the read flag, so a reused row does not keep the previous item's
		// state.
		if (topicItem.isIsread())
			title.setRead(true);
		else
			title.setRead(false);

		if (!TextUtils.isEmpty(topicItem.getDesc())) {
			desc.setText(topicItem.getDesc());
			desc.setVisibility(View.VISIBLE);
		} else {
			desc.setVisibility(View.GONE);
		}

		int hot = topicItem.getHot();
		DataTools.getHotNum(hotCount, hotCountIcon, hot, context.getResources());
		// The caller's bundle goes to GlideUtil as given; no width or height is added to it here.
		GlideUtil.loadImage(context,topicItem.getImg(), 0.1f, 0,poster,bundle);
	}

}

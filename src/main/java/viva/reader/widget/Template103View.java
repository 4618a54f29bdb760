/*
 * Fills a text-only card from a TopicItem: a title with read state, an optional summary, a collect
 * toggle and a hot count. getData uses the child views found in onFinishInflate and overwrites
 * each of them on every bind. setCollectListener puts a caller's click handler on the collect
 * view. onDetachedFromWindow clears that handler together with the card's own click and long-click
 * listeners.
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
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.DataTools;

public class Template103View extends RelativeLayout implements
		TopicFragmentData {
	private TopicTitleTextView titleView;
	private TextView hotCountView, makeTopView;
	private ImageView hotIcon;
	private Context context;
	/**
	 * 收藏
	 */
	private CollectionTextView collectView;
	/**
	 * 摘要
	 */
	private TextView descView;

	public Template103View(Context context) {
		super(context);
		this.context = context;
	}

	public Template103View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Template103View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	void initViews() {
		titleView = (TopicTitleTextView) findViewById(R.id.template103_title);
		hotCountView = (TextView) findViewById(R.id.template_hot_count_textView);
		makeTopView = (TextView) findViewById(R.id.template_make_top);
		hotIcon = (ImageView) findViewById(R.id.template_hot_count_textViewString);
		collectView = (CollectionTextView)findViewById(R.id.template103_collect);
		descView = (TextView)findViewById(R.id.template103_desc);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!this.isInEditMode()) {
			initViews();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		setOnClickListener(null);
		setOnLongClickListener(null);
		if (collectView != null) {
			collectView.setOnClickListener(null);
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void getData(Object data, int flag, int position) {

	}

	@Override
	public void getData(Object data, ArticleCommentBar commentBar,
			XListView listView, int type, int flag, boolean give_review,
			int article_id, int position) {

	}

	@Override
	public void getData(Object data, Bundle extras, LayoutInflater inflater,
			String sourceid) {
		// Uses getContext() when the stored context is null, and returns without binding if
		// neither is available.
		if (context == null) {
			if (getContext() == null)
				return;
			else {
				context = getContext();
			}
		}
		if (data == null || !(data instanceof TopicItem)) {
			return;
		}

		TopicItem topicItem = (TopicItem) data;
		/**
		 * 收藏
		 */
		collectView.setVisibility(topicItem.isShowCollect() ? View.VISIBLE : View.GONE) ;
		// The collect state is set even when the collect view is hidden.
		collectView.setCollect(topicItem.isCollect());
		
		titleView.setText(topicItem.getTitle());
		// Read state is applied from the item on every bind.
		titleView.setRead(topicItem.isIsread());
		//摘要
		if(TextUtils.isEmpty(topicItem.getDesc())){
			// The summary text is set in both branches; an empty summary only hides the view.
			descView.setVisibility(View.GONE);
		} else {
			descView.setVisibility(View.VISIBLE);
		}
		descView.setText(topicItem.getDesc());
		int num = topicItem.getHot();
		// The hot value and the text and icon views are passed to DataTools.getHotNum.
		DataTools.getHotNum(hotCountView, hotIcon, num, context.getResources());
	}
	
	/**
	 * Does nothing when called before onFinishInflate has found the collect view.
	 */
	public void setCollectListener(View.OnClickListener onClickListener) {
		if (collectView != null) {
			collectView.setOnClickListener(onClickListener);
		}
	}

}

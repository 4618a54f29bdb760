package viva.reader.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.glideutil.GlideUtil;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.topic.TopicItem;

/**
 * 自媒体发现样式: one self-media account with its logo, name and description, and a check box
 * that subscribes or unsubscribes it. A tap on the row opens the account's page.
 */
public class Template151 extends LinearLayout implements TopicFragmentData {

	private ImageView logoView;
	private TextView titleView;
	private TextView descView;
	private CheckBox subscribeBox;

	public Template151(Context context) {
		super(context);
	}

	public Template151(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Template151(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	void bindViews() {
		logoView = (ImageView) findViewById(R.id.template151_logo);
		titleView = (TextView) findViewById(R.id.template151_title);
		descView = (TextView) findViewById(R.id.template151_desc);
		subscribeBox = (CheckBox) findViewById(R.id.template151_subscribe);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode())
			bindViews();
	}

	/**
	 * Binds a TopicItem; anything else leaves the view as it is. The account is the user's
	 * self-media subscription for the item.
	 */
	@Override
	public void getData(Object dataBean, int position, int flag) {
		if (!(dataBean instanceof TopicItem)) {
			return;
		}
		TopicItem topicItem = (TopicItem) dataBean;
		Subscription subscription = VivaApplication.getUser(getContext()).newSelfMediaSubscription(topicItem);

		GlideUtil.loadImage(getContext(), topicItem.getImg(), 1f, logoView, null);
		titleView.setText(topicItem.getTitle());
		descView.setText(topicItem.getSubtitle());
		subscribeBox.setChecked(subscription.isIssubscribed());
		subscribeBox.setOnClickListener(new Template151SubscribeClickListener(this, subscription, subscribeBox));
		setOnClickListener(new Template151ItemClickListener(this, subscription));
	}

	@Override
	public void getData(Object dataBean, ArticleCommentBar barBean,
			XListView xListView, int position, int Flag,
			boolean isCollect, int width, int height) {
	}

	@Override
	public void getData(Object dataBean, Bundle bundle, LayoutInflater inflater, String url) {
	}
}

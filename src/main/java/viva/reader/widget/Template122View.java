package viva.reader.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.glideutil.GlideUtil;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.CommonUtils;

/**
 * 自媒体订阅样式: a self-media account with its logo, name, description and number of
 * subscribers. The account can be subscribed from the order button of its header line (first) or
 * from the one under its description (second); both show the same state. A tap elsewhere opens
 * the item's page.
 */
public class Template122View extends LinearLayout implements TopicFragmentData {

	Context context;
	/**
	 * 1 subscribed, 0 not subscribed.
	 */
	int subscribeState;
	TextView firstOrderView;
	TextView secondOrderView;
	TextView subCountView;
	private ImageView logoView;
	private TextView titleView;
	private TextView descView;

	public Template122View(Context context) {
		super(context);
		this.context = context;
	}

	public Template122View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Template122View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	void bindViews() {
		logoView = (ImageView) findViewById(R.id.template122_logo);
		titleView = (TextView) findViewById(R.id.template122_title);
		descView = (TextView) findViewById(R.id.template122_desc);
		subCountView = (TextView) findViewById(R.id.template122_subcount);
		firstOrderView = (TextView) findViewById(R.id.template122_order_first);
		secondOrderView = (TextView) findViewById(R.id.template122_order_second);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode())
			bindViews();
	}

	/**
	 * Counts of 1,000,000 or more go through CommonUtils.getCount and get a "万" suffix; smaller
	 * counts are shown as plain integers.
	 */
	String formatCount(int count) {
		if (count >= 1000000) {
			return CommonUtils.getCount(count) + "万";
		}
		return count + "";
	}

	@Override
	public void getData(Object dataBean, int position, int flag) {
	}

	@Override
	public void getData(Object dataBean, ArticleCommentBar barBean,
			XListView xListView, int position, int Flag,
			boolean isCollect, int width, int height) {
	}

	/**
	 * Binds a TopicItem; anything else leaves the view as it is. The account is the user's
	 * self-media subscription for the item, so its subscribed state and count are shared with the
	 * other screens showing it.
	 */
	@Override
	public void getData(Object dataBean, Bundle bundle, LayoutInflater inflater, String url) {
		if (!(dataBean instanceof TopicItem)) {
			return;
		}
		TopicItem topicItem = (TopicItem) dataBean;
		Subscription subscription = VivaApplication.getUser(context).newSelfMediaSubscription(topicItem);

		GlideUtil.loadImage(context, topicItem.getImg(), 1f, logoView, null);
		titleView.setText(topicItem.getTitle());
		descView.setText(topicItem.getDesc());
		subCountView.setText(formatCount(subscription.getSubcount()));

		subscribeState = subscription.isIssubscribed() ? 1 : 0;
		showOrderState(firstOrderView);
		showOrderState(secondOrderView);
		firstOrderView.setOnClickListener(new SubscribeClickListener(this, subscription, 0));
		secondOrderView.setOnClickListener(new SubscribeClickListener(this, subscription, 1));
		setOnClickListener(new Template122ClickListener(this, topicItem));
	}

	/**
	 * The same text and colours SubscribeClickListener sets after a click.
	 */
	private void showOrderState(TextView orderView) {
		if (subscribeState == 1) {
			orderView.setText(R.string.has_order);
			orderView.setTextColor(Color.parseColor("#cccccc"));
		} else {
			orderView.setText(R.string.order);
			orderView.setTextColor(Color.parseColor("#ff6c6c"));
		}
	}
}

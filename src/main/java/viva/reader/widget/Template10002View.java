/*
 * Shows a header advertisement from a TopicItem inside a FrameLayout container. After inflation,
 * initViews finds the container and builds an AdHeadView in code from the stored context. Every
 * getData call updates the ad data and the share listener. The ad view is created and attached
 * only while the container has no children, so later binds reuse the view that is already
 * attached.
 */
package viva.reader.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solnorix.model.AdData;
import com.solnorix.view.AdHeadView;

import viva.reader.R;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.topic.TopicItem;

public class Template10002View extends RelativeLayout implements TopicFragmentData {
	
	Context context;
	AdHeadView adHeadView;
	FrameLayout container;
	
	public Template10002View(Context context) {
		super(context);
		this.context = context;
	}

	public Template10002View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Template10002View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	void initViews() {
		container = (FrameLayout)findViewById(R.id.template10002_fl);
		// The ad view is built here rather than inflated, so it exists only after onFinishInflate
		// has run outside edit mode.
		adHeadView = new AdHeadView(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(!this.isInEditMode()) {
			initViews();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void getData(Object obj, int flag, int position) {

	}

	@Override
	public void getData(Object obj, ArticleCommentBar commentBar, XListView listView, int type, int flag, boolean give_review,
			int article_id, int position) {
		
	}
	
	@Override
	public void getData(Object obj, Bundle extras, LayoutInflater inflater, String id) {
		// There is no getContext() fallback here: a null stored context ends the bind.
		if (context == null)
			return;
		if (obj != null && (obj instanceof TopicItem)) {
			AdData data = ((TopicItem)obj).getAdData();
			if (data == null || adHeadView == null) {
				return;
			}
			adHeadView.setAdData(data);
			// Each bind sets a new share listener that carries the current id.
			adHeadView.setShareListener(new Template10002ShareListener(this, id));
			// create runs only on the first bind that finds the container empty; later binds only
			// change the data and listener on the view already shown.
			if (container.getChildCount() <= 0) {
				adHeadView.create();
				container.removeAllViews();
				container.addView(adHeadView);
			}
		}
	}

}

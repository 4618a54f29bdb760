/*
 * Shows a special header advertisement from a TopicItem inside a FrameLayout, sized from the
 * screen width. initViews finds the container and builds an AdSpecialHeadView in code after
 * inflation. Every getData call updates the ad data and the share listener. The first bind that
 * finds the container empty sets the width and height, calls create and attaches the view, and
 * later binds reuse it.
 */
package viva.reader.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solnorix.model.AdData;
import com.solnorix.view.AdSpecialHeadView;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.AndroidUtil;

public class Template10003View extends LinearLayout implements
		TopicFragmentData {
	
	Context context;
	AdSpecialHeadView adHeadView;
	FrameLayout container;
	
	public Template10003View(Context context) {
		super(context);
		this.context = context;
	}

	public Template10003View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Template10003View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	void initViews() {
		container = (FrameLayout)findViewById(R.id.template10003_framelayout);
		adHeadView = new AdSpecialHeadView(context);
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
	public void getData(Object data, int flag, int position) {

	}

	@Override
	public void getData(Object data, ArticleCommentBar commentBar, XListView listView, int type, int flag, boolean give_review,
			int article_id, int position) {
		
	}
	
	@Override
	public void getData(Object data, Bundle extras, LayoutInflater inflater, String id) {
		if (context == null)
			return;
		if (data != null && (data instanceof TopicItem)) {
			AdData adData = ((TopicItem)data).getAdData();
			// This checks container rather than adHeadView; initViews sets both together.
			if (adData == null || container == null) {
				return;
			}
			adHeadView.setAdData(adData);
			// Each bind sets a new share listener that carries the current id.
			adHeadView.setShareListener(new Template10003ShareListener(this, id));
			if (container.getChildCount() <= 0) {
				// The width is the screen width minus 30dp, and the height keeps a 53:22 ratio. If
				// the screen is 1080 px and 30dp is 90 px, the width is 990 and 990*22/53 is 410
				// after integer division.
				int width = VivaApplication.config.getWidth() - AndroidUtil.dip2px(context, 30.0F);
				adHeadView.setWidth(width);
				adHeadView.setHeight(width*22/53);
				adHeadView.create();
				container.removeAllViews();
				container.addView(adHeadView);
			}
		}
		
	}

}

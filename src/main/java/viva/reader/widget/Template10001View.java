/*
 * Shows a feed advertisement carried by a TopicItem in an AdFeedView that comes from the inflated
 * layout. onFinishInflate looks up the child views outside edit mode, and the four-argument
 * getData relies on that lookup having run. getData passes the ad data and the view's two
 * listeners to the ad view, calls create, then sets feedAd_refersh to 1 on the data. A source id
 * whose second underscore-separated part is "4" turns this view, the ad view and the inner layout
 * white.
 */
package viva.reader.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.solnorix.listeners.OnShareListener;
import com.solnorix.model.AdData;
import com.solnorix.view.AdFeedView;

import viva.reader.R;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.topic.TopicItem;

public class Template10001View extends RelativeLayout implements TopicFragmentData {
	
	Context context;
	private RelativeLayout relativeLayout;
	private AdFeedView adFeedView;
	/**
	 * Both listeners are built once per view, each with this view, and the same instances are
	 * handed to the ad view on every getData call.
	 */
	private OnShareListener shareListener = new Template10001ShareListener(this);
	private AdFeedView.OnBizPlayerViewZoomListener zoomListener = new Template10001ZoomListener(this);
	String type;

	public Template10001View(Context context) {
		super(context);
		this.context = context;
	}

	public Template10001View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Template10001View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	private void initViews() {
		relativeLayout = (RelativeLayout)findViewById(R.id.template10001_relativelayout);
		adFeedView = (AdFeedView)findViewById(R.id.template10001_adview);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(!this.isInEditMode()) {
			initViews();
		}
	};
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void getData(Object obj, Bundle extras, LayoutInflater inflater,String sourceid) {
		// Uses getContext() when the context stored by the constructor is null, and returns
		// without binding if neither is available.
		if (context == null) {
			if (getContext() == null)
				return;
			else {
				context = getContext();
			}
		}
		if (obj != null && (obj instanceof TopicItem)) {
			type = sourceid;
			AdData data = ((TopicItem)obj).getAdData();
			// adFeedView is still null when getData runs before onFinishInflate or in edit mode,
			// so this also ends the bind.
			if (data == null || adFeedView == null) {
				return;
			}
			
			adFeedView.setAdData(data);
			adFeedView.setShareListener(shareListener);
			adFeedView.setBizZoomListener(zoomListener);
			adFeedView.create();
			data.feedAd_refersh = 1;
			try {
				// Example: "12_4" splits to ["12","4"] and gets the white background, while "12"
				// gives a single part and is skipped. An exception here is caught, so the ad stays
				// created and the backgrounds stay unchanged.
				String[] id = sourceid.split("_");
				if (id.length > 1 &&id[1].equals((4)+"")) {
					//subId为4时，使用白色背景
					setBackgroundColor(Color.parseColor("#ffffff"));
					adFeedView.setBackgroundColor(Color.parseColor("#ffffff"));
					relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void getData(Object obj, int flag, int position) {

	}

	@Override
	public void getData(Object obj, ArticleCommentBar commentBar, XListView listView, int type, int flag, boolean isshow, int interv,
			int index) {
		
	}

	/**
	 * Returns null until onFinishInflate has found the ad view.
	 */
	public AdFeedView getAdFeedView() {
		if (adFeedView != null) {
			return adFeedView;
		}
		return null;
	}

}

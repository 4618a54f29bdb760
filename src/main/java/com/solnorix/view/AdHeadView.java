/*
 * Renders the top headline ad, centred in a RelativeLayout and sized from the ad's declared width
 * and height, with a fixed fallback when either one is zero. GIF and H5 ads are drawn in a web
 * view placed over a default background image that has its own click listener. An H5 page also
 * gets an error listener that is given both views. IMG ads load into a single cropped ImageView.
 */
package com.solnorix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solnorix.api.AdApi;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;
import com.solnorix.widget.CustomerWebView;

/**
 * 广告view顶部头条view
 */
public class AdHeadView extends AdView {

	private RelativeLayout layoutContainer;

	public AdHeadView(Context context) {
		super(context);
	}

	public AdHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getContentLayout() {
		return Utils.getLayoutId(mContext, "ad_layout_head");
	}

	@Override
	public void create() {
		super.create();
		layoutContainer = (RelativeLayout) mRootView
				.findViewById(Utils.getId(mContext, "layout_container"));
		// Unlike the other ad slots, this view does not require content, only a style code.
		if (mAdData == null || StringUtils.getInstance()
				.isNullOrEmpty(mAdData.style_code)) {
			return;
		}
		String style_code = mAdData.style_code;
		int layoutWidth;
		int layoutHeight;
		int dataHeight = mAdData.height;
		int dataWidth = mAdData.width;
		// Fallback size. If 15dp converts to 30px, the height is 0.234375 * (640 - 60) = 135.9,
		// which truncates to 135, with a fixed width of 640.
		if (dataWidth == 0 || dataHeight == 0) {
			layoutWidth = 640;
			layoutHeight = (int) (0.234375 * (layoutWidth - Utils.dip2px(mContext, 15) * 2));
		} else {// 按图片比例设置视图宽高
			layoutWidth = AppConfigUtils.getScreenWidth()
					- Utils.dip2px(mContext, 15) * 2;
			// Keeps the ad's aspect ratio inside the screen width minus 15dp on each side. For
			// example, 1020px with a 1020x240 ad gives a height of 240.
			layoutHeight = (int) (layoutWidth / ((double) dataWidth / (double) dataHeight));
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				layoutWidth, layoutHeight);
		// The background image and the web view share these centred params, so they cover the same
		// rectangle.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		if (style_code.equals("GIF")) {
			// The background image is added first, so it sits beneath the web view and shows
			// wherever the page does not draw.
			ImageView bgView = new ImageView(mContext);
			bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			bgView.setImageResource(Utils.getDrawableId(mContext,
					"ad_bg_head_default"));
			bgView.setOnClickListener(new HeadViewClickListener(this));
			layoutContainer.addView(bgView, params);
			CustomerWebView webView = new CustomerWebView(mContext);
			layoutContainer.addView(webView, params);
			String path = AdApi.getInstance(mContext).getImageUrl(mAdData);
			String data = "";
			if (!StringUtils.getInstance().isNullOrEmpty(path)) {
				data = Utils.getGifHtml(mContext, path, false);
				webView.setData(data, new HeadWebViewClickListener(this));
			}
		} else if (style_code.equals("H5")) {
			ImageView bgView = new ImageView(mContext);
			bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			bgView.setImageResource(Utils.getDrawableId(mContext,
					"ad_bg_head_default"));
			bgView.setOnClickListener(new HeadViewDefaultClickListener(this));
			layoutContainer.addView(bgView, params);
			CustomerWebView webView = new CustomerWebView(mContext);
			webView.setData(mAdData);
			// The error listener is given the web view and the background image behind it.
			webView.setReceivedErrorListener(new HeadWebErrorListener(this,
					webView, bgView));
			webView.setListener(new HeadWebClickListener(this));
			layoutContainer.addView(webView, params);
		} else if (style_code.equals("IMG")) {
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String path = AdApi.getInstance(mContext).getImageUrl(mAdData);
			Utils.setImageUrl(mContext, path, imageView, mAdData.type);
			layoutContainer.addView(imageView, params);
		}
	}
}

/*
 * Renders a footer banner ad whose size comes from the ad's declared width and height, with a
 * fixed fallback when either one is zero. create() picks the child view from the style code. GIF
 * ads and third-party IMG ads go into a web view wrapping the image in GIF HTML, H5 ads load their
 * own page, and other IMG ads load into a cropped ImageView. stop() pauses the stored web view if
 * there is one.
 */
package com.solnorix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solnorix.api.AdApi;
import com.solnorix.model.AdData;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;
import com.solnorix.widget.CustomerWebView;

public class AdFootBannerView extends AdView {

	private LinearLayout layoutContainer;
	/**
	 * Only the H5 branch stores its web view here. The GIF and third-party IMG branches use local
	 * web views, so stop() pauses only an H5 banner.
	 */
	private CustomerWebView webView;

	public AdFootBannerView(Context context) {
		super(context);
	}

	public AdFootBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getContentLayout() {
		return Utils.getLayoutId(mContext, "ad_layout_foot_banner");
	}

	@Override
	public void create() {
		super.create();
		// The container is looked up before the data check, so it is resolved even when no ad is
		// rendered.
		layoutContainer = (LinearLayout) mRootView
				.findViewById(Utils.getId(mContext, "layout_container"));
		if (mAdData == null || StringUtils.getInstance()
				.isNullOrEmpty(mAdData.style_code) || mAdData.content == null) {
			return;
		}
		String style_code = mAdData.style_code;
		int layoutWidth;
		int layoutHeight;
		int dataHeight = mAdData.height;
		int dataWidth = mAdData.width;
		// Fallback size when width or height is missing. If 25dp converts to 50px, the height is
		// 0.390625 * (640 - 100) = 210.9, which truncates to 210, next to a fixed width of 640.
		if (dataWidth == 0 || dataHeight == 0) {
			layoutWidth = 640;
			layoutHeight = (int) (0.390625 * (layoutWidth - Utils.dip2px(mContext, 25) * 2));
		} else {// 按图片比例设置视图宽高
			layoutWidth = AppConfigUtils.getScreenWidth()
					- Utils.dip2px(mContext, 25) * 2;
			// Keeps the ad's aspect ratio inside the screen width minus 25dp on each side. For
			// example, 980px available with a 600x200 ad gives a ratio of 3 and a height of 326.
			layoutHeight = (int) (layoutWidth / ((double) dataWidth / (double) dataHeight));
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				layoutWidth, layoutHeight);
		if (style_code.equals("GIF")) {
			CustomerWebView webView = new CustomerWebView(mContext);
			// The web view is attached before its data is set. If the image URL is empty, it stays
			// in the layout with nothing loaded.
			layoutContainer.addView(webView, params);
			String path = AdApi.getInstance(mContext).getImageUrl(mAdData);
			String data = "";
			if (!StringUtils.getInstance().isNullOrEmpty(path)) {
				data = Utils.getGifHtml(mContext, path, false);
				webView.setData(data, new FootBannerWebClickListener(this));
			}
		} else if (style_code.equals("H5")) {
			webView = new CustomerWebView(mContext);
			webView.setData(mAdData);
			layoutContainer.addView(webView, params);
		} else if (style_code.equals("IMG")) {
			// Third-party image ads go through the GIF HTML wrapper in a web view with a click
			// listener. All other image ads load directly into an ImageView, and the ad type is
			// passed along.
			if (mAdData.adFrom == AdData.AD_FROM_THIRDPARTY) {
				CustomerWebView webView = new CustomerWebView(mContext);
				layoutContainer.addView(webView, params);
				String path = AdApi.getInstance(mContext).getImageUrl(mAdData);
				String data = "";
				if (!StringUtils.getInstance().isNullOrEmpty(path)) {
					data = Utils.getGifHtml(mContext, path, false);
					webView.setData(data, new FootBannerCustomerClickListener(
							this));
				}
			} else {
				ImageView imageView = new ImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				String path = AdApi.getInstance(mContext).getImageUrl(mAdData);
				Utils.setImageUrl(mContext, path, imageView, mAdData.type);
				layoutContainer.addView(imageView, params);
			}
		}
	}

	@Override
	public void stop() {
		super.stop();
		if (webView != null) {
			webView.pause();
		}
	}
}

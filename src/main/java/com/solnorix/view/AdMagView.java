/*
 * Renders a full-width magazine-style ad in portrait proportions. create() stops when the style
 * code or content is missing. Otherwise it sizes the root to match its parent's width and adds one
 * child chosen by style: a GIF web view with a click listener, a cropped image, or an H5 web view.
 */
package com.solnorix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solnorix.api.AdApi;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;
import com.solnorix.widget.CustomerWebView;

public class AdMagView extends AdView {

	private LinearLayout layoutContainer;

	public AdMagView(Context context) {
		super(context);
	}

	public AdMagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getContentLayout() {
		return Utils.getLayoutId(mContext, "ad_layout_mag_view");
	}

	@Override
	public void create() {
		super.create();
		if (mAdData == null || StringUtils.getInstance()
				.isNullOrEmpty(mAdData.style_code) || mAdData.content == null) {
			return;
		}
		// The root view matches its parent's width and wraps its height, so the fixed-height child
		// below sets the ad's height.
		mRootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		layoutContainer = (LinearLayout) mRootView
				.findViewById(Utils.getId(mContext, "layout_container"));
		String style_code = mAdData.style_code;
		// Integer arithmetic multiplies before dividing. For example, a 1080px screen gives 1080 *
		// 640 / 480 = 1440px.
		int height = AppConfigUtils.getScreenWidth() * 640 / 480;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		if (style_code.equals("GIF")) {
			CustomerWebView webView = new CustomerWebView(mContext);
			String path = AdApi.getInstance(mContext).getImageUrl(mAdData);
			String data = "";
			if (!StringUtils.getInstance().isNullOrEmpty(path)) {
				data = Utils.getGifHtml(mContext, path, false);
				// Only GIF pages get a click listener; without an image URL the web view is added
				// with nothing loaded.
				webView.setData(data, new MagWebViewClickListener(this));
			}
			layoutContainer.addView(webView, params);
		} else if (style_code.equals("IMG")) {
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String path = AdApi.getInstance(mContext).getImageUrl(mAdData);
			// Image ads load without the ad type argument that the banner and headline views pass.
			Utils.setImageUrl(mContext, path, imageView);
			layoutContainer.addView(imageView, params);
		} else if (style_code.equals("H5")) {
			CustomerWebView webView = new CustomerWebView(mContext);
			webView.setData(mAdData);
			layoutContainer.addView(webView, params);
		}
	}
}

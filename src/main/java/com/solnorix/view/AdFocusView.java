/*
 * Renders a focus-slot ad at full screen width and starts full-screen playback of it on request.
 * create() runs the base setup, then fills the container with one child chosen by the style code:
 * a web view for GIF and H5, a centre-cropped image for IMG, or a media view for MP4.
 * playFocusAd() checks the network first. With no connection it shows a toast; on Wi-Fi or an
 * unknown network type it plays at once; on any other network it asks for confirmation in a dialog
 * whose buttons call back through listener objects that hold this view.
 */
package com.solnorix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solnorix.activity.MediaPlayActivity;
import com.solnorix.api.AdApi;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.NetworkUtils;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;
import com.solnorix.widget.CustomerWebView;

public class AdFocusView extends AdView {

	private LinearLayout layoutContainer;

	public AdFocusView(Context context) {
		super(context);
	}

	public AdFocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getContentLayout() {
		return Utils.getLayoutId(mContext, "ad_layout_focus_view");
	}

	@Override
	public void create() {
		super.create();
		// Ads with no style code or content leave the inflated layout empty, and the container
		// lookup below is skipped, so layoutContainer stays null.
		if (mAdData == null || StringUtils.getInstance()
				.isNullOrEmpty(mAdData.style_code) || mAdData.content == null) {
			return;
		}

		layoutContainer = (LinearLayout) mRootView
				.findViewById(Utils.getId(mContext, "layout_container"));
		int layoutWidth = AppConfigUtils.getScreenWidth();
		// Height is a fixed fraction of the screen width. For example, a 1080px screen gives 1080
		// * 0.46875 = 506.25, which is truncated to 506px.
		int height = (int) (layoutWidth * 0.46875f);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				layoutWidth, height);
		String style_code = mAdData.style_code;
		if (style_code.equals("GIF")) {
			CustomerWebView webView = new CustomerWebView(mContext);
			String path = AdApi.getInstance(mContext).getImageUrl(mAdData);
			if (!StringUtils.getInstance().isNullOrEmpty(path)) {
				// The image URL is HTML-escaped before it goes into the src attribute, so quotes
				// or ampersands in it cannot break the markup. No click listener is passed with
				// this page.
				String data = "<head> <meta charset=\"utf-8\">"
						+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
						+ "<body style=\"max-width:100%;"
						+ "margin:0 auto\">"
						+ "<img src=\""
						+ TextUtils.htmlEncode(path)
						+ "\""
						+ "style=\"width:100% height:100%\"/></body></head>\n";
				webView.setData(data, null);
			}
			// Clearing the container first means a repeated create() replaces the earlier ad view
			// instead of adding a second one.
			layoutContainer.removeAllViews();
			layoutContainer.addView(webView, params);
		} else if (style_code.equals("IMG")) {
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String path = AdApi.getInstance(mContext).getImageUrl(mAdData);
			Utils.setImageUrl(mContext, path, imageView);
			imageView.setLayoutParams(params);
			layoutContainer.removeAllViews();
			layoutContainer.addView(imageView);
		} else if (style_code.equals("H5")) {
			CustomerWebView webView = new CustomerWebView(mContext);
			webView.setData(mAdData);
			layoutContainer.removeAllViews();
			layoutContainer.addView(webView, params);
		} else if (style_code.equals("MP4")) {
			// MP4 ads are played inline by a media view whose callbacks reach this view through
			// FocusViewMediaListener.
			AdFocusMediaView mediaView = new AdFocusMediaView(mContext);
			mediaView.setAdData(mAdData);
			mediaView.setListener(new FocusViewMediaListener(this));
			layoutContainer.removeAllViews();
			layoutContainer.addView(mediaView, params);
		}
	}

	/**
	 * Package-private entry point that opens full-screen playback of this ad once the network
	 * checks pass.
	 */
	final void playFocusAd() {
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "暂无网络，请稍后再试", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		String currNet = AppConfigUtils.getNet(mContext);
		// An empty network type is treated like Wi-Fi, so playback starts without asking.
		if (StringUtils.getInstance().isNullOrEmpty(currNet)
				|| currNet.equals("WIFI")) {
			if (mAdData != null && mAdData.content != null) {
				// The shared player is detached from its parent view and released before the play
				// activity opens.
				if (VivaPlayerInstance.mPlayerView != null) {
					VivaPlayerInstance.mPlayerView
							.removeFromSuperView();
				}
				VivaPlayerInstance.release();
				MediaPlayActivity.forward(mContext, mAdData,
						mShareListener, 0);
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage("正在使用移动数据网络，流量费用请咨询当地运营商");
			builder.setPositiveButton("继续欣赏",
					new FocusPlayConfirmListener(this));
			builder.setNegativeButton("放弃欣赏",
					new FocusDialogDismissListener(this));
			// The back key cannot dismiss the dialog, so the user must choose one of the two
			// buttons.
			builder.setCancelable(false);
			// Any exception from building or showing the dialog is printed and swallowed, so this
			// branch never throws out of playFocusAd.
			try {
				AlertDialog dialog = builder.create();
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Feed ad container that picks its content view from the ad's style_code or content.theme. "MP4"
 * in either gets an AdFeedMediaView. Otherwise the theme chooses an image, left-image,
 * app-download or web view. stop additionally closes the media player when the ad is a video.
 */
package com.solnorix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;
import com.solnorix.widget.CustomerBigImgView;
import com.solnorix.widget.CustomerDownloadAppView;
import com.solnorix.widget.CustomerLeftImgRightText;
import com.solnorix.widget.CustomerWebView;

public class AdFeedView extends AdView {

    private LinearLayout container;
    private AdFeedMediaView mediaView;
    private OnBizPlayerViewZoomListener zoomListener;

    public AdFeedView(Context context) {
        super(context);
    }

    public AdFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getContentLayout() {
        return Utils.getLayoutId(mContext, "ad_layout_feed_view");
    }

    @Override
    public void create() {
        if (null != mAdData) {
            // With feedAd_refersh equal to 1 the base create is skipped, so mRootView must already
            // exist from an earlier create or the lookup below fails.
            if (mAdData.feedAd_refersh != 1) super.create();
            container = (LinearLayout) mRootView.findViewById(Utils.getId(mContext, "layout_container"));
            // The container is emptied every time, so recreating replaces the previous content
            // view.
            container.removeAllViews();
            // With no style_code and no theme, the container is left empty.
            if (StringUtils.getInstance().isNullOrEmpty(mAdData.style_code)
                    && (mAdData.content==null || StringUtils.getInstance().isNullOrEmpty(mAdData.content.theme))) return;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            String style = mAdData.content != null ? mAdData.content.theme : null;
            // A video is recognized by "MP4" in either style_code or theme.
            if ("MP4".equals(mAdData.style_code) || (!StringUtils.getInstance().isNullOrEmpty(style) && style.equals("MP4"))) {
                mediaView = new AdFeedMediaView(mContext);
                mediaView.setAdData(mAdData);
                mediaView.setShareListener(mShareListener);
                // The zoom listener reaches the media view only if it was set before create.
                // Setting it later does not update an existing media view.
                if (zoomListener != null) mediaView.setBizZoomListener(zoomListener);
                LinearLayout.LayoutParams mediaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mediaParams.topMargin = Utils.dip2px(mContext, 10);
                mediaParams.bottomMargin = Utils.dip2px(mContext, 10);
                container.addView(mediaView, mediaParams);
            } else {
                // Needed because style is null when style_code is non-empty but not "MP4" and
                // content is missing.
                if (mAdData.content == null || StringUtils.getInstance().isNullOrEmpty(mAdData.content.theme)) return;
                // An unrecognized theme adds nothing and leaves the container empty.
                if (style.equals("big_img")) {
                    CustomerBigImgView view = new CustomerBigImgView(mContext);
                    view.setData(mAdData);
                    container.addView(view, lp);
                } else if (style.equals("left_r")) {
                    CustomerLeftImgRightText view = new CustomerLeftImgRightText(mContext);
                    view.setData(mAdData);
                    container.addView(view, lp);
                } else if (style.equals("app_d")) {
                    CustomerDownloadAppView view = new CustomerDownloadAppView(mContext);
                    view.setData(mAdData);
                    container.addView(view, lp);
                } else if (style.equals("H5")) {
                    CustomerWebView view = new CustomerWebView(mContext);
                    view.setData(mAdData);
                    container.addView(view, lp);
                }
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        // Uses the same "MP4" test as create, so only a view that may hold a media view closes it.
        if (mAdData != null && ("MP4".equals(mAdData.style_code)
                || (mAdData.content != null && "MP4".equals(mAdData.content.theme)))) {
            if (mediaView != null) {
                mediaView.close();
            }
        }
    }

    public interface OnBizPlayerViewZoomListener {
        void onZoomOut();
    }

    public void setBizZoomListener(OnBizPlayerViewZoomListener listener) {
        this.zoomListener = listener;
    }
}

/*
 * A pause-state ad view built on AdView. create() fills half-screen and full-screen containers
 * with the ad from mAdData and wires the close buttons and click listeners. Image ads get one
 * ImageView per container. Any other style loads the HTML from Utils.getGifHtml into one
 * CustomerWebView per container. setScreenMode then shows exactly one of the two layouts.
 */
package com.solnorix.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solnorix.api.AdApi;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;
import com.solnorix.view.AdView;
import com.solnorix.widget.CustomerWebView;

public class VivaPlayerPauseView extends AdView {


    public interface PlayerPauseViewListener {
        void onClose();
    }

    /**
     * Null until setListener is called; package-private rather than private.
     */
    PlayerPauseViewListener listener;

    private RelativeLayout halfScreenLayout, fullScreenLayout;

    public VivaPlayerPauseView(Context context) {
        super(context);
    }

    public VivaPlayerPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setListener(PlayerPauseViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getContentLayout() {
        return Utils.getLayoutId(mContext, "player_pause_view");
    }

    @Override
    public void create() {
        // super.create() runs first, and every lookup below then reads from mRootView.
        super.create();
        halfScreenLayout = (RelativeLayout) mRootView.findViewById(Utils.getId(mContext, "layout_ad_half_screen"));
        fullScreenLayout = (RelativeLayout) mRootView.findViewById(Utils.getId(mContext, "layout_ad_full_screen"));

        final ImageView closeHalfScreen = (ImageView) mRootView.findViewById(Utils.getId(mContext, "iv_close_half_screen"));
        closeHalfScreen.setOnClickListener(new PauseCloseClickListener(this));

        final ImageView closeFullScreen = (ImageView) mRootView.findViewById(Utils.getId(mContext, "iv_close_full_screen"));
        closeFullScreen.setOnClickListener(new PauseCloseButtonListener(this));

        final RelativeLayout mRlImgHalfScreen = (RelativeLayout) mRootView.findViewById(Utils.getId(mContext, "layout_container_ad_half_screen"));
        final RelativeLayout mRlImgFullScreen = (RelativeLayout) mRootView.findViewById(Utils.getId(mContext, "layout_container_ad_full_screen"));

        // With no ad data, only the close buttons and the whole-view click listener at the end are
        // set.
        if (mAdData != null) {
            String type = mAdData.style_code;
            // A null or empty style_code is treated as an image ad.
            if (StringUtils.getInstance().isNullOrEmpty(type)) {
                type = "IMG";
            }
            // One MATCH_PARENT params object is shared, so every ad view fills its container.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (type.equals("IMG")) {
                ImageView imgHalf = new ImageView(mContext);
                imgHalf.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mRlImgHalfScreen.addView(imgHalf, params);
                ImageView imgFull = new ImageView(mContext);
                imgFull.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mRlImgFullScreen.addView(imgFull, params);

                String url = AdApi.getInstance(mContext).getImageUrl(mAdData);
                Utils.setImageUrl(mContext, url, imgHalf, false);
                Utils.setImageUrl(mContext, url, imgFull, false);
                // This return skips the listener at the end, so image ads get the whole-view
                // click listener here.
                setOnClickListener(new PauseViewClickListener(this));
                return;
            } else {
                CustomerWebView webView = new CustomerWebView(mContext);
                mRlImgHalfScreen.addView(webView, params);
                CustomerWebView webViewFull = new CustomerWebView(mContext);
                mRlImgFullScreen.addView(webViewFull, params);

                String url = AdApi.getInstance(mContext).getImageUrl(mAdData);
                // For an empty URL, the web views are still added but get no content and no click
                // listeners.
                if (!StringUtils.getInstance().isNullOrEmpty(url)) {
                    String html = Utils.getGifHtml(mContext, url, false);
                    webView.setData(html, new PauseWebViewClickListener(this));
                    webViewFull.setData(html, new PauseWebViewTapListener(this));
                }
            }
        }
        // Reached for web ads and when there is no ad data; image ads return before this line.
        setOnClickListener(new PauseViewClickListener(this));
    }

    /**
     * Mode 1 shows only the full-screen layout, and any other value shows only the half-screen
     * one; for example, 0 gives half screen.
     */
    public void setScreenMode(int mode) {
        if (mode == 1) {
            halfScreenLayout.setVisibility(View.GONE);
            fullScreenLayout.setVisibility(View.VISIBLE);
        } else {
            halfScreenLayout.setVisibility(View.VISIBLE);
            fullScreenLayout.setVisibility(View.GONE);
        }
    }
}

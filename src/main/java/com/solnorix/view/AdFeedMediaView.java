/*
 * Feed-style video ad. Each constructor inflates a layout by name that holds a header with title
 * and alias, a cover image, a start button, a refresh button and a progress spinner. setAdData
 * sizes the cover at a 640:250 ratio and fills the header. Playback goes through
 * checkNetworkAndPlay, which may ask for confirmation on mobile data before startPlayer tears down
 * whatever player VivaPlayerInstance holds and builds a new VivaAdPlayerView in playerLayout.
 * Because the player lives in static VivaPlayerInstance fields, starting one view's player removes
 * any other; close resets the buttons and releases it.
 */
package com.solnorix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnorix.api.AdApi;
import com.solnorix.listeners.OnShareListener;
import com.solnorix.manager.AdManager;
import com.solnorix.model.AdData;
import com.solnorix.player.utils.VivaPlayerConfigUtil;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.player.widget.VivaAdPlayerView;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.NetworkUtils;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;
import com.solnorix.widget.CircleImageView;

public class AdFeedMediaView extends FrameLayout{

	private View contentView;
    Context context;
    AdData adData;
    private RelativeLayout nameLayout,aliasLayout;
    RelativeLayout playerLayout;
    private RelativeLayout coverLayout;
    private ImageView coverImage;
    ImageView startButton,refreshButton;
    OnShareListener shareListener;
    CircleImageView progressView;
	private VivaAdPlayerView playerView;
	AdFeedView.OnBizPlayerViewZoomListener zoomListener;
	
	public void setBizZoomListener(AdFeedView.OnBizPlayerViewZoomListener listener) {
		this.zoomListener = listener;
	}
	
	public AdFeedMediaView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public AdFeedMediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	private void initViews(){
		// Inflating with a null root drops the layout_* attributes of the XML root, so
		// FrameLayout's default parameters apply when it is added.
		contentView = LayoutInflater.from(context).inflate(Utils.getLayoutId(context, "ad_layout_feed_media"), null);
		addView(contentView);
		
		// Views are looked up by resource name, and a missing id leads to a NullPointerException
		// on first use below.
		nameLayout = (RelativeLayout) contentView.findViewById(Utils.getId(context, "layout_name"));
		aliasLayout = (RelativeLayout) contentView.findViewById(Utils.getId(context, "layout_alias"));
		playerLayout = (RelativeLayout) contentView.findViewById(Utils.getId(context, "layout_player"));
		TextView nameTextView = (TextView) nameLayout.findViewById(Utils.getId(context, "tv_name"));
		TextView aliasTextView = (TextView) aliasLayout.findViewById(Utils.getId(context, "tv_custom_alias"));
		// Header text colors follow AdManager's night-mode setting and are fixed at construction,
		// so a later mode change does not recolor this view.
		if (AdManager.getInstance(context).isNightMode()) {
            nameTextView.setTextColor(Color.parseColor("#ffffff"));
            aliasTextView.setTextColor(Color.parseColor("#5e5e5e"));
        } else {
        	nameTextView.setTextColor(Color.parseColor("#333333"));
        	aliasTextView.setTextColor(Color.parseColor("#999999"));
        }
		coverLayout = (RelativeLayout) contentView.findViewById(Utils.getId(context, "layout_cover"));
		
		startButton = (ImageView) contentView.findViewById(Utils.getId(context, "iv_start"));
		progressView = (CircleImageView) contentView.findViewById(Utils.getId(context, "iv_progress"));
		progressView.setResource(Utils.getDrawableId(context, "player_new_loading"));
		
		refreshButton = (ImageView) contentView.findViewById(Utils.getId(context, "iv_refresh"));
		
		// Both listeners receive this view. startPlayer, checkNetworkAndPlay, and several fields
		// are package-private so same-package classes can reach them.
		startButton.setOnClickListener(new AdFeedMediaClickListener(this));
		refreshButton.setOnClickListener(new FeedMediaClickListener(this));
		
	}

	final void checkNetworkAndPlay() {
        // No network shows a toast and nothing else.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
        } else {
            String usedMobile = AppConfigUtils.getNet(context);
            // Any non-empty network type other than "WIFI" asks for confirmation first. "WIFI" or
            // an empty value plays at once.
            if (!StringUtils.getInstance().isNullOrEmpty(usedMobile) && !usedMobile.equals("WIFI")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("正在使用移动数据网络，流量费用请咨询当地运营商");
                builder.setPositiveButton("继续欣赏", new FeedMediaConfirmListener(this));
                builder.setNegativeButton("放弃欣赏", new FeedMediaDismissListener(this));
                // Not cancelable, so the user must pick one of the two buttons.
                builder.setCancelable(false);
                // Showing a dialog can throw, e.g. when the context is not a running Activity, and
                // then playback simply does not start.
                try {
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                startPlayer();
            }
        }
    }
	
	public void setAdData(AdData data){
		adData = data;
		if(adData!=null){
			//设置广告封面
			int width = AppConfigUtils.getScreenWidth() - Utils.dip2px(context, 10);
			int height = (int) ((width * 250 ) / (double)640);
			coverImage = new ImageView(context);
			coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
			// Clearing first means a repeated setAdData replaces the cover instead of stacking
			// another one.
			coverLayout.removeAllViews();
			coverLayout.addView(coverImage, lp);
			Utils.setImageUrl(context, AdApi.getInstance(context).getImageUrl(adData), coverImage);
		}
		
		//设置头部
		TextView nameTextView = (TextView) nameLayout.findViewById(Utils.getId(context, "tv_name"));
		TextView aliasTextView = (TextView) aliasLayout.findViewById(Utils.getId(context, "tv_custom_alias"));
		// Title and alias are only set when present, so missing values leave the previous text in
		// place.
		if(adData!=null && adData.content!=null && !StringUtils.getInstance().isNullOrEmpty(adData.content.title)){
			nameTextView.setText(adData.content.title);
		}
		if(adData!=null && !StringUtils.getInstance().isNullOrEmpty(adData.customAlias)){
			aliasTextView.setText(adData.customAlias);
		}
		
	}
	
	public AdData getAdData(){
		return adData;
	}
	
	public void setShareListener(OnShareListener listener){
		this.shareListener = listener;
	}

	final void startPlayer() {
        // The order matters: the shared player is detached and released before this view builds
        // its own, so only one player is active.
        VivaPlayerInstance.setBizMediaPlaying(true);
        if (VivaPlayerInstance.mPlayerView != null) VivaPlayerInstance.mPlayerView.removeFromSuperView();
        if (VivaPlayerInstance.mCurrentPlayerView != null) VivaPlayerInstance.mCurrentPlayerView.remove();
        VivaPlayerInstance.release();
        startButton.setVisibility(View.INVISIBLE);
        refreshButton.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        progressView.start();
        playerLayout.removeAllViews();
        playerView  = new VivaAdPlayerView(context);
        // The new view is registered as the shared player before create, so a later startPlayer or
        // release on any view can find it.
        VivaPlayerInstance.mPlayerView = playerView;
        VivaPlayerInstance.setCurrentVolumn(context, false);
        playerView.setIsContinue(false);
        playerView.create();
        playerView.setAdData(adData);
        playerView.setScreenMode(VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN);
        playerView.setShareListener(shareListener);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, getVideoHeight() + Utils.dip2px(context, 53));
        playerLayout.addView(playerView, lp);
        // The listener is attached last, after the player is configured and added to the layout.
        playerView.setListener(new FeedMediaPlayerListener(this));
    }

    private int getVideoHeight() {
        // Same formula as the cover height in setAdData, so player and cover line up.
        return (int) ((AppConfigUtils.getScreenWidth() - Utils.dip2px(context, 10)) * 250 / (double)640);
    }

	public void close() {
		// Any exception during reset is printed and swallowed, so close can be called without
		// guarding.
		try {
			VivaPlayerInstance.setBizMediaPlaying(false);
			startButton.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.INVISIBLE);
			progressView.stop();
			refreshButton.setVisibility(View.INVISIBLE);
			playerLayout.setVisibility(View.INVISIBLE);
			playerLayout.removeAllViews();
			VivaPlayerInstance.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}

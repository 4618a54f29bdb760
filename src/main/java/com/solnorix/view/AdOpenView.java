/*
 * Builds the open-screen (splash) ad. After the base create, it uses the style code to pick a GIF
 * web view, an image or a locally cached video, and places that creative full-size in the
 * container. It then starts a countdown by sending message 1 to its handler one second later.
 * setAdData and setIsHotOpen must be called before create(), which reads both. stop() releases the
 * player registered in VivaPlayerInstance and clears the container.
 */
package com.solnorix.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.api.AdApi;
import com.solnorix.manager.VideoCacheManager;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.player.widget.VivaOpenAdPlayerView;
import com.solnorix.utils.ImageUtils;
import com.solnorix.utils.NetworkUtils;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;
import com.solnorix.widget.CustomerWebView;

import viva.reader.util.VivaLog;

public class AdOpenView extends AdView {
	private RelativeLayout layoutContainer;
	TextView countDownView;
	OnJumpListener jumpListener;
	private VivaOpenAdPlayerView playerView;
	private ImageView imageView;
	private TextView jumpView;
	private ImageView cornerMarkView;
	
	/**
	 * Seconds shown in the countdown. create() replaces this with mAdData.second only when that
	 * value is positive: an ad with second 5 starts at 5, while one with 0 keeps 4.
	 */
	int countDown = 4;
	
	/**
	 * Read only in create(). For an MP4 ad it hides the overlay controls and skips the video
	 * branch.
	 */
	private boolean isHotOpen = false;
	
	/**
	 * Receives the delayed message 1 posted at the end of create(). The same handler is also
	 * passed to ImageUtils.show for image ads.
	 */
	Handler handler = new OpenCountdownHandler(this);

	public AdOpenView(Context context) {
		super(context);
	}
	
	public AdOpenView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getContentLayout() {
		// The layout is found by resource name at run time. The base constructor inflates it only
		// when this returns a value above 0.
		return Utils.getLayoutId(mContext, "ad_layout_open_view");
	}
	
	@Override
	public void create() {
		// The base create runs the focus-ad check and the impression report first. The lookups
		// below need mRootView, which exists only if the layout id was found.
		super.create();
		layoutContainer = (RelativeLayout)mRootView.findViewById(Utils.getId(mContext, "layout_container"));
		countDownView = (TextView)mRootView.findViewById(Utils.getId(mContext, "tv_count_down"));
		jumpView = (TextView)mRootView.findViewById(Utils.getId(mContext, "tv_jump"));
		cornerMarkView = (ImageView)mRootView.findViewById(Utils.getId(mContext, "ad_corner_marker"));
		// The whole countdown area, not just the text, is made clickable through
		// OpenJumpClickListener.
		mRootView.findViewById(Utils.getId(mContext, "layout_count_down")).setOnClickListener(new OpenJumpClickListener(this));
		
		// Without ad data or a style code, the else branch hides the skip, countdown and corner
		// mark. If content is null, the method does nothing further and starts no countdown.
		if(mAdData != null && !StringUtils.getInstance().isNullOrEmpty(mAdData.style_code)){
			if(null != mAdData.content){
				// For a hot-start MP4 ad the controls are hidden here, and the MP4 branch below is
				// skipped. The container stays empty, but the countdown message is still sent.
				if(isHotOpen && mAdData.style_code != null && mAdData.style_code.equals("MP4")){
					//热启动视频
					jumpView.setVisibility(View.GONE);
					countDownView.setVisibility(View.GONE);
					cornerMarkView.setVisibility(View.GONE);
				}
				
				String styleCode = mAdData.style_code;
				// Every creative fills the container, anchored to the top and centred
				// horizontally.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				String theme = mAdData.splash_theme;
				
				// Only the exact theme value half adds a 100 dp bottom margin, which leaves the
				// lower part of the screen uncovered.
				if(!StringUtils.getInstance().isNullOrEmpty(theme) && theme.equals("half")){
					layoutParams.bottomMargin = Utils.dip2px(mContext, 100.0F);
				}
				
				// Clears any creative left from an earlier create() so only one is shown.
				layoutContainer.removeAllViews();
				if(styleCode.equals("GIF")){
					CustomerWebView customerWebView = new CustomerWebView(mContext);
					
					
					String imageUrl = AdApi.getInstance(mContext).getImageUrl(mAdData);
					if(!StringUtils.getInstance().isNullOrEmpty(imageUrl)){
						String gifData = Utils.getGifHtml(mContext, imageUrl, true);
						if(!StringUtils.getInstance().isNullOrEmpty(gifData)){
							// If the image URL or the generated HTML is empty, the web view is
							// still added but gets no content and no click listener.
							customerWebView.setData(gifData, new OpenWebViewClickListener(this));
						}
						
					}
					customerWebView.setGifWebViewBg();
					layoutContainer.addView(customerWebView, layoutParams);
				}else if(styleCode.equals("IMG")){
					imageView = new ImageView(mContext);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					String imageUrl = AdApi.getInstance(mContext).getImageUrl(mAdData);
					
					ImageUtils.show(mContext, imageUrl, handler, imageView);
					layoutContainer.addView(imageView, layoutParams);
				}else if(styleCode.equals("MP4") && !isHotOpen){
					VideoCacheManager mgr = new VideoCacheManager();
					mgr.setContext(mContext);
					mgr.setMediaPath(AdApi.getInstance(mContext).getMediaUrl(mContext, mAdData));
					String localPath = mgr.getLocalPath();
					VivaLog.e("ViVaAdSDK", "localPath:     "+localPath+"    NetworkUtils.isWifiConnected(mContext):"+NetworkUtils.isWifiConnected(mContext));
					if(StringUtils.getInstance().isNullOrEmpty(localPath) ){
						//没有缓存则不能让用户播放该视频
						jumpView.setVisibility(View.GONE);
						countDownView.setVisibility(View.GONE);
						cornerMarkView.setVisibility(View.GONE);
						// Returning here skips the countdown setup, so for an uncached video no
						// countdown message is sent.
						return;
					}
					
					playerView = new VivaOpenAdPlayerView(mContext);
					// Registering the player statically lets stop() release it through
					// VivaPlayerInstance.
					VivaPlayerInstance.mPlayerView = playerView;
					playerView.setIsContinue(false);
					playerView.create();
					playerView.setAdData(mAdData);
					playerView.setVideoSource(localPath);
					playerView.setShareListener(mShareListener);
					// Player lifecycle events end the ad through stop(), and surface taps go to
					// handlerClick(true).
					playerView.setListener(new AdOpenVideoListener(this));
					playerView.setOnSurfaceClickListener(new AdOpenSurfaceClickListener(this));
					
					layoutContainer.addView(playerView, layoutParams);
				}
				if(mAdData != null && mAdData.second > 0){
					countDown = mAdData.second;
				}
				countDownView.setText(countDown + "");
				// The first tick arrives one second after create(), as a message with what equal
				// to 1.
				handler.sendEmptyMessageDelayed(1, 1000);
			}
		}else{
			jumpView.setVisibility(View.GONE);
			countDownView.setVisibility(View.GONE);
			cornerMarkView.setVisibility(View.GONE);
		}
	}

	public void setJumpListener(OnJumpListener jumpListener) {
		this.jumpListener = jumpListener;
	}
	
	public void setIsHotOpen(boolean isHotOpen){
		this.isHotOpen = isHotOpen;
	}
	
	@Override
	public void stop(){
		// The base stop does nothing. Release and clearing run inside try, so a failure there, or
		// a null container when create() never ran, is printed and the references below are still
		// cleared.
		super.stop();
		try {
			VivaPlayerInstance.release();
			layoutContainer.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Drops both this view's player reference and the static one set in create().
		if(playerView != null){
			playerView = null;
		}
		if(VivaPlayerInstance.mPlayerView != null){
			VivaPlayerInstance.mPlayerView = null;
		}
	}
	
	/**
	 * Implemented by the host and stored by setJumpListener in the package-visible jumpListener
	 * field.
	 */
	public interface OnJumpListener {
		void onJump();
	}
}

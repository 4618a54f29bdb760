/*
 * Base class for the ad views. Its constructor inflates the subclass layout, and setAdData adds a
 * touch listener that turns short taps into clicks. create() first checks whether a focus ad
 * should be shown. If so, it reports the impression on a new thread and, for ads with a space that
 * are not open-screen or magazine ads, asks AdManager for remote data, passing an image-caching
 * handler. handlerClick reports the click and routes it to a custom listener or the ad detail
 * page. The static upload methods send show, click and third-party tracking requests by HTTP GET.
 */
package com.solnorix.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.solnorix.api.AdApi;
import com.solnorix.http.CustomeHttpClient;
import com.solnorix.listeners.OnShareListener;
import com.solnorix.manager.AdManager;
import com.solnorix.model.AdData;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.message.BasicNameValuePair;

public abstract class AdView extends RelativeLayout {
	public Context mContext;
	// 广告数据
	public AdData mAdData;
	protected Handler mHandler = new Handler();
	// 分享监听
	protected OnShareListener mShareListener;

	protected View mRootView;
	protected String mAdStyleCode;

	/**
	 * Message code that AdViewImageHandler treats as a request to cache the ad image.
	 */
	public static final int CACHE_IMAGE = 0;

	public AdView(Context context) {
		super(context);
		this.mContext = context;
		initRootView();
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initRootView();
	}
	
	/**
	 * Called from the super constructors before subclass field initializers run, so
	 * getContentLayout may rely on mContext but not on subclass fields.
	 */
	private void initRootView(){
		if (getContentLayout() > 0) {
			mRootView = View.inflate(mContext, getContentLayout(), null);
			addView(mRootView);
		}
	}
	
	/**
	 * Touch-down time and position, written by AdViewTouchListener and compared on release.
	 */
	long downTime = 0;
	
	float downX;
	float downY;

	public void setAdData(AdData adData) {
		mAdData = adData;
		// adData must not be null, because style_code is read from it immediately.
		mAdStyleCode = mAdData.style_code;
		
		// Focus ads get no tap-to-click listener on the root. Other ads with a non-empty type do,
		// provided a root view was inflated.
		if(mRootView != null && mAdData != null && !StringUtils.getInstance().isNullOrEmpty(mAdData.type) && !mAdData.type.equals("T_FOCUS")){
			mRootView.setOnTouchListener(new AdViewTouchListener(this));
		}
	}
	
	public AdData getAdData(){
		return mAdData;
	}

	public void setShareListener(OnShareListener listener) {
		mShareListener = listener;
	}
	
	public OnCustomerClickListener mCustomerClickListener;
	public void setCustomerClickListener(OnCustomerClickListener listener){
		mCustomerClickListener = listener;
	}

	public void create() {
		// Only a focus ad already shown for its channel and plan is skipped. Every other case
		// reports the impression and may load data.
		if (shouldShowFocusAd()) {
			requestRemoteAdData();
		}
	}
	
	// 焦点图广告按频道和计划记录，已展示过的计划返回false
	private boolean shouldShowFocusAd(){
		// Ads that are not focus ads, and focus ads without a tag, always pass.
		try {
			if (null == mAdData || StringUtils.getInstance().isNullOrEmpty(mAdData.type) || !mAdData.type.equals("T_FOCUS")
					|| StringUtils.getInstance().isNullOrEmpty(mAdData.tag)){
				return true;
			}
			String tag = mAdData.tag;
			String planId = String.valueOf(mAdData.planId);
			if(StringUtils.getInstance().isNullOrEmpty(tag) || StringUtils.getInstance().isNullOrEmpty(planId)) {
				AdManager.getInstance(mContext).setCurrentClearTime();
				if (!StringUtils.getInstance().isNullOrEmpty(tag)) {
					AdManager.getInstance(mContext).addCurrentFocusChannel(tag, 0);
				}
				if (!StringUtils.getInstance().isNullOrEmpty(planId)) {
					AdManager.getInstance(mContext).addCurrentFocusPlanId(planId);
				}
				return true;
			}
			List<String> chanels = AdManager.getInstance(mContext).getCurrentFocusChannels();
			List<String> plans = AdManager.getInstance(mContext).getCurrentFocusPlanIds();
			// When nothing is recorded yet, the first focus ad starts a fresh record and restarts
			// the clear timer.
			if(chanels == null || chanels.size() == 0 || plans == null || plans.size() == 0){
				AdManager.getInstance(mContext).addCurrentFocusChannel(tag, 0);
				AdManager.getInstance(mContext).addCurrentFocusPlanId(planId);
				AdManager.getInstance(mContext).setCurrentClearTime();
				return true;
			}
			// For a channel already seen, the channel is moved to the end of the list. The ad is
			// shown only for an unseen plan: with channel A and plans [1], plan 2 passes and plan
			// 1 is rejected.
			if (chanels.contains(tag)) {
				AdManager.getInstance(mContext).moveToLast(tag);
				if(!plans.contains(planId)) {
					AdManager.getInstance(mContext).addCurrentFocusPlanId(planId);
					return true;
				} else {
					return false;
				}
			}
			long curTime = System.currentTimeMillis();
			// A new channel arriving more than 6000 ms after the last clear wipes both lists
			// before recording. With a clear at 0, a new channel at 7000 starts over, while one at
			// 3000 just adds to the lists.
			if(curTime - AdManager.getInstance(mContext).getCurrentClearTime() > 6000){
				AdManager.getInstance(mContext).setCurrentClearTime();
				AdManager.getInstance(mContext).clearCurrentFocusPlanId();
				AdManager.getInstance(mContext).clearCurrentFocusChannels();
			}
			AdManager.getInstance(mContext).addCurrentFocusChannel(tag, 0);
			AdManager.getInstance(mContext).addCurrentFocusPlanId(planId);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	// 上报展示并请求广告数据
	private void requestRemoteAdData() {
		// The impression is reported for every ad that passes the focus check, including those
		// that return early below.
		new Thread(new ImpressionReportRunnable(this)).start();
		// Ads with a special id load nothing more.
		if(mAdData != null && !StringUtils.getInstance().isNullOrEmpty(mAdData.special_id)){
			return;
		}
		if(mAdData != null && !StringUtils.getInstance().isNullOrEmpty(mAdData.space) && !StringUtils.getInstance().isNullOrEmpty(mAdData.type) && !mAdData.type.equals("MAG_INTER") && !mAdData.type.equals("F_OPEN")){
			
			// Remote data is requested only when the ad has no code yet, with loadHandler passed
			// along.
			if(StringUtils.getInstance().isNullOrEmpty(mAdData.special_id) && StringUtils.getInstance().isNullOrEmpty(mAdData.code)){
				AdManager.getInstance(mContext).getRemoteAdData(mContext, mAdData, loadHandler);
			}
		}
	}

	protected abstract int getContentLayout();

	public void show() {

	}

	public void start() {

	}

	public void pause() {

	}

	public void stop() {

	}

	public void resume() {

	}

	/**
	 * Factory keyed by the ad type string. An empty or unknown type returns null.
	 */
	public static AdView getAdViewByAdViewType(Context context, String adViewType) {
		AdView adView = null;
		if (StringUtils.getInstance().isNullOrEmpty(adViewType)) {
			return adView;
		}

		if (adViewType.equals("F_OPEN")) {
			adView = new AdOpenView(context);
		} else if (adViewType.equals("FEED")) {
			adView = new AdFeedView(context);
		} else if (adViewType.equals("T_FOCUS")) {
			adView = new AdFocusView(context);
		} else if (adViewType.equals("FOOT_BAN")) {
			adView = new AdFootBannerView(context);
		} else if (adViewType.equals("MAG_INTER")) {
			adView = new AdMagView(context);
		}
		return adView;
	}

	/**
	 * 点击是否处理
	 * 
	 * @return boolean
	 */
	public boolean handlerClick(boolean needHandlerExternal) {
		boolean isHanded = false;
		// Without a type and an action_code nothing happens, not even the click report, and false
		// is returned.
		if (mAdData != null && !StringUtils.getInstance().isNullOrEmpty(mAdData.type)
				&& !StringUtils.getInstance().isNullOrEmpty(mAdData.action_code)) {
			// The click report runs on its own thread whether or not the click is then handled
			// here.
			new Thread(new ClickReportTask(this)).start();
			// A custom listener takes over completely, and the click counts as handled.
			if (this.mCustomerClickListener != null) {
				this.mCustomerClickListener.onCustomerClick(mAdData);
				isHanded = true;
			} else {
				// An MP4 ad opens the detail page only when needHandlerExternal is true. A
				// root-view tap (false) on a video is reported but not forwarded, while a surface
				// tap (true) is forwarded.
				if(StringUtils.getInstance().isNullOrEmpty(mAdData.style_code) || !mAdData.style_code.equals("MP4") || needHandlerExternal){
					isHanded = AdManager.getInstance(mContext).forwardAdDetail(mContext, mAdData, mShareListener, false);
				}
			}
		}
		return isHanded;
	}
	
	/**
	 * Although declared after its use in requestRemoteAdData, this field is set during
	 * construction, before create() can run.
	 */
	private Handler loadHandler = new AdViewImageHandler(this);
	
	public interface OnCustomerClickListener{
		void onCustomerClick(AdData adData);
	}
	
	/**
	 * Validation: source 1 needs a clickPosition, source 0 needs both a plan id and a space id,
	 * and any other non-empty source passes.
	 */
	public static boolean uploadClickOrShow(Context context, String planId, String spaceId, String source, String clickPosition, boolean isShow, String adnroidId, String ip){
		if(context == null) {
			return false;
		}
		if(StringUtils.getInstance().isNullOrEmpty(source)){
			return false;
		}
		if(source.equals("1") && StringUtils.getInstance().isNullOrEmpty(clickPosition)){
			return false;
		}
		if(source.equals("0") && (StringUtils.getInstance().isNullOrEmpty(planId) || StringUtils.getInstance().isNullOrEmpty(spaceId))){
			return false;
		}
		List nameValuePairList = new ArrayList<BasicNameValuePair>();
		// The common parameters from AdApi come first. If there are none, no request is sent.
		ConcurrentHashMap<String, String> paramsHashMap = AdApi.getInstance(context).getParams();
		if(paramsHashMap != null && paramsHashMap.size() > 0){
			Iterator iterator = paramsHashMap.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry<String, String> entry = (Map.Entry<String, String>)iterator.next();
				String key = entry.getKey();
				String value = entry.getValue();
				nameValuePairList.add(new BasicNameValuePair(key, value));
			}
		}
		
		//参数不全则返回
		if(nameValuePairList == null || nameValuePairList.size() == 0){
			return false;
		}
		// Optional fields are appended only when non-empty, and the space id goes out under the
		// name pid.
		nameValuePairList.add(new BasicNameValuePair("source", source));
		if(!StringUtils.getInstance().isNullOrEmpty(planId)){
			nameValuePairList.add(new BasicNameValuePair("planId",planId));
		}
		if(!StringUtils.getInstance().isNullOrEmpty(spaceId)){
			nameValuePairList.add(new BasicNameValuePair("pid", spaceId));
		}
		if(!StringUtils.getInstance().isNullOrEmpty(adnroidId)){
			nameValuePairList.add(new BasicNameValuePair("androidid", adnroidId));
		}
		if(!StringUtils.getInstance().isNullOrEmpty(ip)){
			nameValuePairList.add(new BasicNameValuePair("ip", ip));
		}

		try {
			String url = "";
			// Source 0 uses the fixed /show or /click path. Any other source uses clickPosition as
			// the path for both shows and clicks.
			if(isShow) {
				if(source.equals("0")) {
					url = AdApi.getInstance(context).buildApiUrl("/show");
				} else {
					url = AdApi.getInstance(context).buildApiUrl(clickPosition);
				}
			} else {
				if(source.equals("0")) {
					url = AdApi.getInstance(context).buildApiUrl("/click");
				} else {
					url = AdApi.getInstance(context).buildApiUrl(clickPosition);
				}
			}
			String data = CustomeHttpClient.sendHttpRequestByHttpClientGet(context, url, nameValuePairList, "");
			// Success means only that the response body is non-empty. Any exception returns false.
			if(StringUtils.getInstance().isNullOrEmpty(data)){
				return false;
			}else{
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 第三方效果跟踪
	 * @param context
	 * @param url
	 * @return
	 */
	public static boolean thirdPartyRefresh(Context context, String url, String ip){
		if(context == null || StringUtils.getInstance().isNullOrEmpty(url)) {
			return false;
		}
		
		String data = "";
		try {
			if(StringUtils.getInstance().isNullOrEmpty(ip)) {
				// A missing ip falls back to the device address. Whichever ip results replaces
				// every vivaip placeholder in the URL.
				ip = AppConfigUtils.getDeviceIp(context);
			}
			
			if(!StringUtils.getInstance().isNullOrEmpty(ip)){
				url = url.replace("vivaip", ip);
			}
			// No extra parameters are added, so the tracking URL is requested as given.
			data = CustomeHttpClient.sendHttpRequestByHttpClientGet(context, url, null, "");
			
			if(StringUtils.getInstance().isNullOrEmpty(data)){
				return false;
			}else{
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * True only when splash_theme is exactly half, the same test AdOpenView uses for its bottom
	 * margin.
	 */
	public boolean isHalfOpenTheme(){
		if(mAdData != null && !StringUtils.getInstance().isNullOrEmpty(mAdData.splash_theme) && mAdData.splash_theme.equals("half")){
			return true;
		}
		
		return false;
	}
 
}

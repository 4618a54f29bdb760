/*
 * Central singleton for the ad SDK. It records screen metrics when built, starts initialization
 * and network fetches on worker threads, and keeps fetched ads in three concurrent maps (primary,
 * secondary, tertiary). Lookup methods filter those maps by type and channel tag, merge primary
 * and secondary ads by position, and hand the results to view classes or to activities that show
 * the ad. Click handling turns an ad's action code into an Intent, and passes detail-screen state
 * through public static fields that are set before the activity starts. Focus lists, a daily show
 * counter and a two-second request throttle limit how often ads are fetched or shown.
 */
package com.solnorix.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.solnorix.activity.AdDetailActivity;
import com.solnorix.activity.AdInterActivity;
import com.solnorix.api.AdApi;
import com.solnorix.http.CustomeHttpClient;
import com.solnorix.listeners.OnAppShareListener;
import com.solnorix.listeners.OnGetDataListener;
import com.solnorix.listeners.OnGetSpecialDataListener;
import com.solnorix.listeners.OnLoadImageListener;
import com.solnorix.listeners.OnShareListener;
import com.solnorix.model.AdData;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.FileUtils;
import com.solnorix.utils.NetworkUtils;
import com.solnorix.utils.PositionComparator;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;
import com.solnorix.view.AdHotView;
import com.solnorix.view.AdMagView;
import com.solnorix.view.AdView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AdManager {

	/**
	 * Created lazily by getInstance and cleared by exitAdSDK; the Context passed on the first call
	 * is the one kept for the life of the singleton.
	 */
	private static AdManager instance;
	
	/** 广告数据 */
	public static AdData mCurrentAdData = null;
	/**
	 * Static click state: forwardAdDetail and forwardAdDetailFromApp overwrite these just before
	 * starting AdDetailActivity, whose Intent carries no extras, so this is how the target ad and
	 * share settings reach that screen.
	 */
	public static OnShareListener mCurrentShareListener = null;
	public static OnAppShareListener mCurrentAppShareListener = null;
	public static boolean mIsHiddenNav = false;// 是否隐藏导航控件
	public static boolean mIsHiddenShare = false;
	public static boolean mIsShareHomePage = true;// 点击分享时是否分享页面地址
	/**
	 * Filled once by doInit from the system audio service; being static, it keeps its value after
	 * exitAdSDK drops the singleton.
	 */
	public static AudioManager mAudioManager = null;
	
	/* 主广告数据 */
	ConcurrentHashMap<String, AdData> primaryAdData = new ConcurrentHashMap<String, AdData>();
	/* 副广告数据 */
	ConcurrentHashMap<String, AdData> secondaryAdData = new ConcurrentHashMap<String, AdData>();
	/* 第三层广告数据 */
	ConcurrentHashMap<String, AdData> tertiaryAdData = new ConcurrentHashMap<String, AdData>();

	/** APP上下文 */
	Context appContext;
	/** API */
	AdApi adApi;
	/** handler */
	Handler handler;

	/** 插播广告 */
	private Context interContext;
	/**
	 * Gates showInterView together with mEnterHome and network availability; starts true and
	 * changes only through setInterValid.
	 */
	private boolean interValid = true;
	private OnShareListener interShareListener;
	
	/** 多媒体广告分享监听 */
	private OnShareListener mediaShareListener = null;
	
	/**
	 * The setter ignores null, so once a listener is set it cannot be cleared through it, only
	 * replaced.
	 */
	private OnLoadImageListener loadImageListener = null;

	/** 初始化结果监听 */
	OnInitResultListener initResultListener;

	/** 广告状态：1-夜间模式;0-白天模式 */
	private int adScreenMode = 0;

	/** 返回主界面 */
	public boolean mEnterHome = false;

	/** 当前网络是否是wifi */
	public boolean mWifi = true;

	/**
	 * Public so callers can hold the popup; dismissPopupWindow dismisses it and resets it to null.
	 */
	public PopupWindow mPopupWindow = null;

	/* 当前专注度内 */
	/** 当前轮播的所有频道 */
	private List<String> currentFocusChannels = new ArrayList<String>();
	/** 当前所有已插播过的广告方案id */
	private List<String> currentFocusPlanIds = new ArrayList<String>();
	/** 当前专注度处理完毕时间 */
	private long currentClearTime = System.currentTimeMillis();

	/** 上次请求时间 */
	private long lastRequestTime = 0;
	/** 获取启动广告间隔时间 */
	int openDataInterval = 20;
	
	/** 缓存活动时间（单位毫秒，2小时）*/
	private int cacheDuration = 2 * 60 * 60 * 1000;

	/** WebView */
	WebView webView;

	public static final int CLICK_LOAD_WEBVIEW = 4;
	/** 初始化成功 */
	public static final int INIT_SUCCESS = 5;
	/** 初始化失败 */
	public static final int INIT_FAIL = 6;

	/**
	 * Runs once per singleton. It stores the shorter display side as the width and the longer as
	 * the height, so the values do not depend on orientation, and derives the diagonal in inches.
	 * Example: 1080x1920 pixels at density 3.0 gives sqrt(1080*1080 + 1920*1920) ≈ 2202.9 pixels;
	 * divided by 160 * 3 = 480, that is about 4.59 inches.
	 */
	private AdManager(Context context) {
		appContext = context;
		DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
		if (dm.widthPixels <= dm.heightPixels) {
			AppConfigUtils.setScreenWidth(dm.widthPixels);
			AppConfigUtils.setScreenHeight(dm.heightPixels);
		} else {
			AppConfigUtils.setScreenWidth(dm.heightPixels);
			AppConfigUtils.setScreenHeight(dm.widthPixels);
		}
		// 屏幕尺寸
		double diagonalPixels = Math.sqrt(dm.widthPixels * dm.widthPixels
				+ dm.heightPixels * dm.heightPixels);
		AppConfigUtils.setScreenSize((float) (diagonalPixels / (160 * dm.density)));

		adApi = AdApi.getInstance(context);
		// Bound to the main looper, so runnables posted by initAdSDK run on the UI thread.
		handler = new AdManagerHandler(this, appContext.getMainLooper());
	}

	/**
	 * 获取广告管理单例
	 * 
	 * @param context
	 *            应用上下文
	 * @return 广告管理控制单例
	 */
	public static AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager(context);
		}
		return instance;
	}

	/**
	 * 
	 * @Description:关闭PopupWindow
	 */
	public void dismissPopupWindow() {
		// A dismissal error is printed and swallowed; the field then keeps its old reference,
		// because the reset to null comes after dismiss.
		if (mPopupWindow != null) {
			try {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setAdScreenMode(int mode) {
		adScreenMode = mode;
	}

	public int getAdScreenMode() {
		return adScreenMode;
	}

	// 是否是夜间模式:true-夜间模式;false-白天模式
	public boolean isNightMode() {
		// Only mode 1 counts as night; every other value is treated as day.
		if(adScreenMode == 1) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 设置信息，方便广告平台做定向
	 * 
	 * @param params 用户信息参数
	 */
	public void setUserInfo(List<NameValuePair> params) {
		
		// Starts from a copy of AdApi's current parameters, so the user values are merged over
		// them instead of replacing the whole set.
		HashMap<String, String> map = new HashMap<String, String>();
		ConcurrentHashMap<String, String> defParams = AdApi.getInstance(appContext).getParams();
		map.putAll(defParams);
		
		if (params != null && params.size() > 0) {
			for (NameValuePair nvp : params) {
				if (nvp  != null) {
					String key = nvp.getName();
					String value = nvp.getValue();
					// Pairs with an empty name or value are skipped, so a caller cannot blank an
					// existing parameter this way.
					if (StringUtils.getInstance().isNullOrEmpty(key) || StringUtils.getInstance().isNullOrEmpty(value)) {
						continue;
					}
					// An existing key takes the caller's value; the remove-then-put gives the same
					// map as a plain put.
					if (map.containsKey(key)) {
						map.remove(key);
						map.put(key, value);
					} else {
						map.put(key, value);
					}
				}
			}
			// Written back only when params has entries; a null or empty list leaves AdApi's
			// parameters untouched.
			AdApi.getInstance(appContext).setParams(map);
		}
	}

	/**
	 * 广告初始化API
	 * 
	 * @param apiEnd
	 *            接口地址
	 */
	@Deprecated
	public void initAdSDK(String apiEnd, List<NameValuePair> params, OnInitResultListener listener) {
		// This deprecated overload initializes at once on the calling thread with an empty special
		// id, instead of posting through the handler.
		AdApi.getInstance(appContext).setApiEnd(apiEnd);
		doInit(params, listener, "");
	}

	/**
	 * 广告初始化API
	 * 
	 * @param apiEnd
	 *            接口地址
	 */
	public void initAdSDK(String apiEnd, List<NameValuePair> params, OnInitResultListener listener, String specialId) {
		AdApi.getInstance(appContext).setApiEnd(apiEnd);
		// This overload defers the work to an InitResultTask posted with zero delay on the
		// main-looper handler, so it runs after the current call returns.
		InitResultTask task = new InitResultTask(this, params, listener, specialId);
		handler.postDelayed(task, 0);
	}

	/**
	 * Prepares the audio state, clears mEnterHome and stores the result listener, then starts
	 * AdInitTask on its own thread with the params and special id.
	 */
	final void doInit(final List<NameValuePair> params, OnInitResultListener listener, String specialId) {
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		}
		// At each init, records the current music-stream volume into the player's shared field;
		// this is read fresh and does not go through the cached AudioManager.
		VivaPlayerInstance.mLastVolumn = ((AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
		mEnterHome = false;
		initResultListener = listener;
		new Thread(new AdInitTask(this, params, specialId)).start();
		
	}

	/**
	 * The return value tells whether the open-ad cache was removed. It is true when endTime is 0
	 * or negative, or has already passed, and the cached open file is then deleted. It is false
	 * when endTime is still in the future. When no cache end time is stored yet, endTime is
	 * recorded first. Example: endTime 0 deletes the file and returns true.
	 */
	final boolean isOpenAdValid(long endTime) {
		
		boolean deleteCache = true;
		if (Utils.getCacheEndTime("all.F_OPEN", appContext) == 0) {
			Utils.setCacheStareTime("all.F_OPEN", endTime, appContext);
		}
		if (endTime > 0) {
			if (System.currentTimeMillis() >= endTime) {
				// An expired entry also resets the stored end time to 0, so the next call records
				// a new endTime.
				Utils.setCacheStareTime("all.F_OPEN", 0, appContext);
				FileUtils.deleteCacheFile(appContext, "ad", "open");
			} else {
				deleteCache = false;
			}
		} else {
			FileUtils.deleteCacheFile(appContext, "ad", "open");
		}
		return deleteCache;
	}

	/**
	 * Acts only on F_OPEN ads whose style code is MP4. The video is handed to
	 * VideoCacheManager.saveVideo on the calling thread, and the banner image, if present, is
	 * loaded by an ImageLoadTask on a new thread.
	 */
	final void cacheAdMedia(AdData adData) {
		String type = adData.type;
		if (StringUtils.getInstance().isNullOrEmpty(type)) {
			return;
		}

		if (type.equals("F_OPEN") && adData.style_code.equals("MP4")) {
			String mediaUrl = AdApi.getInstance(appContext).getMediaUrl(appContext, adData);
			String bannerImgUrl = AdApi.getInstance(appContext).getImageUrl(adData);
			
			if (!StringUtils.getInstance().isNullOrEmpty(mediaUrl)) {
				VideoCacheManager videoCacheManager = new VideoCacheManager();
				videoCacheManager.setContext(appContext);
				videoCacheManager.setMediaPath(mediaUrl);
				videoCacheManager.saveVideo();
			} 
			if (!StringUtils.getInstance().isNullOrEmpty(bannerImgUrl)) {
				Runnable runnable = new ImageLoadTask(this, bannerImgUrl);
				new Thread(runnable).start();
			}
		}
	}

	/**
	 * Preloads the image of F_OPEN ads with style code IMG on a new thread; other types and styles
	 * return without doing anything.
	 */
	final void cacheImageAd(AdData adData) {
		String type = adData.type;
		if (StringUtils.getInstance().isNullOrEmpty(type)) {
			return;
		}
		
		if (type.equals("F_OPEN") && adData.style_code.equals("IMG")) {
			String mediaUrl = AdApi.getInstance(appContext).getImageUrl(adData);
			if (!StringUtils.getInstance().isNullOrEmpty(mediaUrl)) {
				ImagePreloadTask runnable = new ImagePreloadTask(this, mediaUrl);
				new Thread(runnable).start();
			}
		}
	}

	/**
	 * Unlike the two methods above, this checks only the style code, so a GIF ad of any type is
	 * cached. The media is saved on the calling thread, and only when MediaManager reports no
	 * local copy yet.
	 */
	final void cacheGifAd(AdData adData) {
		if (StringUtils.getInstance().isNullOrEmpty(adData.style_code)){
			return;
		}
		
		if (adData.style_code.equals("GIF")) {
			String mediaUrl = AdApi.getInstance(appContext).getImageUrl(adData);
			if (!StringUtils.getInstance().isNullOrEmpty(mediaUrl)) {
				MediaManager mediaManager = new MediaManager();
				mediaManager.setMediaPath(mediaUrl);
				String localPath = mediaManager.getLocalPath();
				if(StringUtils.getInstance().isNullOrEmpty(localPath)) {
					mediaManager.saveMedia();
				}
			}
		}
	}

	/* 获取远程开屏广告 */
	@SuppressWarnings("unchecked")
	public void getRemoteOpenAdData(Context context, AdData adData) {
		// Fetches the open ad synchronously on the calling thread. It builds GET parameters from
		// AdApi's shared set and sends them to /getAd, with this ad's space as pid. It keeps the
		// first returned ad, starts caching its media, and stores its JSON in the open cache
		// together with its expire date. Any exception ends the call silently.
		if (context == null) {
			return;
		}
		if (adData == null) {
			return;
		}
		if (StringUtils.getInstance().isNullOrEmpty(adData.space)) {
			return;
		}
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			ConcurrentHashMap<String, String> adParams = AdApi.getInstance(context).getParams();
			if (adParams != null && adParams.size() > 0) {
				Iterator<Entry<String, String>> iter = adParams.entrySet().iterator();
				while (iter.hasNext()) {
					Entry<String, String> entry = iter.next();
					String key = entry.getKey();
					String value = entry.getValue();
					if (StringUtils.getInstance().isNullOrEmpty(key)
							|| StringUtils.getInstance().isNullOrEmpty(value)) {
						continue;
					}
					// A pid already present in the shared parameters is dropped, so the single pid
					// added below is this ad's space.
					if (key.equals("pid")) {
						continue;
					}
					params.add(new BasicNameValuePair(key, value));
				}
			}
			
			// Without at least one usable shared parameter no request is sent; params is never
			// null here, only possibly empty.
			if (params == null || params.size() == 0) {
				return;
			}

			params.add(new BasicNameValuePair("pid", adData.space));
			String urlString = adApi.buildApiUrl("/getAd");
			String adResultJson = "";
			adResultJson = CustomeHttpClient.sendHttpRequestByHttpClientGet(appContext, urlString, params, "");
			// An empty response returns early and keeps whatever open ad was cached before.
			if (StringUtils.getInstance().isNullOrEmpty(adResultJson)) {
				return;
			}
			Gson gson = new Gson();
			Type type = new AdManagerListTypeToken(this)
					.getType();
			List<AdData> adDatas = gson.fromJson(adResultJson, type);
			if (adDatas == null || adDatas.size() == 0) {
				return;
			}
			// Only the first ad of the returned list is used; the rest are discarded.
			adData = adDatas.get(0);
			if (adData != null && !StringUtils.getInstance().isNullOrEmpty(adData.space)) {
				// The server's reopen value replaces the interval; getOpenDataInterval later
				// raises values below 15 to 20.
				openDataInterval = adData.reopen;
				
				if (!StringUtils.getInstance().isNullOrEmpty(adData.style_code)) {
					String style_code = adData.style_code;
					// 缓存图片和GifView
					cacheGifAd(adData);
					cacheImageAd(adData);
					// cacheAdMedia repeats this MP4 check together with the F_OPEN type; the GIF
					// and IMG helpers above filter on their own styles.
					if (style_code.equals("MP4")) {
						cacheAdMedia(adData);
					}
				}
			} 
			gson = new Gson();
			// The chosen ad is serialized again rather than saving the raw response, so the cache
			// holds one object, not the list.
			adResultJson = gson.toJson(adData);
			if (!StringUtils.getInstance().isNullOrEmpty(adResultJson)) {
				// The expire date becomes the cache end time that isOpenAdValid compares with the
				// current time.
				Utils.setCacheStareTime("all.F_OPEN", adData.expire_date, appContext);
				FileUtils.saveStringToCache(appContext, "open", adResultJson);
			} else {
				// An empty serialization clears the open-ad cache through isOpenAdValid(0).
				isOpenAdValid(0);
			}
		} catch (Exception e) {
			return;
		}
	}

	/* 获取远程广告 */
	public void getRemoteAdData(Context context, AdData adData, Handler handler) {
		// Routes by space. The open-ad space is fetched synchronously through getRemoteOpenAdData,
		// and BIZ_DIRECT spaces without a code are ignored. Any other space is fetched by an
		// AdPidFetchTask on a new thread, which receives the given handler.
		if (context == null) {
			return;
		}
		if (adData == null) {
			return;
		}
		if (StringUtils.getInstance().isNullOrEmpty(adData.space)) {
			return;
		}
		
		if(adData.space.equals("all.F_OPEN")) {
			getRemoteOpenAdData(context, adData);
		}  else if (adData.space.contains("BIZ_DIRECT") && StringUtils.getInstance().isNullOrEmpty(adData.code)) {
			return;
		} else {
			Runnable runnable = new AdPidFetchTask(this, context, adData, handler);
			new Thread(runnable).start();
		}
	}

	/**
	 * 按频道和类型获取广告列表（按位置排序）
	 */
	public List<AdData> getAdDataByChannelAndTypeV2(Context context, String tag, String type) {
		// Returns the ads of one type for a channel, sorted by PositionComparator, and never
		// returns null. Primary ads are taken per position first. A secondary ad is added where no
		// primary ad holds its position, and also beside a primary ad tagged all at that position.
		// Example: primary {1: A tagged news, 2: B tagged all} and secondary {2: C, 3: D} give A,
		// B, C, D.
		List<AdData> talAds = new ArrayList<AdData>();
		
		if (context == null) {
			return talAds;
		}
		
		if (StringUtils.getInstance().isNullOrEmpty(type)) {
			return talAds;
		}
		
		if (type.equals("BIZ_DIRECT")) {
			// BIZ_DIRECT lookups also start a background refresh, throttled to one every two
			// seconds by refreshAdData; this call still uses the data already in the maps.
			refreshAdData(false);
		}
		
		// The tertiary map counts in this empty check, but the merge below draws only on the
		// primary and secondary maps, so tertiary-only data yields an empty list.
		if ((primaryAdData == null || primaryAdData.size() == 0)
				&& (secondaryAdData == null || secondaryAdData.size() == 0)
				&& (tertiaryAdData == null || tertiaryAdData.size() == 0)) {
			return talAds;
		}

		List<AdData> adDatasTemp = new ArrayList<AdData>();
		// These three types use the single-ad lookup. A hit returns a one-element list at once; a
		// miss falls through to the position merge below.
		if (type.equals("HEAT") || type.equals("FOOT_BAN") || type.equals("HEAD_NAME")) {
			AdData adData = getAdDataByChannelAndType(tag, type);
			if (adData == null) {
				
			} else {
				adDatasTemp.add(adData);
				return adDatasTemp;
			}
		}
		
		ConcurrentHashMap<Integer, AdData> primaryAds = filterAdsByTag(tag, type, primaryAdData);
		ConcurrentHashMap<Integer, AdData> secondaryAds = filterAdsByTag(tag, type, secondaryAdData);
		
		// 优先展示配置的广告数据（包括ALL的广告）
		if (primaryAds != null && primaryAds.size() > 0) {
			for (Entry<Integer, AdData> entry : primaryAds.entrySet()) {
				AdData adData = entry.getValue();
				talAds.add(adData);
			}
		}

		if (secondaryAds != null && secondaryAds.size() > 0) {
			for (Entry<Integer, AdData> entry : secondaryAds.entrySet()) {
				AdData secAd = entry.getValue();
				if (primaryAds == null || primaryAds.size() == 0) {
					talAds.add(secAd);
				} 
				else if(primaryAds != null && !primaryAds.containsKey(secAd.position)) {
					talAds.add(secAd);
				}
				if(primaryAds != null && primaryAds.containsKey(secAd.position)) {
					AdData primaryAd = primaryAds.get(secAd.position);
					// The branch above already added the secondary ad when primaryAds has nothing
					// at its position; this adds it only when the primary ad in that position is
					// tagged all.
					if (primaryAd.tag.equals("all")) {
						talAds.add(secAd);
					}
				}
			}
		}
		
		if (talAds != null && talAds.size() > 0) {
			Collections.sort(talAds, new PositionComparator());
		}
		
		try {
			// For BIZ_DIRECT, duplicates (by AdData.equals) are removed while keeping first-seen
			// order, and the index of the first ad that has a code is remembered.
			if (type.equals("BIZ_DIRECT") && talAds != null && talAds.size() > 0) {
				List<AdData> tempAdData = new ArrayList<AdData>();
				int size = talAds.size();
				boolean load = false;
				int loadIdx = 0;
				for(int idx = 0; idx < size; idx ++) {
					AdData bizd = talAds.get(idx);
					if (!tempAdData.contains(bizd)) {
						tempAdData.add(bizd);
						if (!load) {
							if (!StringUtils.getInstance().isNullOrEmpty(bizd.code)) {
								if (load == false) {
									load = true;
									loadIdx = idx;
								}
							}
						}
					}
				}
				
				talAds.clear();
				talAds.addAll(tempAdData);
				tempAdData.clear();
				
				// That ad is fetched remotely unless it is MAG_INTER or F_OPEN or lacks a space or
				// type. An ad with a special id returns the list without a fetch. In every case
				// the deduplicated list is returned.
				if (load && loadIdx < talAds.size()) {
					AdData bigAdData = talAds.get(loadIdx);
					if (bigAdData != null && !StringUtils.getInstance().isNullOrEmpty(bigAdData.space) 
							&& !StringUtils.getInstance().isNullOrEmpty(bigAdData.type)
							&& !bigAdData.type.equals("MAG_INTER") && !bigAdData.type.equals("F_OPEN")) {
						if (!StringUtils.getInstance().isNullOrEmpty(bigAdData.special_id)){
							return talAds;
						} else {
							// Passes the manager's main-looper handler field.
							getRemoteAdData(context, talAds.get(loadIdx), handler);
						}
					}
					
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return talAds;
	}
	
	/**
	 * 按频道筛选指定类型的广告，以位置为键
	 * */
	private ConcurrentHashMap<Integer, AdData> filterAdsByTag(String tag, String type, ConcurrentHashMap<String, AdData> originalAds) {
		
		// Builds a position-to-ad map for one type and channel. Candidates need a space, content,
		// the matching type and a tag, and with an empty channel only ads tagged all pass. A
		// comma-separated tag matches when one element equals the channel, and the ad then
		// replaces anything at its position. A single tag matches the channel or all, and takes a
		// free slot or one held by an all ad. rand.nextInt(1) always yields 0, so a specific tag
		// also replaces an earlier specific one, and the map's iteration order decides which ad
		// remains.
		ConcurrentHashMap<Integer, AdData> adsByPosition = new ConcurrentHashMap<Integer, AdData>();
		List<AdData> adAll = new ArrayList<AdData>();
		
		if (originalAds == null || originalAds.size() == 0) {
			return adsByPosition;
		}
		
		for (Entry<String, AdData> entry : originalAds.entrySet()) {
			AdData origData = entry.getValue();
			adAll.add(origData);
		}
		
		Random rand = new Random();
		int size = adAll.size();
		for (int idx = 0; idx < size; idx ++) {
			AdData candidate = adAll.get(idx);
			if (candidate == null
					|| StringUtils.getInstance().isNullOrEmpty(candidate.space) 
					|| candidate.content == null
					|| StringUtils.getInstance().isNullOrEmpty(candidate.type)
					|| !candidate.type.equals(type) 
					|| StringUtils.getInstance().isNullOrEmpty(candidate.tag)) {
				continue;
			}
			// 区分频道
			if (StringUtils.getInstance().isNullOrEmpty(tag) && !candidate.tag.equals("all")) {
				continue;
			} else {
				if (candidate.tag.contains(",")) { 
					// Elements are compared exactly: channel news matches sports,news but not
					// news2, and a list containing all matches only the channel all.
					String[] tagArray = candidate.tag.split(",");
					for (int i = 0; i < tagArray.length; i ++) {
						if (tagArray[i].equals(tag)) {
							adsByPosition.put(candidate.position, candidate);
						}
					}
				} else {
					if (candidate.tag.equals(tag) || candidate.tag.equals("all")) {
						AdData oldAd = adsByPosition.get(candidate.position);
						if(oldAd == null || oldAd.tag.equals("all")) {
							adsByPosition.put(candidate.position, candidate);
						} else {
							int rMag = rand.nextInt(1);
							if (rMag == 0 && !candidate.tag.equals("all")) {
								adsByPosition.put(candidate.position, candidate);
							} 
						}
					} else {
						continue;
					}
				}
			}
		}
		return adsByPosition;
	}

	public void getOpenView(Context context, OnGetDataListener listener) {
		// Hands the context and listener to an OpenAdCacheLoadTask and starts it with execute;
		// this method itself returns no result.
		new OpenAdCacheLoadTask(this, context, listener).execute();
	}

	public OnShareListener getInterShareListener() {
		return interShareListener;
	}

	// 显示插播广告
	public AdView showInterView(Context context, OnShareListener listener) {

		// Looks up INTER ads with an empty channel, so only ads tagged all qualify, and takes the
		// first one by position. The ad is shown by launching AdInterActivity; the returned view
		// is always null. The context and listener are stored before any check, so
		// getInterShareListener returns this listener even when nothing is shown.
		AdView adView = null;
		interShareListener = listener;
		interContext = context;

		List<AdData> interAds = getAdDataByChannelAndTypeV2(context, "", "INTER");
		AdData interAdData = null;
		if (interAds != null && interAds.size() > 0) {
			interAdData = interAds.get(0);
		}

		if (interAdData != null && !isShowLimitInDay(interAdData, interContext)) {

			if (getInterValid() && !mEnterHome && NetworkUtils.isNetworkAvailable(interContext)) {
				// The daily count rises before the activity is started, so every forward counts
				// toward the limit.
				setShowCountInDay(interAdData, interContext);
				AdInterActivity.forward(interContext, interAdData);
			}
		}
		return adView;
	}

	/**
	 * Compares today's count from Utils against show_no, which defaults to 3 when it is 0.
	 * Example: show_no 0 with 3 shows today gives true; show_no 5 with 3 shows gives false.
	 */
	public boolean isShowLimitInDay(AdData adData, Context context) {

		int showCountInDay = Utils.getShowCountInDay(adData, context);
		int noCount = 3;

		if (adData.show_no != 0) {
			noCount = adData.show_no;
		}

		boolean islimit = false;
		if (showCountInDay >= noCount) {
			islimit = true;
		}

		return islimit;
	}

	public void setShowCountInDay(AdData adData, Context context) {
		Utils.setShowCountInDay(adData, context);
	}

	/**
	 * Scans only primary ads of type MAG_INTER. mag_code may be one id or a comma-separated list,
	 * matched element by element with exact equality, so id 12 does not match a code of 123, and
	 * spaces around list elements prevent a match.
	 */
	public List<AdData> getMagData(Context context, String mag_id) {
		List<AdData> adDatas = new ArrayList<AdData>();
		if (context == null) {
			return adDatas;
		}
		if (StringUtils.getInstance().isNullOrEmpty(mag_id)) {
			return adDatas;
		}

		if (primaryAdData == null || primaryAdData.size() == 0) {
			return adDatas;
		}

		for (Entry<String, AdData> entry : primaryAdData.entrySet()) {
			AdData data = entry.getValue();
			if (data == null || StringUtils.getInstance().isNullOrEmpty(data.type) || !data.type.equals("MAG_INTER")) {
				continue;
			}
			if (StringUtils.getInstance().isNullOrEmpty(data.mag_code)) {
				continue;
			}
			String mag_id_temp = data.mag_code;
			if (mag_id_temp.contains(",")) {
				String[] mag_id_array = mag_id_temp.split(",");
				boolean isContained = false;
				if (mag_id_array != null && mag_id_array.length > 0) {
					for (String sMag_id : mag_id_array) {
						if (sMag_id.equals(mag_id)) {
							isContained = true;
						}
					}
				}
				if (isContained) {
					adDatas.add(data);
				}
			} else {
				if (mag_id_temp.equals(mag_id)) {
					adDatas.add(data);
				}
			}

		}
		return adDatas;
	}

	/**
	 * Returns null for a null context, a null ad or an empty space; otherwise it builds and
	 * creates an AdMagView for the given ad without checking its type.
	 */
	public AdView getMagView(Context context, AdData adData) {
		AdView resultView = null;

		if (context == null) {
			return resultView;
		}
		if (adData == null) {
			return resultView;
		}
		if (StringUtils.getInstance().isNullOrEmpty(adData.space)) {
			return resultView;
		}

		AdMagView adMagView = new AdMagView(context);
		adMagView.setAdData(adData);
		adMagView.create();
		resultView = adMagView;

		return resultView;
	}

	/**
	 * 获取热点广告视图
	 */
	public AdView getHotView(Context context, String tag, AdHotView.OnShowPopupListener listener, AdHotView.OnHotAdViewListener onHotAdViewListener) {
		// A null popup listener yields null even when a HEAT ad exists; the hot-view listener may
		// be null and is passed on as it is.
		AdView resultView = null;

		if (context == null) {
			return resultView;
		}
		
		if (listener == null) {
			return resultView;
		}
		
		AdData data = getAdDataByChannelAndType(tag, "HEAT");
		if (data != null && !StringUtils.getInstance().isNullOrEmpty(data.space)) {
			AdHotView hotView = new AdHotView(context);
			hotView.setAdData(data);
			hotView.create();
			hotView.setListener(listener, onHotAdViewListener);
			resultView = hotView;
		}

		return resultView;
	}

	private AdData getAdDataByChannelAndType(String tag, String type) {

		// Picks one ad of a type for a channel from the primary map, keyed by tag, so when several
		// ads share a tag the last one iterated wins. FOOT_BAN also weighs the last matching
		// tertiary ad.
		AdData adDataResult = null;

		// FOOT_BAN compares a trimmed type, and for a specific channel it does not fall back to
		// the all ad.
		if (type.equals("FOOT_BAN")) {
			AdData primaryAd = null;
			AdData tertiaryAd = null;
			if (primaryAdData == null || primaryAdData.size() == 0) {
			} else {
				ConcurrentHashMap<String, AdData> tagAdDatas = new ConcurrentHashMap<String, AdData>();
				for (Entry<String, AdData> entry : primaryAdData.entrySet()) {
					AdData data = entry.getValue();
					if (data == null || data.type == null ||
							StringUtils.getInstance().isNullOrEmpty(data.type.toString().trim()) 
							|| !data.type.toString().trim().equals(type)) {
						continue;
					}
					tagAdDatas.put(data.tag, data);
				}
				if (tagAdDatas == null || tagAdDatas.size() == 0) {
				} else {
					if (StringUtils.getInstance().isNullOrEmpty(tag) || tag.equals("all")) {
						if (tagAdDatas.containsKey("all")) {
							primaryAd = tagAdDatas.get("all");
						} 
					} else {
						if (tagAdDatas.containsKey(tag)) {
							primaryAd = tagAdDatas.get(tag);
						}
					}
				}
			}
			
			if (tertiaryAdData == null || tertiaryAdData.size() == 0) {
				
			} else {
				// 取最后一个符合类型的广告
				for (Entry<String, AdData> entry : tertiaryAdData.entrySet()) {
					AdData data = entry.getValue();
					if (data == null || StringUtils.getInstance().isNullOrEmpty(data.type) || !data.type.equals(type)) {
						continue;
					}
					tertiaryAd = data;
				}
			}

			// A primary ad whose level is not 4 wins. Otherwise, when there is no tertiary ad, a
			// level-4 primary ad is still returned, and with neither a fallback request starts on
			// each such call. When a tertiary ad exists and the primary is missing or level 4, the
			// result is null; the tertiary ad itself is never returned.
			if (primaryAd != null && primaryAd.level != 4) {
				adDataResult = primaryAd;
			} else if (tertiaryAd == null){
				if (primaryAd != null) {
					adDataResult = primaryAd;
				} else {
					// 没有可用的广告时请求补充广告
					requestFallbackAd();
				}
			}
		} else {
			if (primaryAdData == null || primaryAdData.size() == 0) {

			} else {
				ConcurrentHashMap<String, AdData> tagAdDatas = new ConcurrentHashMap<String, AdData>();
				for (Entry<String, AdData> entry : primaryAdData.entrySet()) {
					AdData data = entry.getValue();
					if (data == null || StringUtils.getInstance().isNullOrEmpty(data.type) || !data.type.equals(type)) {
						continue;
					}
					tagAdDatas.put(data.tag, data);
				}

				if (tagAdDatas == null || tagAdDatas.size() == 0) {

				} else {
					// Other types: an empty tag or all takes the all ad, and a specific tag takes
					// its own ad or else falls back to all, which may be null. An empty tag with
					// no all ad gives null.
					if (StringUtils.getInstance().isNullOrEmpty(tag) && tagAdDatas.containsKey("all")) {
						adDataResult = tagAdDatas.get("all");
					} else if (!StringUtils.getInstance().isNullOrEmpty(tag) && tag.equals("all") && tagAdDatas.containsKey("all")) {
						adDataResult = tagAdDatas.get("all");
					} else if (!StringUtils.getInstance().isNullOrEmpty(tag) && tagAdDatas.containsKey(tag)) {
						adDataResult = tagAdDatas.get(tag);
					} else if (!StringUtils.getInstance().isNullOrEmpty(tag)) {
						adDataResult = tagAdDatas.get("all");
					}
				}
			}
		}

		return adDataResult;
	}

	public void setInterValid(boolean valid) {
		interValid = valid;
	}

	public boolean getInterValid() {
		return interValid;
	}

	public void setCurretMediaShareListener(OnShareListener listener) {
		// Null is ignored, so a listener once set stays until another non-null one replaces it.
		if (listener != null) {
			mediaShareListener = listener;
		}
	}
	
	public OnShareListener getCurrentMediaShareListener() {
		return mediaShareListener;
	}
	
	public void setOnLoadImageListener(OnLoadImageListener listener) {
		if (listener != null) {
			loadImageListener = listener;
		}
	}
	
	public OnLoadImageListener getOnLoadImageListener() {
		return loadImageListener;
	}

	public void setEnterHome(boolean enterHome) {
		mEnterHome = enterHome;
	}

	public boolean getIsEnterHome() {
		return mEnterHome;
	}

	public boolean getIsWifi() {
		return mWifi;
	}

	public void exitAdSDK() {
		// Sets mEnterHome, which blocks showInterView on this object, and drops the singleton so
		// the next getInstance builds a new manager with empty maps. Static fields such as
		// mCurrentAdData and mAudioManager keep their values.
		setEnterHome(true);
		instance = null;
		interContext = null;
		interShareListener = null;
	}

	public boolean forwardAdDetailFromApp(Context context, String url, OnAppShareListener appShareListener, 
			boolean isHiddenNav, boolean isOpenShare, boolean isShareUrl, String packageName) {
		
		// Wraps an app-supplied URL in a temporary OP_I ad, with packageName stored as
		// android_url. It publishes that ad and the share settings through the static fields, then
		// starts AdDetailActivity in a new task. mIsHiddenShare takes isOpenShare as passed. It
		// returns false only for a null context or an empty url.
		boolean isSucess = false;
		if (context == null) {
			return isSucess;
		}

		if(StringUtils.getInstance().isNullOrEmpty(url)) {
			return isSucess;
		}
		
		AdData tempData = new AdData();
		tempData.action_code = "OP_I";
		tempData.target = url;
		tempData.android_url = packageName;
		// getInstance may create the singleton here if none exists; the fields are static, so the
		// instance used makes no difference.
		AdManager.getInstance(context).mCurrentAdData = tempData;
		AdManager.getInstance(context).mCurrentShareListener = null;
		AdManager.getInstance(context).mCurrentAppShareListener = appShareListener;
		AdManager.getInstance(context).mIsHiddenShare = isOpenShare;
		AdManager.getInstance(context).mIsShareHomePage = isShareUrl;
		AdManager.getInstance(context).mIsHiddenNav = isHiddenNav;

		Intent it = new Intent(context, AdDetailActivity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
		isSucess = true;
		
		return isSucess;
	}
	
	public boolean forwardAdDetail(Context context, AdData currentAdData, OnShareListener currentShareListener, boolean isApp) {

		// Carries out the ad's click action and returns true when an activity was started or the
		// share listener took over. Any exception, such as no app handling the Intent, is printed
		// and turns into false.
		try {
			if (context == null) {
				return false;
			}
			
			if (currentAdData == null) {
				return false;
			}
			
			if (StringUtils.getInstance().isNullOrEmpty(currentAdData.action_code)) {
				return false;
			}
			
			// With isApp set, a non-empty android_url is opened directly and the action code is
			// not consulted.
			if (isApp) {
				if (!StringUtils.getInstance().isNullOrEmpty(currentAdData.android_url)) {
					String androidInfo = currentAdData.android_url.trim();
					
					if (!androidInfo.startsWith("http") && !androidInfo.startsWith("https")) {
						androidInfo = "http://" + androidInfo;
					}
					
					Uri uri = Uri.parse(androidInfo);
					if (uri != null) {
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
						return true;
					}
				}
			}

			String actionCode = currentAdData.action_code;

			if (actionCode.equals("OP_A")) {
				
				// OP_A delegates to the share listener; without one the method falls through and
				// returns false.
				if (currentShareListener != null) {
					currentShareListener.onJumpApp(context, currentAdData);
					return true;
				}
			} else if (actionCode.equals("CALL")) {
				if (StringUtils.getInstance().isNullOrEmpty(currentAdData.phone_no)) {
					return false;
				}
				boolean result = true;
			    // Checks through the application context whether the RECORD_AUDIO permission is
			    // granted; when it is not, no call is placed and false is returned.
			    PackageManager pm = appContext.getPackageManager();
			    boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.RECORD_AUDIO",
			            appContext.getPackageName()));
			    if(permission ){
			        result = true;
			    }else{
			        result = false;
			    }
			    
			    if (result) {
			    	Intent phoneIntent = new Intent("android.intent.action.CALL",
			    			Uri.parse("tel:" + currentAdData.phone_no.trim()));
			    	context.startActivity(phoneIntent);
			    	return true;
			    }else{
			    	return false;
			    }
			} else if (actionCode.equals("OP_I")) {
				// 定义全局广告实例
				AdManager.getInstance(context).mCurrentAdData = currentAdData;
				// Unlike forwardAdDetailFromApp, navigation and share are always shown here and
				// the app share listener is cleared, so state left by an earlier app launch does
				// not carry over.
				AdManager.getInstance(context).mCurrentShareListener = currentShareListener;
				AdManager.getInstance(context).mCurrentAppShareListener = null;
				// 此广告是否显示导航条
				AdManager.getInstance(context).mIsHiddenNav = false;
				AdManager.getInstance(context).mIsHiddenShare = false;
				Intent it = new Intent(context, AdDetailActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
				
				return true;
			} else if (actionCode.equals("OP_O") && !StringUtils.getInstance().isNullOrEmpty(currentAdData.target)) {
				String target = currentAdData.target.trim();
				
				if (!target.startsWith("http") && !target.startsWith("https")) {
					target = "http://" + target;
				}
				
				Uri uri = Uri.parse(target);
				if (uri != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
					return true;
				}
			} else if (actionCode.equals("DOWN") && !StringUtils.getInstance().isNullOrEmpty(currentAdData.android_info)) {
				String androidInfo = currentAdData.android_info.trim();
				
				if (!androidInfo.startsWith("http") && !androidInfo.startsWith("https")) {
					androidInfo = "http://" + androidInfo;
				}
				
				Uri uri = Uri.parse(androidInfo);
				if (uri != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
    /**
     * A dry run of forwardAdDetail: it applies the same action-code checks and returns whether a
     * click would lead somewhere, without starting anything. It differs in three ways: OP_A is
     * true even without a listener, OP_I needs a target or an android_url, and no http prefix is
     * added.
     */
    public boolean forwardAdDetailWithoutAction(Context context, AdData currentAdData, boolean isApp) {
		
		if (context == null) {
			return false;
		}
		
		if (currentAdData == null) {
			return false;
		}
		
		if (StringUtils.getInstance().isNullOrEmpty(currentAdData.action_code)) {
			return false;
		}
		
		if (isApp) {
			if (!StringUtils.getInstance().isNullOrEmpty(currentAdData.android_url)) {
				String androidInfo = currentAdData.android_url.trim();
				
				Uri uri = Uri.parse(androidInfo);
				if (uri != null) {
					return true;
				}
			}
		}

		String actionCode = currentAdData.action_code;

		if (actionCode.equals("OP_A")) {
			
			return true;
		} else if (actionCode.equals("CALL")) {
			if (StringUtils.getInstance().isNullOrEmpty(currentAdData.phone_no)) {
				return false;
			}
			return true;
		} else if (actionCode.equals("OP_I")) {
			
			if (StringUtils.getInstance().isNullOrEmpty(currentAdData.target) && StringUtils.getInstance().isNullOrEmpty(currentAdData.android_url)) {
				return false;
			}
			
			return true;
		} else if (actionCode.equals("OP_O") && !StringUtils.getInstance().isNullOrEmpty(currentAdData.target)) {
			String target = currentAdData.target.trim();
			
			Uri uri = Uri.parse(target);
			if (uri != null) {
				return true;
			}
		} else if (actionCode.equals("DOWN") && !StringUtils.getInstance().isNullOrEmpty(currentAdData.android_info)) {
			String androidInfo = currentAdData.android_info.trim();
			
			Uri uri = Uri.parse(androidInfo);
			if (uri != null) {
				return true;
			}
		}
		return false;
	}

	public String getShareTitle(AdData adData) {
		// Never null: an empty share_title yields an empty string.
		String shareTitle = "";
		if (adData == null) {
			return shareTitle;
		}
		if (!StringUtils.getInstance().isNullOrEmpty(adData.share_title)) {
			shareTitle = adData.share_title;
		}
		return shareTitle;
	}

	public String getShareImgUrl(AdData adData) {
		String shareImgUrl = "";
		if(adData == null){
			return shareImgUrl;
		}
		// basePath is prefixed only when both parts are non-empty; otherwise share_url is returned
		// as stored, which can be null or empty.
		if (!StringUtils.getInstance().isNullOrEmpty(adData.basePath) && !StringUtils.getInstance().isNullOrEmpty(adData.share_url)) {
			shareImgUrl = adData.basePath + adData.share_url;
		}else{
			shareImgUrl = adData.share_url;
		}
		return shareImgUrl;
	}

	public String getShareUrl(AdData adData) {
		String shareUrl = "";
		if(adData == null){
			return shareUrl;
		}
		// Priority is target, then android_info, then android_url for DOWN ads; with none of these
		// the result is an empty string.
		if (!StringUtils.getInstance().isNullOrEmpty(adData.target)) {
			shareUrl = adData.target;
		} else if (!StringUtils.getInstance().isNullOrEmpty(adData.android_info)) {
			shareUrl = adData.android_info;
		} else if (!StringUtils.getInstance().isNullOrEmpty(adData.action_code) && adData.action_code.equals("DOWN") && !StringUtils.getInstance().isNullOrEmpty(adData.android_url)){
			shareUrl = adData.android_url;
		}
		return shareUrl;
	}

	/* 根据space id 获取广告实例 */
	public AdView getAdViewBySpaceId(Context context, String space) {
		// Searches only primary ads for the first one with an equal space, and builds the view
		// class that AdView.getAdViewByAdViewType picks for its type; no match, or a type with no
		// view, gives null.
		if(StringUtils.getInstance().isNullOrEmpty(space)){
			return null;
		}
		if (primaryAdData == null || primaryAdData.size() == 0) {
			return null;
		}
		List<AdData> adDatas = new ArrayList<AdData>();
		for (Entry<String, AdData> entry : primaryAdData.entrySet()) {
			AdData adData = entry.getValue();
			adDatas.add(adData);
		}

		if (adDatas == null || adDatas.size() == 0) {
			return null;
		}

		AdView adView = null;
		AdData adData = null;

		int size = adDatas.size();
		for (int i = 0; i < size; i++) {
			adData = adDatas.get(i);
			if (adData.space.equals(space)) {
				break;
			}
			// Reset on each miss, so a loop that ends without a match leaves adData null.
			adData = null;
		}
		if(adData != null){
			adView = AdView.getAdViewByAdViewType(context, adData.type);
			if (adView != null) {
				adView.setAdData(adData);
				adView.create();
			}
		}
		return adView;
	}
	
	// ----------------------重复探测部分 ---------------------

	/* 获取当前轮播的频道 */
	public List<String> getCurrentFocusChannels() {
		// Returns the live list, not a copy, so changes made by callers alter the focus state.
		return currentFocusChannels;
	}

	/* 添加当前轮播的指定频道 */
	public void addCurrentFocusChannel(String channelId, int intervalSecond) {
		// Keeps at most four channels: once the list holds more than three, the oldest is dropped
		// before appending. Example: [a,b,c,d] plus e gives [b,c,d,e]. Duplicates are not checked.
		if (StringUtils.getInstance().isNullOrEmpty(channelId)) {
			return;
		}
		if (currentFocusChannels == null) {
			currentFocusChannels = new ArrayList<String>();
		}
		if (currentFocusChannels.size() > 3) {
			currentFocusChannels.remove(0);
			currentFocusChannels.add(channelId);
		} else {
			currentFocusChannels.add(channelId);
		}
	}

	/* 将指定频道移到末尾 */
	public void moveToLast(String channelId) {
		// ArrayList.remove drops only the first occurrence, and a channel not in the list is
		// simply appended.
		if (currentFocusChannels != null) {
			currentFocusChannels.remove(channelId);
			currentFocusChannels.add(channelId);
		}
	}

	/* 清除当前轮播的所有频道 */
	public void clearCurrentFocusChannels() {
		if (currentFocusChannels != null) {
			currentFocusChannels.clear();
		}
	}

	/* 获取当前专注度内所有已插播的方案id */
	public List<String> getCurrentFocusPlanIds() {
		return currentFocusPlanIds;
	}

	/* 添加当前专注度内所有已插播的方案id */
	public void addCurrentFocusPlanId(String planId) {
		if (StringUtils.getInstance().isNullOrEmpty(planId)) {
			return;
		}
		if (currentFocusPlanIds == null) {
			currentFocusPlanIds = new ArrayList<String>();
		}
		// No duplicate check, so the same plan id can be added twice.
		currentFocusPlanIds.add(planId);
	}

	/* 清空当前专注度内所有已插播的方案id */
	public void clearCurrentFocusPlanId() {
		if (currentFocusPlanIds != null) {
			currentFocusPlanIds.clear();
		}
	}

	/* 设置当前专注度处理完毕时间 */
	public void setCurrentClearTime() {
		// Stamps the time of the call; before the first call the value is the manager's
		// construction time.
		currentClearTime = System.currentTimeMillis();
	}

	/* 获取当前专注度处理完毕时间 */
	public long getCurrentClearTime() {
		return currentClearTime;
	}

	// ----------------------广告网络请求部分 ---------------------
	/* 获取广告数据（2秒内不重复请求） */
	private void refreshAdData(boolean isInit) {
		// Example: a last request at 10,000 ms and a call at 11,500 ms gives 1,500 < 2,000, so
		// nothing is sent. The first call always passes because lastRequestTime starts at 0.
		long time = System.currentTimeMillis() - lastRequestTime;
		if (time < 2000) {
			return;
		}
		// The timestamp is set before the worker starts, so calls within the next two seconds are
		// skipped even while the fetch is still running.
		lastRequestTime = System.currentTimeMillis();
		new Thread(new AdSplashFetchTask(this, isInit)).start();
	}

	/* 是否已因缺少广告发起过补充请求 */
	boolean noAdRequest = false;

	final void setNoAdRequest(boolean noAdRequest) {
		this.noAdRequest = noAdRequest;
	}

	/* 缺少广告时的补充请求 */
	final void requestFallbackAd() {
		// Starts a new NoAdLoadTask thread on every call and does not consult noAdRequest here;
		// the FOOT_BAN lookup calls it whenever no footer ad is found.
		new Thread(new NoAdLoadTask(this)).start();
	}

	/**
	 * This getter and the two below scan only the primary map for one exact type and return a new
	 * list, which is empty when nothing matches; its order follows the map's iteration.
	 */
	public List<AdData> getVideoPauseData() {
		List<AdData> adDatas = new ArrayList<AdData>();
		if (primaryAdData == null || primaryAdData.size() == 0) {
			return adDatas;
		}
		for (Entry<String, AdData> entry : primaryAdData.entrySet()) {
			AdData adData = entry.getValue();
			if (adData == null || StringUtils.getInstance().isNullOrEmpty(adData.type) || !adData.type.equals("PAUSE_IMG")) {
				continue;
			}
			adDatas.add(adData);
		}
		return adDatas;
	}

	public List<AdData> getFVideoData() {
		List<AdData> adDatas = new ArrayList<AdData>();
		if (primaryAdData == null || primaryAdData.size() == 0) {
			return adDatas;
		}
		for (Entry<String, AdData> entry : primaryAdData.entrySet()) {
			AdData adData = entry.getValue();
			if (adData == null || StringUtils.getInstance().isNullOrEmpty(adData.type) 
					|| !adData.type.equals("F_VIDEO")) {
				continue;
			}
			adDatas.add(adData);
		}
		return adDatas;
	}
	
	public List<AdData> getEVideoData() {
		List<AdData> adDatas = new ArrayList<AdData>();
		if (primaryAdData == null || primaryAdData.size() == 0) {
			return adDatas;
		}
		for (Entry<String, AdData> entry : primaryAdData.entrySet()) {
			AdData adData = entry.getValue();
			if (adData == null || StringUtils.getInstance().isNullOrEmpty(adData.type) 
					|| !adData.type.equals("E_VIDEO")) {
				continue;
			}
			adDatas.add(adData);
		}
		return adDatas;
	}
	
	/**
	 * Sends a stats report of the given type on a new thread; calls without a type or without an
	 * ad space are dropped.
	 */
	public void insterestReport(String type, AdData data) {
		if (StringUtils.getInstance().isNullOrEmpty(type)) {
			return;
		}
		
		if (data == null || StringUtils.getInstance().isNullOrEmpty(data.space)) {
			return;
		}
		new Thread(new StatsReportTask(this, data, type)).start();
	}
	
	public void playReport(AdData data) {
		// Same space check as insterestReport; the play report runs on its own thread.
		if (data == null || StringUtils.getInstance().isNullOrEmpty(data.space)) {
			return;
		}
		new Thread(new PlayReportTask(this, data)).start();
	}
	
	/**
	 * Callback for the init result, stored by doInit in initResultListener.
	 */
	public interface OnInitResultListener {
		public void onResult(boolean success, String errorMsg);
	}

	public int getOpenDataInterval() {
		// Values below 15 are replaced by 20 and written back. Example: reopen 10 gives 20, while
		// reopen 30 stays 30.
		if (openDataInterval < 15) {
			openDataInterval = 20;
		}
		return openDataInterval;
	}
	
	public void getSpecialDatas(String apiEnd, String appId, List<NameValuePair> params, String special_id, OnGetSpecialDataListener listener) {
		
		// Returns without doing anything when the listener or special_id is missing. Otherwise it
		// sets the endpoint on AdApi.getInstance, which later requests built through that instance
		// also use, then runs a SpecialDataTask with the params and app id.
		if (listener == null) {
			return;
		}
		
		if (StringUtils.getInstance().isNullOrEmpty(special_id)) {
			return;
		}
		
		AdApi.getInstance(appContext).setApiEnd(apiEnd);
		
		new SpecialDataTask(this, params, appId, special_id, listener).execute();
	}
}

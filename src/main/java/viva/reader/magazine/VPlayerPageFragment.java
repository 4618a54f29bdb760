package viva.reader.magazine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnorix.view.AdHotView;
import com.solnorix.view.AdView;

import java.util.Timer;

import viva.reader.R;
import viva.reader.ad.util.GetAd;
import viva.reader.article.CommentAdapter;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.BaseFragment;
import viva.reader.fragment.article.ArticleSettingFragment;
import viva.reader.meta.Login;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.widget.HeatButton;
import viva.reader.widget.HeatNumberView;

/**
 * 杂志的一页: the page in a web view, and below it the page's heat (hold the heat button or the hot
 * ad to add heat), the hot ad and the latest comments. The page script is told about the reading
 * background, the font size and whether the page is in front.
 */
public class VPlayerPageFragment extends BaseFragment {

	private static final String KEY_PAGE_URL = "page_url";
	private static final String KEY_PAGE = "page";
	private static final String KEY_MAGAZINE_ID = "magazine_id";
	private static final String KEY_TAG_ID = "tag_id";
	private static final String KEY_FROM_ZQ = "from_zq";

	/**
	 * How long the page hint stays.
	 */
	private static final long HINT_TIME = 3000;

	WebView webView;

	ScrollView scrollView;

	View hintView;

	TextView hotNumView;

	TextView hotNumAnimView;

	HeatButton hotAnimView;

	HeatNumberView wholeAnimView;

	/**
	 * Heat added by the current press.
	 */
	int hotCount;

	/**
	 * Set while a hot ad popup is showing; the font toast then stays away.
	 */
	boolean adPopupShown;

	/**
	 * Set when the activity played its own heat animation for this round.
	 */
	boolean suppressToast;

	/**
	 * 0 before the first font toast, 1 after it.
	 */
	int fontToastState;

	Toast fontToast;

	LayoutInflater layoutInflater;

	View fontToastView;

	Timer hotNumTimer;

	int hotNumTicks;

	int fontSize;

	private final Handler uiHandler = new Handler();

	private String pageUrl;
	private int page;
	private String magazineId;
	private String tagId;
	private boolean fromZQ;

	private ExpandableListView commentListView;
	private RelativeLayout adContainer;
	private AdHotView hotViewAd;
	private AdView hotAdView;
	private boolean adShown;
	private boolean animated;
	private boolean stopped;

	private SoundPool soundPool;
	private int soundId;
	private boolean musicPlayable = true;
	private boolean musicPaused;
	private int streamIdNumber = -1;

	private BackgroundUpdater backgroundUpdater;
	private FontSizeUpdater fontSizeUpdater;
	private HideViewHandler hideViewHandler;

	/**
	 * page is the page number, from 1.
	 */
	public static VPlayerPageFragment newInstance(String pageUrl, int page, String magazineId, String tagId,
			boolean fromZQ) {
		VPlayerPageFragment fragment = new VPlayerPageFragment();
		Bundle args = new Bundle();
		args.putString(KEY_PAGE_URL, pageUrl);
		args.putInt(KEY_PAGE, page);
		args.putString(KEY_MAGAZINE_ID, magazineId);
		args.putString(KEY_TAG_ID, tagId);
		args.putBoolean(KEY_FROM_ZQ, fromZQ);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		pageUrl = args.getString(KEY_PAGE_URL);
		page = args.getInt(KEY_PAGE);
		magazineId = args.getString(KEY_MAGAZINE_ID);
		tagId = args.getString(KEY_TAG_ID);
		fromZQ = args.getBoolean(KEY_FROM_ZQ);
		fontSize = viva.reader.app.VivaApplication.config.getDefaultFontSize(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.vplayer_page, container, false);
		scrollView = (ScrollView) rootView.findViewById(R.id.vplayer_page_scroll);
		webView = (WebView) rootView.findViewById(R.id.vplayer_page_web);
		hintView = rootView.findViewById(R.id.vplayer_page_hint);
		hotNumView = (TextView) rootView.findViewById(R.id.vplayer_page_hot_num);
		hotNumAnimView = (TextView) rootView.findViewById(R.id.vplayer_page_hot_num_anim);
		hotAnimView = (HeatButton) rootView.findViewById(R.id.vplayer_page_heat_button);
		wholeAnimView = (HeatNumberView) rootView.findViewById(R.id.vplayer_page_heat_number);
		adContainer = (RelativeLayout) rootView.findViewById(R.id.vplayer_page_ad_container);
		commentListView = (ExpandableListView) rootView.findViewById(R.id.vplayer_page_comment_list);

		fontSizeUpdater = new FontSizeUpdater(this);
		backgroundUpdater = new BackgroundUpdater(this);
		hideViewHandler = new HideViewHandler(this);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				uiHandler.post(new ChangeBackgroundTask(VPlayerPageFragment.this, backgroundName()));
				uiHandler.post(new SetFontSizeTask(fontSizeUpdater));
				uiHandler.post(new ScrollPositionTask(VPlayerPageFragment.this));
			}
		});
		webView.loadUrl(URLUtil.isNetworkUrl(pageUrl) ? pageUrl : "file://" + pageUrl);

		// The hint is shown on the first page only, and goes by itself.
		if (page == 1) {
			hintView.setVisibility(View.VISIBLE);
			hideViewHandler.hideLater(HINT_TIME);
		} else {
			hintView.setVisibility(View.GONE);
		}

		if (AppUtil.hasLollipop()) {
			SoundPool.Builder builder = new SoundPool.Builder();
			builder.setMaxStreams(2);
			AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
			attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
			builder.setAudioAttributes(attrBuilder.build());
			soundPool = builder.build();
		} else {
			soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
		}
		soundId = soundPool.load(getActivity(), R.raw.hott, 1);
		musicPlayable = true;
		musicPaused = false;
		streamIdNumber = -1;

		hotAnimView.setHandler(uiHandler);
		int defaultHotCount = DAOFactory.getUserDAO().getUser(Login.getLoginId(getActivity())).getDefHotCount();
		hotAnimView.setHot(0, defaultHotCount);
		wholeAnimView.setTotalNumber(0);
		animated = false;
		// The heat counts up once, the first time it scrolls into sight.
		scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				if (animated || wholeAnimView == null || getActivity() == null) {
					return;
				}
				int[] location = new int[2];
				wholeAnimView.getLocationInWindow(location);
				if (0 < location[1] && location[1] < getResources().getDisplayMetrics().heightPixels) {
					animated = true;
					uiHandler.post(new StartAnimationTask(VPlayerPageFragment.this));
				}
			}
		});

		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		broadcastManager.registerReceiver(fontSizeUpdater, new IntentFilter("broadcast.action.textsize.changed"));
		broadcastManager.registerReceiver(backgroundUpdater,
				new IntentFilter(ArticleSettingFragment.ACTION_BACKGROUND_CHANGED));

		loadHotAd();
		AppUtil.startTask(new CommentLoadTask());
		return rootView;
	}

	/**
	 * The page's id for comments and heat: "magazineId:page".
	 */
	String getArticleId() {
		return magazineId + ":" + page;
	}

	/**
	 * The reading background the page script is given, as a colour.
	 */
	String backgroundName() {
		return CommonUtils.getArticleThemeBackGroundColor(getActivity());
	}

	private void loadHotAd() {
		adShown = false;
		adPopupShown = false;
		String channel = "";
		if (!TextUtils.isEmpty(tagId)) {
			channel = CommonUtils.getTagType(tagId) + "." + tagId;
		}
		// Coming from the focus list the preloaded hot ad is used, otherwise one for the channel.
		if (fromZQ && GetAd.instance().getmHotViewList() != null && GetAd.instance().getmHotViewList().size() > 0) {
			hotViewAd = new AdHotView(getActivity());
			hotViewAd.setAdData(GetAd.instance().getmHotViewList().get(0));
			hotViewAd.create();
			hotViewAd.setListener(new AdPopupShowListener(this), new HotAdClickListener(this));
			hotViewAd.setShareListener(new VPlayerShareListener(this));
		} else {
			hotAdView = GetAd.instance().getHotView(getActivity(), channel, new HotAdPopupShowListener(this),
					new HotAdViewListener(this));
			if (hotAdView != null) {
				hotAdView.setShareListener(new VPlayerShareListenerImpl(this));
			}
		}
		adContainer.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		View adView = hotViewAd != null ? hotViewAd : hotAdView;
		// With an ad the heat button leaves the presses to it, and the press sound is off.
		if (adView != null) {
			adContainer.addView(adView, params);
			adContainer.setVisibility(View.VISIBLE);
			hotAnimView.setBoolean(true);
			adShown = true;
		}
	}

	/**
	 * A press on the hot ad begins: the heat counts up every 50 ms until it ends.
	 */
	void pauseHotAd() {
		if (hotNumTimer != null) {
			hotNumTimer.cancel();
			hotNumTimer = null;
		}
		hotCount = 0;
		hotNumTicks = 0;
		hotNumTimer = new Timer();
		hotNumTimer.schedule(new HotNumTimerTask(this), 0, 50);
	}

	/**
	 * The press on the hot ad ends: the count is shown and committed.
	 */
	void resumeHotAd() {
		showAnimation();
		if (hotNumTimer != null) {
			hotNumTimer.cancel();
			hotNumTimer = null;
		}
	}

	/**
	 * Adds one heat to the running count; safe from the timer thread. The count stops at 100 and
	 * after the page stopped. The press sound starts with the first heat and loops until
	 * pauseMusic.
	 */
	public void setHotNum() {
		if (hotCount > 99 || stopped) {
			return;
		}
		uiHandler.post(new HotNumUpdateTask(this));
		if (!adShown) {
			if (musicPlayable) {
				musicPlayable = false;
				streamIdNumber = soundPool.play(soundId, 1, 1, 0, -1, 1f);
			}
			if (musicPaused) {
				musicPaused = false;
				soundPool.resume(streamIdNumber);
			}
		}
	}

	/**
	 * Shows the running count flying off once the press has ended.
	 */
	public void showAnimation() {
		if (hotNumView != null && hotNumAnimView != null && getActivity() != null) {
			uiHandler.postDelayed(new HotNumShowTask(this), 30);
		}
	}

	public void pauseMusic() {
		musicPaused = true;
		if (soundPool != null && streamIdNumber != -1) {
			soundPool.pause(streamIdNumber);
		}
	}

	/**
	 * Commits the heat of a finished press: the button pulses, the total grows and the server is
	 * told.
	 */
	void updateHotNum(final int count) {
		if (count <= 0 || hotAnimView == null) {
			return;
		}
		hotAnimView.setAnimDuration(800);
		hotAnimView.heat();
		wholeAnimView.handleHeat(count);
		AppUtil.startUnImportTask(new Runnable() {
			@Override
			public void run() {
				new HttpHelper().heat(getArticleId(), "2", count + "", tagId);
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (webView == null) {
			return;
		}
		// The page script hears when its page comes to the front or leaves it.
		if (isVisibleToUser) {
			uiHandler.post(new ScrollResetTask(this));
			uiHandler.post(new ViewToFrontTask(this));
		} else {
			uiHandler.post(new StopVideosTask(this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		stopped = false;
		if (getUserVisibleHint()) {
			uiHandler.post(new VideoPlayingTask(this));
		}
	}

	@Override
	public void onPause() {
		if (fontToast != null) {
			fontToast.cancel();
			fontToast = null;
		}
		uiHandler.post(new StopVideosTask(this));
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		stopped = true;
	}

	@Override
	public void onDestroyView() {
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		broadcastManager.unregisterReceiver(fontSizeUpdater);
		broadcastManager.unregisterReceiver(backgroundUpdater);
		if (hotNumTimer != null) {
			hotNumTimer.cancel();
			hotNumTimer = null;
		}
		hideViewHandler.handler.removeCallbacksAndMessages(null);
		uiHandler.removeCallbacksAndMessages(null);
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
		super.onDestroyView();
	}

	/**
	 * Loads the page's latest comments; a tap on one opens all comments.
	 */
	class CommentLoadTask extends AsyncTask<Void, Void, Result<CommentListNewModel>> {

		@Override
		protected Result<CommentListNewModel> doInBackground(Void... params) {
			return new HttpHelper().getCommentList(getArticleId(), "2", "0", "5", 3);
		}

		@Override
		protected void onPostExecute(Result<CommentListNewModel> result) {
			if (getActivity() == null || commentListView == null || result == null || result.getCode() != 0
					|| result.getData() == null || result.getData().getListNewModelItems().isEmpty()) {
				return;
			}
			CommentAdapter adapter = new CommentAdapter(getActivity(), result.getData().getListNewModelItems(), null);
			commentListView.setAdapter(adapter);
			commentListView.setVisibility(View.VISIBLE);
			commentListView.setOnGroupClickListener(new CommentClickListener(VPlayerPageFragment.this));
		}
	}

	/**
	 * Hands a new reading background to the page script.
	 */
	static class BackgroundUpdater extends BroadcastReceiver {
		final VPlayerPageFragment fragment;

		BackgroundUpdater(VPlayerPageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (fragment.webView != null && fragment.getActivity() != null) {
				fragment.uiHandler.post(new ChangeBackgroundRunnable(this, fragment.backgroundName()));
			}
		}
	}

	/**
	 * Hands a new font size to the page script.
	 */
	static class FontSizeUpdater extends BroadcastReceiver {
		final VPlayerPageFragment fragment;

		FontSizeUpdater(VPlayerPageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			fragment.fontSize = intent.getIntExtra("textsize", fragment.fontSize);
			fragment.uiHandler.post(new SetFontSizeTask(this));
		}
	}

	/**
	 * Hides the page hint after a while.
	 */
	static class HideViewHandler {
		final VPlayerPageFragment fragment;
		final Handler handler;

		HideViewHandler(VPlayerPageFragment fragment) {
			this.fragment = fragment;
			this.handler = new HideNumHandler(this);
		}

		void hideLater(long delay) {
			handler.sendEmptyMessageDelayed(0, delay);
		}
	}
}

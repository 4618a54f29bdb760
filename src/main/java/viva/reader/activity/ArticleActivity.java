/*
 * Shows one article in a custom WebView, with a bottom menu for collecting, sharing and
 * commenting, an optional video player above the page, and a retry panel when loading fails. The
 * static invoke overloads pack the article id, type, tag, file URL and video data into Intent
 * extras, and onCreate reads them back. onCreate then loads one of three things: the given file
 * URL with display parameters appended, a URL built from the article id, or, when offline, the
 * serialized ArticleMessage cached from an earlier visit. contentState moves from loading to
 * finish when onSucceed runs countReadTask, or to error in onError, and the collect, share,
 * comment and setting actions check it through isContentLoaded first. finish sends the reading
 * pingbacks and resets the static source fields, and onDestroy tears down the WebView and writes
 * articleMessage back to the per-article cache file.
 */
package viva.reader.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.model.AdData;
import com.solnorix.player.model.VivaVideo;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.player.widget.VivaPlayerView;
import com.solnorix.utils.Utils;
import com.solnorix.view.AdView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.R;
import viva.reader.ad.util.GetAd;
import viva.reader.app.VivaApplication;
import viva.reader.article.ArticleJsHandler;
import viva.reader.bean.ContactsInfo;
import viva.reader.event.VivaApplicationEvent;
import viva.reader.fragment.CommentFragment;
import viva.reader.fragment.LoadingDialogFragment;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.fragment.article.ArticleSettingFragment;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.home.SelfMediaActivity;
import viva.reader.meta.CommentModel;
import viva.reader.meta.Login;
import viva.reader.meta.PushMessageModel;
import viva.reader.meta.ShareModel;
import viva.reader.meta.article.ArticleMessage;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.meta.article.NewsMeta;
import viva.reader.meta.article.NewsModel;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.bean.Article;
import viva.reader.util.AndroidUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.BitmapUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.DateUtil;
import viva.reader.util.DeviceUtil;
import viva.reader.util.FileSerialzableUtil;
import viva.reader.util.FileUtil;
import viva.reader.util.LoginUtil;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.StringUtil;
import viva.reader.util.TouchObserver;
import viva.reader.util.VideoHelper;
import viva.reader.widget.ArticleCommentBarNew;
import viva.reader.widget.CollectMenu;
import viva.reader.widget.CustomArticleWebView;
import viva.reader.widget.ToastUtils;

/*
 * The article Activity ,including webview to show the news content and
 * text_item comments.
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class ArticleActivity extends BaseFragmentActivity implements
		View.OnClickListener, View.OnTouchListener,
		ArticleSettingFragment.OnBackGroundChangedListener, TouchObserver.TouchMoveEvent {

	// Used as the fragment tag when the setting panel and the share menu are shown.
	public static final String TAG = ArticleActivity.class.getSimpleName();

    // Intent extra keys shared by the invoke overloads and onCreate; a key written by invoke must
    // match the one read in onCreate, otherwise onCreate falls back to the default it passes
    // (null, 0 or false).
    public static final String KEY_ARTICLE = "article";
	public static final String KEY_ARTICLE_ID = "article_id";
	public static final String KEY_ARTICLE_TYPE = "article_type";
	public static final String KEY_ARTICLE_ISARTIFICIAL = "article_isArtificial";
	public static final String KEY_ARTICLE_RESOURCE = "article_resource";
	public static final String KEY_ARTICLE_TAGID = "article_tagid";
	public static final String KEY_ARTICLE_TAGTYPE = "article_tag_type";
	public static final String KEY_ARTICLE_FILEURL = "article_fileurl";
	public static final String KEY_ARTICLE_SECTION_ID = "article_sectionid";
	public static final String KEY_TOPIC_ITEM = "topic_item";
	public static final String KEY_ARTICLE_VIVAVIDEO = "article_vivavideo";// 视频
	public static final String KEY_ARTICLE_VIVAVIDEO_ISPLAY = "vivavideo_isplay";// 视频是否播放
	public static final String KEY_ARTICLE_EDIT_URL = "article_edit_url";

	// Static pingback sources read in finish for the e59 field: PUSH_SOURCE is used unless it
	// still equals "-1", in which case SOURCE is used. finish resets both to "-1", so a value set
	// by a caller lasts only until the next article page closes.
	public static String SOURCE = "-1";
	public static String PUSH_SOURCE = "-1";
	// Read in finish only when PUSH_SOURCE equals "2"; this class never resets it.
	public static PushMessageModel pushMessage = null;

	// Only CONTENT_STATE_FINISH lets isContentLoaded return true; CONTENT_STATE_LOADED is answered
	// with the same waiting toast as CONTENT_STATE_LOADING.
	public static final int CONTENT_STATE_LOADING = 1;// 文章内容正在加载
	public static final int CONTENT_STATE_LOADED = 2;// 文章内容加载完毕
	public static final int CONTENT_STATE_ERROR = 3;// 文章内容加载出错
	public static final int CONTENT_STATE_FINISH = 4;// 文章内容加载完毕 && 统计文章完成数量

    public static final String KEY_ARTICLE_VIDEO_ISFROME_FEED = "video_fromfeed";// 视频是否来自信息流

	// onCreate also falls back to this value whenever the tag id extra is null or empty, and
	// invoke(Context, Article) always sends it.
	public static final String ARTICLE_TAGID = "-505";// 文章不属于任何栏目时使用的tagId

	// The comment being replied to; null means a top-level comment. notifyCommentToWeb reads its
	// lvl, uid, name and id, and onCommentSubmitted resets it to null.
	CommentModel commentModel;// 评论的commentModel
	Article article;// 详情文章信息

	NewsModel newsModel;// 文章详情数据

	String articleId;//文章ID
	private String fileUrl;//H5文件Url

	private String topicItemId;//主题ID

    /**
     * 文章所属的栏目id
     */
	private String sectionId;
	String resource;//来源

	private String editUrl = "";//编辑跳转地址

	private boolean fromFeed;  //发现页
	private boolean openFromPush;  //是否来自推送

	int articleType;  // 文章type
	private String odpAction;
	// Handed to CommentActivity.invoke by intentToComment.
	public CommentListNewModel newModel = new CommentListNewModel();
	private boolean videoIsPlay;  //视频是否自动播放

	private boolean isArtificial;  //是否为人工干预的文章

	// intentToComment shows the waiting toast and returns until this is true.
	public Boolean mHotFinish = false;  //人气值是否获取完成

	// Set in every onStart; getTimeDuration measures from the latest start, so time before a stop
	// and restart is not counted.
	private long readStartTime;

	// Set in finish just before the duration pingbacks read getTimeDuration.
	private long endTime;

	/** 文章内容加载状态，默认文章内容正在加载 */
	private int contentState = CONTENT_STATE_LOADING;

	/** 是否是自媒体文章详情 **/
	private boolean fromWeMedia;

	// Running total kept by setCommentCount; it is copied into articleMessage and, in
	// quitArticleActivity, into the matching topicItem.
	private int commentCount;// 评论数目

	// Theme index last applied; onResume compares it with the saved preference and reapplies the
	// theme only when they differ.
	private int whiteBackground;// 文章背景模式

	/** 分享时的返回动画 **/
	private ArticleAnimationReceiver animationReceiver;

	// Created in initViews; onDestroy removes its pending callbacks, which covers the delayed
	// progress hide, theme changes and the pressed-state reset.
	private Handler uiHandler ;

	String tagId = "";//请求文章的栏目ID
	private String tagType = "";//请求文章的栏目的TYPE

	// Holds the comment-submit and share subscriptions; finish clears it, so results that arrive
	// after closing are dropped.
	CompositeDisposable disposables = new CompositeDisposable();

    // Delegates with no topic item and an empty file URL, so onCreate loads the URL built from the
    // article id when the network is up.
    public static void invoke(Context context, String articleId,
			int articleType, boolean isArtificial, String resource,
			String tagId, String tagType) {
		invoke(context, articleId, articleType, isArtificial, resource, tagId,
				null, "", tagType);
	}

	// Starts the page for a record-set Article: the article's author goes in as the resource, the
	// tag id is always ARTICLE_TAGID, and the article type, as a string, serves as the tag type.
	public static void invoke(Context context, Article article) {
		String tagType;
		String fileUrl = article.getUrl();
		if (!fileUrl.contains("?")) {
			fileUrl += "?";
		}
		Intent intent = new Intent(context, ArticleActivity.class);
		intent.putExtra(KEY_ARTICLE, article);
		intent.putExtra(KEY_ARTICLE_ID, article.getId());
		intent.putExtra(KEY_ARTICLE_TYPE, article.getType());
		intent.putExtra(KEY_ARTICLE_ISARTIFICIAL, false);
		intent.putExtra(KEY_ARTICLE_RESOURCE, article.getAuthor());
        // 该文章不属于任何栏目
		intent.putExtra(KEY_ARTICLE_TAGID, ARTICLE_TAGID);
		tagType = String.valueOf(article.getType());
		intent.putExtra(KEY_ARTICLE_TAGTYPE, tagType);
		intent.putExtra(KEY_ARTICLE_FILEURL, fileUrl);
        intent.putExtra(KEY_ARTICLE_EDIT_URL,article.getEditurl());

		// Type 4 articles get a VivaVideo built from the article fields, so initVideo sets up the
		// player in onCreate; autoplay and from-feed are both off.
		if (article.getType() == 4) {
			VivaVideo vivaVideo = new VivaVideo();
			vivaVideo.videoTitle = article.getTitle();
			vivaVideo.videoCoverUrl = article.getImg();
			vivaVideo.videoSource = article.getVideoUrl();
			vivaVideo.videoDuration = DateUtil.parserTimeLongToHMS(article
					.getVideoDuration());
			intent.putExtra(KEY_ARTICLE_VIVAVIDEO, vivaVideo);
			intent.putExtra(KEY_ARTICLE_VIVAVIDEO_ISPLAY, false);
			intent.putExtra(KEY_ARTICLE_VIDEO_ISFROME_FEED, false);
		}
		// Type 10 marks a self-media article; fromWeMedia selects other pingback events and is
		// passed on to the comment and share screens.
		if (article.getType() == 10) {
			intent.putExtra("fromWeMedia", true);
		} else {
			intent.putExtra("fromWeMedia", false);
		}
		// A section id is sent only when the caller is a ReflashListActivity; countReadTask and
		// getAdData branch on whether it is present.
		if (context instanceof ReflashListActivity) {
			intent.putExtra(KEY_ARTICLE_SECTION_ID,
					((ReflashListActivity) context).getSectionId());
		}
		context.startActivity(intent);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// odpAction is set only when the application was not already running; finish uses it,
		// together with openFromPush, to open InterestPageFragmentActivity.
		if (!VivaApplication.isRunning) {
			odpAction = "viva.intent.action.odp_view";
		}
		// The no-title window feature has to be requested before setContentView, so these window
		// calls come before super.onCreate and the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		overridePendingTransition(R.anim.page_forward_in,
				R.anim.page_forward_out);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_new);
		// 注册滑动事件
		touchObserver = new TouchObserver(DeviceUtil.getScreenWidth(this),
				DeviceUtil.getScreenHeight(this));
		// Every field below keeps its declared default when the activity is started without an
		// intent.
		Intent intent = getIntent();
		if (intent != null) {
            sectionId = intent.getStringExtra(KEY_ARTICLE_SECTION_ID);
			articleId = intent.getStringExtra(KEY_ARTICLE_ID);
			articleType = intent.getIntExtra(KEY_ARTICLE_TYPE, 0);
			fileUrl = intent.getStringExtra(KEY_ARTICLE_FILEURL);
			openFromPush = intent.getBooleanExtra("content_open_from_push", false);
			topicItemId = intent.getStringExtra(KEY_TOPIC_ITEM);
			isArtificial = intent.getBooleanExtra(KEY_ARTICLE_ISARTIFICIAL,
					false);
			resource = intent.getStringExtra(KEY_ARTICLE_RESOURCE);
			fromWeMedia = intent.getBooleanExtra("fromWeMedia", false);
			// An empty or missing tag id becomes ARTICLE_TAGID, so tagId is never empty after
			// onCreate.
			if (StringUtil.isEmpty(intent.getStringExtra(KEY_ARTICLE_TAGID))) {
				tagId = ARTICLE_TAGID;
			} else {
				tagId = intent.getStringExtra(KEY_ARTICLE_TAGID);
			}
			tagType = intent.getStringExtra(KEY_ARTICLE_TAGTYPE);
			fromFeed = intent.getBooleanExtra(KEY_ARTICLE_VIDEO_ISFROME_FEED, false);
			// May be null here; onSucceed can still build a VivaVideo from the loaded NewsMeta
			// later.
			vivaVideo = (VivaVideo) intent
					.getSerializableExtra(KEY_ARTICLE_VIVAVIDEO);
			videoIsPlay = intent.getBooleanExtra(KEY_ARTICLE_VIVAVIDEO_ISPLAY,
					false);
			editUrl = intent.getStringExtra(KEY_ARTICLE_EDIT_URL);
			article = (Article) intent.getSerializableExtra(KEY_ARTICLE);
		}
		// The edit button stays hidden unless an edit URL was passed in; tapping it opens that URL
		// in WebActivity.
		if (!StringUtil.isEmpty(editUrl)) {
			editButton = (ImageView) findViewById(R.id.article_edit_btn);
			editButton.setVisibility(View.VISIBLE);
            // 打开文章编辑页
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebActivity.invoke(ArticleActivity.this, editUrl, "", false);
                }
            });
		}
		// Receives the share animation broadcast; the registration is paired with
		// unregisterReceiver in onDestroy.
		IntentFilter filter = new IntentFilter("share_ani_action");
		animationReceiver = new ArticleAnimationReceiver();
		registerReceiver(animationReceiver, filter);

		// initViews has to run before any load below, because the load paths call webView and the
		// error path uses progressContainer and signProgressBar.
		initViews();

		// Three load paths: the given file URL with parameters, the URL built from articleId, or
		// the offline cache when there is no network.
		if (NetworkUtil.isNetConnected(this)) {
			if (!StringUtil.isEmpty(fileUrl)) {
				loadUrlWithParams(fileUrl);
			} else {
				// Jumping is enabled on the web view only for the built-URL path.
				webView.enableJump(true);
				loadBuiltArticleUrl();
			}
		} else {
			loadFromCache();
		}
		// Passing false lets the collect-state check run whenever an article id is present.
		startUnImportTask(false);
		// Reports the read to the server as soon as the page opens, independent of whether the
		// content loads.
		new HttpHelper().reportRead(articleId, String.valueOf(articleType), "");
		setAricleBackGround();
		AppUtil.showBlackBackground(ArticleActivity.this, true);
		// Registration is paired with the unregister call in onDestroy; onEvent receives the
		// posted VivaApplicationEvent objects.
		EventBus.getDefault().register(this);
	}

	/**
	 * 开启文章页不重要的请求任务
	 */
	private void startUnImportTask(boolean isReload) {
		// Returns early when there is no article id, or when isReload is true; every call shown
		// here passes false.
		if (StringUtil.isEmpty(articleId) || isReload) {
			return;
		}

		AppUtil.startUnImportTask(new Runnable() {

			@Override
			public void run() {
				// The runnable's run method is called directly inside the scheduled task rather
				// than being scheduled on its own.
				new ArticleCollectCheckRunnable(ArticleActivity.this).run();
			}
		});
	}

	/**
	 * 如果不能加载成功,直接读取当前缓存信息
	 */
	private void loadFromCache() {
		// Reads the file written by fileSerializable in an earlier onDestroy for the same article
		// id; null when there is none.
		ArticleMessage articleMessage = filedeserialize(articleId);
		// On the versions AppUtil.hasNougat reports, when there is no cache, or when the cached
		// URL is empty, onError shows the retry panel instead.
		if (articleMessage != null && !AppUtil.hasNougat()) {// 大于7.0版本不显示断网文章
			if (!TextUtils.isEmpty(articleMessage.getArticlUrl())) {
				newsModel = articleMessage.getModelMessage();
				// Restores the cached model, but contentState stays LOADING unless onSucceed runs
				// later, so the menu actions stay locked until then.
				webView.loadUrl(articleMessage.getArticlUrl());
				// A cached count of zero leaves the plain label set in bindViews; unlike
				// setCommentCount, no space is inserted before the number.
				if (articleMessage.getmCommentCount() != 0) {
					commentCountText.setText(getResources().getString(
							R.string.menu_bar_comment_count)
							+ String.valueOf(articleMessage
									.getmCommentCount()));
				}
			} else {
				onError();
			}
		} else {
			onError();
		}
	}

	private ImageView backButton;// 返回键
	private ImageView shareButton;
	private ImageView commentButton;
	CollectMenu collectMenu;
	private ImageView editButton;//编辑

	private ViewGroup menuBarContainer;// 菜单容器
	private TextView commentCountText;// 评论
	// Looks up the menu views and wires their clicks to onClick. The collected state starts from
	// the CollectMenu itself, unless a topic item was passed in through invoke, in which case its
	// follow flag decides.
	private void bindViews() {
		menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
		collectMenu = (CollectMenu) findViewById(R.id.menu_collect);
		shareButton = (ImageView) findViewById(R.id.menu_share);
		commentButton = (ImageView) findViewById(R.id.menu_comment);
		commentCountText = (TextView) findViewById(R.id.menu_count);
		backButton = (ImageView) findViewById(R.id.menu_back);
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		commentCountText.setOnClickListener(this);
		menuBarContainer = (ViewGroup) findViewById(R.id.menu_bar_container);
		menuBarContainer.setClickable(true);
		boolean isCollected = false;
		if (collectMenu != null) {
			isCollected = collectMenu.isCollected();
		}
		// topicItem is the static set by an invoke overload before the activity started.
		if (topicItem != null) {
			// 专题以是否关注作为收藏状态
			isCollected = (topicItem.getIsFollowed() == 1) ? true : false;
		}
		collectMenu.setCollected(isCollected,true);
		collectMenu.setEnabled(true);
		collectMenu.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		commentCountText.setText(getResources().getString(
				R.string.menu_bar_comment_count));
		// The theme colour string is parsed with Color.parseColor, which throws
		// IllegalArgumentException for a string it cannot parse.
		menuLayout.setBackgroundColor(Color.parseColor(CommonUtils
				.getArticleThemeBackGroundColor(this)));
	}

	// Does nothing until initViews has found rootLayout.
	public void setAricleBackGround() {
		if (rootLayout != null) {
			rootLayout.setBackgroundColor(Color.parseColor(CommonUtils
				.getArticleThemeBackGroundColor(this)));
		}
	}

	// Clears only the progress container; the spinner and the menu buttons are handled by
	// hidemProgressView.
	public void hidemProgressBarContainer() {
        if (progressContainer != null) {
			// Hidden after 300 ms through uiHandler, which onDestroy clears.
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					progressContainer.removeAllViews();
					progressContainer.setVisibility(View.GONE);
				}
			}, 300);
		}
	}

	// Setting CONTENT_STATE_FINISH here unlocks every action gated by isContentLoaded; setting
	// CONTENT_STATE_ERROR makes onError return without building a panel.
	public void setmContentState(int mContentState) {
		this.contentState = mContentState;
	}

	public int getmContetnState() {
		return contentState;
	}

	// Set in finish; onError checks it so no error panel is built while the page is closing.
	private boolean finishing = false;
	public boolean isFinish() {
        return finishing;
    }

	// Acts only while the spinner is on screen: removes it and shows the collect and share buttons
	// and the web view.
	public void hidemProgressView() {
		if (signProgressBar.isShown()) {
			progressContainer.removeAllViews();
			signProgressBar.setVisibility(View.GONE);
			collectMenu.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);
			webView.setVisibility(View.VISIBLE);
		}
	}

	// Clamps a negative span to 0. If finish has not yet run, endTime is still 0, so the
	// difference is negative and 0 is returned; once finish sets endTime, a start at 10000 and an
	// end at 25000 give 15000 ms.
	public long getTimeDuration() {
		long time = endTime - readStartTime;
		if (time < 0)
			time = 0;
		{
			return time;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restarted on every onStart, so the duration reported in finish covers only the last
		// visible stretch.
		readStartTime = System.currentTimeMillis();
	}

	@Override
	public void onBackPressed() {
        // In fullscreen detail-page video, back only zooms the player back in and leaves the page
        // open.
        if (VideoHelper.isDetailPageFullScreen && playerView != null) {
            playerView.zoomIn();
        } else {
			// Makes the next onPause destroy the player instead of just pausing it.
			destroyPlayerOnPause = true;

			// When AppUtil.back returns false and the comment panel is open, the panel and its
			// keyboard are closed and the page stays; when it returns true, the activity closes
			// through super.onBackPressed.
			if (!AppUtil.back(getSupportFragmentManager())) {
				if (commentFragment != null && !isCommentHidden) {
					showOrHideMenuBar();
					isCommentHidden = true;
					commentFragment.HideInputManager();
					commentFragment.removeView();
				}
			} else {
				commentFragment = null;
				super.onBackPressed();
			}
		}
	}

	// Created lazily by showCommentFragment and reused afterwards; cleared on back-close and in
	// onDestroy.
	CommentFragment commentFragment = null;// 主评论Fragment
	// Tracks whether the comment panel is shown; showFragment and hideFragment only act when it
	// has the expected value.
	boolean isCommentHidden = true;//评论是否隐藏

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the shared player only when this page created a player view.
		if (playerView != null) {
			VivaPlayerInstance.onViewResume();
		}

		// Picks up a theme changed elsewhere while this page was in the background.
		int whiteBackgound = SharedPreferencesUtil.getWhiteBackgound(this);
		if (whiteBackground != whiteBackgound) {
			applyWhiteBackground(whiteBackgound);
		}
		// Any gold or experience animation left running is stopped and hidden on return.
		if (null != goldAnimationLayout) {
			goldAnimationLayout.clearAnimation();
			goldAnimationLayout.setVisibility(View.INVISIBLE);
		}
		if (null != expAnimationLayout) {
			expAnimationLayout.clearAnimation();
			expAnimationLayout.setVisibility(View.INVISIBLE);
		}

		// menuBar continue to show if needed.
		if (!VideoHelper.isDetailPageFullScreen
				&& isCommentHidden
				&& !menuBarContainer.isShown()) {
			// The menu bar is brought back only outside fullscreen video and while the comment
			// panel is closed.
			menuBarContainer.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        // Landscape means fullscreen video here, so the progress panel and the menu bar are
        // hidden.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			VideoHelper.isDetailPageFullScreen = true;
			VideoHelper.hideSystemUi(this, null);
			progressContainer.setVisibility(View.GONE);
			menuBarContainer.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			VideoHelper.isFeedFullScreen = false;
			VideoHelper.isDetailPageFullScreen = false;
			progressContainer.setVisibility(View.GONE);
			// showOrHideMenuBar toggles, so in portrait the bar appears only if it is not shown at
			// this moment.
			showOrHideMenuBar();
		}
	}

	/** 数据加载成功后数据的显示 **/
	public void onSucceed(final NewsModel model) {
		// Runs only while the web view exists; after onDestroy has cleared webView, the loaded
		// model is ignored.
		if (webView != null) {
			// When no video came with the intent, a video article whose NewsMeta has a video id
			// and type "4" gets a VivaVideo and a player now.
			if (vivaVideo == null) {
				NewsMeta newsMeta = model.getNewsMeta();
				if (newsMeta != null) {
					String vid = newsMeta.getVideo_id();
					if (!TextUtils.isEmpty(vid)) {
						String type = newsMeta.getType();
						if (type.equals(String.valueOf(4))) {
							vivaVideo = new VivaVideo();
							vivaVideo.videoCoverUrl = newsMeta.getImg();
							vivaVideo.videoDuration = String
									.valueOf(newsMeta.getVideo_duration());
							vivaVideo.videoSource = newsMeta.getVideo_id();
							vivaVideo.videoTitle = newsMeta.getTitle();
							initVideo();
						}
					}
				}
			}
			// 加载完成后，进行调用统计 加载完成也代表用户看完了这篇文章
			countReadTask();
			newsModel = model;
			// Stored in articleMessage so the offline path can restore the model from the cache
			// file written in onDestroy.
			articleMessage.setModelMessage(newsModel);
			NewsMeta newsMeta = newsModel.getNewsMeta();
			if (newsMeta != null) {
				// For type 4 articles with a cover URL, the share image is prepared ahead of time,
				// keyed by the article sid.
				if (vivaVideo != null && articleType == 4) {
					if (!TextUtils.isEmpty(vivaVideo.videoCoverUrl))
						BitmapUtil
								.getVideoShareImg(vivaVideo.videoCoverUrl,
										newsMeta.getSid());
				}
			}
		}
	}

	// The host comes from the "viva.article.host" system property, with a fixed default. The width
	// is always 320, while loadUrlWithParams uses half the screen width. Article id "123" with tag
	// "-505" gives
	// "<host>a/123?accessId=-505&w=320&installversion=<version>&changeFontSize#<size>&changeWhite&changeBackground<colour>";
	// everything after '#' is the URL fragment.
	private String buildArticleUrl() {
		return System.getProperty("viva.article.host", "https://content.example/") + "a/" + articleId + "?accessId="
				+ tagId + "&w=" + 320 + "&installversion="
				+ VivaApplication.sVersion + "&changeFontSize#"
				+ VivaApplication.config.getDefaultFontSize(this)
				+ "&changeWhite" + "&changeBackground"
				+ CommonUtils.getArticleThemeBackGroundColor(this);
	}

	private void loadBuiltArticleUrl() {
		String articleUrl = buildArticleUrl();
		webView.loadUrl(articleUrl);
		// Saved so loadFromCache can reopen the same URL when offline.
		articleMessage.setArticlUrl(articleUrl);
	}

	/**
	 * 加载文章URL进行相关参数配置 字体 字号 资源
	 */
	private void loadUrlWithParams(String url) {
		// An empty URL goes straight to the error panel.
		if (TextUtils.isEmpty(url)) {
			onError();
			return;
		}
		StringBuilder urlBuilder = new StringBuilder(url);
		// On a 1080-pixel-wide screen, "u?id=9" becomes "u?id=9&w=540" and "u" becomes "u?w=540".
		if (url.contains("?")) {
			urlBuilder.append("&w=");
			urlBuilder.append(DeviceUtil.getScreenWidth(this) / 2);
		} else {
			urlBuilder.append("?");
			urlBuilder.append("w=");
			urlBuilder.append(DeviceUtil.getScreenWidth(this) / 2);
		}
		urlBuilder.append("&installversion=");
		urlBuilder.append(VivaApplication.sVersion);
		// From here on the parameters sit after '#', in the URL fragment, so they are not part of
		// the query sent to the server.
		urlBuilder.append("&changeFontSize#");
		urlBuilder
				.append(VivaApplication.config.getDefaultFontSize(this));
		urlBuilder.append("&changeWhite");
		urlBuilder.append("&changeBackground");
		urlBuilder.append(CommonUtils.getArticleThemeBackGroundColor(this));
        String finalUrl = urlBuilder.toString();
        // The built string always contains at least the width and version parameters, so this
        // check does not skip the load.
        if (!TextUtils.isEmpty(finalUrl)) {
			webView.loadUrl(finalUrl);
			articleMessage.setArticlUrl(finalUrl);
		}
		urlBuilder.setLength(0);
	}

	/** 统计阅读任务，栏目内按栏目统计 **/
	private void countReadTask() {
        // With a section id the read counts toward that section's task, otherwise toward the
        // general read task; the read animation plays when countTask returns false.
        if (!TextUtils.isEmpty(sectionId)) {
			if (!isFinishing()) {
				if (!CommonUtils.getCommonInstance().countTask(this,
						CommonUtils.TaskType.task_section_read, sectionId)) {
					showArticleAnimation(CommonUtils.CommonAction.common_read);
				}
			}
		} else {
			if (!isFinishing()) {
				if (!CommonUtils.getCommonInstance().countTask(this,
						CommonUtils.TaskType.task_read)) {
					showArticleAnimation(CommonUtils.CommonAction.common_read);
				}
			}
		}
		{
			// The state becomes FINISH whatever countTask returned, and even when the activity is
			// finishing.
			contentState = CONTENT_STATE_FINISH;
		}
	}

	ViewGroup progressContainer;// 网络状态容器
	/** 显示联网出错，包括网络联通失败和数据没有正确加载的情况 **/
	public void onError() {
		// A second error while already in the error state builds nothing. A retry in onClick
		// resets the state to LOADING, so a later failure builds a fresh panel.
		if(contentState != CONTENT_STATE_ERROR) {
			if (!isFinish()) {
				contentState = CONTENT_STATE_ERROR;
				progressContainer.removeAllViews();
				if (signProgressBar.isShown()) {
					signProgressBar.setVisibility(View.GONE);
				}
				if (!progressContainer.isShown()) {
					progressContainer.setVisibility(View.VISIBLE);
				}
				{
					if (webView != null) {
						webView.setVisibility(View.GONE);
					}
				}
				// With a video, the panel is pushed down an extra 120 dp below the header
				// dimension, leaving the player visible.
				RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				int topMargin = (int) this.getResources().getDimension(R.dimen.new_me_layout_new_header_experience);
				if (vivaVideo != null) {
					progressParams.setMargins(0, topMargin + AndroidUtil.dip2px(ArticleActivity.this, 120), 0, 0);
				} else {
					progressParams.setMargins(0, topMargin, 0, 0);
				}
				progressContainer.setLayoutParams(progressParams);

				// Inflating against progressContainer without attaching gives the view layout
				// params generated by that container, which the cast below relies on.
				View view = getLayoutInflater().inflate(R.layout.net_connection_failed, progressContainer, false);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
				// Roughly 43.3 dp, converted to pixels with the configured screen density.
				layoutParams.setMargins(0, (int) (VivaApplication.config.getDensity() * 43.3), 0, 0);
				view.setLayoutParams(layoutParams);
				netErrorImage = (ImageView) view.findViewById(R.id.discover_net_error_image);
				netErrorFlushText = (TextView) view.findViewById(R.id.discover_net_error_flush_text);
				// Both the image and the text send taps to onClick, which retries the load.
				netErrorImage.setOnClickListener(this);
				netErrorFlushText.setOnClickListener(this);
				progressContainer.addView(view);
			}
		}
	}
	private ImageView netErrorImage;
	private TextView netErrorFlushText;

	CustomArticleWebView webView;// 文章主要内容

	/**
	 * 提交评论内容
	 */
	public void clickCommit(final String content) {
		// A null or whitespace-only comment shows the input prompt toast instead of being sent.
		if (content != null && !TextUtils.isEmpty(content.trim())) {
			// Nothing is submitted, and no pingback is sent, while the comment panel does not
			// exist.
			if (commentFragment != null) {
				// The dialog is handed to ArticleCommentObserver, which is expected to dismiss it
				// when the result arrives.
				final DialogFragment loadingDialog = AppUtil.showLoadingDialog(getSupportFragmentManager());
				final List<ContactsInfo> atContactsList = commentFragment.getAtContactsList();
				final StringBuilder contentMeta = new StringBuilder();
				// The io step joins the @-mentioned contacts into contentMeta and submits the
				// comment; the result is handled on the main thread.
				disposables.add((Disposable) Observable.just(content)
						.map(new CommentSubmitFunction(this, atContactsList, contentMeta))
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribeWith(new ArticleCommentObserver(this, loadingDialog, content, contentMeta, atContactsList)));
				String event;
				String page;
				// Self-media articles report a different event and page pair from normal articles.
				if (fromWeMedia) {
					event = "011730003";
					page = "01169";
				} else {
					event = "011730001";
					page = "01121";
				}
				PingBackUtil.JsonToString(new PingBackBean(event, "", page, ""), ArticleActivity.this);
			}
		} else {
			ToastUtils.instance().showTextToast(R.string.input_comment_articlecotent);
		}
	}

	/** 评论提交完成后清空输入并更新界面 **/
	void onCommentSubmitted(List<ContactsInfo> atContactsList) {
		// The panel is hidden first, then the menu bar is toggled back, mirroring the order used
		// when the panel was opened.
		hideFragment();
		showOrHideMenuBar();
		ArticleCommentBarNew.clearText(this);
		// Clears the caller's list in place, so the same list object held by the comment fragment
		// is emptied.
		atContactsList.clear();
		// The comment reward animation plays only for a top-level comment: no reply target, or a
		// target at level 1.
		if (commentModel == null || commentModel != null && commentModel.lvl == 1) {
			CommonUtils.getCommonInstance().aniCommonAction(this, CommonUtils.CommonAction.common_comment,
					goldAnimationLayout, expAnimationLayout);
		}
		// Resets the reply target so the next comment is top-level, and sets the fragment back to
		// level 1.
		commentModel = null;
		if (commentFragment != null) {
			commentFragment.setCommentLvl(1);
		}
	}

	/** 将新提交的评论传给H5页面显示 **/
	final void notifyCommentToWeb(String newId, String content, String contentMeta) {
		// Builds the JSON for the new comment, URL-encodes it as UTF-8 and passes it to the page
		// through loadAppToH5. Without a reply target, lvl is "1" and uid, name and id are empty
		// strings. Any exception is printed and the comment count is then left unchanged.
		try {
			if (webView != null) {
				JSONObject json = new JSONObject();
				json.put("newid", newId);
				json.put("time", System.currentTimeMillis());
				json.put("content", content);
				json.put("contentMeta", contentMeta);
				json.put("lvl", commentModel == null ? "1" : Integer.valueOf(commentModel.lvl));
				json.put("uid", commentModel == null ? "" : Integer.valueOf(commentModel.uid));
				json.put("name", commentModel == null ? "" : commentModel.name);
				json.put("id", commentModel == null ? "" : commentModel.id);
				webView.loadAppToH5(URLEncoder.encode(json.toString(), "UTF-8"));
				setCommentCount(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Toggles on View.isShown, which is false whenever the view or any of its ancestors is hidden,
	// so a hidden parent makes this call show the bar.
	public void showOrHideMenuBar() {

		if (menuBarContainer != null) {
			if (!menuBarContainer.isShown()) {
				menuBarContainer.setVisibility(View.VISIBLE);
			} else {

				menuBarContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every click first calls vanish on the web view.
		if (webView != null) {
			webView.vanish();
		}
		
		switch (v.getId()) {
		case R.id.menu_back:
			// Closing from the menu destroys the player in the following onPause.
			destroyPlayerOnPause = true;
			PingBackUtil.JsonToString(new PingBackBean("011210002", "", "01121",""), ArticleActivity.this);
			finish();
			break;
		case R.id.setting: {
			// 仅在内容加载完成后可设置
			if (!isContentLoaded(this, contentState)) {
				return;
			}
			PingBackUtil.JsonToString(new PingBackBean("011210001", "", "01121",""), ArticleActivity.this);
			ArticleSettingFragment.showSettingPanel(true,
					getSupportFragmentManager(), this, TAG);
		}
			break;
		case R.id.menu_collect:
			// 收藏点击
			if (!NetworkUtil.isNetConnected(this)) {
				// Collect, share and comment each stop with a toast when there is no network.
				ToastUtils.instance().showTextToast(
						R.string.network_not_available);
				return;
			}
			onCollectClick();
			break;
		case R.id.menu_share:
			// 分享点击
			if (!NetworkUtil.isNetConnected(this)) {
				ToastUtils.instance().showTextToast(
						R.string.network_not_available);
				return;
			}
			// false opens the share menu rather than sharing straight to one platform.
			share(false, 0);
			PingBackUtil.JsonToString(new PingBackBean("011210007", "", "01121", "01122"), ArticleActivity.this);
			break;
		case R.id.menu_comment: {
			// 评论
			if (!NetworkUtil.isNetConnected(this)) {
				ToastUtils.instance().showTextToast(
						R.string.network_not_available);
				return;
			}
			
			// 发布评论需先登录
			if (!LoginUtil.isLogin(this)) {
				PingBackUtil.JsonToString(new PingBackBean("011090003", "", "01121", "01101"), ArticleActivity.this);
				LoginUtil.loginMethod(this);
			} else {
				// The comment panel opens only after the content reaches FINISH; the comment
				// pingback below is sent in every case, including the login redirect.
				if (isContentLoaded(this, contentState)) {
					showCommentFragment((CommentModel) null);
                    showOrHideMenuBar();
				}
			}
			PingBackBean bean = new PingBackBean("011210017", "", "01121", "");
			PingBackExtra extra = new PingBackExtra();
			extra.setMap("e43", articleId);
			bean.setJsonBeanExtra(extra);
			PingBackUtil.JsonToString(bean, ArticleActivity.this);
		}
			break;
            case R.id.menu_count:
                // The comment-count label asks the page to jump to its comment area instead of
                // opening a new screen.
                webView.loadJparea();
                break;
            case R.id.discover_net_error_image:
            case R.id.discover_net_error_flush_text:
                if (!NetworkUtil.isNetConnected(this)) {
                    ToastUtils.instance().showTextToast(
                            R.string.network_not_available);
                    return;
                }
                // Retry resets the state to loading. It reloads fileUrl when given, otherwise
                // the built article URL.
                contentState = CONTENT_STATE_LOADING;
                // Hides the error panel and shows the spinner again before reloading.
                progressContainer.setVisibility(View.GONE);
                signProgressBar.setVisibility(View.VISIBLE);
                // 重新加载
                if (!StringUtil.isEmpty(fileUrl)) {
                    loadUrlWithParams(fileUrl);
                } else {
                    loadBuiltArticleUrl();
                }
                break;
            default:
                break;
        }
    }

	TextView goldNumberText;
	TextView expNumberText;

	// Not logged in leads to the login screen; otherwise collectArticle may change the collected
	// state. The state read below is the one after that call, and type is 0 when collected, 1
	// otherwise.
	private void onCollectClick() {
		if (!LoginUtil.isLogin(this)) {
			PingBackUtil.JsonToString(new PingBackBean("011090003", "", "01109", "01101"), ArticleActivity.this);
			LoginUtil.loginMethod(this);
		} else {
			collectArticle();
		}
		// 用于记录收藏与取消收藏
		int type;
		if (collectMenu.isCollected()) {
			// Collecting shows +1 gold and +1 experience with the collect animation.
			goldNumberText.setText("+1");
			expNumberText.setText("+1");
			showArticleAnimation(CommonUtils.CommonAction.common_collect);
			type = 0;
		} else {
			type = 1;
		}
		if (fromWeMedia) {
			PingBackBean bean = new PingBackBean("00021016", "", "", "");
			PingBackExtra extra = new PingBackExtra();
			extra.setMap("e42", TextUtils.isEmpty(tagId) ? "" : tagId);
			extra.setMap("e43", articleId);
			if (collectMenu.isCollected()) {
				extra.setMap("e81", "" + type);
			} else {
				extra.setMap("e81", "" + type);
			}
			bean.setJsonBeanExtra(extra);
			PingBackUtil.JsonToString(bean, ArticleActivity.this);
		} else if (articleType == 4) {
			PingBackBean bean = new PingBackBean("00070003", "", "01197", "");
			PingBackExtra extra = new PingBackExtra();
			extra.setMap("e43", articleId);
			extra.setMap("e81", "" + type);
			bean.setJsonBeanExtra(extra);
			PingBackUtil.JsonToString(bean, ArticleActivity.this);
		} else {
			PingBackUtil.JsonToString(new PingBackBean("011210006", "", "01121", ""), ArticleActivity.this);
		}
	}

	// Only CONTENT_STATE_FINISH returns true. LOADING and LOADED show the waiting toast, ERROR
	// shows the error toast, and any other value returns false with no toast.
	public static boolean isContentLoaded(Context context, int contentState) {
        switch (contentState) {
            case CONTENT_STATE_LOADING:
            case CONTENT_STATE_LOADED:
                ToastUtils.instance().showTextToast(R.string.wait_loading_content);
                return false;
            case CONTENT_STATE_ERROR:
                ToastUtils.instance().showTextToast(R.string.content_error);
                return false;
            case CONTENT_STATE_FINISH:
                return true;
        }
        return false;
    }
	// Collect needs finished content and a loaded NewsMeta; otherwise it returns silently, apart
	// from any toast from isContentLoaded.
	private void collectArticle() {
		if (!isContentLoaded(this, contentState)) {
			return;
		}
		if (newsModel == null) {
			return;
		}
		NewsMeta newsMeta = newsModel.getNewsMeta();
		if (newsMeta == null) {
			return;
		}
		// 不能收藏自己的文章
		long magMediaId = newsMeta.getUid();
		// The own-article check applies only when collecting; un-collecting your own article is
		// still allowed.
		if (!collectMenu.isCollected() && magMediaId == Login.getLoginId(this)) {
			ToastUtils.instance().showTextToast("自己的文章不可收藏哦");
			return;
		}
		String articleType = newsMeta.getType();
		// type为2时按1提交
		if (articleType.equals("2")) {
			articleType = "1";
		}
		// Requests the opposite of the current state, together with the article sid, the adjusted
		// type and the tag id.
		CommonUtils.handleCollect(this, collectMenu, !collectMenu.isCollected(),
				newsMeta.getSid(), articleType,
				getSupportFragmentManager(), true, 1, tagId, true);
	}

	/** 跳转至评论 **/
	public void intentToComment(Boolean shouldGoToFirstPosition) {
		// Opening the comment screen needs both finished content and mHotFinish.
		if (!isContentLoaded(this, contentState)) {
			return;
		}

		if (!mHotFinish) {
			ToastUtils.instance().showTextToast(R.string.wait_loading_content);
			return;
		}
        // This rewrites the field itself, so every later read of articleType on this page sees 1
        // instead of 6.
        if (articleType == 6) {
			articleType = 1;
		}
		NewsMeta newsMeta = newsModel.getNewsMeta();
		if (newsMeta == null) {
			return;
		}
		CommentActivity.invoke(ArticleActivity.this, newsMeta.getSid(),
				String.valueOf(articleType), newsMeta.getTitle(), "", "",
				resource, shouldGoToFirstPosition, tagId, newModel, 1,
				Boolean.valueOf(fromWeMedia));
	}

	/**
	 * 分享 短地址和二维码
	 */
	public void share(final boolean share, final int umengKey) {
		// Sharing needs finished content. When the web view has a share URL, a QR image of it is
		// built first and its file path becomes the share picture.
		if (!isContentLoaded(this, contentState)) {
			return;
		}
		final String url = webView.getShareUrl();// 获得webview的分享地址
		if (!TextUtils.isEmpty(url)) {
			final LoadingDialogFragment loadingDialog = LoadingDialogFragment.getLoadingDialogInstance();
			// The QR bitmap is rendered at 90 and written to the image directory under
			// CommonUtils.QR_CODE; the same file name is overwritten on every share.
			disposables.add(Observable.just(url).map(new Function<String, String>() {
				@Override
				public String apply(String s) throws Exception {
					// The QR bitmap is built on the io thread and written to the cache for
					// each share. The bitmap is recycled afterwards.
					WeakReference<Bitmap> mBitRef = BitmapUtil
							.createDefaultQRCode(s, 90);
					BitmapUtil.generateFileFromBitmap(mBitRef,
							CommonUtils.QR_CODE);
					Bitmap bitmap = mBitRef.get();
					if (bitmap != null) {
						BitmapUtil.instance().doRecyleBitmap(bitmap);
					}
					return new File(FileUtil.instance().getImgDir(), CommonUtils.QR_CODE).getAbsolutePath();
				}
			}).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
				@Override
				public void accept(Disposable disposable) throws Exception {
					// This runs on the main thread: the subscribeOn(mainThread) below this
					// operator decides where the subscription passes through doOnSubscribe, while
					// the earlier subscribeOn(io) keeps the map on the io thread.
					FragmentManager fm = getSupportFragmentManager();
					if (fm != null && loadingDialog != null) {
						loadingDialog.show(fm, "loading");
					}
				}
			}).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<String>() {
				@Override
				public void onComplete() {

				}

				@Override
				public void onError(Throwable e) {
					// A failed QR build still shares, only without a picture path.
					shareArticle(null, url, share, umengKey);
					if (loadingDialog != null) {
						loadingDialog.dismissAllowingStateLoss();
					}
				}

				@Override
				public void onNext(String s) {
					// s is the absolute path of the written QR file.
					shareArticle(s, url, share, umengKey);
					if (loadingDialog != null) {
						loadingDialog.dismissAllowingStateLoss();
					}
				}
			}));
		} else {
			// Without a share URL the share goes ahead with neither a QR path nor an image URL.
			shareArticle(null, null, share, umengKey);
		}
	}

	/**
	 * @param path 二维码本地地址
	 * @param imageUrl 分享的图片地址
	 * @param umengShare
	 *            true : 不弹出分享菜单 直接调用分享方法
	 * @param umengKey
	 *            对应具体平台
	 */
	final void shareArticle(String path, String imageUrl, boolean umengShare,
			int umengKey) {
		// Nothing is shared until newsModel and its NewsMeta are loaded; a missing page title
		// becomes "".
		if (newsModel == null)
			return;
		String title = webView.getTitle();
		if (title == null) {
			title = "";
		}
		NewsMeta newsMeta = newsModel.getNewsMeta();
		if (newsMeta == null) {
			return;
		}

		ShareModel shareModel = new ShareModel(1);
		shareModel.setId(newsMeta.getSid());
		shareModel.setType(newsMeta.getType());
		shareModel.title = title;
		shareModel.content = VivaApplication.config.adShareDefaultContent;
		shareModel.picPath = path == null ? "" : path;
		if (newsModel.getNewsMeta().getMagType() == 1) {
			shareModel.link = newsMeta.getUrl()
					+ "&installversion=" + VivaApplication.sVersion;
		} else {
			shareModel.link = newsMeta.getUrl()
					+ "&installversion=" + VivaApplication.sVersion;
		}
		// For a NewsMeta URL "u?id=9" and type "1", the link becomes
		// "u?id=9&installversion=<version>&type=1&action=101", and "&share=true" is appended
		// further down.
		String extraLink = "&type=" + newsMeta.getType() + "&action=101";
		shareModel.link = shareModel.link + extraLink;// 加上对应参数标识
		if (vivaVideo != null) {
			// Video shares add the video source, plus the topic item's sub count as duration when
			// a topic item is set.
			if (topicItem != null) {
				shareModel.link = shareModel.link + "&vvideoId="
						+ vivaVideo.videoSource + "&duration=" + topicItem.getSubCount();
			} else {
				shareModel.link = shareModel.link + "&vvideoId="
						+ vivaVideo.videoSource;
			}


			// A type 4 video with a cover uses the cover as the image and the stored video picture
			// as the local path, replacing the QR path.
			if (articleType == 4) {
				if ((!TextUtils.isEmpty((vivaVideo.videoCoverUrl)))) {
					shareModel.imageUrl = vivaVideo.videoCoverUrl;
					shareModel.picPath = CommonUtils.getViodePic(String.valueOf(newsMeta
							.getSid()));
				}
			}
		}
		String extShareText = "&share=true";//此字段标示是拼接的是否是分享内容
		shareModel.link = shareModel.link + extShareText;
		// The share URL is used as the image only when it looks like an image address.
		if (!StringUtil.isEmpty(imageUrl) && isImageUrl(imageUrl)) {
			shareModel.imageUrl = imageUrl;
		}
		// true shares straight to the platform given by umengKey; false opens ShareMenuFragment so
		// the user chooses.
		if (umengShare) {
			shareModel.setTagId(tagId);
			CommonUtils.share(shareModel, ArticleActivity.this, umengKey);
		} else {
			ShareMenuFragment
					.newInstance(shareModel, TAG, fromWeMedia, tagId,articleId)
					.show(getSupportFragmentManager());
		}
	}

	// A plain substring test with the listed spellings: "a.png?x=1" and "a.pngx" both match, while
	// "a.Jpg" matches none of them.
	private boolean isImageUrl(String urlString) {
		String[] imageTypes = new String[] {".jpg", ".JPG", ".jpeg", ".JPEG",
				".png", ".PNG", ".gif", ".GIF", ".webp", ".WEBP"};
		for (String type : imageTypes) {
			if (urlString.contains(type)) {
				return true;
			}
		}
		return false;
	}

	RelativeLayout rootLayout;// 根布局

	ViewGroup menuLayout;// 菜单
	private void initViews() {
		// Each instance creates its own uiHandler here.
		uiHandler = new Handler();
		progressContainer = (ViewGroup) this
				.findViewById(R.id.progress_container);
		goldAnimationLayout = (LinearLayout) findViewById(R.id.me_bottom_animation_gold);
		expAnimationLayout = (LinearLayout) findViewById(R.id.me_bottom_animation_experence);
		goldNumberText = (TextView) findViewById(R.id.me_layout_ani_gold_number);
		expNumberText = (TextView) findViewById(R.id.me_layout_ani_exp_number);
		signProgressBar = findViewById(R.id.sign_progressbar);
		rootLayout = (RelativeLayout) findViewById(R.id.article_activity);
		// Records the theme in use when the page is built, for the comparison in onResume.
		whiteBackground = SharedPreferencesUtil.getWhiteBackgound(this);
		// bindViews and initWebView must come before initVideo, which resizes progressContainer
		// and webView.
		bindViews();
		initWebView();
		initVideo();
		webView.setBackgroundColor(Color.parseColor(CommonUtils
				.getArticleThemeBackGroundColor(this)));
	}

	// Hands the article id, resource, tag id and tag type to the JavaScript handler and the web
	// view, so page callbacks reach this activity with them.
	private void initWebView() {
        webView = (CustomArticleWebView) findViewById(R.id.fragment_content);
		ArticleJsHandler articleJsHandler = new ArticleJsHandler(this);
        articleJsHandler.setmArticleId(articleId);
		articleJsHandler.setSource(resource);
		articleJsHandler.setTagid(tagId);
		articleJsHandler.setTagType(tagType);
		webView.setIdAndType(tagType,tagId);
		webView.setArticleJsHandler(articleJsHandler);
		// Touches on the article go to onTouch, which feeds them to the swipe detector.
		webView.setOnTouchListener(this);
	}

    // 文章带有视频时初始化播放器
	private void initVideo() {
		// Also called from onSucceed when the video is found only in the loaded data. Without a
		// video, a type 4 article only shows the transcoding toast.
		if (vivaVideo != null) {
			if (articleType == 4) {
				// A type 4 video with no source still sets up the player, after the transcoding
				// toast.
				if (TextUtils.isEmpty(vivaVideo.videoSource)) {
					ToastUtils.instance().showTextToast(R.string.video_trans_coding);
				}
			}
			window = getWindow();
			playerView = (VivaPlayerView) findViewById(R.id.article_playerview);
			// The player is 200 dp tall. The progress panel and the web view start 200 dp down,
			// and the web view keeps 46 dp free at the bottom for the menu bar.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(ArticleActivity.this, 200));
			playerView.setLayoutParams(layoutParams);
			playerView.setVisibility(View.VISIBLE);
			// Resumes at the position held by the shared player instance.
			playerView.setPosition(VivaPlayerInstance.getCurrentPosition());

			RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			progressParams.topMargin = Utils.dip2px(ArticleActivity.this, 200);
			progressContainer.setLayoutParams(progressParams);

			RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			webViewParams.topMargin = Utils.dip2px(ArticleActivity.this, 200);
			webViewParams.bottomMargin = Utils.dip2px(ArticleActivity.this, 46);
			webView.setLayoutParams(webViewParams);
			VivaPlayerView mCurrentPlayerView = VivaPlayerInstance.mCurrentPlayerView;
			// Passes the player view currently held by the shared instance along with this page's
			// player, so playback can move from one to the other.
			VideoHelper.VideoDetailPagePlay(playerView, vivaVideo, ArticleActivity.this, mCurrentPlayerView, window, videoIsPlay, fromFeed, articleId);
		} else {
			if (articleType == 4) {
				ToastUtils.instance().showTextToast(R.string.video_trans_coding);
			}
		}
	}

	VivaVideo vivaVideo;// 视频数据
	private Window window;
	private VivaPlayerView playerView;// 视频widget
	// Set by back and the menu back button; onPause clears it after destroying the player once.
	private boolean destroyPlayerOnPause = false;// 暂停时是否销毁播放器
	View signProgressBar;// 加载进度
	LinearLayout goldAnimationLayout;
	LinearLayout expAnimationLayout;
	// Holds the loaded URL, the model and the comment count; onDestroy serializes it to the
	// per-article cache file.
	private ArticleMessage articleMessage = new ArticleMessage();
	private TouchObserver touchObserver;
	// A left-to-right swipe closes the page; finish applies the same transition, and it is set
	// again here.
	@Override
	public void leftToRight() {// 左->右滑动
		finish();
		overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
    }

	@Override
	public void rightToLeft() {

	}

	@Override
	public void topToBottom() {

	}

	@Override
	public void bottomToTop() {

	}

	// Returning true stops the web view from handling the event; false when there is no observer.
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        return touchObserver != null && touchObserver.ontouchEvent(event, this);
	}

	// Clears the pending subscriptions and marks the page finishing. It then writes the state back
	// to the topic item, sets endTime before any pingback reads getTimeDuration, and finally
	// resets the static sources.
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
		disposables.clear();
		finishing = true;
		quitArticleActivity();// 设置缓存数据
		endTime = System.currentTimeMillis();
		// A page opened from a push while the app was not running opens the home page on close,
		// once.
		if (openFromPush && !TextUtils.isEmpty(odpAction)) {
			odpAction = null;
			openFromPush = false;
            InterestPageFragmentActivity.invokeFromOdp(ArticleActivity.this);
		}
		// A page reached from an H5 link opens the home page when it is not running; the flag is
		// cleared either way.
		if (VivaApplication.config.isFromH5Link && !VivaApplication.isTabHomeRunning) {
            InterestPageFragmentActivity.invokeFromHtml(ArticleActivity.this);
		}
		VivaApplication.config.isFromH5Link = false;

		ArticleCommentBarNew.clearText(this);
		// The read pingback is sent only if the article model loaded.
		if (newsModel != null) {
			PingBackBean bean = new PingBackBean("00021006", "", "", "");
			PingBackExtra extra = new PingBackExtra();
			extra.setMap("e48", tagId);
			extra.setMap("e52", articleId);
			extra.setMap("e53", resource);
			// PUSH_SOURCE wins unless it is still "-1"; for example, SOURCE "3" with PUSH_SOURCE
			// "-1" reports "3".
			extra.setMap("e59", PUSH_SOURCE.equals("-1") ? SOURCE : PUSH_SOURCE);
			extra.setMap("e62", String.valueOf(newsModel.getHot()));
			extra.setMap("e63", isArtificial?"1":"0");
			bean.setJsonBeanExtra(extra);
			PingBackUtil.JsonToString(bean, ArticleActivity.this);
		}
		// 自媒体内阅读时长
		if (fromWeMedia) {
			PingBackBean bean = new PingBackBean("00021015", "", "", "");
			PingBackExtra extra = new PingBackExtra();
			if (TextUtils.isEmpty(tagId)) {
				tagId = "";
			}
			extra.setMap("e42", tagId);
			extra.setMap("e43", articleId);
			extra.setMap("e28", getTimeDuration() + "");
			bean.setJsonBeanExtra(extra);
			PingBackUtil.JsonToString(bean, ArticleActivity.this);
		}

		// A push-sourced read sends two events: one with the reading time, one without.
		if (pushMessage != null && PUSH_SOURCE.equals("2")) {
			PingBackBean bean = new PingBackBean("00021010", "", "", "");
			PingBackExtra extra = new PingBackExtra();
			extra.setMap("e65", String.valueOf(pushMessage.getId()));
			extra.setMap("e44", pushMessage.getTitle());
			extra.setMap("e28", getTimeDuration() + "");
			bean.setJsonBeanExtra(extra);
			PingBackUtil.JsonToString(bean, ArticleActivity.this);
		}
		if (pushMessage != null && PUSH_SOURCE.equals("2")) {
			PingBackBean bean = new PingBackBean("00021011", "", "", "");
			PingBackExtra extra = new PingBackExtra();
			extra.setMap("e65", String.valueOf(pushMessage.getId()));
			extra.setMap("e44", pushMessage.getTitle());
			bean.setJsonBeanExtra(extra);
			PingBackUtil.JsonToString(bean, ArticleActivity.this);
		}
		// 视频阅读时长
		if (articleType == 4) {
			PingBackBean bean = new PingBackBean
					("00070001", "", "01197", "");
			PingBackExtra extra = new PingBackExtra();
			extra.setMap("e43", articleId);
			extra.setMap("e28", getTimeDuration() + "");
			bean.setJsonBeanExtra(extra);
			PingBackUtil.JsonToString(bean, ArticleActivity.this);
		}
		// Reset last, after every pingback above has read them.
		SOURCE = "-1";
		PUSH_SOURCE = "-1";
	}

	public static void commitCollectList(final Context context) {
		AppUtil.startTask(new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}, new Void[0]);

	}

	@Override
	protected void onDestroy() {
		// The web view is stopped, blanked and destroyed before super.onDestroy; any exception
		// here is swallowed, so the rest of the cleanup still runs.
		if (webView != null) {
			try {
				webView.getHandler().removeCallbacksAndMessages(null);
				webView.stopLoading();
				webView.loadUrl("about:blank");
				webView.removeAllViews();
				webView.destroy();
				webView = null;
			} catch (Exception e) {
			}
		}
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Paired with the registerReceiver call in onCreate.
		unregisterReceiver(animationReceiver);
		// The shared player is destroyed only when this page had a video.
		if (vivaVideo != null) {
			VivaPlayerInstance.onViewDestroy();
		}
		if (progressContainer != null) {
			progressContainer.removeAllViews();
		}
		if (rootLayout != null) {
			rootLayout.setBackgroundColor(0);
			rootLayout.removeAllViews();
		}
		// Drops any posted theme change, delayed reload, progress hide or pressed-state reset, so
		// none of them runs after the views are gone.
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
		}
		commentFragment = null;
		// The cache write runs later as a background task and uses the same articleMessage object,
		// not a copy made here.
		fileSerializable(articleMessage, articleId);
	}

	@Override
	protected void onPause() {
		// The shared player is paused on every pause, and destroyed as well when a back action
		// asked for it.
		super.onPause();
		if (playerView != null) {
			VivaPlayerInstance.onViewPause();
		}
		if (destroyPlayerOnPause && playerView != null) {
			destroyPlayerOnPause = false;
			VivaPlayerInstance.onViewDestroy();
		}

	}

	@Override
	protected void onStop() {
		if (goldAnimationLayout != null) {
			goldAnimationLayout.clearAnimation();
			goldAnimationLayout.setVisibility(View.INVISIBLE);
		}
		if (expAnimationLayout != null) {
			expAnimationLayout.clearAnimation();
			expAnimationLayout.setVisibility(View.INVISIBLE);
		}
		CommonUtils.getCommonInstance().closeTaskPromptDialog();
		// Posted so that the pressed states are cleared after the current event finishes; a post
		// still pending when onDestroy runs is removed there.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// 清除菜单按钮的按下状态
				menuBarContainer.setPressed(false);
				backButton.setPressed(false);
				shareButton.setPressed(false);
				commentButton.setPressed(false);
				commentCountText.setPressed(false);
				collectMenu.setPressed(false);
			}
		});
		super.onStop();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 200 gives a toast only on RESULT_OK. Request code 100 is handled only when
		// the result is not RESULT_OK; it passes the selected contacts, or null, to the comment
		// panel.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 200) {
				ToastUtils.instance().showTextToast(this, R.string.topic_tuijian);
			}
		} else if (requestCode == 100) {
			List<ContactsInfo> selectContactsList = null;
			if (data != null) {
				Serializable serializableExtra = data.getSerializableExtra("selected_contacts");
				if (serializableExtra != null) {
					// Unchecked cast: the extra is trusted to be a list of ContactsInfo.
					selectContactsList = (List<ContactsInfo>) serializableExtra;
				}

			}
			if (commentFragment != null) {
				commentFragment.setCommentText(selectContactsList);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * 主动建立新的评论,需要控制评论评论框的显示情况
     */
    private void showCommentFragment(CommentModel commentModel) {
        // The first call creates and shows the fragment. Later calls reuse it through
        // showFragment, which acts only while the panel is hidden.
        if (commentFragment == null) {
            commentFragment = CommentFragment.newInstance(articleId, commentModel);
            commentFragment.showFragment(R.id.article_comment,
                    getSupportFragmentManager());
        } else {
            showFragment(commentModel);
        }
        // Marked visible even when showFragment found the panel already shown and did nothing.
        isCommentHidden = false;
    }

	/** 回复某条评论,被动建立评论 **/
	public void showFragment(CommentModel model) {
		// Replaces the fragment's arguments with the article id and reply target before showing it
		// again.
		if (commentFragment != null && isCommentHidden) {
			isCommentHidden = false;
			Bundle args = new Bundle();
			args.putString("articleId", articleId);
			args.putSerializable("model", model);
			commentFragment.setArguments(args);
			commentFragment.showFragment(R.id.article_comment,
					getSupportFragmentManager());
		}
	}
	/** 隐藏评论fragment **/
	public void hideFragment() {
		// Hides the keyboard and the fragment view, then pops the fragment manager; it does
		// nothing when the panel is already hidden.
		if (commentFragment != null && !isCommentHidden) {
			isCommentHidden = true;
			commentFragment.HideInputManager();
			commentFragment.removeView();
			AppUtil.back(getSupportFragmentManager());
		}
	}

    // 分享后的积分动画
	public class ArticleAnimationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A share reward shows +3 gold and +3 experience with the share animation.
			String action = intent.getAction();
			if ("share_ani_action".equals(action)) {
				goldNumberText.setText("+3");
				expNumberText.setText("+3");
				showArticleAnimation(CommonUtils.CommonAction.common_share);
			}
		}

	}
	// 播放对应的积分动画
	public boolean showArticleAnimation(CommonUtils.CommonAction action) {
		// Returns whatever aniCommonAction returns; countReadTask ignores it.
		return CommonUtils.getCommonInstance().aniCommonAction(this, action,  goldAnimationLayout, expAnimationLayout);
	}
	// When the topic item passed to invoke matches this page's topic id, its comment count and
	// follow flag are updated from this page. The static is then cleared for the next page.
	public void quitArticleActivity() {
		if (topicItemId != null && topicItem != null) {
			if (topicItemId.equals("" + topicItem.getId())) {
				topicItem.setCommentCount(commentCount);
				if (collectMenu.isCollected()) {
					topicItem.setIsFollowed(1);
				} else {
					topicItem.setIsFollowed(0);
				}
			}
			topicItem = null;
			if (fromWeMedia) {
				SelfMediaActivity.setArticleFlag(true);
			}
		}
	}

	// False until the first setHOt call, so the heat animation skips that first call.
	private boolean heatShown = false;
	public void setHOt(int hot) {
		// 首次设置热度时不播放动画
		if (heatShown) {
			showArticleAnimation(CommonUtils.CommonAction.common_heat);
		}
		// Updates the hot value only on the topic item this page was opened with.
		if (topicItemId != null && topicItem != null
				&& topicItemId.equals("" + topicItem.getId())) {
			topicItem.setHot(hot);
		}
		heatShown = true;
		PingBackUtil.JsonToString(new PingBackBean("011210004", "", "01121", ""), ArticleActivity.this);
	}

	// Event id 10009 reloads the page and reruns the collect-state check; all other ids are
	// ignored.
	@Subscribe
	public void onEvent(VivaApplicationEvent event) {
		if (event != null) {
			switch (event.getEventId()) {
				case 10009:
					webView.reloadWebView();
					startUnImportTask(false);
					break;
				default:
					break;
			}
		}
	}
	// Picks foot-banner ads in this order: the cached banner list when a section id is set, then
	// the channel key "tagType.tagId", then the key derived from tagId alone. Only the first ad is
	// used. It returns the JSON the page needs to size and load the ad, or "" when there is none.
	public String getAdData() {
		List adDataList = null;
		if (!TextUtils.isEmpty(sectionId) && GetAd.instance().getmBannerViewList() != null) {
			adDataList = GetAd.instance().getmBannerViewList();
		} else if (!TextUtils.isEmpty(tagType) && !TextUtils.isEmpty(tagId)) {
			adDataList = GetAd.instance().getAdDataByChannelAndTypeV2(this, tagType + "." + tagId, "FOOT_BAN");
		} else if (!TextUtils.isEmpty(tagId)) {
			adDataList = GetAd.instance().getAdDataByChannelAndTypeV2(this, CommonUtils.getTagType(tagId) + "." + tagId, "FOOT_BAN");
		}
		if (adDataList != null && adDataList.size() > 0 && adDataList.get(0) != null) {
			AdData adData = (AdData) adDataList.get(0);
			if (adData != null) {
				createAdView(adData);
				JSONObject json = new JSONObject();
				int adWidth = adData.width;
				int height = adData.height;
				try {
					// With known sizes, a 600x200 ad on a 1080-pixel screen at 25 dp = 75 px gives
					// width 1080 - 150 = 930 and height 930 / 3.0 = 310. Without sizes, the width
					// is 640 and the height is (int)(0.390625 * (640 - 150)) = 191.
					if (height != 0 && adWidth != 0) {
						// 按广告宽高比计算显示高度
						adWidth = VivaApplication.config.getWidth() - AndroidUtil.dip2px(this, 25) * 2;
						height = (int) (adWidth / ((double) adData.width / adData.height));
					} else {
						adWidth = 640;
						height = (int) (0.390625 * (640 - 2.0F * AndroidUtil.dip2px(this, 25)));
					}
					json.put("width", adWidth);
					json.put("height", height);
					// H5 ads get type 2 and IMG or GIF get type 1; any other style sends no type.
					if (adData.style_code.equals("H5")) {
						json.put("type", 2);
					} else if (adData.style_code.equals("IMG") || adData.style_code.equals("GIF")) {
						json.put("type", 1);
					}
					// The URL comes from the ad content URL if set, else from basePath plus
					// fileName, else from fileName alone. Without any of them, the JSON has no
					// url.
					if (!StringUtil.isEmpty(adData.content.url)) {
						json.put("url", adData.content.url);
						return json.toString();
					}
					if (!StringUtil.isEmpty(adData.content.fileName) && !StringUtil.isEmpty(adData.basePath)) {
						json.put("url", buildAdUrl(adData.basePath, adData.content.fileName));
						return json.toString();
					}
					if (StringUtil.isEmpty(adData.basePath) && !StringUtil.isEmpty(adData.content.fileName)) {
						json.put("url", buildAdUrl("", adData.content.fileName));
						return json.toString();
					}
					return json.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
	public void click() {
		// Uses the adView most recently created by getAdData.
		adView.handlerClick(false);
        PingBackBean bean = new PingBackBean("011210018", "", "01121","");
		PingBackExtra extra = new PingBackExtra();
		// 点击文章底部广告位，统计当前文章id
		extra.setMap("e43", articleId);
		extra.setMap("e49", "FOOT_BAN");
		bean.setJsonBeanExtra(extra);
		PingBackUtil.JsonToString(bean, ArticleActivity.this);
	}
    // Both parts empty gives "". Otherwise the name, or basePath followed by name, is parsed with
    // Uri and rebuilt into a string.
    private String buildAdUrl(String basePath, String name) {
        return StringUtil.isEmpty(basePath) && StringUtil.isEmpty(name) ? ""
                : StringUtil.isEmpty(basePath) ? Uri.parse(name).buildUpon().build().toString()
                : Uri.parse(basePath + name).buildUpon().build().toString();
    }

	AdView adView;

    // 为广告生成view
	private void createAdView(AdData adData) {
		// adView is null when the factory has no view for this ad type, and then no data or share
		// listener is attached.
		adView = AdView.getAdViewByAdViewType(this, adData.type);
		if (adView != null) {
			adView.setAdData(adData);
			adView.setShareListener(new ArticleShareListener(this));
			adView.create();
		}
	}

    public void setCommentCount(int count) {
		// Adds CommonUtils.getCount(count) to the running total and mirrors it into
		// articleMessage. The label gets a space before the number, for example "<label> 5".
		commentCount += CommonUtils.getCount(count);
		articleMessage.setmCommentCount(commentCount);
		if (commentCountText != null) {
			commentCountText.setText(getResources().getString(
					R.string.menu_bar_comment_count)
					+ " " + commentCount);
		}
    }

	// The menu bar is toggled on every call, even when model is null and no panel is shown.
	public void setCommentMsg(CommentModel model) {
		if (commentFragment != null && model != null) {//嵌套楼中楼
			commentModel = model;
			showFragment(commentModel);
		} else if (model != null) {//一级楼中楼
			showCommentFragment(model);
			commentModel = model;
		}
		showOrHideMenuBar();
	}

	// The cache lives at "<temp article dir>/<articleId>.txt", the same path fileSerializable
	// writes.
	public static ArticleMessage filedeserialize(String articleId) {

		File cacheFile = new File(FileUtil.instance().getTempArticle(),
				articleId + ".txt");

		return FileSerialzableUtil.deserialize(cacheFile);

	}
	// The theme change is posted first and the web view reloads 100 ms later, so the page picks up
	// the new colours.
	private void applyWhiteBackground(int whiteBackground) {
		this.whiteBackground = whiteBackground;
		uiHandler.post(new ArticleThemeRunnable(this));
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 切换模式，刷新webView
				webView.reloadWebView();
			}
		}, 100);
	}
	@Override
	public void onBackGroundChange(int index) {
		{
			// Called by the setting panel; index is stored as the new theme index.
			applyWhiteBackground(index);
		}
	}

	// When given a topic item, the item is stored in the static topicItem before the activity
	// starts, so bindViews and quitArticleActivity of the new page see it.
	public static void invoke(Context context, String articleId,
			int articleType, boolean isArtificial, String resource,
			String tagId, TopicItem topicItemTemp, String fileUrl, String tagType) {
		Intent intent = new Intent(context, ArticleActivity.class);
		intent.putExtra(KEY_ARTICLE_ID, articleId);
		intent.putExtra(KEY_ARTICLE_TYPE, articleType);
		intent.putExtra(KEY_ARTICLE_ISARTIFICIAL, isArtificial);
		intent.putExtra(KEY_ARTICLE_RESOURCE, resource);
		intent.putExtra(KEY_ARTICLE_TAGID, tagId);
		intent.putExtra(KEY_ARTICLE_TAGTYPE, tagType);
		intent.putExtra(KEY_ARTICLE_FILEURL, fileUrl);
		if (articleType == 10) {
			intent.putExtra("fromWeMedia", true);
		} else {
			intent.putExtra("fromWeMedia", false);
		}
		if (context instanceof ReflashListActivity) {
			intent.putExtra(KEY_ARTICLE_SECTION_ID,
					((ReflashListActivity) context).getSectionId());
		}
		if (topicItemTemp != null) {
			intent.putExtra(KEY_TOPIC_ITEM, "" + topicItemTemp.getId());
			topicItem = topicItemTemp;
		}
		context.startActivity(intent);
	}
	/**
	 * 打开带有视频的文章
	 */
	public static void invoke(Context context, String articleId,
							  int articleType, boolean isArtificial, String resource, String tagId,
							  VivaVideo vivaVideo, String fileUrl, boolean videoIsPlay,
							  TopicItem topicItemTemp, boolean isFromFeed, String tagType) {
		// Unlike the other overloads, this one sends neither the fromWeMedia flag nor a section
		// id, so onCreate reads false and null for them.
		Intent intent = new Intent(context, ArticleActivity.class);
		intent.putExtra(KEY_ARTICLE_ID, articleId);
		intent.putExtra(KEY_ARTICLE_TYPE, articleType);
		intent.putExtra(KEY_ARTICLE_ISARTIFICIAL, isArtificial);
		intent.putExtra(KEY_ARTICLE_RESOURCE, resource);
		intent.putExtra(KEY_ARTICLE_TAGID, tagId);
		intent.putExtra(KEY_ARTICLE_TAGTYPE, tagType);
		intent.putExtra(KEY_ARTICLE_FILEURL, fileUrl);
		intent.putExtra(KEY_ARTICLE_VIVAVIDEO, vivaVideo);
		intent.putExtra(KEY_ARTICLE_VIVAVIDEO_ISPLAY, videoIsPlay);
		intent.putExtra(KEY_ARTICLE_VIDEO_ISFROME_FEED, isFromFeed);
		if (topicItemTemp != null) {
			intent.putExtra(KEY_TOPIC_ITEM, "" + topicItemTemp.getId());
			topicItem = topicItemTemp;
		}
		context.startActivity(intent);
	}
	// The write runs later as a background task. The articleMessage object itself is captured, so
	// later changes to it before the task runs are written too.
	public static void fileSerializable(final ArticleMessage articleMessage,
			final String articleId) {
		// 开启一个不重要的任务
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				File cacheFile = new File(FileUtil.instance().getTempArticle(), articleId + ".txt");
				FileSerialzableUtil.serialize(cacheFile, articleMessage);
			}
		};
		AppUtil.startUnImportTask(runnable);
	}

	// Static, so it is shared by every ArticleActivity: the last topic item passed to invoke stays
	// here until quitArticleActivity clears it.
	private static TopicItem topicItem;

}

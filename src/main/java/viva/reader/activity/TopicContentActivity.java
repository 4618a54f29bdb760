/*
 * Shows one topic as a WebView page at the top of a paged comment list, with newest and hot tabs,
 * or with Q&A rows when contentType is UNASK_TOPIC_COMMENT. On startup TopicDataTask fetches the
 * topic, or when offline a serialized ArticleMessage cache is read instead; bindTopicContent then
 * loads the page URL, fills the follower header and starts the first CommentListTask. Comment
 * results fill newList or hotList, and currentList is refilled from whichever tab is selected, so
 * CommentAdapter2 reads only currentList. contentState records page loading, loaded or error and
 * gates tab switches, sharing, settings and reporting. Status footers under the list are swapped
 * by clearing them all with removeFooters before adding one.
 */
package viva.reader.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.player.utils.VivaPlayerInstance;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.article.ArticleJsHandler;
import viva.reader.bean.ContactsInfo;
import viva.reader.fragment.LoadingDialogFragment;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.fragment.article.ArticleSettingFragment;
import viva.reader.fragment.topic.TopicArticleAllComment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.Login;
import viva.reader.meta.ShareModel;
import viva.reader.meta.article.ArticleMessage;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.meta.article.CommentListNewModel.CommentListNewModelItem;
import viva.reader.meta.community.CommentList;
import viva.reader.meta.topicfeed.TopicFollowInfoModel;
import viva.reader.meta.topicfeed.TopicGetContentModel;
import viva.reader.meta.topicfeed.TopicUserModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AndroidUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.FileSerialzableUtil;
import viva.reader.util.FileUtil;
import viva.reader.util.ScreenUtil;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.StringUtil;
import viva.reader.widget.ArticleCommentBar;
import viva.reader.widget.CircularImage;
import viva.reader.widget.CircularProgress;
import viva.reader.widget.ToastUtils;
import viva.reader.widget.XListView;
import viva.reader.widget.topic.CustomTopicWebView;
import viva.reader.widget.topic.TopicArticleAskCommentFragmentLinearLayout;
import viva.reader.widget.topic.TopicArticleCommentFragmentLinerLayout;

/**
 * The activity is itself the click, touch and scroll listener and the settings panel's background
 * listener, so one onClick switch serves the title bar, the list header, the follower header, the
 * popup menu and the error view.
 */
public class TopicContentActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener, ArticleSettingFragment.OnBackGroundChangedListener {
    public static final String TAG = "TopicContentActivity";
    public static final int TOPIC_CONTENT_IMAGE = 0;
    public static final int ASK_TOPIC_COMMENT = 16;
    /**
     * UNASK_TOPIC_COMMENT is the only type checked in this activity; it switches the list to the
     * ask-comment row layout, hides the newest/hot bar and changes list padding and dividers.
     */
    public static final int UNASK_TOPIC_COMMENT = 17;
    private ViewGroup progressContainer;
    private FrameLayout commentBarContainer;
    private TextView titleText;
    TextView hintText;
    private TextView newTabText;
    private TextView hotTabText;
    private FrameLayout webViewContainer;
    private FrameLayout followContainer;
    private TextView popWindowButton;
    private View hotEmptyView;
    View netErrorView;
    private View newEmptyView;
    private LinearLayout loadingFooter;
    private View signProgressBar;
    private LinearLayout hotAndNewBar;
    private ImageView longLineImage;
    CustomTopicWebView webView;
    private WebSettings webSettings;
    private RelativeLayout titleContainer;
    CommentAdapter2 adapter;

    private CircularImage zanImageOne;
    private CircularImage zanImageTwo;
    private CircularImage zanImageThree;
    private TextView zanCountText;
    private TextView guanzhuButtonText;
    private LinearLayout guanzhuLayout;
    private ImageView guanzhuImage;

    private boolean openFromPush;
    /**
     * currentList is the one list the adapter shows; it is cleared and refilled from newList or
     * hotList whenever a tab is chosen or a page arrives for the selected tab.
     */
    List<CommentListNewModelItem> currentList = new ArrayList<>();
    List<CommentListNewModelItem> newList = new ArrayList<>();
    List<CommentListNewModelItem> hotList = new ArrayList<>();
    /**
     * listOffset and pageSize are read when loadComments starts a task and become the offset and
     * page-size arguments of the comment request; listOffset is reset to 0 on each tab click and
     * set to the tab list's size before a load-more.
     */
    private Integer listOffset = 0;
    private Integer pageSize = 20;
    /**
     * loadingMore blocks further load-more requests until a page is appended or a tab click resets
     * it.
     */
    boolean loadingMore = false;
    boolean newTabSelected = true;
    /**
     * newTabLoading and hotListRequest are true while a first-page request for that tab is
     * running, so a tab click during that time shows the loading footer instead of an empty or
     * error footer.
     */
    boolean newTabLoading = false;
    /**
     * newListLoaded and hotListLoaded record whether the last request for that tab succeeded; an
     * empty list then gets an empty footer when true and a retry footer when false.
     */
    boolean newListLoaded = false;
    boolean hotListLoaded = false;
    boolean hotListRequest;
    boolean followClicking = false;
    boolean followRequestPending;
    /**
     * The ArticleID
     */
    String topicId = "";

    /**
     * Local broadcast filter; the receiver is registered in autoLoad_activity_topic_content and
     * unregistered in onDestroy.
     */
    private IntentFilter textSizeFilter = new IntentFilter("broadcast.action.textsize.changed");
    private TextSizeReceiver textSizeReceiver;

    /**
     * 1:webview is loading state
     * 2:webview has loaded
     * 3:current error state
     */
    int contentState = 4;
    /**
     * Reply level kept for the comment bar: 1 by default, set to the reply type chosen in
     * copyUserComment, and reset by dispatchTouchEvent and notifyDataByChange.
     */
    int commentGrade = 1;
    int contentType = -1;
    String title = "";

    List<CommentList> commentUserList = null;
    CommentListNewModelItem selectedComment = null;
    int selectedUserIndex = -1;
    int selectedPosition = -1;
    String selectedContent = "";
    Dialog loadingDialog;
    TopicArticleAllComment allCommentFragment = null;
    DialogFragment commitDialog = null;
    /**
     * Created while the activity is constructed on the main thread, so runnables and messages
     * posted from receivers and tasks run on the UI thread.
     */
    Handler handler = new TopicContentHandler(this);
    CommentListTask commentListTask;
    ArticleJsHandler jsHandler;
    ArticleCommentBar commentBar;
    int clickItemPosition = -1;
    /**
     * Stays -1 until a first newest-tab page arrives; finish returns it to the caller as
     * commenCount.
     */
    int commentCount = -1;
    int fromPosition = -1;
    TopicGetContentModel topicContent;
    private long readStartTime;
    private long endTime;
    private String pushAction;
    /**
     * Taken from the topic model; compared with the logged-in id to hide follow controls for the
     * topic's creator.
     */
    int creatorUid = -1;
    XListView xListView;
    /**
     * Updated in onScroll as the index of the last visible row; onScrollStateChanged compares it
     * with the adapter count to decide on load-more.
     */
    private int lastVisibleIndex = 0;

    private ShareMenuFragment shareMenuFragment;
    private PopupWindow popupWindow;
    ArticleMessage articleMessage = null;
    LinearLayout netErrorProgress = null;
    TextView netErrorText = null;
    TextView netErrorFlushView = null;
    ImageView netErrorImage = null;
    String commentText = null;
    boolean firstHotLoad = true;
    boolean hasMoreData = true;
    /**
     * Sort type sent with comment requests: 6 at first, 4 after the newest tab or a newest-tab
     * load-more, 5 after the hot tab is clicked.
     */
    int tabType = 6;

    /**
     * Binds the list and title bar views and sets list spacing; onCreate calls it before
     * createHeaderView, because the header is added to the xListView found here.
     */
    public void autoLoad_activity_topic_content(){
        xListView = (XListView) findViewById(R.id.activity_topic_article_xlistview);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        xListView.setOnScrollListener(this);
        // Q&A rows get a negative top padding and theme-coloured 9dp dividers; other types leave
        // 52dp at the bottom, presumably for the comment bar overlay.
        if(contentType == UNASK_TOPIC_COMMENT){
            xListView.setPadding(0, -AndroidUtil.dip2px(this, 9), 0, 0);
            xListView.setDivider(new ColorDrawable(Color.parseColor(CommonUtils.getArticleThemeBackGroundColor(this))));
            xListView.setDividerHeight(AndroidUtil.dip2px(this, 9));
        }else{
            xListView.setPadding(0, 0, 0, AndroidUtil.dip2px(this,52));
        }
        commentBarContainer = (FrameLayout) findViewById(R.id.activity_topic_article_commentbar);
        progressContainer = (ViewGroup) findViewById(R.id.progress_container);
        signProgressBar = findViewById(R.id.sign_progressbar);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        popWindowButton = (TextView) findViewById(R.id.pop_window);
        popWindowButton.setOnClickListener(this);
        textSizeReceiver = new TextSizeReceiver();
        // Every text-size broadcast after this point reaches TextSizeReceiver until onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(textSizeReceiver, textSizeFilter);
        xListView.setBackgroundColor(Color.parseColor(CommonUtils.getArticleThemeBackGroundColor(this)));
        // The list starts with a loading footer until the first comment page replaces it.
        addLoadingFooter();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so pushAction is non-empty only when the application was not
        // yet running; finish then opens the home screen for push launches.
        if (!VivaApplication.isRunning){
            pushAction = "viva.intent.action.odp_view";
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_content);
        Intent intent = getIntent();
        openFromPush = intent.getBooleanExtra("content_open_from_push", false);
        Bundle bundle = intent.getExtras();
        // Missing extras keep the defaults: contentType -1, empty title and -1 for both positions;
        // topicId becomes whatever getString returns.
        if (bundle != null){
            topicId = bundle.getString("topicId");
            contentType = bundle.getInt("type",-1);
            title = bundle.getString("title", "");
            fromPosition = bundle.getInt("fromPosition",-1);
            clickItemPosition = bundle.getInt("clickItemPosition",-1);
        }
        articleMessage = new ArticleMessage();
        // The order matters: the list must exist before the header is added, the header creates
        // webViewContainer and followContainer before initWebView and initZanHeader fill them, and
        // the adapter is set after the header view is added.
        autoLoad_activity_topic_content();
        xListView.addHeaderView(createHeaderView());
        currentList.clear();
        adapter = new CommentAdapter2();
        xListView.setAdapter(adapter);
        initWebView();
        initZanHeader();
        webViewContainer.removeAllViews();
        webViewContainer.addView(webView);
        // Offline, the cache file named "topic_" plus the topic id supplies both the last page URL
        // and the content model; with no cache, or an empty URL, the error view is shown.
        if (!NetworkUtil.isNetConnected(this)) {
            ArticleMessage message = loadArticleCache("topic_"+topicId);
            if (message != null){
                if (!TextUtils.isEmpty(message.getArticlUrl())) {
                    webView.loadUrl(message.getArticlUrl());
                } else {
                    showErrorView(-1);
                }
                if (message.getContentModel() != null){
                    // Passing false makes bindTopicContent rebuild the URL from the cached model,
                    // load it again and request the first comment page.
                    bindTopicContent(message.getContentModel(),false);
                }
            }else{
                showErrorView(-1);
            }
        }else{
            loadTopicData();
        }
        initCommentBar(commentBarContainer);
        titleContainer = (RelativeLayout)findViewById(R.id.message_titlecontainer);
        // When the status bar is tinted, the title bar grows by the status bar height so its
        // content sits below it.
        if(hasChangeStatusBarColor){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleContainer.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.top_bar_height) + ScreenUtil.getStatusHeight(this);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.popup_window_topic, null);
        view.findViewById(R.id.topic_pop_report).setOnClickListener(this);
        view.findViewById(R.id.setting).setOnClickListener(this);
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so the focusable popup is dismissed by touches outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        titleContainer.setBackgroundColor(Color.parseColor(CommonUtils.getArticleMenuThemeBackGroundColor(this)));
        if (null != tintManager){
            tintManager.setStatusBarTintColor(Color.parseColor(CommonUtils.getArticleMenuThemeBackGroundColor(this)));
        }
        // A read is reported to the server for every opening, whether the content came from
        // network or cache.
        HttpHelper helper = new HttpHelper();
        helper.reportRead(topicId, String.valueOf(contentType),"");
        AppUtil.showBlackBackground(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first pops a visible share menu and then falls through; only an open all-comment
        // fragment consumes the key, after notifyDataByChange resets the comment bar and the
        // fragment is removed.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(shareMenuFragment != null){
                if(shareMenuFragment.isShow){
                    shareMenuFragment.getFragmentManager().popBackStack();
                }
            }
            if(allCommentFragment != null){
                notifyDataByChange();
                AppUtil.removeFragmentById(getSupportFragmentManager(), R.id.activity_topic_article_allcomment);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Starts the activity with the given bundle as extras; onCreate reads topicId, type, title,
     * fromPosition and clickItemPosition from it.
     */
    public static void invoke(Context context, Bundle bundle, int type) {
        Intent intent = new Intent(context, TopicContentActivity.class);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Uses request code 201; the caller gets the follow state, follow count, comment count and the
     * positions passed in, all set in finish.
     */
    public static void startForResult(Activity activity,Bundle bundle) {
        Intent intent = new Intent(activity, TopicContentActivity.class);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, 201);
    }

    /**
     * The current listOffset and pageSize are captured as task parameters at this moment, so they
     * must be set before the call; commentListTask keeps only the latest task.
     */
    final void loadComments(boolean isReflesh, boolean hasMore, int sortType, String topicId, boolean newTab, int contentType) {
        commentListTask = new CommentListTask(isReflesh, hasMore, sortType, topicId, newTab, contentType);
        AppUtil.startTask(commentListTask, new Integer[]{listOffset, pageSize});
    }
    /**
     * get the data from the json url
     */
    private void loadTopicData() {
        // Marks the page as loading before the request; TopicDataTask ends in bindTopicContent on
        // success or showErrorView on failure.
        contentState = 1;
        AppUtil.startTask(new TopicDataTask(), new Void[0]);
    }

    /**
     * Drops both the stored draft and the text in the bar for the given position, then hides the
     * keyboard.
     */
    void clearReplyInput(int position) {
        commentText = null;
        commentBar.getEditText().setText("");
        commentBar.clearText(position);
        commentBar.HideInputManagerTwo();
    }

    /**
     * Clears all status footers and hides the XListView footer so only the loading view shows
     * under the header.
     */
    private void addLoadingFooter() {
        removeFooters();
        xListView.mFooterView.hide();

        // removeFooters has just set loadingFooter to null, so a new view is inflated on each
        // call.
        if (loadingFooter==null) {
            loadingFooter = (LinearLayout) getLayoutInflater().inflate(R.layout.loading_layout, null, false);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    VivaApplication.config.getHeight() - AndroidUtil.dip2px(this, 130));
            loadingFooter.setGravity(Gravity.CENTER);
            loadingFooter.setLayoutParams(lp);
        }
        xListView.addFooterView(loadingFooter);
    }

    /**
     * Empty-state footer for the hot tab, stored in newEmptyView; the null check keeps it from
     * being added twice until removeFooters clears the field.
     */
    private void addHotEmptyFooter() {
        if (newEmptyView == null) {
            newEmptyView = getLayoutInflater().inflate(R.layout.topic_comment_empty, null, false);
            TextView view = (TextView) newEmptyView.findViewById(R.id.topic_comment_empty_text);
            view.setPadding(0, 0, 0, AndroidUtil.dip2px(this, 26));
            xListView.mFooterView.hide();
            xListView.addFooterView(newEmptyView);
        }
    }

    /**
     * Empty-state footer for the newest tab, stored in hotEmptyView and guarded the same way.
     */
    private void addNewEmptyFooter() {
        if (hotEmptyView == null) {
            hotEmptyView = getLayoutInflater().inflate(R.layout.topic_comment_empty, null, false);
            TextView view = (TextView) hotEmptyView.findViewById(R.id.topic_comment_empty_text);
            view.setPadding(0, 0, 0, AndroidUtil.dip2px(this, 26));
            xListView.mFooterView.hide();
            xListView.addFooterView(hotEmptyView);
        }
    }

    /**
     * Adds a retry footer whose click goes to RetryClickListener for the given tab; the first
     * build swaps the discover image for the topic image and shrinks the text to 12sp.
     */
    private void showNetErrorFooter(boolean newTab) {
        if (netErrorView == null) {
            netErrorView = getLayoutInflater().inflate(R.layout.net_connection_failed, null, false);
            netErrorText = (TextView)netErrorView.findViewById(R.id.discover_net_error_network_text);
            netErrorFlushView = (TextView)netErrorView.findViewById(R.id.discover_net_error_flush_text);
            netErrorProgress = (LinearLayout)netErrorView.findViewById(R.id.sign_progressbar);
            netErrorImage = ((ImageView)netErrorView.findViewById(R.id.discover_net_error_image));
            netErrorText.setTextSize(12);
            netErrorFlushView.setTextSize(12);
            netErrorFlushView.setPadding(0, 0, 0, AndroidUtil.dip2px(this, 26));
            netErrorView.findViewById(R.id.discover_net_error_image).setVisibility(View.GONE);
            netErrorView.findViewById(R.id.topic_net_error_img).setVisibility(View.VISIBLE);
            netErrorView.setOnClickListener(new RetryClickListener(this,newTab));
            xListView.mFooterView.hide();
            xListView.addFooterView(netErrorView);
        } else if (netErrorText != null && netErrorFlushView != null && netErrorProgress != null) {
            netErrorText.setVisibility(View.VISIBLE);
            netErrorFlushView.setVisibility(View.VISIBLE);
            netErrorProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the list header holding the WebView container, follower block and the comment title
     * with its count hint and tabs; the newest tab starts selected, so it is disabled and the hot
     * tab enabled.
     */
    private View createHeaderView(){
        View headerView  = LayoutInflater.from(this).inflate(R.layout.fragment_topic_article_header,null,false);
        webViewContainer = (FrameLayout) headerView.findViewById(R.id.activity_topic_article_content_webview);
        followContainer = (FrameLayout) headerView.findViewById(R.id.activity_topic_article_content_guanzhu);
        longLineImage = (ImageView) headerView.findViewById(R.id.activity_topic_article_listItemLongLineStyle);
        titleText = (TextView) headerView.findViewById(R.id.activity_topic_article_text);
        hintText = (TextView) headerView.findViewById(R.id.activity_topic_article_hint_text);
        newTabText = (TextView) headerView.findViewById(R.id.activity_topic_article_new_text);
        newTabText.setEnabled(false);
        hotTabText = (TextView) headerView.findViewById(R.id.activity_topic_article_hot_text);
        hotTabText.setEnabled(true);
        hotAndNewBar = (LinearLayout) headerView.findViewById(R.id.activity_topic_article_hotandnew_bar);
        // Q&A topics have no newest/hot split, so the tab bar is hidden and only the title text
        // differs.
        if(contentType == UNASK_TOPIC_COMMENT){
            hotAndNewBar.setVisibility(View.GONE);
            titleText.setText("全部问答");
        }else{
            titleText.setText("全部评论");
        }

        // Placeholder count; the first newest-tab page replaces it with the server comment count.
        hintText.setText("（0条）");
        hotAndNewBar.setBackgroundResource(R.drawable.topic_new_text);
        hintText.setTextColor(Color.parseColor("#aaaaaa"));
        newTabText.setTextColor(Color.parseColor("#ffffff"));
        hotTabText.setTextColor(Color.parseColor("#888888"));

        newTabText.setOnClickListener(this);
        hotTabText.setOnClickListener(this);
        followContainer.setBackgroundColor(Color.parseColor(CommonUtils.getArticleThemeBackGroundColor(this)));
        return headerView;
    }
    /**
     * Configures the page WebView that sits in the list header and links page script to
     * ArticleJsHandler both through a JavaScript interface and through the URL schemes handled in
     * TopicWebViewClient.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = new CustomTopicWebView(this);
        webSettings = webView.getSettings();

        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lp);
        webView.setWebViewClient(new TopicWebViewClient());
        webView.setWebChromeClient(new TopicChromeClient());
        jsHandler = new ArticleJsHandler(this);
        // The object is exposed to page script as "Android" only from API 17, where only annotated
        // methods are reachable.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            webView.addJavascriptInterface(jsHandler, "Android");
        }
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            // Remove possibly dangerous interface
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.setOnTouchListener(this);
        // Before KitKat image loading is deferred, and onPageFinished turns it back on once the
        // page text has loaded.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);

        // Offline, cached resources are used even when stale, which lets the cached page URL from
        // onCreate still render.
        if (NetworkUtil.isNetConnected(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // Database and app cache share one directory under the app's private files dir.
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
        webSettings.setDatabasePath(cacheDirPath);
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAllowFileAccess(true);
    }

    /**
     * Builds the page URL from the base URL with the login id, topic id, app version, font size, a
     * fixed style and the theme background; for base "B" and topic 42 the result starts
     * "B?uid=<id>&id=42&installversion=". An empty base yields null.
     */
    private String getWebUrl(String baseUrl, String topicId) {
        StringBuilder stringBuilder = null;
        if (!TextUtils.isEmpty(baseUrl)) {
            stringBuilder = new StringBuilder(baseUrl);
            stringBuilder.append("?uid=");
            stringBuilder.append(Login.getLoginId(this));
            stringBuilder.append("&id=");
            stringBuilder.append(topicId);
            stringBuilder.append("&installversion=");
            stringBuilder.append(VivaApplication.sVersion);
            stringBuilder.append("&fstyle=");
            stringBuilder.append(VivaApplication.config.getDefaultFontSize(this));
            stringBuilder.append("&mstyle=");
            stringBuilder.append("changeWhite");
            stringBuilder.append("&background=");
            stringBuilder.append(CommonUtils.getArticleThemeBackGroundColor(this));
        }
        String url = null;
        // The built URL is also stored on articleMessage, which carries the content model too, so
        // it can serve as an offline cache record.
        if (stringBuilder != null){
            if (articleMessage != null){
                articleMessage.setArticlUrl(stringBuilder.toString());
            }
            url = stringBuilder.toString();
        }
        return url;
    }

    /**
     * Rebuilds the follower header: three avatar slots and the count text open the follower list,
     * and the follow button toggles following; the other two header buttons are hidden.
     */
    private void initZanHeader(){
        followContainer.removeAllViews();
        RelativeLayout zanHeaderView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.fragment_topic_article_zan,null,false);
        zanImageOne = (CircularImage) zanHeaderView.findViewById(R.id.fragment_topic_article_zan_imgone);
        zanImageTwo = (CircularImage) zanHeaderView.findViewById(R.id.fragment_topic_article_zan_imgtwo);
        zanImageThree = (CircularImage) zanHeaderView.findViewById(R.id.fragment_topic_article_zan_imgthree);
        zanCountText = (TextView) zanHeaderView.findViewById(R.id.fragment_topic_article_zan_text);

        zanImageOne.setOnClickListener(this);
        zanImageTwo.setOnClickListener(this);
        zanImageThree.setOnClickListener(this);
        zanCountText.setOnClickListener(this);

        guanzhuLayout = (LinearLayout) zanHeaderView.findViewById(R.id.fragment_topic_article_guanzhu_button_linearlayout);
        guanzhuImage = (ImageView) zanHeaderView.findViewById(R.id.fragment_topic_article_guanzhu_img);
        guanzhuButtonText = (TextView) zanHeaderView.findViewById(R.id.fragment_topic_article_guanzhu_button);
        zanCountText.setTextSize(12);
        zanHeaderView.findViewById(R.id.fragment_topic_article_zan_button).setVisibility(View.GONE);
        zanHeaderView.findViewById(R.id.fragment_topic_article_zan_comment_button).setVisibility(View.GONE);
        guanzhuLayout.setVisibility(View.VISIBLE);
        guanzhuLayout.setOnClickListener(this);
        followContainer.addView(zanHeaderView);
    }

    /**
     * Applies a topic model: status 3 only shows the error view; otherwise it stores the model and
     * creator, and unless isRefresh is set, loads the page and the first comment page, then fills
     * the follower header.
     */
    void bindTopicContent(final TopicGetContentModel topicGetContentModel,boolean isRefresh){
        if (topicGetContentModel.getStatus() == 3){
            showErrorView(topicGetContentModel.getStatus());
        }else{
            topicContent = topicGetContentModel;
            this.creatorUid = topicContent.getCreatorUid();

            if (articleMessage != null){
                articleMessage.setContentModel(topicContent);
            }
            // The first comment page is requested only when a page URL exists, so a topic without
            // one gets the error view and no comments.
            if (!isRefresh){
                contentState = 1;
                String url = getWebUrl(topicGetContentModel.getTopicArticleUrl(),topicId);
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                    loadComments(false, true, tabType, topicId, newTabSelected, contentType);
                }else{
                    showErrorView(-1);
                }
            }
            TopicFollowInfoModel followInfoModel = topicGetContentModel.getFollowInfoModel();
            if(followInfoModel != null){
                ArrayList<TopicUserModel> usersList = followInfoModel.getUserModelList();
                if (null != usersList && !usersList.isEmpty()) {
                    // Only the first three followers are drawn; at index i the first i+1 slots are
                    // visible and slot i gets that user's avatar. For two followers, slots one and
                    // two end visible and three hidden; a null entry leaves its slot unchanged.
                    for (int i = 0; i < usersList.size(); i++) {
                        TopicUserModel topicUserModel = usersList.get(i);
                        if (topicUserModel != null) {
                            if (i == 0) {
                                zanImageOne.setVisibility(View.VISIBLE);
                                zanImageTwo.setVisibility(View.GONE);
                                zanImageThree.setVisibility(View.GONE);
                                GlideUtil.loadUserImg(this,topicUserModel.getHeadIcon(), 1.0f, zanImageOne, topicUserModel.getStatus());
                            } else if (i == 1) {
                                zanImageOne.setVisibility(View.VISIBLE);
                                zanImageTwo.setVisibility(View.VISIBLE);
                                zanImageThree.setVisibility(View.GONE);
                                GlideUtil.loadUserImg(this,topicUserModel.getHeadIcon(), 1.0f, zanImageTwo, topicUserModel.getStatus());
                            } else if (i == 2) {
                                zanImageOne.setVisibility(View.VISIBLE);
                                zanImageTwo.setVisibility(View.VISIBLE);
                                zanImageThree.setVisibility(View.VISIBLE);
                                GlideUtil.loadUserImg(this,topicUserModel.getHeadIcon(), 1.0f, zanImageThree, topicUserModel.getStatus());
                            }
                        }
                    }
                }else{
                    // With no followers, the topic's creator sees no follower block at all, and
                    // the early return skips the button and count setup below.
                    if (creatorUid == Login.getLoginId(this)){
                        longLineImage.setVisibility(View.GONE);
                        followContainer.setVisibility(View.GONE);
                        return;
                    }
                    if (zanImageOne.isShown())zanImageOne.setVisibility(View.GONE);
                    if (zanImageTwo.isShown())zanImageTwo.setVisibility(View.GONE);
                    if (zanImageThree.isShown())zanImageThree.setVisibility(View.GONE);
                }
                // The creator never sees the follow button; for others getFollow() of 1 shows the
                // grey followed label without the icon, and any other value shows the follow label
                // with the icon.
                if(creatorUid == Login.getLoginId(this)){
                    guanzhuLayout.setVisibility(View.GONE);
                }else if(followInfoModel.getFollow() == 1){
                    guanzhuButtonText.setText("已关注");
                    guanzhuButtonText.setTextColor(Color.parseColor("#cccccc"));
                    guanzhuImage.setVisibility(View.GONE);
                }else{
                    guanzhuButtonText.setText("关注");
                    guanzhuButtonText.setTextColor(getResources().getColor(R.color.color_caba5f));
                    guanzhuImage.setVisibility(View.VISIBLE);
                }
                // Counts of 1000000 or more go through CommonUtils.getCount with a 万 suffix;
                // smaller positive counts are shown in full, so 25000 becomes "25000" before the
                // follower text. Zero or less hides the count.
                if(followInfoModel.getFollowCount() > 0){
                    String count = "";
                    if(followInfoModel.getFollowCount() >= 1000000){
                        count = CommonUtils.getCount(followInfoModel.getFollowCount()) + "万";
                    }else if(followInfoModel.getFollowCount() < 1000000){
                        count += followInfoModel.getFollowCount();
                    }
                    zanCountText.setVisibility(View.VISIBLE);
                    zanCountText.setText(count + "人关注话题");
                }else{
                    zanCountText.setVisibility(View.GONE);
                }
            }else{
                // Without follow info, only the creator's view changes; others keep the header as
                // built.
                if(creatorUid == Login.getLoginId(this)){
                    longLineImage.setVisibility(View.GONE);
                    followContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    // 初始化底部工具栏
    private void initCommentBar(final FrameLayout commentBarContainer) {
        // Replaces any previous bar with a new one themed from preferences and given the current
        // grade and all-comment fragment; submits go to CommentSubmitListener.
        commentBarContainer.removeAllViews();
        commentBar = (ArticleCommentBar) LayoutInflater.from(this).inflate(R.layout.article_comment_menu, null, false);
        commentBarContainer.addView(commentBar);
        commentBar.setTopicData(SharedPreferencesUtil.getWhiteBackgound(this), this, commentGrade, allCommentFragment, CommonUtils.getArticleMenuThemeBackGroundColor(this));
        commentBar.setCommentOnClickListener(new CommentSubmitListener(this));
    }

    /**
     * Creates the bar on first use so callers get one even before onCreate has built it.
     */
    public ArticleCommentBar getmArticleCommentBar() {
        if (commentBar == null) {
            initCommentBar(commentBarContainer);
        }
        return commentBar;
    }

    /**
     * Fewer than 10 items in the page means no more data: pull-to-load is disabled and the footer
     * hidden. With 10 or more the footer shows the load-more text without its spinner and paging
     * stays on.
     */
    private void updatePullFooter(List<CommentListNewModelItem> list) {
        xListView.mFooterView.show();
        if (list==null || list.isEmpty() || (list.size() < 10)) {
            xListView.setPullLoadEnable(false);
            xListView.setShowFooter(false);
            hasMoreData = false;
        } else {
            xListView.mFooterView.setVisibility(View.VISIBLE);
            ((TextView) xListView.mFooterView.findViewById(R.id.xlistview_footer_text)).setText(R.string.loadmoretext);
            ((CircularProgress) xListView.mFooterView.findViewById(R.id.xlistview_footer_progress)).setVisibility(View.GONE);
            xListView.mFooterView.invalidate();
            hasMoreData = true;
            xListView.setPullLoadEnable(true);
        }
    }

    /**
     * Replaces the screen with the error layout inside progressContainer; the contentState check
     * makes repeat calls do nothing until a new load sets another state.
     */
    private void showErrorView(int status) {
        if (contentState == 3) {
            return;
        }
        contentState = 3;
        progressContainer.removeAllViews();
        if (signProgressBar.isShown()){
            signProgressBar.setVisibility(View.GONE);
        }
        if (!progressContainer.isShown()){
            progressContainer.setVisibility(View.VISIBLE);
        }

        // The list, including the WebView header, is hidden; the container is pushed below the top
        // bar so the title and back button stay usable.
        xListView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams container = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.setMargins(0, (int) getResources().getDimension(R.dimen.top_bar_height), 0, 0);
        progressContainer.setLayoutParams(container);
        View view = getLayoutInflater().inflate(R.layout.net_connection_failed, progressContainer,false);
        RelativeLayout.LayoutParams signLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Lifts the error layout 100dp from the bottom, scaled by the screen density.
        signLayoutParams.setMargins(0, 0, 0, (int)(100 * VivaApplication.config.getDensity()));
        view.setLayoutParams(signLayoutParams);
        errorImage = (ImageView) view.findViewById(R.id.discover_net_error_image);
        errorFlushText = (TextView) view.findViewById(R.id.discover_net_error_flush_text);
        // Status 3 shows the topic status message and empty image with no retry; any other status
        // wires the image and retry text to onClick, which reloads when the network is up.
        if (status == 3){
            TextView textView = (TextView) view.findViewById(R.id.discover_net_error_network_text);
            textView.setText(getResources().getString(R.string.topic_status_error));
            errorImage.setBackgroundResource(R.drawable.emptycontent);
            errorImage.setEnabled(false);
            errorFlushText.setVisibility(View.GONE);
        }else{
            errorFlushText.setVisibility(View.VISIBLE);
            errorImage.setOnClickListener(this);
            errorFlushText.setOnClickListener(this);
        }

        progressContainer.addView(view);
        progressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Set by showErrorView and read by onClick to hide the retry text while reloading.
     */
    private ImageView errorImage;
    private TextView errorFlushText;

    /**
     * Receives text-size broadcasts and posts the work to handler so it runs on the UI thread.
     */
    class TextSizeReceiver extends BroadcastReceiver {
        final TopicContentActivity host = TopicContentActivity.this;

        private TextSizeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // 9 is used when the broadcast carries no textsize extra.
            int index = intent.getIntExtra("textsize", 9);
            handler.post(new FontSizeRunnable(this, index));
        }

    }

    /**
     * Milliseconds between the last onStart and the finish call, never negative; start 1000 and
     * end 4500 give 3500, and an unset end gives 0.
     */
    public long getTimeDuration() {
        long duration;
        duration = endTime - readStartTime;
        if (duration < 0) {
            duration = 0;
        }
        return duration;
    }

    private boolean isActivityFinishing() {
        return isFinishing();
    }

    /**
     * Colours and enables the two tabs so the selected one is white and disabled and the other
     * grey and clickable, and swaps the bar background to match.
     */
    void updateTabStyle(boolean isNew){
        if(isNew){
            newTabText.setTextColor(Color.parseColor("#ffffff"));
            hotTabText.setTextColor(Color.parseColor("#888888"));
            newTabText.setEnabled(false);
            hotTabText.setEnabled(true);
            hotAndNewBar.setBackgroundResource(R.drawable.topic_new_text);
        }else{
            newTabText.setTextColor(Color.parseColor("#888888"));
            hotTabText.setTextColor(Color.parseColor("#ffffff"));
            newTabText.setEnabled(true);
            hotTabText.setEnabled(false);
            hotAndNewBar.setBackgroundResource(R.drawable.topic_hot_text);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share:
                // Sharing is refused while the error view is up; shareArticle also checks that
                // content counts as loaded.
                if (contentState != 3){
                    shareArticle();
                }
                break;
            case R.id.pop_window:
                if (contentState != 3) {
                    //show window
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        if (popupWindow != null) {
                            int[] location = new int[2];
                            titleContainer.getLocationOnScreen(location);
                            // The popup is anchored at the bottom-right corner of the title bar,
                            // using its on-screen position plus its width and height.
                            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
                                    location[0] + titleContainer.getWidth(),
                                    location[1] + titleContainer.getHeight());
                        }
                    }

                }
                break;
            case R.id.setting:
                // The settings panel opens only when ArticleActivity.isContentLoaded accepts
                // contentState; the popup is dismissed either way.
                if(ArticleActivity.isContentLoaded(this,contentState)){
                    ArticleSettingFragment.showSettingPanel(true, getSupportFragmentManager(), this, ArticleActivity.TAG);
                }
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                break;
            // Retry from the error view: reloads from scratch when online, otherwise only toasts.
            case R.id.discover_net_error_image:
            case R.id.discover_net_error_flush_text:
                if (NetworkUtil.isNetConnected(this)) {
                    progressContainer.setVisibility(View.GONE);
                    errorFlushText.setVisibility(View.GONE);
                    signProgressBar.setVisibility(View.VISIBLE);
                    loadTopicData();
                } else {
                    ToastUtils.instance().showTextToast(R.string.network_not_available);
                }
                break;
            case R.id.activity_topic_article_new_text:
                // Switching to newest, the cached newList is shown at once; while its first page
                // is still loading, a loading footer shows, and an empty list shows the empty
                // footer after a success or a retry footer after a failure.
                if(ArticleActivity.isContentLoaded(this,contentState)){
                    removeFooters();
                    newTabText.setEnabled(false);
                    hotTabText.setEnabled(true);
                    newTabSelected = true;
                    if(newTabLoading){
                        currentList.clear();
                        currentList.addAll(newList);
                        adapter.notifyDataSetChanged();
                        addLoadingFooter();
                    }else{
                        if(newList != null){
                            currentList.clear();
                            currentList.addAll(newList);
                            adapter.notifyDataSetChanged();
                            if(newList.isEmpty()){
                                if(newListLoaded){
                                    addNewEmptyFooter();
                                }else{
                                    showNetErrorFooter(newTabSelected);
                                }
                            }
                        }
                    }
                    // Resets paging for the newest tab so a later load-more starts from newList's
                    // size with sort type 4.
                    listOffset = 0;
                    tabType = 4;
                    loadingMore = false;
                    updateTabStyle(newTabSelected);
                    // Only lists over 20 items re-enable paging here; shorter lists keep the state
                    // left by updatePullFooter.
                    if (null != currentList && !currentList.isEmpty() && currentList.size() > 20){
                        hasMoreData = true;
                        xListView.setPullLoadEnable(true);
                        xListView.setShowFooter(true);
                    }
                }
                break;
            case R.id.activity_topic_article_hot_text:
                // Switching to hot mirrors the newest tab, except the empty and error footers are
                // skipped on the first visit, because that visit starts the first hot request
                // below with sort type 5.
                if(ArticleActivity.isContentLoaded(this, contentState)){
                    newTabText.setEnabled(true);
                    hotTabText.setEnabled(false);
                    newTabSelected = false;
                    loadingMore = false;

                    removeFooters();
                    if(hotListRequest){
                        currentList.clear();
                        currentList.addAll(hotList);
                        adapter.notifyDataSetChanged();
                        addLoadingFooter();
                    }else{
                        if(hotList != null){
                            currentList.clear();
                            currentList.addAll(hotList);
                            adapter.notifyDataSetChanged();
                            if(!firstHotLoad){
                                if(hotList.isEmpty()){
                                    if(hotListLoaded){
                                        addHotEmptyFooter();
                                    }else{
                                        showNetErrorFooter(newTabSelected);
                                    }
                                }
                            }
                        }
                    }

                    listOffset = 0;
                    tabType = 5;
                    updateTabStyle(newTabSelected);
                    if (firstHotLoad){//只有第一次热门才为空
                        addLoadingFooter();
                        loadComments(false,true, tabType, topicId, false,contentType);
                        firstHotLoad = false;
                    }
                    if (null != currentList && !currentList.isEmpty() && currentList.size() > 20){
                        hasMoreData = true;
                        xListView.setPullLoadEnable(true);
                        xListView.setShowFooter(true);
                    }
                }
                break;
            case R.id.fragment_topic_article_zan_imgone:
            case R.id.fragment_topic_article_zan_imgtwo:
            case R.id.fragment_topic_article_zan_imgthree:
            case R.id.fragment_topic_article_zan_text:
                UserListActivity.invoke(this,UserListActivity.TYPE_FOLLOW,""+topicId);
                break;
            // The follow button needs network, loaded content, follow info and no click still in
            // progress; followClicking stays true so repeat taps are ignored, and the request runs
            // on a new thread.
            case R.id.fragment_topic_article_guanzhu_button_linearlayout:
                if(!NetworkUtil.isNetConnected(this)){
                    ToastUtils.instance().showTextToast(getResources().getString(R.string.network_not_available));
                    return;
                }
                if(ArticleActivity.isContentLoaded(this,contentState) && !followClicking && topicContent != null
                        && topicContent.getFollowInfoModel() != null){
                    followClicking = true;
                    // getFollow() of 0 sends a follow request and 1 an unfollow; both record a
                    // pingback carrying the topic id and the follow value from before the change.
                    if(topicContent.getFollowInfoModel().getFollow() == 0){
                        followRequestPending = true;
                        //点击关注按钮pingback
                        PingBackBean bean = new PingBackBean("00060003","01193","01193","");
                        PingBackExtra extra = new PingBackExtra();
                        extra.setMap("e86", topicId);
                        extra.setMap("e87", ""+topicContent.getFollowInfoModel().getFollow());
                        bean.setJsonBeanExtra(extra);
                        PingBackUtil.JsonToString(bean,this);
                        new Thread(new FollowTopicRunnable(this)).start();
                    }else if(topicContent.getFollowInfoModel().getFollow() == 1){
                        followRequestPending = false;
                        PingBackBean bean = new PingBackBean("00060003","01193","01193","");
                        PingBackExtra extra = new PingBackExtra();
                        extra.setMap("e86", topicId);
                        extra.setMap("e87", ""+topicContent.getFollowInfoModel().getFollow());
                        bean.setJsonBeanExtra(extra);
                        PingBackUtil.JsonToString(bean,this);
                        new Thread(new UnfollowTopicRunnable(this)).start();
                    }
                }
                break;
            // The report screen opens only for loaded content, with the topic id as a string.
            case R.id.topic_pop_report:
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                if (ArticleActivity.isContentLoaded(this,contentState)){
                    ReportActivity.invoke(this,null,""+topicId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * If the topic has an image, ShareImageTask downloads it first and then opens the share menu;
     * otherwise the menu opens with no picture.
     */
    private void shareArticle() {
        if (ArticleActivity.isContentLoaded(this,contentState)) {
            if (topicContent != null) {
                if (!TextUtils.isEmpty(topicContent.getImg())) {
                    AppUtil.startTask(new ShareImageTask(this), new String[]{topicContent.getImg()});
                } else {
                    showShareMenu(null,null);
                }

            } else {
                showShareMenu(null,null);
            }
        }
    }

    /**
     * Builds the share model: title from the page title or empty, content from the topic text cut
     * to its first 30 characters or the default share text, and a link from getShareUrl or empty.
     */
    private void showShareMenu(String picPath,String articleImage) {
        String shareTitle = webView.getTitle();
        if(shareTitle == null){
            shareTitle = "";
        }
        ShareModel shareModel = new ShareModel(1);
        shareModel.setId("" + topicId);
        shareModel.setType("" + contentType);
        shareModel.title = shareTitle;
        if (topicContent != null){
            if (!TextUtils.isEmpty(topicContent.getContent())){
                if (topicContent.getContent().length() > 30){
                    shareModel.content = topicContent.getContent().substring(0, 30).toString();
                }else{
                    shareModel.content = topicContent.getContent();
                }
            }else{
                shareModel.content = VivaApplication.config.adShareDefaultContent;
            }
        }else{
            shareModel.content = VivaApplication.config.adShareDefaultContent;
        }
        if(picPath == null)picPath = "";
        shareModel.picPath = picPath;
        // With no topic model there is no base URL, so getShareUrl returns null and the link is
        // empty.
        String shareAdUrl = topicContent != null ? topicContent.getTopicArticleUrl() : null;
        if (getShareUrl(topicId,shareAdUrl, shareModel.title) != null){
            shareModel.link = getShareUrl(topicId,shareAdUrl, shareModel.title);
        } else {
            shareModel.link = "";
        }
        if(articleImage != null)shareModel.imageUrl = articleImage;
        shareMenuFragment = ShareMenuFragment.newInstance(shareModel, "TopicContentActivity", false, "", ""+topicId);
        shareMenuFragment.show(getSupportFragmentManager());
    }

    /**
     * Like getWebUrl but with topicid, fixed action and type values, and with every "detail" in
     * the whole URL replaced by "share"; an empty base URL returns null.
     */
    private String getShareUrl(String topicId, String baseUrl, String shareTitle){
        StringBuilder stringBuilder = null;
        if (!TextUtils.isEmpty(baseUrl)) {
            stringBuilder = new StringBuilder(baseUrl);
            stringBuilder.append("?uid=");
            stringBuilder.append(Login.getLoginId(this));
            stringBuilder.append("&topicid=");
            stringBuilder.append(topicId);
            stringBuilder.append("&action=");
            stringBuilder.append(112);
            stringBuilder.append("&type=");
            stringBuilder.append(1);
            stringBuilder.append("&installversion=");
            stringBuilder.append(VivaApplication.sVersion);
            stringBuilder.append("&fstyle=");
            stringBuilder.append(VivaApplication.config.getDefaultFontSize(this));
            stringBuilder.append("&mstyle=");
            stringBuilder.append("changeWhite");
            stringBuilder.append("&background=");
            stringBuilder.append(CommonUtils.getArticleThemeBackGroundColor(this));
        }
        return stringBuilder != null ? stringBuilder.toString().replace("detail","share") : null;
    }

    /**
     * Callback for handing one comment, its reply list and position to a listener.
     */
    public static interface commentData {
        void getCommentData(int position, CommentList commentList, CommentListNewModelItem item);
    }

    /**
     * Removes each status footer that exists and clears its field, so the next add call inflates a
     * fresh view and at most one status footer is in the list.
     */
    final void removeFooters() {
        if (netErrorView != null) {
            xListView.removeFooterView(netErrorView);
            netErrorView = null;
        }
        if (hotEmptyView != null) {
            xListView.removeFooterView(hotEmptyView);
            hotEmptyView = null;
        }
        if (newEmptyView != null) {
            xListView.removeFooterView(newEmptyView);
            newEmptyView = null;
        }
        if (loadingFooter != null) {
            xListView.removeFooterView(loadingFooter);
            loadingFooter = null;
        }
    }

    /**
     * Reuses the recycled row only when its root id matches the ask-comment layout, otherwise
     * inflates one; the row is shifted 15dp right and gets the item, its position and the creator
     * id.
     */
    private View getAskCommentView(View convertView, int topicContentType, int size, XListView listView, ArticleCommentBar commentBar, Object object, final int position, int getCreatorUid){
        View view;
        if (convertView != null && convertView.getId() == R.id.fragment_topic_article_ask_comment_linearlayout){
            view = convertView;
        }else{
            view = LayoutInflater.from(this).inflate(R.layout.fragment_topic_article_ask_comment,null,false);
        }
        view.setTranslationX(AndroidUtil.dip2px(this,15));
        CommentListNewModelItem commentListNewModelItem = (CommentListNewModelItem) object;
        // The position is stored on the item so reply and report handlers can find the row later;
        // a null item from getItem skips it.
        if (commentListNewModelItem != null) commentListNewModelItem.setPosition(position);
        ((TopicFragmentData)view).getData(commentListNewModelItem, commentBar, listView, size, topicContentType, false, getCreatorUid, 0);
        ((TopicArticleAskCommentFragmentLinearLayout)view).setonAskCommentButtonListener(new CommentActionListener(this,topicContentType));
        return view;
    }

    /**
     * Same reuse rule for the plain comment layout; the row also gets the topic's anonymous flag,
     * so topicContent must be set before any row is bound.
     */
    private View getCommentView(View convertView, int topicContentType, int size, XListView listView, ArticleCommentBar commentBar, Object object, int position, int getCreatorUid){
        View view;
        if (convertView != null && convertView.getId() == R.id.fragment_topic_article_comment_linearlayout){
            view = convertView;
        }else{
            view = LayoutInflater.from(this).inflate(R.layout.fragment_topic_article_comment,null,false);
        }

        CommentListNewModelItem commentListNewModelItem = (CommentListNewModelItem) object;
        if (commentListNewModelItem != null) commentListNewModelItem.setPosition(position);
        ((TopicFragmentData)view).getData(commentListNewModelItem, this.commentBar, xListView, currentList.size(), topicContentType, false, getCreatorUid, topicContent.getIsAnonymous());
        ((TopicArticleCommentFragmentLinerLayout)view).setonCommentButtonListener(new TopicCommentButtonListener(this,topicContentType,getCreatorUid));
        return view;
    }

    /**
     * Adapter over currentList only; both tabs share it, and switching tabs refills the list and
     * calls notifyDataSetChanged.
     */
    class CommentAdapter2 extends BaseAdapter{

        private CommentAdapter2() {
        }

        @Override
        public int getCount() {
            return currentList == null ? 0 : currentList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for positions at or past the end of the list instead of throwing.
            return (currentList != null && position + 1 <= currentList.size()) ? currentList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, final View convertView, final ViewGroup parent) {
            // UNASK_TOPIC_COMMENT topics use the ask-comment row and every other type the plain
            // comment row.
            return (contentType == UNASK_TOPIC_COMMENT) ? getAskCommentView(convertView, contentType, currentList.size(), xListView, commentBar, getItem(position), position, creatorUid) :
                                                            getCommentView(convertView,contentType,currentList.size(),xListView,commentBar, getItem(position), position,creatorUid);
        }
    }

    /**
     * Fetches the topic model off the main thread and hands it to bindTopicContent with isRefresh
     * false.
     */
    private class TopicDataTask extends AsyncTask<Void, Void, Result<TopicGetContentModel>> {
        @Override
        protected Result<TopicGetContentModel> doInBackground(Void... params) {
            return requestTopic(params);
        }

        @Override
        protected void onPostExecute(Result<TopicGetContentModel> result) {
            onTopicResult(result);
        }

        protected Result<TopicGetContentModel> requestTopic(Void... params) {
            // A finishing activity skips the request; the null result is then ignored in
            // onTopicResult.
            if (isActivityFinishing()){
                return null;
            }
            HttpHelper httpHelper = new HttpHelper();
            return httpHelper.getTopicData(topicId);
        }

        protected void onTopicResult(Result<TopicGetContentModel> result) {
            super.onPostExecute(result);
            if (isActivityFinishing()) {
                return;
            }
            // A null result, a non-zero code or missing data all end in the generic error view
            // with retry.
            if (result == null || result.getCode() != 0 || result.getData() == null) {
                showErrorView(-1);
            } else {
                bindTopicContent(result.getData(),false);
            }
        }
    }

    /**
     * Downloads the topic image behind a cancellable loading dialog and opens the share menu with
     * both the saved file path and the original image URL.
     */
    class ShareImageTask extends AsyncTask<String, Void, String> {
        private Context context;
        private String shareImageUrl;
        LoadingDialogFragment loadingDialog = LoadingDialogFragment.getLoadingDialogInstance();
        public ShareImageTask(Context context) {
            this.context = context;
        }
        @Override
        protected void onPreExecute() {
            loadingDialog.show(getSupportFragmentManager(), "share_loading");
            loadingDialog.setOnCancel(new CancelTaskListener(this));
        }
        @Override
        protected String doInBackground(String... args) {
            return fetchShareImage(args);
        }
        @Override
        protected void onPostExecute(String bitmapPath) {
            onShareImageReady(bitmapPath);
        }
        /**
         * getArticlePic returns the local path of the saved picture, which becomes the share
         * model's picPath.
         */
        protected String fetchShareImage(String... params) {
            shareImageUrl = params[0];
            String siteImagePath = params[0]; // url
            HttpHelper helper = new HttpHelper();
            return helper.getArticlePic(siteImagePath, true); // saved image path
        }
        protected void onShareImageReady(String savedPicPath) {
            if(loadingDialog != null){
                loadingDialog.dismissIfAdded();
            }
            // The menu is skipped if the activity began finishing during the download.
            if (!((Activity) context).isFinishing())
                showShareMenu(savedPicPath,shareImageUrl);
        }
    }

    /**
     * Loads one page of comments for one tab; isReflesh true appends a load-more page and hasMore
     * true replaces the tab's list with a first page.
     */
    private class CommentListTask extends AsyncTask<Integer, Void, Result<CommentListNewModel>> {
        private boolean isReflesh = false;
        private boolean hasMore = false;
        private boolean newTab = true;
        private int sortType = -1;
        private String topicId = "";
        private int contentType = -1;

        /**
         * sortType is sent to the server. newTab true means the newest-tab lists and false the hot
         * lists.
         */
        public CommentListTask(boolean isReflesh, boolean hasMore, int sortType, String topicId, boolean newTab, int contentType) {
            this.isReflesh = isReflesh;
            this.hasMore = hasMore;
            this.sortType = sortType;
            this.topicId = topicId;
            this.newTab = newTab;
            this.contentType = contentType;
        }

        @Override
        protected void onPreExecute() {
            // Only first-page loads mark their tab as loading; load-more pages leave the flags
            // alone.
            if(newTab){
                if(!isReflesh){
                    newTabLoading = true;
                }

            }else{
                if(!isReflesh){
                    hotListRequest = true;
                }

            }
            super.onPreExecute();
        }

        @Override
        protected Result<CommentListNewModel> doInBackground(Integer... params) {
            return requestComments(params);
        }

        @Override
        protected void onPostExecute(Result<CommentListNewModel> result) {
            onCommentsResult(result);
        }

        protected Result<CommentListNewModel> requestComments(Integer... params) {
            if (isActivityFinishing()){
                return null;
            }
            HttpHelper httpHelper = new HttpHelper();
            // params[0] is the offset and params[1] the page size from loadComments; sortType is
            // the tab type.
            return httpHelper.getCommentList("" + topicId, "" + contentType, "" + params[0], "" + params[1], sortType);
        }

        protected void onCommentsResult(Result<CommentListNewModel> result) {
            super.onPostExecute(result);
            if (isActivityFinishing()) {
                return;
            }
            // Every result for the shown tab first clears all footers so at most one status footer
            // shows, then adds back the one that fits the outcome.
            if(newTab == newTabSelected){
                removeFooters();
            }
            // The result is always stored in the list of the tab it was requested for, and
            // currentList and footers change only when that tab is still selected.
            if(newTab){
                if (result != null && result.getData() != null && result.getCode() == 0) {
                    if(result.getData().getListNewModelItems() != null){
                        newListLoaded = true;
                        // A first page sets the comment count hint, for example 1234 as （1234条）,
                        // and replaces newList.
                        if(hasMore && currentList != null && newList != null){
                            commentCount = result.getData().getCommentCount();
                            String count = "";
                            if(commentCount >= 1000000){
                                count = CommonUtils.getCount(commentCount)+"万";
                            }else if(commentCount < 1000000){
                                count += commentCount;
                            }
                            hintText.setText("（"+count+"条）");
                            newList.clear();
                            newList.addAll(result.getData().getListNewModelItems());
                            if(newTabSelected){
                                currentList.clear();
                                currentList.addAll(result.getData().getListNewModelItems());
                                adapter.notifyDataSetChanged();
                            }
                            // For Q&A topics the 52dp bottom padding is added back once comments
                            // arrive.
                            if(contentType == UNASK_TOPIC_COMMENT){
                                xListView.setPadding(0, -AndroidUtil.dip2px(TopicContentActivity.this, 9), 0, AndroidUtil.dip2px(TopicContentActivity.this,52));
                            }
                            if(newTabSelected && currentList.isEmpty()){
                                addNewEmptyFooter();
                            }
                        }
                        // A load-more page with items is appended to newList, and to currentList
                        // when the tab is shown; an empty page appends nothing.
                        if(isReflesh && currentList != null && newList != null && result.getData() != null){
                            if(result.getData().getListNewModelItems() != null && !result.getData().getListNewModelItems().isEmpty()){
                                newList.addAll(result.getData().getListNewModelItems());
                                if(newTabSelected){
                                    currentList.addAll(result.getData().getListNewModelItems());
                                    adapter.notifyDataSetChanged();
                                    loadingMore = false;
                                }
                            }

                        }
                        // Paging is decided from this page's size alone, so a 20-item load-more
                        // keeps paging on and a 7-item one turns it off.
                        if(newTabSelected){
                            updatePullFooter(result.getData().getListNewModelItems());
                        }
                    }

                } else {
                    // A failed newest request shows the retry footer only when nothing is
                    // displayed yet.
                    newListLoaded = false;
                    if(newTabSelected && (currentList == null || currentList.isEmpty() || currentList.size() <= 0)){
                        showNetErrorFooter(newTab);
                    }
                }
                // Cleared on every outcome, so later tab clicks show cached data with the empty or
                // error footer.
                newTabLoading = false;
            }else{
                // The hot branch follows the same rules, except a failed request also stops paging
                // only through the flags above and the comment count hint is left unchanged.
                if (result != null && result.getData() != null && result.getCode() == 0) {
                    hotListLoaded = true;
                    if(result.getData().getListNewModelItems() != null){
                        if(hasMore && currentList != null && hotList != null){
                            hotList.clear();
                            hotList.addAll(result.getData().getListNewModelItems());
                            if(!newTabSelected){
                                currentList.clear();
                                currentList.addAll(result.getData().getListNewModelItems());
                                adapter.notifyDataSetChanged();
                            }
                            if(!newTabSelected && currentList.isEmpty()){
                                addHotEmptyFooter();
                            }
                        }
                        if(isReflesh && currentList != null && hotList != null && result.getData() != null){
                            if(result.getData().getListNewModelItems() != null && !result.getData().getListNewModelItems().isEmpty()){
                                hotList.addAll(result.getData().getListNewModelItems());
                                if(!newTabSelected){
                                    currentList.addAll(result.getData().getListNewModelItems());
                                    adapter.notifyDataSetChanged();
                                    loadingMore = false;
                                }
                            }

                        }
                        if(!newTabSelected){
                            updatePullFooter(result.getData().getListNewModelItems());
                        }
                    }

                } else {
                    hotListLoaded = false;
                    if(!newTabSelected && (currentList == null || currentList.isEmpty() || currentList.size() <= 0)){
                        showNetErrorFooter(newTab);
                    }
                }
                hotListRequest = false;
            }
        }
    }
    /**
     * Starts CommitCommentTask with every field of the comment; the outcome reaches handler as a
     * Message.
     */
    final void commitComment(String objectId,String objectType,String nickName,String content,String magId,String magPage,String title,String source,int levelType,String parentId,int replyUid,String replyName,String replyCommentId){
        AppUtil.startTask(new CommitCommentTask(objectId,objectType,nickName,content,magId,magPage,title,source,levelType,parentId,replyUid,replyName,replyCommentId), new Void[0]);
    }

    private class CommitCommentTask extends AsyncTask<Void, Void, Result<String>> {
        private String objectId;
        private String objectType;
        private String nickName;
        private String content;
        private String magId;
        private String magPage;
        private String title;
        private String source;
        private int levelType;
        private String parentId;
        private int replyUid;
        private String replyName;
        private String replyCommentId;

        private List<ContactsInfo> contacts;

        public CommitCommentTask(String objectId,String objectType,String nickName,String content,String magId,String magPage,String title,String source,int levelType,String parentId,int replyUid,String replyName,String replyCommentId) {
            this.objectId = objectId;
            this.objectType = objectType;
            this.nickName = nickName;
            this.content = content;
            this.magId = magId;
            this.magPage = magPage;
            this.title = title;
            this.source= source;
            this.levelType= levelType;
            this.parentId = parentId;
            this.replyUid = replyUid;
            this.replyName = replyName;
            this.replyCommentId = replyCommentId;
        }

        @Override
        protected void onPreExecute() {
            // The @-mentioned contacts are read from the comment bar on the main thread before the
            // request runs.
            contacts = commentBar.getAtContactsList();
            commitDialog = AppUtil.showLoadingDialog(getSupportFragmentManager());
        }

        @Override
        protected Result<String> doInBackground(Void... params) {
            return requestCommit(params);
        }

        @Override
        protected void onPostExecute(Result<String> result) {
            onCommitResult(result);
        }

        protected Result<String> requestCommit(Void... params) {
            // Mentions are turned into receiver metadata alongside the text before posting.
            String receiverJson = StringUtil.getContentMeta(contacts, content);
            HttpHelper helper = new HttpHelper();
            return helper.commitComment(objectId, objectType, nickName,content,title,magId,magPage,source,levelType,parentId,replyUid,replyName,replyCommentId,receiverJson);
        }

        /**
         * Dismisses the loading dialog allowing state loss, since the result may arrive after the
         * activity saved its state.
         */
        protected void onCommitResult(Result<String> result) {
            if (commitDialog != null){
                commitDialog.dismissAllowingStateLoss();
            }
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("actionName", "comment");
            bundle.putString("data",result.getData());
            bundle.putInt("grade",levelType);
            message.setData(bundle);
            // The server result code becomes message.what, and the bundle carries the action name,
            // returned data and reply level.
            message.what = result.getCode();
            handler.sendMessage(message);
        }

    }

    /**
     * Stores the long-pressed comment, its reply list, user index and reply type as the current
     * selection, points the comment bar at the reply target, and shows a copy, reply and report
     * dialog.
     */
    public void copyUserComment(String bodyContent,ArticleCommentBar commentBar,String userName,int userId, int replyType , int userIndex, List<CommentList> commentList,CommentListNewModelItem commentListItem) {
        // Only one selection dialog is kept; a previous one is dismissed first.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        selectedUserIndex = userIndex;
        commentGrade = replyType;
        selectedContent = userName;
        commentUserList = commentList;
        selectedComment = commentListItem;
        selectedPosition = commentListItem.getPosition();
        // With the all-comment fragment open, the target is the selected reply's uid; otherwise
        // type 2 targets the comment id and type 3 targets both the comment id and the selected
        // reply's uid.
        if (allCommentFragment != null){
            commentBar.setFragmentThreeCommentUid(""+commentList.get(userIndex).getUid());
        }else if (commentListItem != null){
            if(replyType == 2){
                commentBar.setUid(commentListItem.getId());
            }else if(replyType == 3){
                commentBar.setUid(commentListItem.getId());
                commentBar.setThreeCommentUid(""+commentList.get(userIndex).getUid());
            }
        }
        commentBar.setGrade(replyType);

        loadingDialog = new Dialog(this, R.style.person_info_dialog);
        loadingDialog.setContentView(R.layout.communitycommentselect);

        WindowManager.LayoutParams layoutParams = loadingDialog.getWindow().getAttributes();
        // The dialog is the screen width minus 10 pixels wide.
        layoutParams.width = VivaApplication.config.getWidth() - 10;
        loadingDialog.getWindow().setAttributes(layoutParams);

        TextView reply = (TextView) loadingDialog.findViewById(R.id.communitycommentreplyTextView);
        TextView copy = (TextView) loadingDialog.findViewById(R.id.communitycommentcopyTextView);
        TextView report = (TextView) loadingDialog.findViewById(R.id.communitycommentreportTextView);
        // A user's own comment can only be copied; reply and report are hidden.
        if (userId == Login.getLoginId(this)){
            reply.setVisibility(View.GONE);
            report.setVisibility(View.GONE);
        }
        copy.setOnClickListener(new CopyTextClickListener(this,bodyContent));
        reply.setOnClickListener(new ReplyHintClickListener(this, commentBar, commentListItem, userIndex, replyType,userName));
        report.setOnClickListener(new ReportClickListener(this,commentListItem, replyType, userIndex));

        loadingDialog.show();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the reading timer each time the activity becomes visible, so getTimeDuration
        // measures from the last start.
        readStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Releases lists, draft text, the WebView and queued handler work before the views go away.
     */
    @Override
    protected void onDestroy() {
        if (currentList != null)currentList.clear();
        if (hotList != null)hotList.clear();
        if (hotList != null)hotList.clear();
        if (commentBar!=null && commentBar.getEditText()!=null){
            commentBar.clearText();
            commentBar.clearTopicAllFragmetText();
        }
        // The WebView is stopped, blanked, emptied and destroyed; any exception there is swallowed
        // so the rest of the cleanup still runs.
        if (webView != null){
            try{
                webView.stopLoading();
                webView.loadUrl("about:blank");
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }catch(Exception ex){

            }
        }
        if (webViewContainer != null)webViewContainer.removeAllViews();
        if (commentBarContainer != null)commentBarContainer.removeAllViews();
        // Drops pending messages and runnables so none run against destroyed views.
        handler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(textSizeReceiver);
        super.onDestroy();
    }

    /**
     * Sets the caller's result, records the reading time and sends a pingback with the topic id
     * and duration; push and web-link launches also open the home screen when it is not already
     * running.
     */
    @Override
    public void finish() {
        // Clearing both fields makes the push redirect happen once even if finish is called again.
        if(openFromPush && !TextUtils.isEmpty(pushAction)){
            openFromPush = false;
            pushAction = null;
            InterestPageFragmentActivity.invokeFromOdp(this);
        }
        // Follow state and count are added only when topic data was loaded; positions and the
        // comment count always are.
        Intent intent = new Intent();
        if(topicContent != null && topicContent.getFollowInfoModel() != null){
            intent.putExtra("isFollow",topicContent.getFollowInfoModel().getFollow());
            intent.putExtra("followCount",topicContent.getFollowInfoModel().getFollowCount());
        }
        intent.putExtra("fromPosition",fromPosition);
        intent.putExtra("commenCount",commentCount);
        intent.putExtra("clickItemPosiotn",clickItemPosition);
        setResult(RESULT_OK,intent);
        // endTime must be set here, before getTimeDuration is read for the pingback below.
        endTime = System.currentTimeMillis();
        handler.post(new LoadTopicRunnable(this));
        super.finish();
        overridePendingTransition(0, 0);
        PingBackBean bean = new PingBackBean("00060002","","","");
        PingBackExtra extra = new PingBackExtra();
        if(TextUtils.isEmpty(topicId))topicId = "";
        // A launch from a web link with no home tab running opens the home screen, and the flag is
        // cleared in both cases.
        if (VivaApplication.config.isFromH5Link && !VivaApplication.isTabHomeRunning){
            InterestPageFragmentActivity.invokeFromHtml(this);
        }
        VivaApplication.config.isFromH5Link = false;
        extra.setMap("e86", topicId);
        extra.setMap("e28", "" + getTimeDuration());
        bean.setJsonBeanExtra(extra);
        PingBackUtil.JsonToString(bean,this);

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //触摸位置在输入框上方时，隐藏键盘，改变评论状态。
        if (commentBar != null) {
            EditText editText = commentBar.getEditText();
            if (editText != null) {
                try {
                    int[] location = new int[2];
                    editText.getLocationOnScreen(location);
                    int top = location[1];
                    if (ev.getY() < top) {
                        editText.clearFocus();
                        commentBar.HideInputManager();
                        // While the all-comment fragment is open the level is set to 2; otherwise
                        // the bar first gets the current level and the stored level then drops
                        // back to 1.
                        if (allCommentFragment != null){
                            commentGrade = 2;
                        }else{
                            commentBar.setGrade(commentGrade);
                            commentGrade = 1;
                        }
                    }
                } catch (Exception e) {
                    // Failures while measuring the edit box are only printed, so touch dispatch
                    // always continues.
                    e.printStackTrace();
                }
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Serializes the message to "<temp dir>/<id>.txt" only if the file is absent, so an existing
     * cache is never overwritten.
     */
    void saveArticleCache(ArticleMessage articleMessage, String articleId) {
        String tmpArticleDetailPath = FileUtil.instance().getTempArticle();
        File file = new File(tmpArticleDetailPath, articleId + ".txt");
        if (!file.exists()) {
            FileSerialzableUtil.serialize(file, articleMessage);
        }
    }

    /**
     * Reads the same "<temp dir>/<id>.txt" file; onCreate passes "topic_" plus the topic id and
     * handles a null result as no cache.
     */
    private ArticleMessage loadArticleCache(String articleId) {
        String tmpArticleDetailPath = FileUtil.instance().getTempArticle();
        File file = new File(tmpArticleDetailPath, articleId + ".txt");
        return FileSerialzableUtil.deserialize(file);
    }

    /**
     * Starts a load-more when scrolling stops at the last row, more data is expected, the list is
     * not empty and no load-more is running; the footer switches to the loading text and spinner.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && lastVisibleIndex >= adapter.getCount() - 1 && hasMoreData
                && adapter != null && adapter.getCount() > 0 && !loadingMore) {
            if(xListView.mFooterView != null){
                TextView textView = (TextView) xListView.mFooterView.findViewById(R.id.xlistview_footer_text);
                textView.setText(R.string.dataloading);
                ((CircularProgress) xListView.mFooterView.findViewById(R.id.xlistview_footer_progress)).setVisibility(View.VISIBLE);
                xListView.mFooterView.invalidate();
            }
            loadingMore = true;
            // The offset is the selected tab's list size, so 20 loaded items request from 20; a
            // size of 1 becomes 2.
            if (newTabSelected) {
                listOffset = newList.size();
                if(listOffset == 1)listOffset = 2;
                tabType = 4;
            } else {
                listOffset = hotList.size();
                if(listOffset == 1)listOffset = 2;
            }

            // The newest branch always sets type 4, while the hot branch keeps tabType, which is 5
            // after a hot tab click; any other value starts no request and leaves loadingMore
            // true.
            if (tabType == 4) {
                loadComments(true,false,tabType, topicId, true, contentType);
            } else if (tabType == 5) {
                loadComments(true,false,tabType, topicId, false,contentType);
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index of the last visible row, counting the header as the list does.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns false so the WebView still handles every touch itself.
        return false;
    }

    /**
     * Tracks page load state in contentState and routes every link the page tries to open to
     * native handlers instead of navigating.
     */
    private class TopicWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            contentState = 1;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        /**
         * A load error clears the page and shows the error view, so contentState becomes 3 and
         * onPageFinished will not mark it loaded.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            view.stopLoading();
            view.clearView();
            showErrorView(-1);
            contentState = 3;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A finished page counts as loaded only if no error was recorded during the load.
            if (!isActivityFinishing() && contentState != 3) {
                contentState = 2;
                if (signProgressBar.isShown() ) {
                    progressContainer.removeAllViews();
                    signProgressBar.setVisibility(View.GONE);
                }
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                super.onPageFinished(view, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Script calls arrive as URLs whose fields are separated by "____"; for example
            // "js-imgInfo____3____a,b" calls img_info with 3 and the array ["a", "b"], and image
            // info needs at least three fields.
            if (url.contains("js-imgInfo")) {
                if (jsHandler != null) {
                    String[] parStrings = url.split("____");
                    if (parStrings.length > 2)
                        jsHandler.img_info(Integer.parseInt(parStrings[1]), parStrings[2].split(","));
                }
            } else if (url.contains("js-onurl")) {
                if (jsHandler != null) {
                    String[] parStrings = url.split("____");
                    jsHandler.onurl(parStrings[1]);
                }
            } else if (url.contains("js-openurl")) {
                if (jsHandler != null) {
                    String[] parStrings = url.split("____");
                    jsHandler.open_url(parStrings[1]);
                }
            } else if (url.contains("js-video")) {
                if (jsHandler != null) {
                    String[] parStrings = url.split("____");
                    jsHandler.v5_video(parStrings[1], parStrings[2],parStrings[3]);
                }
            } else if (url.contains("js-like")){
                if (jsHandler != null) {
                    // Like and jump-user carry no fields; the topic id and creator id come from
                    // this activity.
                    jsHandler.like(topicId);
                }
            }else if (url.contains("js-jumpUser")){
                if (jsHandler != null) {
                    jsHandler.jumpUser(creatorUid);
                }
            }else if (url.contains("js-newjpUrl")){
                if (jsHandler != null) {
                    String[] parStrings = url.split("____");
                    jsHandler.newjpUrl(parStrings[1],parStrings[2]);
                }
            } else if (URLUtil.isNetworkUrl(url)) {
                VivaPlayerInstance.onViewPause();
                WebActivity.invoke(view.getContext(), url, null);
            }
            // Returning true means the WebView never loads a clicked URL itself.
            return true;
        }
    }

    /**
     * Follows page progress to hide the loading view, catch error pages and reveal the list when
     * the page first completes.
     */
    class TopicChromeClient extends WebChromeClient {
        final TopicContentActivity host = TopicContentActivity.this;

        /**
         * Makes the completion step run once per client, even if progress reaches 100 again.
         */
        boolean pageLoaded = false;

        private TopicChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (!isActivityFinishing()) {
                // Losing the network during any progress update stops the page and shows the error
                // view.
                if(!NetworkUtil.isNetConnected(TopicContentActivity.this)){
                    view.stopLoading();
                    view.clearView();
                    showErrorView(-1);
                } else {
                    // Above 95% a page title containing either error marker is treated as a failed
                    // page; otherwise the loading view is hidden.
                    if(newProgress > 95) {
                        if(!TextUtils.isEmpty(view.getTitle()) && (view.getTitle().contains("找不到网页") || view.getTitle().contains("Error"))){
                            //404 error
                            view.stopLoading();
                            view.clearView();
                            showErrorView(-1);
                            return;
                        }
                        progressContainer.setVisibility(View.GONE);

                    }
                    if (newProgress >= 100 && pageLoaded == false) {
                        pageLoaded = true;
                        if(!TextUtils.isEmpty(view.getTitle()) && (view.getTitle().contains("找不到网页") || view.getTitle().contains("Error"))){
                            //404 error
                            view.stopLoading();
                            view.clearView();
                            showErrorView(-1);
                            return;
                        }
                        if(!xListView.isShown()){
                            xListView.setVisibility(View.VISIBLE);
                        }
                        progressContainer.setVisibility(View.GONE);
                        // JsInjectRunnable is posted one second after completion, on a Handler
                        // created here on the main thread.
                        new Handler().postDelayed(new JsInjectRunnable(this), 1000);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            }
        }
    }

    /**
     * Reapplies the theme: the WebView background through a runnable posted after 200ms, then
     * header, comment bar, title bar, list and the visible comment rows.
     */
    @Override
    public void onBackGroundChange(int type) {
        handler.postDelayed(new ThemeBackgroundRunnable(this), 200);
        followContainer.setBackgroundColor(Color.parseColor(CommonUtils.getArticleThemeBackGroundColor(this)));
        commentBar.setBackGround(type, CommonUtils.getArticleMenuThemeBackGroundColor(this));
        commentBar.setLocation(type);
        titleContainer.setBackgroundColor(Color.parseColor(CommonUtils.getArticleMenuThemeBackGroundColor(this)));
        if(xListView != null){
            xListView.setBackgroundColor(Color.parseColor(CommonUtils.getArticleThemeBackGroundColor(this)));
            // Only attached rows are recoloured here.
            if(xListView.getChildCount() > 0){
                for(int i = 0 ; i < xListView.getChildCount(); i ++){
                    View view = xListView.getChildAt(i);
                    if(view != null && view instanceof TopicArticleCommentFragmentLinerLayout){
                        ((TopicArticleCommentFragmentLinerLayout)view).setBackGround();
                    }else if(view != null && view instanceof TopicArticleAskCommentFragmentLinearLayout){
                        ((TopicArticleAskCommentFragmentLinearLayout)view).setBackGround();
                    }
                }
            }
        }
        // Q&A dividers take the new background colour at the same 9dp height set in
        // autoLoad_activity_topic_content.
        if(contentType == UNASK_TOPIC_COMMENT)
        {
            xListView.setDivider(new ColorDrawable(Color.parseColor(CommonUtils.getArticleThemeBackGroundColor(this))));
            xListView.setDividerHeight(AndroidUtil.dip2px(this, 9));
        }
    }

    /**
     * Leaves all-comment mode: refreshes the list, detaches the fragment, clears it from the
     * comment bar, resets the reply level to 1 and reapplies the saved theme.
     */
    public void notifyDataByChange(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
        if (allCommentFragment != null){
            allCommentFragment.onDetach();
        }
        allCommentFragment = null;
        commentBar.setFragment(allCommentFragment);
        commentGrade = 1;
        commentBar.setGrade(commentGrade);
        int type = SharedPreferencesUtil.getWhiteBackgound(this);
        commentBar.setBackGround(type, CommonUtils.getArticleMenuThemeBackGroundColor(this));
        commentBar.setLocation(type);
    }

    // 获取@某人返回的联系人
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 carries the picked contacts as a serialized list; a missing intent or
        // extra passes null to the comment bar.
        if (resultCode == 100) {
            Serializable seria;
            if(data != null){
                seria= data.getSerializableExtra("selected_contacts");
            }else{
                seria = null;
            }
            List<ContactsInfo> selectedContacts = null;
            if (seria != null){
                selectedContacts = (List<ContactsInfo>) seria;
            }
            commentBar.setCommentText(selectedContacts);
        }
    }
}

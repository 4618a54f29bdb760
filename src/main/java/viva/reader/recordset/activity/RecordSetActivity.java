/*
 * Shows a record set, a sequence of cover, catalog, article and back-cover pages, in a ViewPager
 * and drives its bottom menu, comments, collecting, sharing and editing. onCreate builds the
 * views, registers a share-animation receiver, then readIntentAndLoad takes the set id and type
 * from plain extras or a TopicItem and calls loadData. loadData parses the page list on an io
 * thread and, on the main thread, creates or refreshes the RecordSetPageAdapter, after which each
 * page change updates the menu, collect state and comment count. recordSetList, the pager's
 * current item, currentArticleId, collectedIds and commentCountMap are shared by most methods, and
 * every Rx chain that is added to disposables is cleared in onDestroy.
 */
package viva.reader.recordset.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.app.VivaApplication;
import viva.reader.bean.ContactsInfo;
import viva.reader.fragment.CommentFragment;
import viva.reader.fragment.LoadingDialogFragment;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.meta.CommentModel;
import viva.reader.meta.Login;
import viva.reader.meta.ShareModel;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.DataParser;
import viva.reader.network.DataRequestUtil;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.adapter.RecordSetPageAdapter;
import viva.reader.recordset.bean.AlbumSet;
import viva.reader.recordset.bean.Article;
import viva.reader.recordset.bean.RecordSetBean;
import viva.reader.recordset.fragment.EditTextPageFragment;
import viva.reader.recordset.fragment.RecordSetDialog;
import viva.reader.recordset.fragment.RecordSetEditTextPaeFragemnt;
import viva.reader.util.AndroidUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.CacheManager;
import viva.reader.util.CommonUtils;
import viva.reader.util.ImageDownloadUtilNew;
import viva.reader.util.ImportExportCB;
import viva.reader.util.LoginUtil;
import viva.reader.util.PicChooseUtil;
import viva.reader.util.StringUtil;
import viva.reader.util.VideoHelper;
import viva.reader.widget.AndroidBug5497Workaround;
import viva.reader.widget.ArticleCommentBarNew;
import viva.reader.widget.CollectMenu;
import viva.reader.widget.CrossfadePageTransformer;
import viva.reader.widget.ToastUtils;

/**
 * Acts as the click listener for every menu, edit, catalog and retry view, and as the compress
 * callback that starts picture uploads for the edit page.
 */
public class RecordSetActivity extends BaseFragmentActivity
        implements View.OnClickListener, PicChooseUtil.onCompressCompletedListener {
    // 自身数据
    ArrayList<RecordSetBean> recordSetList;
    /**
     * With setType it forms the cache key "setId-setType"; an empty value stops readIntentAndLoad
     * and the retry button from loading.
     */
    String setId;
    /**
     * Article to open first on the initial load; getArticleIndex looks it up among the article
     * pages.
     */
    private String articleId;
    /**
     * -1 marks a missing type and leads to the error view instead of a load.
     */
    private int setType;
    /**
     * Only used to derive topicTagId from the part before the first "_".
     */
    String blockId;
    private String topicTagId;
    /**
     * Id of the last article page passed to updateBottomMenu; comments are posted against it and
     * setCommentCount treats it as the page whose count is shown.
     */
    String currentArticleId;
    // 布尔值声明
    boolean canEdit, isCollect, fromH5;
    TopicItem topicItem;
    // 获取的收藏id标志
    ArrayList<String> collectedIds;

    // 添加文章回调
    private addArticleInterface addArticleListener;
    /**
     * Set by markReadArticle to the article being left; exposed through getJumpArticleId.
     */
    private String jumpArticleId;

    public static final String TAG = RecordSetActivity.class.getSimpleName();

    ViewGroup menuBarContainer;
    /**
     * Non-null only while the edit page is shown; reload and onBackPressed reset it together with
     * editTextShowing.
     */
    RecordSetEditTextPaeFragemnt editTextFragment;
    CommentModel commentModel;
    RecordSetPageAdapter pageAdapter;

    ViewPager viewPager;
    // 编辑 目录 图标
    private ImageView editTextButton;
    private ImageView catalogButton;
    LinearLayout progressContainer;
    /**
     * Views animated by CommonUtils.aniCommonAction after a comment or share.
     */
    private LinearLayout goldAnimationView, experienceAnimationView;// 金币/经验动画
    private TextView goldNumberView, experienceNumberView;// 金币/经验数量
    private RecordimationReceiver shareReceiver;// 分享动画广播
    /**
     * Set by showRecordsetAnimation; playShareAnimation clears it after any action other than
     * common_share, so a share can still animate on a later broadcast.
     */
    private boolean showAnimationFlag;

    private ImageView shareButton;
    private ImageView commentButton;
    TextView commentCountView;
    private ImageView backButton;
    private CollectMenu collectMenu;

    /**
     * Holds the load, comment, share and add-article chains so onDestroy can dispose them
     * together.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    boolean editTextShowing = false;

    /**
     * Created lazily by initCommentFragment and reused afterwards; set back to null on back
     * navigation and in onDestroy.
     */
    private CommentFragment commentFragment = null;
    /**
     * False while the comment fragment is open, true when the menu bar is meant to be visible.
     */
    boolean menuBarVisible = true;

    /**
     * Article id to comment count; the same map object is handed to the adapter through
     * setComments, so both read and write one table.
     */
    HashMap<String, Integer> commentCountMap = new HashMap<>();
    private ViewGroup menuLayout;

    /**
     * Count currently shown in commentCountView for currentArticleId.
     */
    int commentCount = 0;

    /**
     * Page that last had its "more comment" state turned on; onPageSelected turns it off before
     * moving on.
     */
    int lastPosition;

    // 主分类目录Id
    public final static String ARTICLE_TAGID = "-404";

    /**
     * Page type codes; isArticleType treats every type except CATALOG, COVER and BACKCOVER as an
     * article, so ARTICLE and VIDEO_ARTICLE both count.
     */
    public static final int CATALOG = 102;
    public static final int COVER = 101;
    public static final int ARTICLE = 1;
    public static final int VIDEO_ARTICLE = 4;
    public static final int BACKCOVER = 103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recordset);
        // Views are bound first because readIntentAndLoad may hide editTextButton or call
        // showNetError, which fills progressContainer.
        initViews();
        readIntentAndLoad();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.record_pager);
        progressContainer = (LinearLayout) findViewById(R.id.record_progress_container);
        editTextButton = (ImageView) findViewById(R.id.record_edittext);
        catalogButton = (ImageView) findViewById(R.id.record_catalog);
        catalogButton.setOnClickListener(this);
        editTextButton.setOnClickListener(this);
        progressContainer.setOnClickListener(this);
        // setMargins passes these values straight to LayoutParams, so they are pixels, not dp.
        this.setMargins(editTextButton, 0, 16, 16, 0);
        this.setMargins(catalogButton, 0, 16, 16, 0);

        goldAnimationView = (LinearLayout) findViewById(R.id.me_bottom_animation_gold);
        experienceAnimationView = (LinearLayout) findViewById(R.id.me_bottom_animation_experence);
        goldNumberView = (TextView) findViewById(R.id.me_layout_ani_gold_number);
        experienceNumberView = (TextView) findViewById(R.id.me_layout_ani_exp_number);

        // initMenuBar binds commentButton and commentCountView, which the page listener below
        // uses.
        initMenuBar();

        findViewById(R.id.record_activity).setBackgroundColor(Color.parseColor(CommonUtils.getArticleThemeBackGroundColor(this)));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // The page being left loses its "more comment" state; reselecting the same page
                // leaves it as it is.
                if (index != lastPosition) {
                    pageAdapter.setMoreComment(lastPosition, false);
                    lastPosition = index;
                }
                isloadEditFontNumber(true);
                // The list and the pager share indexes, so the selected page maps directly to its
                // bean.
                RecordSetBean bean = recordSetList.get(index);

                if (bean != null) {
                    // Ads, the "more comment" state and the comment preload only apply to article
                    // pages.
                    if (isArticleType(bean.getType())) {
                        pageAdapter.startLoadAd(index);
                        pageAdapter.setMoreComment(index, true);
                        pageAdapter.getRead10CountComment(bean.getType(),bean.getId(),String.valueOf(bean.getUid()));
                    }
                    VideoHelper.playVideoInCurrent(viewPager, index,
                            pageAdapter);
                    // Every page except the cover refreshes the read and collect state, using the
                    // bean id.
                    if (bean.getType() != COVER) {
                        startUnImportTask(bean.getId());
                        if (collectMenu != null) {
                            refreshCollectState();
                            boolean canCollect = !collectMenu
                                    .isEnabled();
                            if (canCollect) {
                                collectMenu.setEnabled(true);
                            }
                        }
                    }
                    // Must run before the count lookup: for article pages it sets currentArticleId
                    // to this bean, so setCommentCount below takes its current-article branch and
                    // updates the visible text.
                    updateBottomMenu(bean);

                    // 评论数
                    if (!StringUtil.isEmpty(bean.getId())
                            && commentCountMap
                            .containsKey(bean.getId())) {
                        int value = commentCountMap.get(bean
                                .getId());
                        int realCommentCount = CommonUtils
                                .getCount(value);
                        setCommentCount(bean.getId(),
                                realCommentCount, false);
                    } else {
                        commentCountView.setText(getResources()
                                .getString(
                                        R.string.menu_bar_comment_count)
                                + " " + bean.getCommentcount());
                    }
                    // Runs after updateBottomMenu, so the comment button ends up hidden on every
                    // page change, even on article pages.
                    commentButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Receives share_ani_action broadcasts for the coin animation; paired with
        // unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter("share_ani_action");
        shareReceiver = new RecordimationReceiver();
        registerReceiver(shareReceiver, filter);
    }

    public RecordSetEditTextPaeFragemnt getRecordSetEditTextPaeFragemnt() {
        return this.editTextFragment;
    }

    /**
     * 处理显示动画相关操作
     */
    public void showRecordsetAnimation(CommonUtils.CommonAction share) {
        // The flag gates playShareAnimation, so the animation only plays after this call or while
        // a share leaves the flag set.
        showAnimationFlag = true;
        playShareAnimation(share);
    }

    /**
     * 播放金币和经验动画
     */
    void playShareAnimation(CommonUtils.CommonAction share) {
        // Nothing to animate before the first load has filled the list.
        if (recordSetList == null || viewPager == null) {
            return;
        }
        int position = viewPager.getCurrentItem();
        RecordSetBean recordSetBean = recordSetList.get(position);
        // Rewards are shown only on article pages and only while showAnimationFlag is set.
        if (showAnimationFlag && recordSetBean != null && isArticleType(recordSetBean.getType())) {
            this.goldNumberView.setText("+1");
            this.experienceNumberView.setText("+1");
            CommonUtils.getCommonInstance().aniCommonAction(this, share,
                    goldAnimationView, experienceAnimationView);
            // common_share keeps the flag so later share broadcasts can still animate; any other
            // action consumes it.
            if (share != CommonUtils.CommonAction.common_share) {
                showAnimationFlag = false;
            }
        }
    }

    /**
     * Forwards to the adapter for the page currently shown; ignored before the adapter exists.
     */
    public void setHot() {
        if (pageAdapter == null || viewPager == null) {
            return;
        }
        pageAdapter.setHot(viewPager.getCurrentItem());
    }

    /**
     * Reloads the current page, reloads the data with refresh set (so the cached JSON is read
     * first) and forgets the edit page, since its fragment reference is dropped here.
     */
    public void reload() {
        if (pageAdapter != null && viewPager != null) {
            pageAdapter.reloadPage(viewPager.getCurrentItem());
            AndroidUtil.hideSoftInput(this, viewPager);
        }
        loadData(true);
        editTextShowing = false;
        editTextFragment = null;
    }

    // 刷新页面
    public void refresh() {
        if (pageAdapter != null && viewPager != null) {
            pageAdapter.reloadPage(viewPager.getCurrentItem());
        }
        loadData(true);
    }

    // set page by index
    public void loadCurrentItem(int index) {
        // Negative indexes are ignored.
        if (viewPager != null && index >= 0) {
            viewPager.setCurrentItem(index);
        }
    }

    public void loadBackCover() {
        // Requests the position equal to the list size.
        if (viewPager != null && recordSetList != null) {
            int size = recordSetList.size();
            viewPager.setCurrentItem(size);
        }
    }

    /**
     * Cover, catalog and back cover show the catalog button and the edit button when editing is
     * allowed, and hide comment controls. Every other type is an article: the edit button is
     * hidden, comment controls shown and currentArticleId moved to this bean.
     */
    void updateBottomMenu(RecordSetBean bean) {
        switch (bean.getType()) {
            case COVER:
            case CATALOG:
            case BACKCOVER:
                if (canEdit) {
                    editTextButton.setVisibility(View.VISIBLE);
                }
                catalogButton.setVisibility(View.VISIBLE);
                commentButton.setVisibility(View.GONE);
                commentCountView.setVisibility(View.GONE);
                break;
            default:
                if (canEdit) {
                    editTextButton.setVisibility(View.GONE);
                }
                commentCountView.setVisibility(View.VISIBLE);
                catalogButton.setVisibility(View.VISIBLE);
                commentButton.setVisibility(View.VISIBLE);
                currentArticleId = bean.getId();
                break;
        }
    }

    /**
     * Casts to RelativeLayout.LayoutParams, so the view must sit in a RelativeLayout or the cast
     * throws.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    /**
     * Binds the bottom menu, routes all its clicks to onClick and paints it with the article theme
     * background color.
     */
    private void initMenuBar() {

        menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
        collectMenu = (CollectMenu) findViewById(R.id.menu_collect);
        shareButton = (ImageView) findViewById(R.id.menu_share);
        commentButton = (ImageView) findViewById(R.id.menu_comment);
        commentCountView = (TextView) findViewById(R.id.menu_count);
        backButton = (ImageView) findViewById(R.id.menu_back);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        commentCountView.setOnClickListener(this);

        menuBarContainer = (ViewGroup) findViewById(R.id.record_menu_bar_container);
        // Clickable so touches on the bar are consumed by it instead of reaching views underneath.
        menuBarContainer.setClickable(true);

        // Re-applies the menu's own current collected state and enables it; the real state is set
        // later by refreshCollectState.
        boolean mCollected = collectMenu != null ? collectMenu.isCollected() : false;
        collectMenu.setCollected(mCollected, true);
        collectMenu.setEnabled(true);
        collectMenu.setOnClickListener(this);


        shareButton.setOnClickListener(this);
        menuLayout.setBackgroundColor(Color.parseColor(CommonUtils.getArticleThemeBackGroundColor(this)));
        commentButton.setVisibility(View.GONE);
    }

    /**
     * Reads the launch parameters either from individual extras or, when a TopicItem is present,
     * from its fields, then loads or shows the error view.
     */
    private void readIntentAndLoad() {
        Intent intent = getIntent();
        topicItem = (TopicItem) intent.getSerializableExtra("topicitem");
        if (topicItem == null) {
            setType = intent.getIntExtra("type", -1);
            setId = intent.getStringExtra("id");
            canEdit = intent.getBooleanExtra("iscreat", false);
            isCollect = intent.getBooleanExtra("isCollect", false);
            articleId = intent.getStringExtra("articleId");
            fromH5 = intent.getBooleanExtra("fromH5", false);
        } else {
            // Actions 101 and 103 carry the set id in docs and the article to open in url; action
            // 120 carries the set id in url. Any other action leaves setId unset, which ends in
            // the error view below.
            if (topicItem.getAction() == 101
                    || topicItem.getAction() == 103) {
                setType = topicItem.getStypeid();
                setId = String.valueOf(topicItem.getDocs());
                articleId = topicItem.getUrl();
                blockId = intent.getStringExtra("blockid");
            } else if (topicItem.getAction() == 120) {
                setType = topicItem.getStypeid();
                setId = topicItem.getUrl();
            }
        }

        // 取出主分类id
        if (!StringUtil.isEmpty(blockId)) {
            try {
                String[] array = blockId.split("_");
                if (array.length > 1) {
                    topicTagId = array[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both an id and a type are needed to build the cache key and request.
        if (StringUtil.isEmpty(setId) || (setType == -1)) {
            showNetError();
        } else {
            // The edit button starts hidden for sets the user may not edit; updateBottomMenu only
            // toggles it when canEdit is true.
            if (!canEdit) {
                editTextButton.setVisibility(View.GONE);
            }
            loadData(false);
        }
    }

    /**
     * Loads the page list. With refresh true the cached JSON is tried first; otherwise the simple
     * record-set cache is tried when VivaApplication.needSimpleRecordsetCache is true; the network
     * request runs only if those give no result. Parsing runs on Schedulers.io, the UI work on the
     * main thread.
     */
    private void loadData(final boolean refresh) {
        if (!NetworkUtil.isNetConnected(this)) {
            ToastUtils.instance().showTextToast(this, R.string.network_not_available);
            showNetError();
        } else {
            // Cache key, e.g. setId "88" and setType 2 give "88-2".
            final String key = setId + "-" + setType;
            // One-element array so the io-thread function can pass a flag to the main-thread
            // observer; 1 means a collected list was available.
            final int[] arguments = new int[1];
            Disposable disposable = Observable.just(key)
                    .map(new Function<String, Result<ArrayList<RecordSetBean>>>() {
                        @Override
                        public Result<ArrayList<RecordSetBean>> apply(String s) throws Exception {
                            Result<ArrayList<RecordSetBean>> result = null;
                            if (refresh) {
                                result = DataParser.getSimpleRecordSet(RecordSetActivity.this, CacheManager.getJson(RecordSetActivity.this, s, true), setId);
                            }else if (VivaApplication.needSimpleRecordsetCache()){
                                result = DataParser.getSimpleRecordSet(RecordSetActivity.this, CacheManager.getJsonFromSimpleRecordSetCache(RecordSetActivity.this, s), setId);
                            }
                            if (result == null) {
                                result = DataParser.getSimpleRecordSet(RecordSetActivity.this, DataRequestUtil.getInstance().getSimpleRecordSet(setId), setId);
                            }
                            // Read marks and collected ids are prepared only on the first load,
                            // not on refreshes.
                            if (result != null && !refresh) {
                                List<String> read = null;

                                // When the adapter asks for read ids, the cached read list decides
                                // whether currentArticleId is already read, and the adapter is
                                // told to show it as read.
                                if (pageAdapter != null && pageAdapter.isLoadReadId(1)) {
                                    read = CacheManager.getReadArticle(
                                            RecordSetActivity.this, setId);
                                    if (read != null) {
                                        pageAdapter.readResult = read
                                                .contains(currentArticleId);
                                        try {
                                            if (pageAdapter.readResult) {
                                                pageAdapter.updateMessage(
                                                        RecordSetPageAdapter.TOREAD, 1);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    if (read == null) {
                                        read = CacheManager
                                                .getReadArticle(
                                                        RecordSetActivity.this,
                                                        setId);
                                    }
                                }

                                // The collected list is read from the cache only once; later
                                // updates come from startUnImportTask and collectCurrent.
                                if (collectedIds == null) {
                                    List<String> collect = CacheManager
                                            .getCollectedList(RecordSetActivity.this);
                                    if (collect != null) {
                                        collectedIds = (ArrayList<String>) collect;
                                    }
                                }
                                if (collectedIds == null) {
                                    arguments[0] = 0;
                                } else {
                                    arguments[0] = 1;
                                }
                            }
                            return result;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ResourceObserver<Result<ArrayList<RecordSetBean>>>() {
                        @Override
                        public void onNext(Result<ArrayList<RecordSetBean>> result) {
                            // A null result means every source failed to parse, so the error view
                            // replaces the pages.
                            if (result == null) {
                                showNetError();
                                return;
                            }

                            recordSetList = result.getData();
                            // The last page is given its own index, e.g. a 12-page list marks the
                            // last bean with 11; an empty list is treated like a failure.
                            if (recordSetList != null && recordSetList.size() > 0) {
                                RecordSetBean recordSetBean = recordSetList.get(recordSetList.size() - 1);
                                if (recordSetBean != null) {
                                    recordSetBean.setPageIndex(recordSetList.size() - 1);
                                }
                            } else {
                                showNetError();
                                return;
                            }
                            // The first load builds the adapter; setOffscreenPageLimit(3) keeps
                            // three pages on each side of the current one alive, and the comment
                            // map is shared with the adapter.
                            if (pageAdapter == null) {
                                pageAdapter = new RecordSetPageAdapter(getSupportFragmentManager(), recordSetList, setId, canEdit);
                                viewPager.setAdapter(pageAdapter);
                                viewPager.setOffscreenPageLimit(3);
                                CrossfadePageTransformer transformer = new CrossfadePageTransformer();
                                viewPager.setPageTransformer(true, transformer);
                                viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
                                pageAdapter.setComments(commentCountMap);
                                // 如果从H5跳转过来，直接展示加载失败的界面
                                if (fromH5 && result.getCode() == 0) {
                                    pageAdapter.setArticleInfo(pageAdapter.errorInfo, 1);
                                }
                            } else {
                                pageAdapter.setsList(recordSetList);
                                pageAdapter.notifyDataSetChanged();
                                // 在重新加载文章内容后，重置标志位，所有页面都需要重新获取一次评论
                                pageAdapter.setArticleFirstLoad();
                            }

                            // The progress or error view is removed only once there is at least
                            // one page.
                            if (recordSetList != null && recordSetList.size() > 0) {
                                progressContainer.removeAllViews();
                                progressContainer.setVisibility(View.GONE);
                            }

                            // Positioning happens only on the first load. setCurrentItem to a
                            // non-zero index triggers onPageSelected, which sets up the menu;
                            // staying on page 0 triggers no selection, so the bottom menu is
                            // updated directly.
                            if (!refresh) {
                                int index = getArticleIndex(result);
                                if (index != 0) {
                                    viewPager.setCurrentItem(index);
                                } else {
                                    RecordSetBean bean = recordSetList.get(0);
                                    if (bean != null) {
                                        updateBottomMenu(bean);
                                    }
                                }

                                // Only on a first load with a collected list: the shown page's
                                // collected state is taken from that list.
                                if (arguments[0] != 0) {
                                    refreshCollectState();
                                    if (!collectMenu.isEnabled()) {
                                        collectMenu.setEnabled(true);
                                    }
                                } else {
                                    arguments[0] = 0;
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            showNetError();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            disposables.add(disposable);
        }
    }


    /**
     * Returns the index of the first article-type page whose id equals articleId, or 0 when
     * articleId is empty or no page matches. For ids [cover, catalog, "a7", "a9"] and articleId
     * "a9" the result is 3; non-article pages are skipped even when their id matches.
     */
    int getArticleIndex(Result<ArrayList<RecordSetBean>> result) {
        int position = 0;
        ArrayList<RecordSetBean> recordSetBeans = result.getData();
        if (recordSetBeans == null) {
            return position;
        }
        if (!StringUtil.isEmpty(articleId)) {
            int size = recordSetBeans.size();
            for (int i = 0; i < size; i++) {
                RecordSetBean recordSetBean = recordSetBeans.get(i);
                if (recordSetBean != null && isArticleType(recordSetBean.getType())
                        && recordSetBean.getId().equals(articleId)) {
                    position = i;
                    break;
                }
            }

        }
        return position;
    }


    /**
     * Replaces whatever the progress container holds with the network-error layout, whose image
     * and text both trigger the retry branch in onClick. Skipped once the activity is finishing.
     */
    final void showNetError() {
        if (!isFinishing()) {
            progressContainer.removeAllViews();
            if (!progressContainer.isShown()) {
                progressContainer.setVisibility(View.VISIBLE);
            }
            View view = getLayoutInflater().inflate(R.layout.net_connection_failed,
                    progressContainer, false);
            ImageView image = (ImageView) view.findViewById(R.id.discover_net_error_image);
            TextView text = (TextView) view.findViewById(R.id.discover_net_error_flush_text);
            image.setOnClickListener(this);
            text.setOnClickListener(this);
            progressContainer.setBackgroundColor(getResources().getColor(R.color.color_white));
            progressContainer.addView(view);
            // Top padding of 43.3 dp converted with the configured density plus a header
            // dimension; at density 2.0 the first part is 86 px.
            progressContainer.setPadding(0, (int) (43.3 * VivaApplication.config.getDensity()) + (int) getResources().getDimension(R.dimen.new_me_layout_new_header_experience), 0, 0);
        }
    }

    // 不在封面或目录时返回目录
    private boolean backToCatalogIfNeeded() {
        if (recordSetList != null && viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            RecordSetBean bean = recordSetList.get(currentItem);
            if (bean != null) {
                if (bean.getType() != CATALOG && bean.getType() != COVER) {
                    markReadArticle(currentItem);
                    viewPager.setCurrentItem(1);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!VideoHelper.isDetailPageFullScreen&&menuBarVisible){
            if(!menuBarContainer.isShown()){
                menuBarContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cases that return early skip the ping-back at the end; cases that break reach sendPingBack.
     * Most actions first check through ArticleActivity.isContentLoaded that the current page has
     * loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_catalog:
                int item = viewPager.getCurrentItem();
                markReadArticle(item);
                // From any page other than position 1 this only jumps there, without a ping-back;
                // on position 1 itself the click falls through to the ping-back.
                if (item != 1) {
                    viewPager.setCurrentItem(1);
                    return;
                }
                break;
            case R.id.menu_back:
                // The back button leaves only from the cover or catalog; from an article it jumps
                // to the catalog instead.
                if (backToCatalogIfNeeded()) {
                    finish();
                } else {
                    return;
                }
                break;
            case R.id.record_edittext:
                if (ArticleActivity.isContentLoaded(this,
                        pageAdapter.getContentLoaded(viewPager.getCurrentItem()))) {
                    showEditTextPage();
                } else {
                    return;
                }
                break;
            case R.id.menu_collect:
                if (ArticleActivity.isContentLoaded(this,
                        pageAdapter.getContentLoaded(viewPager.getCurrentItem()))) {
                    if (!NetworkUtil.isNetConnected(this)) {
                        ToastUtils.instance().showTextToast(R.string.network_not_available);
                        return;
                    }
                    // Collecting requires a network connection and a logged-in user; otherwise the
                    // login flow is started and nothing is collected.
                    if (!LoginUtil.isLogin(this)) {
                        LoginUtil.loginMethod(this);
                        return;
                    }
                    collectCurrent();
                } else {
                    return;
                }
                break;
            case R.id.menu_share:
                if (ArticleActivity.isContentLoaded(this,
                        pageAdapter.getContentLoaded(viewPager.getCurrentItem()))) {
                    if (!NetworkUtil.isNetConnected(this)) {
                        ToastUtils.instance().showTextToast(R.string.network_not_available);
                        return;
                    }
                    share(false, -1);
                } else {
                    return;
                }
                break;
            case R.id.menu_comment:
                AndroidBug5497Workaround.ins(this).clearListener();
                if (ArticleActivity.isContentLoaded(this,
                        pageAdapter.getContentLoaded(viewPager.getCurrentItem()))) {
                    if (!NetworkUtil.isNetConnected(this)) {
                        ToastUtils.instance().showTextToast(R.string.network_not_available);
                        return;
                    }
                    // A logged-out user gets a login ping-back and the login flow, then breaks so
                    // the menu ping-back below is still sent.
                    if (!LoginUtil.isLogin(this)) {
                        PingBackUtil.JsonToString(new PingBackBean("011090003", "",
                                "01121", "01101"), this);
                        LoginUtil.loginMethod(this);
                        break;
                    }
                    // Opens or reuses the comment fragment, which sets menuBarVisible to false,
                    // then toggles the menu bar off.
                    initCommentFragment(null);
                    showOrHideMenuBar();
                } else {
                    return;
                }
                break;
            case R.id.menu_count:
                if (ArticleActivity.isContentLoaded(this,
                        pageAdapter.getContentLoaded(viewPager.getCurrentItem()))) {
                    pageAdapter.loadJparea(viewPager.getCurrentItem());
                } else {
                    return;
                }
                break;
            case R.id.discover_net_error_image:
            case R.id.discover_net_error_flush_text:
                // Retry needs the same id and type as the first load; it starts loadData and swaps
                // the error view for the loading layout with padding reset.
                if (!StringUtil.isEmpty(setId)
                        && (setType != -1)) {
                    if (!NetworkUtil.isNetConnected(this)) {
                        ToastUtils.instance().showTextToast(R.string.network_not_available);
                        return;
                    }
                    loadData(false);
                    if (progressContainer != null) {
                        progressContainer.removeAllViews();
                        View view = getLayoutInflater().inflate(R.layout.loading_layout,
                                progressContainer, false);
                        progressContainer.addView(view);
                        progressContainer.setPadding(0, 0, 0, 0);

                        progressContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    return;
                }
                break;
        }
        sendPingBack(v.getId());
    }

    /**
     * Sends a ping-back for the clicked button on the current page. The ids depend on the button
     * and on whether the page is the cover or catalog; for any other combination they stay null
     * but the ping-back is still sent. Every button but the catalog one adds the set id as e1002.
     */
    private void sendPingBack(final int id) {
        if (viewPager == null || recordSetList == null || (recordSetList != null && recordSetList.size() <= 0)) {
            return;
        }
        RecordSetBean bean = recordSetList.get(viewPager.getCurrentItem());
        if (bean == null) {
            return;
        }

        String pageID = null, moduleID = null, buttonID = null;
        int type = bean.getType();
        switch (id) {
            case R.id.record_catalog:
                pageID = "10013";
                buttonID = "10013002";
                moduleID = "10016";
                break;
            case R.id.record_edittext:
                if (type == COVER) {
                    pageID = "10014";
                    buttonID = "10014001";
                    moduleID = "10015";
                } else if (type == CATALOG) {
                    pageID = "10016";
                    buttonID = "10016001";
                    moduleID = "10017";
                }
                break;
            case R.id.menu_collect:
                if (type == COVER) {
                    pageID = "10014";
                    buttonID = "10014002";
                } else if (type == CATALOG) {
                    pageID = "10016";
                    buttonID = "10016002";
                }
                break;
            case R.id.menu_share:
                if (type == COVER) {
                    pageID = "10014";
                    buttonID = "10014003";
                } else if (type == CATALOG) {
                    pageID = "10016";
                    buttonID = "10016003";
                }
                break;
        }
        PingBackBean pingBackBean = new PingBackBean(buttonID, "", pageID, moduleID);
        PingBackExtra extra = new PingBackExtra();
        if (id != R.id.record_catalog) {
            extra.setMap("e1002", setId);
        }
        pingBackBean.setJsonBeanExtra(extra);
        PingBackUtil.JsonToString(pingBackBean, this);
    }


    /**
     * Opens the edit page for the current bean in R.id.record_edittext_page on the back stack;
     * commitAllowingStateLoss lets the commit go through even after the state has been saved.
     */
    public void showEditTextPage() {
        if (recordSetList != null) {
            int index = viewPager.getCurrentItem();
            RecordSetBean bean = recordSetList.get(index);
            if (bean != null) {
                editTextFragment = RecordSetEditTextPaeFragemnt.invoke(setId,
                        bean.getEditurl(),
                        bean.getType());
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.record_edittext_page,
                                editTextFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                editTextShowing = true;
                // Remembers the page the edit started from.
                lastPosition = index;
            }
        }
    }

    public void isloadEditFontNumber(boolean isloadEditFont) {
        if (editTextFragment != null) {
            editTextFragment.isloadEditFontNumber(isloadEditFont);
        }
    }

    /**
     * Receives an article picked with request code 200 in onActivityResult.
     */
    public interface addArticleInterface {
        void addArticle(Article article);
    }

    @Override
    public void finish() {
        super.finish();
        catalogButton.setOnClickListener(null);
        editTextButton.setOnClickListener(null);
        progressContainer.setOnClickListener(null);
        ArticleCommentBarNew.clearText(this);
        if (VivaApplication.config.isFromH5Link && !VivaApplication.isTabHomeRunning)
            InterestPageFragmentActivity.invokeFromHtml(this);
    }

    @Override
    public void onBackPressed() {
        //视频全屏时退出全屏
        if(VideoHelper.isDetailPageFullScreen){
            pageAdapter.zoomIn(viewPager.getCurrentItem());
        } else if (editTextShowing) {
            // Index 0 selects the exit-save message rather than the delete message.
            dialogBack(0);
            editTextShowing = false;
            editTextFragment = null;
        }
        else if (!AppUtil.back(getSupportFragmentManager())) {
            if (commentFragment != null && !menuBarVisible) {
                showOrHideMenuBar();
                menuBarVisible = true;
                commentFragment.HideInputManager();
            }
        } else {
            commentFragment = null;
            if (backToCatalogIfNeeded()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AndroidBug5497Workaround.ins(this).clearListener();
        if (disposables != null) {
            disposables.clear();
        }
        if (progressContainer != null) {
            progressContainer.removeAllViews();
        }
        if (commentCountMap != null) {
            commentCountMap.clear();
        }
        if (collectedIds != null) {
            collectedIds.clear();
        }
        commentFragment = null;
        unregisterReceiver(shareReceiver);
    }

    /**
     * A pure toggle based on isShown, which is also false when an ancestor is hidden, so callers
     * must know the current state to get the result they want.
     */
    public void showOrHideMenuBar() {
        if (menuBarContainer != null) {
            if (!menuBarContainer.isShown()) {
                menuBarContainer.setVisibility(View.VISIBLE);
            } else {
                menuBarContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The first call creates the fragment for currentArticleId; later calls reuse it through
     * showCommentFragmentArgs. Either way menuBarVisible ends false.
     */
    public void initCommentFragment(CommentModel model) {
        if (commentFragment == null) {
            commentFragment = CommentFragment.newInstance(currentArticleId, model);
            commentFragment.showFragment(R.id.record_comment, getSupportFragmentManager());
        } else {
            showCommentFragmentArgs(model);
        }
        menuBarVisible = false;
    }

    /**
     * Acts only when the fragment is not already open (menuBarVisible still true), replacing its
     * arguments with the current article and reply model.
     */
    private void showCommentFragmentArgs(CommentModel model) {
        if (commentFragment != null && menuBarVisible) {
            menuBarVisible = false;
            Bundle bundle = new Bundle();
            bundle.putString("articleId", currentArticleId);
            bundle.putSerializable("model", model);
            commentFragment.setArguments(bundle);
            commentFragment.showFragment(R.id.record_comment, getSupportFragmentManager());
        }
    }

    /**
     * Closes the open comment fragment: restores the flag, hides the keyboard, removes its view
     * and pops the back stack.
     */
    public void hideFragment() {
        if (commentFragment != null && !menuBarVisible) {
            menuBarVisible = true;
            commentFragment.HideInputManager();
            commentFragment.removeView();
            AppUtil.back(getSupportFragmentManager());
        }
    }

    /**
     * Called with a reply model; it opens the comment fragment with that model, stores it for
     * clickCommit, and toggles the menu bar. A null model only toggles the bar.
     */
    public void setCommentMsg(CommentModel model) {
        if (commentFragment != null && model != null) {
            this.commentModel = model;
            showCommentFragmentArgs(commentModel);
        } else if (model != null) {
            initCommentFragment(model);
            commentModel = model;
        }
        showOrHideMenuBar();
    }

    /**
     * Posts a comment for currentArticleId while a loading dialog is shown. The request runs on
     * Schedulers.io; a too-long text throws, which sends the chain to onError.
     */
    public void clickCommit(String content) {
        if (commentFragment != null) {
            DialogFragment dialog = AppUtil.showLoadingDialog(getSupportFragmentManager());
            final List<ContactsInfo> list = commentFragment.getAtContactsList();
            final StringBuilder userId = new StringBuilder();
            Disposable disposable = Observable.just(content)
                    .map(new Function<String, Result<String>>() {
                        @Override
                        public Result<String> apply(String content) throws Exception {
                            if (AppUtil.isOverLengthTabHome(content, RecordSetActivity.this)) {
                                throw new Exception();
                            }

                            // Each selected contact whose "@nickname" appears in the text adds
                            // ",uid": contacts A (uid 5) and B (uid 9) with text "hi @A" give
                            // ",5". The builder is shared with onNext, which passes it to
                            // loadAppToH5.
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (content.contains("@" + list.get(i).getNickName())) {
                                        userId.append(",").append(list.get(i).getUid());
                                    }
                                }
                            }
                            return DataParser.getSend(CommonUtils.postComment(RecordSetActivity.this,
                                    VivaApplication.getUser(RecordSetActivity.this).getmUserInfo().getLoginToken(),
                                    Login.getLoginId(RecordSetActivity.this),
                                    currentArticleId,
                                    content,
                                    commentModel,
                                    "",
                                    5,
                                    userId.toString()), RecordSetActivity.this);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ResourceObserver<Result<String>>() {
                        @Override
                        public void onNext(Result<String> stringResult) {
                            AppUtil.closeDialog(dialog);
                            if (stringResult == null) {
                                ToastUtils.instance().showTextToast(RecordSetActivity.this, R.string.send_fail);
                                return;
                            }

                            // Code 0 means the post succeeded: the page gets the new comment and
                            // the input is reset. Other codes show the server message, or a
                            // generic error when it is null.
                            if (stringResult.getCode() == 0) {
                                loadAppToH5(stringResult.getData(), content, userId.toString());
                                onCommentSent(list);
                            } else {
                                String message = stringResult.getMsg();
                                if (message == null) {
                                    ToastUtils.instance().showTextToast(R.string.send_comment_error);
                                } else {
                                    ToastUtils.instance().showTextToast(message);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            onCommentSent(list);
                            ToastUtils.instance().showTextToast(RecordSetActivity.this, R.string.send_fail);
                            AppUtil.closeDialog(dialog);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            disposables.add(disposable);
        }
    }

    /**
     * Resets the comment UI after a send attempt: closes the fragment, toggles the menu bar,
     * clears the input text and the selected contacts list. Only top-level comments (no reply
     * model, or level 1) play the comment reward animation.
     */
    void onCommentSent(List<ContactsInfo> list) {
        hideFragment();
        showOrHideMenuBar();
        ArticleCommentBarNew.clearText(this);
        if (list != null) {
            list.clear();
        }

        if (commentModel == null || commentModel != null && commentModel.lvl == 1) {
            CommonUtils.getCommonInstance().aniCommonAction(this, CommonUtils.CommonAction.common_comment,
                    goldAnimationView, experienceAnimationView);
        }

        commentModel = null;
        if (commentFragment != null) {
            commentFragment.setCommentLvl(1);
        }
    }

    /**
     * Shows the new comment in the current page and adds to the visible count through
     * setCommentCount with add true.
     */
    final void loadAppToH5(String id, String content, String list) {
        if (pageAdapter != null) {
            pageAdapter.loadAppToH5(id, content, list, commentModel, viewPager.getCurrentItem());
            setCommentCount(currentArticleId, 1, true);
        }
    }


    /**
     * Article pages share themselves; any other page shares the set through the cover bean at
     * index 0 with its text and image. A null current bean gives a failure toast; an index beyond
     * the list does nothing.
     */
    public void share(boolean isFastShare, int platform) {
        final int current = viewPager.getCurrentItem();
        if (recordSetList != null && recordSetList.size() > current) {
            RecordSetBean bean = recordSetList.get(current);
            if (bean != null) {
                if (!isArticleType(bean.getType())) {
                    RecordSetBean coverBean = recordSetList.get(0);
                    if (coverBean != null) {
                        sendShare(isFastShare, platform, coverBean, coverBean.getDesc(), coverBean.getImg(), coverBean.getTitle());
                    }
                } else {
                    sendShare(isFastShare, platform, bean, null, null, null);
                }
            } else {
                ToastUtils.instance().showTextToast(this, R.string.share_fail);
            }
        }
    }

    /**
     * Picks a share image, the given image or else the adapter's share url for the current page.
     * When one exists it is made local on Schedulers.io before sharing; without one the share goes
     * ahead with no image.
     */
    private void sendShare(boolean isFastShare, int platform, RecordSetBean bean, String desc, String img, String
            title) {
        String defaultmedia = img;
        if (StringUtil.isEmpty(defaultmedia)) {
            defaultmedia = pageAdapter.getShareUrl(viewPager.getCurrentItem());
        }
        if (!TextUtils.isEmpty(defaultmedia)) {
            final LoadingDialogFragment dialog = LoadingDialogFragment.getLoadingDialogInstance();
            final String url = defaultmedia;
            final boolean finalIsFastShare = isFastShare;
            final int finalPlatform = platform;
            final RecordSetBean finalBean = bean;
            final String finalContent = desc;
            final String finalTitle = title;
            Disposable disposable = Observable.just(defaultmedia)
                    .map(new Function<String, Result<String>>() {
                        @Override
                        public Result<String> apply(String s) throws Exception {
                            Result<String> result = new Result<>();
                            String shareImagePath = VivaApplication.config.getSharePath();
                            // The local file is named after the last path segment, e.g.
                            // ".../pics/b.jpg" becomes "b.jpg" in the share directory, so a file
                            // saved earlier is reused instead of downloaded again.
                            final String imageName = s.substring(s.lastIndexOf('/') + 1);
                            File shareImage = new File(shareImagePath, imageName);
                            if (shareImage.exists()) {
                                result.setCode(AppUtil.SHARE_SUCCESS_CODE);
                                result.setData(shareImage.getAbsolutePath());
                            } else {
                                // Starts as an error code and becomes success only when the file
                                // exists or the download returns a file.
                                result.setCode(AppUtil.UN_KNOW_ERROR_CODE);
                                File downloadedImage = ImageDownloadUtilNew.downloadPictureToLocal(s,
                                        shareImagePath, imageName);
                                if (downloadedImage != null) {
                                    result.setCode(AppUtil.SHARE_SUCCESS_CODE);
                                    result.setData(downloadedImage.getAbsolutePath());
                                }
                            }

                            return result;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            AppUtil.showDialog(dialog, getSupportFragmentManager());
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ResourceObserver<Result<String>>() {
                        @Override
                        public void onNext(Result<String> result) {
                            AppUtil.closeDialog(dialog);
                            if (result != null && result.getCode() == AppUtil.SHARE_SUCCESS_CODE) {
                                shareArticle(result.getData(), url, finalIsFastShare,
                                        finalPlatform, finalBean, finalContent, finalTitle);
                            } else {
                                shareArticle(null, null, finalIsFastShare, finalPlatform,
                                        finalBean, finalContent, finalTitle);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppUtil.closeDialog(dialog);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            disposables.add(disposable);
        } else {
            shareArticle(null, null, isFastShare, platform, bean, desc, title);
        }
    }

    /**
     * Builds the ShareModel. Non-article pages use type "20" and the passed cover text; article
     * pages use their own type and text, with the default ad text when the description is empty.
     * Fast share goes straight to a platform, otherwise the share menu opens.
     */
    final void shareArticle(String imagePath, String imageUrl, boolean isFastShare,
                            int platform, RecordSetBean bean, String desc, String title) {
        ShareModel model = new ShareModel(1);
        model.setId(bean.getId());
        if (!isArticleType(bean.getType())) {
            model.setType(String.valueOf(20));
        } else {
            model.setType(String.valueOf(bean.getType()));
        }
        if (!isArticleType(bean.getType())) {
            model.content = StringUtil.isEmpty(desc) ? VivaApplication.config.adShareDefaultContent : desc;
            model.title = StringUtil.isEmpty(title) ? "" : title;
        } else {
            model.content = StringUtil.isEmpty(bean.getDesc()) ? VivaApplication.config.adShareDefaultContent : bean.getDesc();
            model.title = StringUtil.isEmpty(bean.getTitle()) ? "" : bean.getTitle();
        }
        model.picPath = imagePath == null ? "" : imagePath;
        // A url that already has a query only gets an empty installversion parameter. Otherwise
        // the version, type 20, action 101 for articles or 120 for the set, and assembleId are
        // added, e.g. "/p/7" in set "88" becomes
        // "/p/7?installversion=...&type=20&action=101&assembleId=88".
        if(bean.getUrl().contains("?")){
            model.link = bean.getUrl() + "&installversion=";
        }else{
            model.link = bean.getUrl() + "?installversion=" +
                    VivaApplication.sVersion + "&type=20" + "&action=" + (isArticleType(bean.getType()) ? 101 : 120) + "&assembleId=" + setId;
        }

        // Pages with a video add its id, and the TopicItem's sub count as duration when the screen
        // was opened from a TopicItem; video articles with an image use it as the share image.
        if (!StringUtil.isEmpty(bean.getVideoUrl())) {
            if (topicItem != null) {
                model.link = model.link + "&vvideoId=" + bean.getVideoUrl() + "&duration=" + topicItem.getSubCount();
            } else {
                model.link = model.link + "&vvideoId=" + bean.getVideoUrl();
            }
            if (bean.getType() == VIDEO_ARTICLE && !TextUtils.isEmpty(bean.getImg())) {
                model.imageUrl = bean.getImg();
                model.picPath = CommonUtils.getViodePic(String.valueOf(bean.getId()));
            }

        }
        // Appended last so every link, with or without video parameters, carries it.
        model.link = model.link + "&share=true";
        // A downloaded image url replaces the model's image only when it looks like an image file.
        if (!StringUtil.isEmpty(imageUrl) && isImageUrl(imageUrl)) {
            model.imageUrl = imageUrl;
        }
        if (isFastShare) {
            model.setTagId(getTagId(bean.getTagid()));
            CommonUtils.share(model, this, platform);
        } else {
            ShareMenuFragment.newInstance(model, TAG, false, getTagId(bean.getTagid()), bean.getId())
                    .show(getSupportFragmentManager());
        }
    }

    /**
     * Matches the extension anywhere in the string, so "a.jpg?x=1" passes; only all-lower or
     * all-upper extensions are listed, so ".Jpg" fails.
     */
    private boolean isImageUrl(String imgSrc) {
        String[] exts = {".jpg", ".JPG", ".jpeg", ".JPEG", ".png", ".PNG", ".gif", ".GIF", ".webp", ".WEBP"};
        for (String ext : exts) {
            if (imgSrc.contains(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the AppUtil task for the page id. Its collect callback replaces collectedIds and
     * refreshes the menu; its read callback updates the cached read list on an io thread.
     */
    private void startUnImportTask(String subId) {
        if (recordSetList != null) {
            AppUtil.startUnImportTask(subId, new ImportExportCB() {
                @Override
                public void importOrExportCB(boolean flag,
                                             ArrayList<String> collect) {
                    if (flag && collect != null) {
                        collectedIds = collect;
                        refreshCollectState();
                    }

                }

                @Override
                public void markReadCB(final String markId) {
                    Observable.just(markId)
                            .map(new Function<String, List<String>>() {
                                @Override
                                public List<String> apply(String s) throws Exception {
                                    List<String> list = CacheManager.getReadArticle(RecordSetActivity.this, setId);
                                    if (list != null) {
                                        // When the adapter reports position 0 it receives the read
                                        // id directly; otherwise the id is appended to the cached
                                        // list, written back, and the adapter updates its read
                                        // message when position 0 is read.
                                        if (pageAdapter.checkPosition(0)) {
                                            pageAdapter.loadReadId(1, markId);
                                        } else {
                                            list.add(markId);
                                            CacheManager.writeReadArticle(RecordSetActivity.this, setId, list);
                                            if (pageAdapter.isRead(0) && pageAdapter.readResult) {
                                                pageAdapter.updateMessage(RecordSetPageAdapter.TOREAD, 0);
                                            }
                                        }
                                    }
                                    return list;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<String>>() {
                                @Override
                                public void accept(List<String> list) throws Exception {
                                }
                            });
                }
            });
        }
    }

    /**
     * Article pages check their own id against collectedIds; every other page checks the set id.
     * Nothing changes while collectedIds is null.
     */
    final void refreshCollectState() {
        if (collectedIds != null) {
            RecordSetBean bean = recordSetList.get(viewPager.getCurrentItem());
            if (bean != null && isArticleType(bean.getType())) {
                if (collectedIds.contains(bean.getId())) {
                    collectMenu.setCollected(true, true);
                } else {
                    collectMenu.setCollected(false, true);
                }
            } else {
                if (collectedIds.contains(setId)) {
                    collectMenu.setCollected(true, true);
                } else {
                    collectMenu.setCollected(false, true);
                }
            }
        }
    }

    /**
     * Toggles collection of the current article, or of the whole set on other pages, flipping the
     * menu's current state. Users cannot collect their own article or set. The local collectedIds
     * mirror is updated so refreshCollectState agrees with the new state.
     */
    private void collectCurrent() {
        int current = viewPager.getCurrentItem();
        if (recordSetList != null && recordSetList.size() > current) {
            RecordSetBean subBean = recordSetList.get(current);
            if (subBean != null) {
                if (isArticleType(subBean.getType())) {
                    // Article ownership comes from the adapter's uid for the page; set ownership
                    // below from the bean's uid.
                    if (String.valueOf(pageAdapter.getUid(viewPager.getCurrentItem())).equals(
                            String.valueOf(Login.getLoginId(this)))) {
                        ToastUtils.instance().showTextToast(this, R.string.article_unable_collect);
                    } else {
                        final String aId = subBean.getId();
                        boolean isCollected = !collectMenu.isCollected();
                        CommonUtils.handleCollect(this, collectMenu, isCollected,
                                aId, String.valueOf(subBean.getType()),
                                getSupportFragmentManager(), true, 1,
                                getTagId(subBean.getTagid()), true);
                        if (collectedIds != null) {
                            if (isCollected) {
                                collectedIds.add(aId);
                            } else {
                                collectedIds.remove(aId);
                            }
                        }
                    }
                } else {
                    if (subBean.getUid().equals(String.valueOf(Login.getLoginId(this)))) {
                        ToastUtils.instance().showTextToast(this, R.string.record_set_unable_collect);
                    } else {
                        boolean isCollected = !collectMenu.isCollected();
                        CommonUtils.handleCollect(this, collectMenu, isCollected,
                                setId, String.valueOf("20"),
                                getSupportFragmentManager(), false, 1,
                                getTagId(subBean.getTagid()), false);
                        if (collectedIds != null) {
                            if (isCollected) {
                                collectedIds.add(setId);
                            } else {
                                collectedIds.remove(setId);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the current article updates the visible count: add true adds to it, false replaces it,
     * and the map gets the adjusted total. Any other id stores the number as given, without
     * CommonUtils.getCount.
     */
    public void setCommentCount(String id, int number, boolean add) {
        if (commentCountView != null) {
            if (!StringUtil.isEmpty(id) && id.equals(currentArticleId)) {
                if (add) {
                    commentCount = commentCount + CommonUtils.getCount(number);
                } else {
                    commentCount = CommonUtils.getCount(number);
                }
                commentCountView.setText(getResources().getString(R.string.menu_bar_comment_count)
                        + " " + commentCount);
                // The adjusted total is stored so onPageSelected can show it again when the page
                // is revisited.
                commentCountMap.put(id, commentCount);
            } else {
                commentCountMap.put(id, number);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if ((requestCode == 200 ||
                    requestCode == 220) && data != null) {
                Article article = (Article) data.getSerializableExtra("article");
                if (requestCode == 200 && addArticleListener != null) {
                    addArticleListener.addArticle(article);
                } else if (requestCode == 220) {
                    addAricle(setId, article);
                }
                lastPosition = viewPager.getCurrentItem();
            }

            // Request 210 only shows a confirmation toast.
            if (requestCode == 210) {
                ToastUtils.instance().showTextToast(this, R.string.topic_tuijian);
            }
        } else if (resultCode == 100 && data != null) {
            Serializable obj = data.getSerializableExtra("selected_contacts");
            List<ContactsInfo> mAtContactsList = null;
            if (obj != null) {
                mAtContactsList = (List<ContactsInfo>) obj;
            }
            if (commentFragment != null) {
                commentFragment.setCommentText(mAtContactsList);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE){
            //横屏时隐藏底部条
            VideoHelper.isDetailPageFullScreen = true;
            VideoHelper.hideSystemUi(RecordSetActivity.this,null);
            progressContainer.setVisibility(View.GONE);
            menuBarContainer.setVisibility(View.GONE);
            catalogButton.setVisibility(View.GONE);
            setMargins(viewPager, 0, 0, 0, 0);
        }else if (newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
            VideoHelper.isFeedFullScreen = false;
            VideoHelper.isDetailPageFullScreen = false;
            progressContainer.setVisibility(View.GONE);
            catalogButton.setVisibility(View.VISIBLE);
            showOrHideMenuBar();
            setMargins(viewPager, 0, 0, 0, AndroidUtil.dip2px(this, 46));
        }
    }
    /**
     * Registers the receiver for articles returned with request code 200.
     */
    public void setArticleInterface(
            addArticleInterface addArticleInterface) {
        addArticleListener = addArticleInterface;
    }

    /**
     * Adds an article to the set on Schedulers.io. The parameter is only checked for emptiness;
     * the request itself uses the setId field. Success closes the edit page and shows a toast,
     * anything else a failure toast.
     */
    public void addAricle(final String simpleRecordSetId, final Article article) {
        // Recreates the container if it is missing so the chain can still be tracked.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        if (article != null && !StringUtil.isEmpty(simpleRecordSetId)) {
            Disposable disposable = Observable.just(article)
                    .map(new Function<Article, Result<String>>() {
                        @Override
                        public Result<String> apply(Article article) throws Exception {
                            return DataParser.getSend(CommonUtils.addArcticleToSimpleRecorset(RecordSetActivity.this,
                                    setId,
                                    article), RecordSetActivity.this);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ResourceObserver<Result<String>>() {
                        @Override
                        public void onNext(Result<String> result) {
                            if (result != null && result.getCode() == 0) {
                                final RecordSetEditTextPaeFragemnt fragment = getRecordSetEditTextPaeFragemnt();
                                if (fragment != null) {
                                    fragment.performFinish();
                                }
                                ToastUtils.instance().showTextToast(RecordSetActivity.this, R.string.topic_tuijian);
                            } else {
                                ToastUtils.instance().showTextToast(RecordSetActivity.this, R.string.add_fail);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.instance().showTextToast(RecordSetActivity.this, R.string.add_fail);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            disposables.add(disposable);
        } else {
            ToastUtils.instance().showTextToast(this, R.string.add_fail);
        }
    }

    /**
     * Shows a confirm dialog: index 1 asks to delete, any other value asks to save on exit.
     * Confirming a delete removes the set through a shown EditTextPageFragment, or else opens the
     * article-delete dialog; confirming an exit closes the edit page.
     */
    public void dialogBack(final int index) {
        RecordSetDialog dialogFragment = RecordSetDialog.newInstance();
        dialogFragment.showView(getSupportFragmentManager(), 1, getResources().
                        getString(index == 1 ? R.string.record_set_delete_record : R.string.record_set_exit_save),
                null,
                new RecordSetDialog.OnDialogRightButtonListener() {

                    @Override
                    public void onClickRightButton(AlbumSet albumSet) {
                        if (index == 1) {
                            EditTextPageFragment mFragment = (EditTextPageFragment)
                                    getSupportFragmentManager().findFragmentById(R.id.record_edit_page);
                            if (mFragment != null && mFragment.isShown()) {
                                mFragment.getRecreodSetDelet();
                                return;
                            } else {
                                deleteArticleDialogBack();
                                return;
                            }
                        }
                        RecordSetEditTextPaeFragemnt fragment = getRecordSetEditTextPaeFragemnt();
                        if (fragment != null) {
                            fragment.performFinish();
                        }
                    }
                });
    }

    /**
     * Confirming asks the edit page to delete the article through its script call.
     */
    public void deleteArticleDialogBack() {
        RecordSetDialog dialogFragment = RecordSetDialog.newInstance();
        dialogFragment.showView(getSupportFragmentManager(), RecordSetDialog.DELETE_ARTICLE_DIALOG, getResources().
                        getString(R.string.record_set_delete_article),
                null,
                new RecordSetDialog.OnDialogRightButtonListener() {

                    @Override
                    public void onClickRightButton(AlbumSet albumSet) {
                        RecordSetEditTextPaeFragemnt fragment = getRecordSetEditTextPaeFragemnt();
                        if (fragment != null) {
                            fragment.deleteArticleJs();
                        }
                    }
                });
    }

    public String getJumpArticleId() {
        return jumpArticleId;
    }

    public void setJumpArticleId(String articleId) {
        this.jumpArticleId = articleId;
    }

    /**
     * Only article pages are marked; the id is kept in jumpArticleId and passed to the adapter's
     * read tracking.
     */
    private void markReadArticle(int position) {
        if (recordSetList != null && recordSetList.size() > position) {
            RecordSetBean bean = recordSetList.get(position);
            if (bean != null) {
                if (isArticleType(bean.getType())) {
                    jumpArticleId = bean.getId();
                    pageAdapter.loadReadId(1, jumpArticleId);
                }
            }
        }
    }

    /**
     * Falls back in order: the given tag, the tag taken from blockId, then ARTICLE_TAGID. An empty
     * tag with blockId "12_34" gives "12"; with no block id it gives "-404".
     */
    public String getTagId(String string) {
        String articleId;
        if (StringUtil.isEmpty(string)) {
            if (StringUtil.isEmpty(topicTagId)) {
                articleId = ARTICLE_TAGID;
            } else {
                articleId = topicTagId;
            }
        } else {
            articleId = string;
        }
        return articleId;
    }

    public static boolean isArticleType(int type) {
        return type != CATALOG && type != COVER && type != BACKCOVER;
    }

    static public void invoke(final Context context, final String id,
                              final int type, final boolean canEdit, final boolean isCollect) {
        Intent intent = new Intent(context, RecordSetActivity.class);
        // NEW_TASK lets callers outside an activity start this screen. The extra keys must match
        // those read in readIntentAndLoad.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("iscreat", canEdit);
        intent.putExtra("isCollect", isCollect);
        context.startActivity(intent);
    }

    /**
     * Opens the set at a given article; canEdit is not passed, so it defaults to false.
     */
    static public void invoke(final Context context, final String id, final int type,
                              final String articleId, final boolean fromH5) {
        Intent intent = new Intent(context, RecordSetActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("articleId", articleId);
        intent.putExtra("fromH5", fromH5);
        context.startActivity(intent);
    }

    /**
     * TopicItem launches take the set id, type and article from the item; blockId supplies the tag
     * prefix.
     */
    public static void invoke(Context context, TopicItem topicItem, String blockId) {
        Intent intent = new Intent(context, RecordSetActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("topicitem", topicItem);
        intent.putExtra("blockid", blockId);
        context.startActivity(intent);
    }

    /**
     * Uploads the compressed picture; the result arrives in the callback built below.
     */
    @Override
    public void onCompressCompleted(byte[] data, final int requestId) {
        PicChooseUtil.uploadPic(this, data, requestId, createUploadCallback(requestId));
    }

    /**
     * The callback hands results to the UI thread through runOnUiThread. Success needs HTTP 200, a
     * non-empty body, a parsed code 0 and a non-empty url, which is passed to the edit page; a bad
     * status, empty body or parse exception shows the upload failure toast, while a parsed
     * non-zero code shows nothing.
     */
    private VivaHttpRequest.OnHttpCallback createUploadCallback(final int requestId) {
        return new VivaHttpRequest.OnHttpCallback() {

            @Override
            public void OnHttpCallback(VivaHttpResponse response) {
                byte[] result = response.getBytes();
                if (response.getResponseCode() == 200 && (result != null && result.length > 0)) {
                    try {
                        Result<String> rslt = DataParser.getCover(result, requestId);
                        if (rslt != null && rslt.getData() != null && rslt.getCode() == 0) {
                            final String url = rslt.getData();
                            if (!TextUtils.isEmpty(url)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final RecordSetEditTextPaeFragemnt fragment = getRecordSetEditTextPaeFragemnt();
                                        if (fragment != null) {
                                            fragment.onReceiveUrl(url);
                                        }
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        runOnUiThreadTask();
                    }
                } else {
                    runOnUiThreadTask();
                }
            }

        };
    }

    final void runOnUiThreadTask() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastUtils.instance().showTextToast(RecordSetActivity.this, R.string.upload_pic_fail);
            }
        });
    }

    /**
     * True on the cover, catalog and back cover, false on articles or before data is loaded.
     */
    public boolean showTaskDaiLog() {
        boolean showing = false;
        if (viewPager != null && recordSetList != null && recordSetList.size() > viewPager.getCurrentItem()) {
            RecordSetBean bean = recordSetList.get(viewPager.getCurrentItem());
            if (!isArticleType(bean.getType())) {
                showing = true;
            }
        }
        return showing;
    }

    /**
     * Handles share_ani_action broadcasts on article pages and runs playShareAnimation with
     * common_share, which plays only while showAnimationFlag is set and leaves the flag set
     * afterwards.
     */
    public class RecordimationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (recordSetList == null || viewPager == null) {
                return;
            }
            RecordSetBean recordSetBean = recordSetList.get(viewPager.getCurrentItem());
            if ("share_ani_action".equals(intent.getAction()) && recordSetBean != null&&isArticleType(recordSetBean.getType())) {
                goldNumberView.setText("+3");
                experienceNumberView.setText("+3");

                playShareAnimation(CommonUtils.CommonAction.common_share);
            }
        }

    }
}

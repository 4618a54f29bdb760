/*
 * Hosts the home tab's channel pager. The user's subscriptions are filtered and ordered into
 * channels, and each one appears as a radio button in a horizontally scrolling bar and as one page
 * of a ViewPager. loadSubscriptions rebuilds the list, the buttons and, when needed, the adapter;
 * onResume, channel editing and the magazine grid callback all run it. Page changes then update
 * the current channel, check the matching button and post runnables that scroll the bar and load
 * pages on first view. The current channel lives in currentSubscription and is mirrored to
 * VivaApplication fields and the static currTagIndex, while video, full-screen and list calls are
 * forwarded to the current page's ChannelFragment through the adapter's weak page cache.
 */
package viva.reader.home;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnorix.player.model.VivaVideo;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.player.widget.VivaPlayerFeedView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;

import viva.reader.R;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.activity.TabHome;
import viva.reader.app.InterestConfig;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.BaseFragment;
import viva.reader.fragment.NewInterestFragment_mag;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.NetworkUtil;
import viva.reader.service.LoginTask;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.SystemBarTintManager;
import viva.reader.util.VideoHelper;
import viva.reader.widget.CircularProgress;
import viva.reader.widget.MyFragmentStatePagerAdapter;
import viva.reader.widget.ToastUtils;

/**
 * 首页标签：订阅频道的频道条和分页(每个频道一个ChannelFragment，"我的"频道为ChannelMineFragment)。
 * It is also the "go home" target of screens opened from a push or a web page, through
 * invokeFromOdp and invokeFromHtml.
 */
public class InterestPageFragmentActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, NewInterestFragment_mag.OnGridItemMagazineClickListener {
    public static final String TAG = InterestPageFragmentActivity.class.getName();

    /** 当前选中频道的序号 */
    public static int currTagIndex = 0;

    /** 用户订阅的自媒体(长读号)，供类目和推荐页标记订阅状态 */
    public ArrayList<Subscription> mTagZiModeList = new ArrayList<Subscription>();

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run there;
     * onDestroy removes every pending one.
     */
    Handler handler = new Handler();

    /** 频道管理按钮；点击后短时间内不可再点 */
    View clickView;

    /**
     * The visible channels in bar and page order; button ids, pager positions and adapter
     * positions are all indices into this list, which loadSubscriptions replaces rather than
     * edits.
     */
    ArrayList<Subscription> subscriptions = new ArrayList<Subscription>();
    /**
     * The channel to keep selected across rebuilds; indexOf matches it by id and type, so a copy
     * restored from a Bundle still finds its place.
     */
    Subscription currentSubscription;
    /**
     * getCount reads subscriptions directly, so notifyDataSetChanged must follow every replacement
     * of the list.
     */
    ChannelPagerAdapter pagerAdapter;
    /**
     * Keyed by subscription id, not position, so a channel moved in channel management keeps its
     * loaded state; a missing key counts as not yet loaded.
     */
    public HashMap<Integer, Boolean> firstLoadMap = new HashMap<Integer, Boolean>();

    private ViewPager pager;
    private RadioGroup categoryGroup;
    private HorizontalScrollView categoryScroller;
    private View channelBar;
    private LinearLayout errorLayout;
    private ImageView errorImage;
    private TextView errorFlushText;
    private CircularProgress progress;
    private TextView loadInfoText;
    private View editContainer;
    private GifDrawable manageGif;

    /**
     * Pager position of currentSubscription; every forwarding method uses it to find the shown
     * page's fragment.
     */
    private int currentPosition = 0;
    /**
     * Starts at -1, so unless the user id is -1 the first onResume rebuilds with a fresh adapter.
     */
    private int lastUserId = -1;
    /**
     * Decided on each ACTION_DOWN in dispatchTouchEvent: whether this gesture may move the channel
     * bar at all.
     */
    private boolean scrollAllowed = true;
    /**
     * Set on moves and on every action other than down, so a down event reuses the value left by
     * the previous gesture's last event.
     */
    private boolean scroll = false;
    /**
     * Limits the daily-signature popup to one showing per activity instance.
     */
    private boolean dayLabelShown = false;

    /**
     * 从推送打开的页面关闭时回到首页
     */
    public static void invokeFromOdp(Context context) {
        TabHome.invoke(context, false, 0);
    }

    /**
     * 从网页(H5)打开的页面关闭时回到首页
     */
    public static void invokeFromHtml(Context context) {
        TabHome.invoke(context, false, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_page);
        // Starts from the channel last stored on the application, so indexOf can reselect it once
        // the list is loaded.
        currentSubscription = VivaApplication.getInstance().mInterestTagModel;
        initViews();
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
        // The list is still empty here; pages appear once onResume calls loadSubscriptions.
        pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), this);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        errorImage.setOnClickListener(this);
        errorFlushText.setOnClickListener(this);
        clickView.setOnClickListener(this);
        startManageGif();
    }

    private void initViews() {
        channelBar = findViewById(R.id.interest_page_channel_bar);
        categoryScroller = (HorizontalScrollView) findViewById(R.id.interest_page_scroller);
        categoryGroup = (RadioGroup) findViewById(R.id.interest_page_category_group);
        clickView = findViewById(R.id.interest_page_manage);
        pager = (ViewPager) findViewById(R.id.interest_page_container);
        errorLayout = (LinearLayout) findViewById(R.id.discover_net_error_layout);
        errorLayout.setVisibility(View.GONE);
        errorImage = (ImageView) findViewById(R.id.discover_net_error_image);
        errorFlushText = (TextView) findViewById(R.id.discover_net_error_flush_text);
        progress = (CircularProgress) findViewById(R.id.interest_page_progressbar);
        loadInfoText = (TextView) findViewById(R.id.interest_page_loadinfo);
        editContainer = findViewById(R.id.interest_page_edit_container);
        // Touches above this height fall on the channel bar, and dispatchTouchEvent does not let
        // them move it.
        titleBarHeight = (int) getResources().getDimension(R.dimen.homepage_category_bar_height);
    }

    /**
     * The manage button may carry an animated drawable; it then plays once.
     */
    private void startManageGif() {
        if (clickView instanceof ImageView) {
            Drawable drawable = ((ImageView) clickView).getDrawable();
            if (drawable instanceof GifDrawable) {
                manageGif = (GifDrawable) drawable;
                // One loop, so the animation ends by itself after playing once.
                manageGif.setLoopCount(1);
                manageGif.addAnimationListener(new InterestPageGifListener(this));
                manageGif.start();
            }
        }
    }

    /**
     * 频道管理按钮的动画播完后停在第一帧
     */
    void onGifFinished() {
        if (manageGif != null) {
            manageGif.stop();
            // Rewinding to frame 0 leaves the button showing its first frame instead of the last.
            manageGif.seekToFrame(0);
        }
    }

    /**
     * Rebuilds the channel list from the user's subscriptions: magazines (type 2) belong to the
     * magazine tab, videos (type 4) to the video tab and self-media accounts (type 10) are kept in
     * mTagZiModeList. With keepAdapter false, or when the current channel is gone, a new adapter
     * replaces the old one.
     */
    void loadSubscriptions(boolean keepAdapter) {
        // Clears the error and loading states that the retry branch of onClick turns on.
        errorLayout.setVisibility(View.GONE);
        progress.stopSpinning();
        progress.setVisibility(View.GONE);
        loadInfoText.setVisibility(View.GONE);
        ArrayList<Subscription> all = VivaApplication.getUser(this).getmSubScription();
        // A null list from the user leaves the previous channels and self-media lists in place.
        if (all != null) {
            ArrayList<Subscription> channels = new ArrayList<Subscription>();
            ArrayList<Subscription> selfMedias = new ArrayList<Subscription>();
            for (Subscription sub : all) {
                // Type 10 goes to the self-media list, types 2 and 4 are dropped from the
                // channels, and every other type becomes a channel.
                if (sub.getType() == 10) {
                    selfMedias.add(sub);
                } else if (sub.getType() != 2 && sub.getType() != 4) {
                    channels.add(sub);
                }
            }
            // 频道管理里排过的顺序
            ArrayList<String> orderKeys = SharedPreferencesUtil.getInterestListKeyByUid(this,
                    VivaApplication.getUser(this).getUid());
            // Without a saved order, the order of the user's subscription list is kept.
            if (orderKeys != null) {
                channels = VivaApplication.updateCustomSubscriptions(orderKeys, channels);
            }
            subscriptions = channels;
            mTagZiModeList = selfMedias;
        }
        // An empty list shows the retry layout and leaves buttons, adapter and pages untouched.
        if (subscriptions == null || subscriptions.isEmpty()) {
            errorLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Example: channels [mine, A, B] with B current give index 2; if B was unsubscribed, index
        // is -1 and the first channel, here mine, becomes current.
        int index = indexOf(currentSubscription);
        boolean currentGone = index < 0;
        boolean firstOpen = SharedPreferencesUtil.getIsFirstOpenInterest(this);
        if (currentGone) {
            index = 0;
        }
        currentSubscription = subscriptions.get(index);
        populateCategoryButtons();
        // A fresh adapter drops every cached page; reusing the old one only makes the pager
        // refresh its count.
        if (!keepAdapter || currentGone || pagerAdapter == null) {
            pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), this);
            pager.setAdapter(pagerAdapter);
        }
        pagerAdapter.notifyDataSetChanged();
        selectCurrent(index);
        // Both runnables get the index, and the second also the list size, so updateTabScroll can
        // ignore a run if the list changed before it.
        handler.postDelayed(new InterestPageIndexRunnable(this, index), 20L);
        handler.post(new InterestPageDelayedRunnable(this, index, subscriptions.size()));
        // Each start of the app opens on the first channel right of "我的" when that is where the
        // list begins; "我的" is loaded in the background.
        if (firstOpen) {
            SharedPreferencesUtil.setIsFirstOpenInterest(this, false);
            // Applies only when the first channel is the mine channel and at least one channel
            // lies to its right.
            if (currentSubscription.getId() == InterestConfig.MINE_ID && subscriptions.size() > 1) {
                handler.postDelayed(new InterestPageSkipRunnable(this), 300L);
                handler.postDelayed(new InterestPageSubscriptionRunnable(this, currentSubscription, 1), 600L);
            }
        }
    }

    /**
     * Returns the position of the first channel with the same id and type, or -1 for a null
     * argument, a null list or no match.
     */
    private int indexOf(Subscription sub) {
        if (sub == null || subscriptions == null) {
            return -1;
        }
        for (int i = 0; i < subscriptions.size(); i++) {
            Subscription s = subscriptions.get(i);
            if (s.getId() == sub.getId() && s.getType() == sub.getType()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Updates every record of the current channel together: fields, application state, pager item
     * and checked button.
     */
    private void selectCurrent(int index) {
        currentPosition = index;
        currTagIndex = index;
        VivaApplication.getInstance().mInterestTagModel = currentSubscription;
        VivaApplication.getInstance().tagModel = currentSubscription.getName();
        pager.setCurrentItem(index);
        // Clearing first leaves no button checked when no button exists at index.
        categoryGroup.clearCheck();
        View button = categoryGroup.getChildAt(index);
        if (button instanceof RadioButton) {
            ((RadioButton) button).setChecked(true);
        }
    }

    /**
     * Each button's id is its list index, so check(position) and getChildAt(position) find the
     * same button.
     */
    private void populateCategoryButtons() {
        // Old buttons are removed first, so a rebuilt bar never keeps buttons of removed channels.
        categoryGroup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < subscriptions.size(); i++) {
            Subscription sub = subscriptions.get(i);
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.homepage_radio_button,
                    categoryGroup, false);
            radioButton.setId(i);
            radioButton.setText(sub.getName());
            // The tag holds the Subscription that the button stands for.
            radioButton.setTag(sub);
            radioButton.setOnClickListener(new InterestPageRadioClickListener(this, i));
            categoryGroup.addView(radioButton);
        }
    }

    /**
     * 频道条点击：点当前频道回到列表顶部，否则切换过去
     */
    void selectTab(int position) {
        // Positions outside the current list are ignored.
        if (position < 0 || position >= subscriptions.size()) {
            return;
        }
        // Tapping the channel already shown scrolls its list to the top instead of switching.
        if (position == pager.getCurrentItem()) {
            scrollTop();
        } else {
            pager.setCurrentItem(position);
        }
    }

    /**
     * Centres the button at position in the channel bar and marks it selected.
     */
    void scrollToTab(int position) {
        scrollToButton(categoryGroup, categoryScroller, position);
    }

    /**
     * Centres the button at position of group in scroller and marks it selected (also for the
     * magazine and self-media bars).
     */
    static void scrollToButton(ViewGroup group, HorizontalScrollView scroller, int position) {
        int count = group.getChildCount();
        if (position < 0 || position >= count) {
            return;
        }
        View radioButton = group.getChildAt(position);
        // Offsets the button's centre by half of config.getWidth(). Example: left 300, width 120,
        // width 1080 give 300 + 60 - 540 = -180, and HorizontalScrollView clamps that to 0 for
        // buttons near the start.
        int x = radioButton.getLeft() + radioButton.getMeasuredWidth() / 2 - VivaApplication.config.getWidth() / 2;
        scroller.smoothScrollTo(x, 0);
        // The selected state, not the checked state, is set on every child, so exactly one button
        // looks selected.
        for (int i = 0; i < count; i++) {
            group.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * Runs 100 ms after a page became current: scrolls the channel bar to it and loads the page
     * the first time, or again when it holds no data. Skipped when the channel list changed
     * (pageCount differs) since it was posted.
     */
    void updateTabScroll(int index, int pageCount) {
        // Example: a run is posted with pageCount 5, then a channel is removed; the list now has
        // 4, so the stale run is dropped.
        if (subscriptions == null || pageCount != subscriptions.size() || index >= pageCount) {
            return;
        }
        scrollToTab(index);
        ensureChannelInit(index);
    }

    private void ensureChannelInit(int position) {
        if (pagerAdapter == null || position < 0 || position >= subscriptions.size()) {
            return;
        }
        Fragment fragment = pagerAdapter.getCachedFragment(position);
        // A page not yet created, or already collected, is not marked, so it still counts as a
        // first load later.
        if (fragment == null) {
            return;
        }
        int sid = subscriptions.get(position).getId();
        Boolean firstLoad = firstLoadMap.get(sid);
        if (firstLoad == null) {
            firstLoad = true;
        }
        // A ChannelFragment reloads on its first view and whenever it reports no data; the mine
        // page loads only on its first view.
        if (fragment instanceof ChannelFragment) {
            ChannelFragment channelFragment = (ChannelFragment) fragment;
            if (firstLoad || !channelFragment.isHasData(position)) {
                channelFragment.init();
            }
        } else if (fragment instanceof ChannelMineFragment) {
            if (firstLoad) {
                ((ChannelMineFragment) fragment).loadPageData();
            }
        }
        // The page is marked as loaded whatever its type, once a cached page was found.
        firstLoadMap.put(sid, false);
    }

    /**
     * 预加载 subscription 左边的 preloadSize 个频道
     */
    void preloadLeftPage(Subscription subscription, int preloadSize) {
        // Example: index 3 with preloadSize 1 loads only position 2; an unknown subscription gives
        // -1, and the loop never runs.
        int index = indexOf(subscription);
        for (int i = index - 1; i >= 0 && i >= index - preloadSize; i--) {
            ensureChannelInit(i);
        }
    }

    /**
     * 切到右边一个频道
     */
    void skipRightPage() {
        int next = pager.getCurrentItem() + 1;
        // Stops at the last page; the animated switch fires onPageSelected just as a swipe does.
        if (pagerAdapter != null && next < pagerAdapter.getCount()) {
            pager.setCurrentItem(next, true);
        }
    }

    public Subscription getTagModel() {
        return currentSubscription;
    }

    @Override
    public void onGridItemMagazineClick(Subscription subscription, int position) {
        // The tapped subscription becomes current; loadSubscriptions selects it if it is a
        // channel, or falls back to the first channel.
        currentSubscription = subscription;
        loadSubscriptions(true);
    }

    /**
     * 频道管理结束：重新排列频道并把订阅缓存提交到服务器
     */
    public void onEditExit() {
        editContainer.setVisibility(View.GONE);
        // A new adapter is built because the set or order of channels may have changed in the
        // editor.
        loadSubscriptions(false);
        // The commit runs on its own thread, after the local list has been rebuilt.
        new InterestPageCommitThread(this).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discover_net_error_image:
            case R.id.discover_net_error_flush_text:
                // Retry works only with a connection: it restarts login and shows the spinner,
                // which stays until loadSubscriptions hides it.
                if (NetworkUtil.isNetConnected(this)) {
                    AppUtil.startTask(new LoginTask(this));
                    errorLayout.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    progress.startSpinning();
                    loadInfoText.setVisibility(View.VISIBLE);
                    loadInfoText.setText(R.string.homepage_loading);
                } else {
                    ToastUtils.instance().showTextToast(R.string.network_not_available);
                }
                break;
            case R.id.interest_page_manage:
                // The button stays unclickable until the runnable posted 500 ms later runs, so a
                // quick second tap cannot add the editor again.
                clickView.setClickable(false);
                handler.postDelayed(new InterestPageEnableClickRunnable(this), 500L);
                editContainer.setVisibility(View.VISIBLE);
                // handleBack treats a non-empty back stack as this editor being open.
                AppUtil.addFrament(R.id.interest_page_edit_container, getSupportFragmentManager(),
                        NewInterestFragment_mag.newInstance(101), true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tab bar stays hidden while a feed video is full screen.
        if (!VideoHelper.isFeedFullScreen) {
            TabHome.show();
        }
        VivaPlayerInstance.onViewResume();
        int currentUserId = VivaApplication.getUser(this).getUid();
        // Another user (login, logout) rebuilds the pages and forgets which were loaded.
        if (currentUserId != lastUserId) {
            firstLoadMap.clear();
            loadSubscriptions(false);
        } else {
            loadSubscriptions(true);
        }
        // Recorded after loading, so the next resume compares against this user.
        lastUserId = currentUserId;
        // 日签每次取到后在首页弹出一次
        if (!dayLabelShown && VivaApplication.config.dailySignatureData != null) {
            dayLabelShown = true;
            CommonUtils.saveShowDailySignatureDate(this);
            handler.postDelayed(new InterestPageDayLabelRunnable(this), 500L);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        VivaPlayerInstance.onViewPause();
        // Stops the video only on the page being shown; other cached pages are not touched.
        Fragment fragment = pagerAdapter != null ? pagerAdapter.getCachedFragment(currentPosition) : null;
        if (fragment instanceof ChannelFragment) {
            ((ChannelFragment) fragment).stopVideo();
        }
        // Returns the channel bar to its resting offset.
        disMove = 0;
        channelBar.scrollTo(0, disMove);
    }

    @Override
    protected void onDestroy() {
        // Pending runnables are dropped before teardown, so none of them runs against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        VivaPlayerInstance.onViewDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under saveSub for onRestoreInstanceState, and also mirrored to the application,
        // where onCreate reads it.
        outState.putSerializable("saveSub", currentSubscription);
        VivaApplication.getInstance().mInterestTagModel = currentSubscription;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so the restored channel replaces the one read there and the next
        // loadSubscriptions selects it.
        if (savedInstanceState != null && savedInstanceState.getSerializable("saveSub") != null) {
            currentSubscription = (Subscription) savedInstanceState.getSerializable("saveSub");
            VivaApplication.getInstance().mInterestTagModel = currentSubscription;
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Every key-up is consumed; back goes through handleBack.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return true;
    }

    private void handleBack() {
        // A full-screen feed video is shrunk first, and that back press does nothing else.
        if (VideoHelper.isFeedFullScreen && pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getCachedFragment(currentPosition);
            if (fragment instanceof ChannelFragment) {
                ((ChannelFragment) fragment).zoomIn();
                return;
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() == 0) {
            // With nothing stacked, back asks TabHome for its double-press exit, unless a fragment
            // tagged update is showing.
            if (fragmentManager.findFragmentByTag("update") == null && TabHome.tabHomeInstance != null) {
                TabHome.tabHomeInstance.exitBy2Click(this, "01107");
            }
        } else {
            // Otherwise the channel editor is told to exit before its entry is popped.
            Fragment editor = fragmentManager.findFragmentById(R.id.interest_page_edit_container);
            if (editor instanceof NewInterestFragment_mag) {
                ((NewInterestFragment_mag) editor).exit();
            }
            SharedPreferencesUtil.setHasShowChangeTheme(this);
            SharedPreferencesUtil.setCurrVersionIsFirstOpen(this);
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Closes the player of the page being left, before currentPosition moves on.
        closePlayer();
        // Positions outside the list are ignored, after the player has already been closed.
        if (position < 0 || position >= subscriptions.size()) {
            return;
        }
        currentSubscription = subscriptions.get(position);
        currentPosition = position;
        currTagIndex = position;
        VivaApplication.getInstance().mInterestTagModel = currentSubscription;
        VivaApplication.getInstance().tagModel = currentSubscription.getName();
        // This works because each button's id equals its list index.
        categoryGroup.check(position);
        handler.post(new InterestPageDelayedRunnable(this, position, subscriptions.size()));
        handler.postDelayed(new InterestPageSubscriptionRunnable(this, currentSubscription, 1), 300L);
        // Every page change returns the channel bar to its resting offset.
        disMove = 0;
        channelBar.scrollTo(0, disMove);
        // Banners run only on the page that is shown.
        for (int i = 0; i < subscriptions.size(); i++) {
            Fragment fragment = pagerAdapter.getCachedFragment(i);
            if (fragment instanceof ChannelFragment) {
                ((ChannelFragment) fragment).onParentTagChanged();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void hideRadioGroup() {
        // isShown is false when any ancestor is hidden; in that case the bar's own visibility is
        // left as it is.
        if (channelBar != null && channelBar.isShown()) {
            channelBar.setVisibility(View.GONE);
        }
    }

    public void showRadioGroup() {
        if (channelBar != null && !channelBar.isShown()) {
            channelBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * -2 means the current page holds no ChannelFragment.
     */
    public int getmCurrentPosition() {
        Fragment fragment = pagerAdapter != null ? pagerAdapter.getCachedFragment(currentPosition) : null;
        if (fragment instanceof ChannelFragment) {
            return ((ChannelFragment) fragment).getmCurrentPosition();
        }
        return -2;
    }

    public void setmCurrentPosition(int position) {
        // Ignored unless the current page is a ChannelFragment.
        Fragment fragment = pagerAdapter != null ? pagerAdapter.getCachedFragment(currentPosition) : null;
        if (fragment instanceof ChannelFragment) {
            ((ChannelFragment) fragment).setmCurrentPosition(position);
        }
    }

    public void closePlayer() {
        Fragment fragment = pagerAdapter != null ? pagerAdapter.getCachedFragment(currentPosition) : null;
        if (fragment instanceof ChannelFragment) {
            ((ChannelFragment) fragment).closePlayer();
        }
    }

    public void setFullScreen(boolean isFullScreen) {
        Fragment fragment = pagerAdapter != null ? pagerAdapter.getCachedFragment(currentPosition) : null;
        if (fragment instanceof ChannelFragment) {
            ((ChannelFragment) fragment).setFullScreen(isFullScreen);
        }
        if (TabHome.tabHomeInstance != null) {
            SystemBarTintManager tintManager = TabHome.tabHomeInstance.getTintManager();
            if (tintManager != null) {
                tintManager.setStatusBarTintEnabled(!isFullScreen);
                SystemBarTintManager.setTranslucentStatus(TabHome.tabHomeInstance, !isFullScreen);
            }
        }
    }

    public void play(VivaPlayerFeedView vivaPlayerFeedView, int position, int data_id, int _id, int data_type,
                     int data_subtype, VivaVideo item) {
        // Only the current page plays. Example: _id 500 with a top bar of 48 px gives ph 452, and
        // position 3 is passed on as 4.
        Fragment fragment = pagerAdapter != null ? pagerAdapter.getCachedFragment(currentPosition) : null;
        if (fragment instanceof ChannelFragment) {
            // The feed view reports its position below the top bar; the fragment wants it from
            // the list top, and the row shifted by one for the list header.
            int ph = (int) (_id - getResources().getDimension(R.dimen.top_bar_height));
            ((ChannelFragment) fragment).play(vivaPlayerFeedView, position + 1, data_id, ph, data_type,
                    data_subtype, item);
        }
    }

    public void forwardDetail(int offsetHeight, TopicItem item) {
        Fragment fragment = pagerAdapter != null ? pagerAdapter.getCachedFragment(currentPosition) : null;
        if (fragment instanceof ChannelFragment) {
            ((ChannelFragment) fragment).forwardDetail(offsetHeight, item);
        }
    }

    /**
     * "不感兴趣"删除的条目也从"我的"频道里去掉
     */
    public void deleteMineData(TopicItem item) {
        if (pagerAdapter == null) {
            return;
        }
        // Every cached page is checked, because the mine channel may sit at any position.
        for (int i = 0; i < subscriptions.size(); i++) {
            Fragment fragment = pagerAdapter.getCachedFragment(i);
            if (fragment instanceof ChannelMineFragment) {
                ((ChannelMineFragment) fragment).deleteData(item);
            }
        }
    }

    public void scrollTop() {
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getCachedFragment(currentPosition);
            // A BaseFragment page is scrolled to row 0; the bar is reset even when no page is
            // cached.
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).setListViewPos(0);
            }
            disMove = 0;
            channelBar.scrollTo(0, disMove);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape counts as full-screen feed video: system UI, channel bar, tab bar and title
        // are hidden, and the flag makes dispatchTouchEvent swallow moves.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            VideoHelper.isFeedFullScreen = true;
            VideoHelper.hideSystemUi(this, null);
            hideRadioGroup();
            TabHome.hide();
            if (TabHome.tabHomeInstance != null) {
                TabHome.tabHomeInstance.hideTitle();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            VideoHelper.isFeedFullScreen = false;
            showRadioGroup();
            TabHome.show();
            if (TabHome.tabHomeInstance != null) {
                TabHome.tabHomeInstance.showTitle();
            }
        }
    }

    /**
     * The channel bar follows the list's vertical drags (scrollTopBar), except for touches on the
     * bar itself and while the page is refreshing or too short to scroll.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Fragment fragment = null;
        // The count check keeps the lookup inside the adapter while the list is empty or has
        // shrunk.
        if (pagerAdapter != null && pagerAdapter.getCount() > pager.getCurrentItem()) {
            fragment = pagerAdapter.getCachedFragment(pager.getCurrentItem());
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touches on the bar area, or while the editor is open, never move the bar.
                if (ev.getY() < titleBarHeight || editContainer.getVisibility() == View.VISIBLE) {
                    scrollAllowed = false;
                } else if (fragment instanceof ChannelFragment) {
                    ChannelFragment cf = (ChannelFragment) fragment;
                    // The list must be idle and long enough to need scrolling.
                    scrollAllowed = !cf.isRefreshing() && cf.isNeedScroll();
                } else {
                    scrollAllowed = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (VideoHelper.isFeedFullScreen) {
                    // In full screen, moves are consumed here and never reach the views.
                    return true;
                }
                scroll = scrollAllowed && fragment instanceof ChannelFragment
                        && !((ChannelFragment) fragment).isRefreshing();
                break;
            default:
                // Up, cancel and every other action reach scrollTopBar, whatever the gesture was
                // allowed.
                scroll = true;
        }
        if (scroll) {
            scrollTopBar(ev, channelBar);
        }
        // The event still goes on to the views after the bar has handled it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Pages are created from the channel list; the "我的" channel gets a ChannelMineFragment.
     * Created pages are kept as weak references by position.
     */
    class ChannelPagerAdapter extends MyFragmentStatePagerAdapter {
        /**
         * Weak references let destroyed pages be collected; a lookup then returns null, and every
         * caller skips the page.
         */
        private final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<WeakReference<Fragment>>();

        ChannelPagerAdapter(FragmentManager fm, Activity activity) {
            super(fm, activity);
        }

        @Override
        public Fragment getItem(int position) {
            // An index past the end builds the first channel's page and caches it under 0.
            position = position >= subscriptions.size() ? 0 : position;
            Subscription subscription = subscriptions.get(position);
            Fragment fragment;
            // Only the mine id gets a ChannelMineFragment.
            if (subscription.getId() == InterestConfig.MINE_ID) {
                fragment = new ChannelMineFragment();
            } else {
                fragment = new ChannelFragment();
            }
            Bundle args = new Bundle();
            args.putSerializable(ChannelFragment.KEY_TAGMODEL, subscription);
            // Pages start with the load flag off; ensureChannelInit starts their loading once they
            // are shown.
            args.putBoolean(ChannelFragment.KEY_ISLOADDATA, false);
            fragment.setArguments(args);
            // Replaces any earlier reference cached at this position.
            fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            return fragment;
        }

        Fragment getCachedFragment(int position) {
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            return ref == null ? null : ref.get();
        }

        @Override
        public int getCount() {
            return subscriptions.size();
        }

        @Override
        public Parcelable saveState() {
            // The adapter hands the pager no saved state.
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The entry is removed only if it still points to the destroyed page, so a newer page
            // cached at the same position stays.
            if (fragmentRefs.get(position) != null && fragmentRefs.get(position).get() == object) {
                fragmentRefs.remove(position);
            }
        }
    }
}

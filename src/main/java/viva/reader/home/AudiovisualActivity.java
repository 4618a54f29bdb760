/*
 * Shows video channels as a horizontal strip of category radio buttons over a ViewPager that holds
 * one ChannelFragment per subscription of type 4 in the user's subscription list. onCreate builds
 * the views with an empty pager, and each onResume calls loadSubscriptions, which filters the list
 * into mSecondSubs, rebuilds the buttons, replaces or refreshes the adapter and selects the
 * current channel. The current channel comes from the application-wide mVideoTagModel and is
 * written back on save. Page changes, button clicks and the update_launcher_action broadcast keep
 * pager, buttons and strip scroll in step. Player, back, full-screen and scroll calls go to the
 * cached fragment at mCurrentPosition.
 */
package viva.reader.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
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

import viva.reader.R;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.activity.TabHome;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.BaseFragment;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.NetworkUtil;
import viva.reader.service.LoginTask;
import viva.reader.util.AppUtil;
import viva.reader.util.Log;
import viva.reader.util.NetHelper;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.SystemBarTintManager;
import viva.reader.util.VideoHelper;
import viva.reader.widget.CircularProgress;
import viva.reader.widget.MyFragmentStatePagerAdapter;
import viva.reader.widget.ToastUtils;

/**
 * 视频频道页
 */
public class AudiovisualActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final String TAG = AudiovisualActivity.class.getName();
    private TextView mSwitchButton;
    private ImageView mImgError;
    private LinearLayout mLayoutError;
    private HorizontalScrollView mHorizontalScrollView;
    private RadioGroup mSecondaryCategoryRadioGroup;
    private CircularProgress mProgress;
    private LauncherUpdateReceiver launcherReceiver;
    /**
     * Subscriptions shown as tabs; the adapter's getCount and getItem read this list, so it fixes
     * both page order and button index.
     */
    ArrayList<Subscription> mSecondSubs;
    /**
     * Channel to show, matched against mSecondSubs by both id and type.
     */
    Subscription mCurChannelSubscription;
    private ViewPager mPager;
    ChannelPagerAdapter mRecyclerFragmentPagerAdapter;
    private View mChannelBar;
    private TextView mTvMessage;
    /**
     * Pager index whose cached fragment receives player, back, video-stop and scroll-to-top calls.
     */
    private int mCurrentPosition = 0;
    /**
     * Created during construction, so runnables posted to it run on the thread that built the
     * activity.
     */
    Handler handler = new Handler();
    /**
     * Starts at -1, so the first onResume treats the uid as changed unless the uid itself is -1.
     */
    private int lastUserId = -1;
    /**
     * Keyed by subscription id; a missing entry counts as true, meaning the channel's fragment
     * still needs init(). It is cleared on a user change and after a long absence.
     */
    public HashMap<Integer, Boolean> firstLoadMap = new HashMap<>();
    /**
     * Set on ACTION_DOWN and read on ACTION_MOVE, so the decision holds for the whole gesture.
     */
    private boolean scrollAllowed = true;
    /**
     * Decides whether the event is also passed to scrollTopBar to move the channel bar.
     */
    private boolean mScroll = false;
    /**
     * Index of the current channel in mSecondSubs, or -1 when it is not in the list.
     */
    private int currentIndex;

    @SuppressWarnings("deprecation")
    private void initViews() {
        // Must run before setupPager and bindListeners, which use these fields. mSecondSubs starts
        // empty, so the pager has no pages until loadSubscriptions runs. titleBarHeight is the
        // touch cut-off used in dispatchTouchEvent.
        mLayoutError = (LinearLayout) findViewById(R.id.discover_net_error_layout);
        mLayoutError.setVisibility(View.GONE);
        mImgError = (ImageView) findViewById(R.id.discover_net_error_image);
        mSwitchButton = (TextView) findViewById(R.id.discover_net_error_flush_text);
        mSecondaryCategoryRadioGroup = (RadioGroup) findViewById(R.id.activity_audiovisual_maincotains_secondary_categroy);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.activity_audiovisual_scroller);
        mPager = (ViewPager) findViewById(R.id.activity_audiovisual_container);
        mProgress = (CircularProgress) findViewById(R.id.interest_page_progressbar);
        mTvMessage = (TextView) findViewById(R.id.interest_page_loadinfo);
        mSecondSubs = new ArrayList<Subscription>();
        mChannelBar = findViewById(R.id.rela_scroller_nav);
        titleBarHeight = (int) getResources().getDimension(R.dimen.homepage_category_bar_height);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No channel data is loaded here; the first onResume calls loadSubscriptions. The receiver
        // registered below is unregistered in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiovisual);
        mCurChannelSubscription = VivaApplication.getInstance().mVideoTagModel;
        initViews();
        setupPager();
        bindListeners();
        launcherReceiver = new LauncherUpdateReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_launcher_action");
        registerReceiver(launcherReceiver, intentFilter);
        VivaApplication.getInstance().addActivity(AudiovisualActivity.class.getSimpleName(), this);
    }

    /**
     * Reacts to the update_launcher_action broadcast. Success reloads the channels and keeps the
     * existing adapter; failure stops the spinner and shows the error view only if no channels are
     * already on screen.
     */
    class LauncherUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("update_launcher_action")) {
                boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
                if (isSuccess) {
                    if (mLayoutError != null)
                        mLayoutError.setVisibility(View.GONE);
                    // 加载订阅频道数据
                    loadSubscriptions(true);
                } else {
                    // Acts on failure only after at least one login attempt and once the progress
                    // view exists.
                    if (LoginTask.loginCount >= 1 && mProgress != null) {
                        mProgress.stopSpinning();
                        mProgress.setVisibility(View.GONE);
                        mTvMessage.setVisibility(View.GONE);
                        if (mLayoutError != null) {
                            if (mSecondSubs == null || mSecondSubs.size() == 0)
                                mLayoutError.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        }
    }

    /**
     * Hides loading and error UI first. A null subscription list leaves the previous mSecondSubs
     * in place. With forceRefreshData false, or when the current channel is not in the list, a new
     * adapter replaces the old one so every page is rebuilt. Otherwise the existing adapter is
     * kept and only notified.
     */
    private void loadSubscriptions(boolean forceRefreshData) {
        mLayoutError.setVisibility(View.GONE);
        mProgress.stopSpinning();
        mProgress.setVisibility(View.GONE);
        mTvMessage.setVisibility(View.GONE);
        mTvMessage.setText(R.string.homepage_loading);
        ArrayList<Subscription> subs4video = new ArrayList<Subscription>();
        ArrayList<Subscription> mSubscriptions = VivaApplication.getUser(this).getmSubScription();

        // Example: types [4, 1, 4] give two tabs; if the current channel matches the second,
        // currentIndex is 1.
        if (mSubscriptions != null) {
            for (Subscription sub : mSubscriptions) {
                if (sub.getType() == 4) {
                    subs4video.add(sub);
                }
            }
            mSecondSubs = subs4video;
            Log.i(TAG, "从server中取数据...");
        }
        if (mSecondSubs != null && mSecondSubs.size() != 0) {
            if (mSecondSubs != null && mSecondSubs.size() > 0) {
                currentIndex = findCurrentChannelIndex();
                // Falls back to the first tab when currentIndex is -1, so a missing channel still
                // shows something.
                mCurChannelSubscription = selectSubscription(currentIndex);

                // Buttons must exist before selectCurrentChannel, which checks the button at the
                // chosen index.
                populateCategoryButtons(mSecondSubs);
                if (!forceRefreshData || currentIndex == -1) {
                    mRecyclerFragmentPagerAdapter = new ChannelPagerAdapter(
                            getSupportFragmentManager(), this);
                    mPager.setAdapter(mRecyclerFragmentPagerAdapter);
                } else {

                    if (mRecyclerFragmentPagerAdapter == null) {
                        mRecyclerFragmentPagerAdapter = new ChannelPagerAdapter(
                                getSupportFragmentManager(), this);
                        mPager.removeAllViews();
                        mPager.setAdapter(mRecyclerFragmentPagerAdapter);
                    }
                }
                mRecyclerFragmentPagerAdapter.notifyDataSetChanged();

                // The pager and button states are set before the fragment work is queued.
                int index = selectCurrentChannel();
                // loadChannelAsync below uses handler.post, so its runnable normally runs before
                // this one, which is delayed by 20 ms.
                handler.postDelayed(new AudiovisualCallRunnable(this, index), 20L);
                loadChannelAsync(mCurChannelSubscription.getId(), index);
                mCurrentPosition = index;
            }
        } else {
            mLayoutError.setVisibility(View.VISIBLE);
        }
    }

    /* 当前频道在列表中的位置，找不到时返回 -1 */
    private int findCurrentChannelIndex() {
        // Returns the first position where both id and type match, or -1 when no channel is set or
        // none matches.
        int index = -1;
        if (mCurChannelSubscription != null) {
            for (int i = 0; i < mSecondSubs.size(); i++) {
                if (mCurChannelSubscription.getId() == mSecondSubs.get(i).getId()
                        && mCurChannelSubscription.getType() == mSecondSubs.get(i)
                        .getType()) {
                    index = i;
                    return index;
                }
            }
        }
        return index;
    }

    private Subscription selectSubscription(int postion) {
        // Callers only reach this with a non-empty mSecondSubs; the result is stored as the
        // current channel and also returned.
        if (postion < 0)
            mCurChannelSubscription = mSecondSubs.get(0);
        else
            mCurChannelSubscription = mSecondSubs.get(postion);

        return mCurChannelSubscription;
    }


    /**
     * 选中当前频道对应的页面和分类按钮，找不到时选中第一个
     *
     * @return 选中的位置
     */
    private int selectCurrentChannel() {
        // Defaults to 0 when nothing matches. clearCheck runs first so only the chosen button ends
        // up checked; getChildAt(index) must return a button, which is why the buttons are built
        // before this call.
        int index = 0;
        for (int i = 0; i < mSecondSubs.size(); i++) {
            if (mCurChannelSubscription.getId() == mSecondSubs.get(i).getId()
                    && mCurChannelSubscription.getType() == mSecondSubs.get(i)
                    .getType()) {
                index = i;
                break;
            }
        }
        mPager.setCurrentItem(index);
        mSecondaryCategoryRadioGroup.clearCheck();
        RadioButton checkBox = (RadioButton) mSecondaryCategoryRadioGroup
                .getChildAt(index);
        checkBox.setChecked(true);
        return index;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Copies the saved channel back into the application before onResume, so the next
        // loadSubscriptions selects it.
        if (savedInstanceState != null) {
            mCurChannelSubscription = (Subscription) savedInstanceState.getSerializable("saveSub");
            VivaApplication.getInstance().mVideoTagModel = mCurChannelSubscription;
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void populateCategoryButtons(ArrayList<Subscription> subs) {
        // A null list returns without clearing the existing buttons.
        if (subs == null)
            return;
        mSecondaryCategoryRadioGroup.removeAllViews();
        int count = subs.size();
        for (int i = 0; i < count; i++) {
            LayoutInflater inflater = LayoutInflater.from(this);
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.homepage_radio_button,
                    mSecondaryCategoryRadioGroup, false);
            Subscription sub = subs.get(i);
            if (sub != null) {
                // The button id equals its list index, which lets onPageSelected check it with
                // RadioGroup.check(position). The tag carries the subscription, and the listener
                // carries the index.
                radioButton.setId(i);
                radioButton.setText(sub.getName());
                radioButton.setTag(sub);
                // Bind radio button to click listener
                radioButton.setOnClickListener(createCategoryClickListener(i));
                // Add the button to the group
                mSecondaryCategoryRadioGroup.addView(radioButton);
            }
        }

        // Resets the strip so only the first button is marked selected.
        scrollToCategory(0);
    }

    private void loadChannelAsync(final int sid, int position) {
        // Queues the work on the handler instead of running it in the caller.
        handler.post(new AudiovisualDelayedRunnable(this, sid, position));
    }

    final void ensureChannelInit(final int sid, final int position) {
        // Does nothing until the adapter has created the fragment for this position. Calls init()
        // on first use of a sid, or when the fragment reports no data. Example: sid 12 seen for
        // the first time has no entry, reads as true and triggers init; later visits call init
        // only if isHasData is false. The sid is marked false even if the fragment is not a
        // ChannelFragment.
        if (mRecyclerFragmentPagerAdapter != null) {
            Fragment fragment = mRecyclerFragmentPagerAdapter
                    .getCachedFragment(position);
            if (fragment != null) {
                Boolean firstLoad = firstLoadMap.get(sid);
                firstLoad = (firstLoad == null) ? Boolean.valueOf(true)
                        : firstLoad;

                boolean isHasData = false;
                if (fragment instanceof ChannelFragment) {
                    isHasData = ((ChannelFragment) fragment).isHasData(position);
                }
                if (firstLoad || !isHasData) {
                    if (fragment instanceof ChannelFragment)
                        ((ChannelFragment) fragment).init();
                }
                firstLoadMap.put(sid, false);
            }
        }
    }

    /**
     * Centres the button for position in the strip: x = left + width/2 - screenWidth/2. Example:
     * left 300, width 120, screen 720 gives 300 + 60 - 360 = 0. Measured sizes are 0 before
     * layout. The second loop marks only that button selected.
     */
    final void scrollToCategory(int position) {
        mSecondaryCategoryRadioGroup.clearCheck();
        int count = mSecondaryCategoryRadioGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View radioButton = mSecondaryCategoryRadioGroup
                    .getChildAt(position);
            int width = radioButton.getMeasuredWidth();
            int left = radioButton.getLeft();
            int x = (left + (width / 2)) - (VivaApplication.config.getWidth() / 2);
            mHorizontalScrollView.smoothScrollTo(x, 0);
        }

        for (int i = 0; i < mSecondaryCategoryRadioGroup.getChildCount(); i++) {
            mSecondaryCategoryRadioGroup.getChildAt(i).setSelected(i == position);
        }
    }

    private View.OnClickListener createCategoryClickListener(final int position) {
        return new AudiovisualItemClickListener(this, position);
    }

    @Override
    protected void onPause() {
        // Pauses the shared player, stops the current page's video and scrolls the channel bar
        // back to offset 0.
        super.onPause();
        VivaPlayerInstance.onViewPause();
        stopCurrentVideo();
        disMove = 0;
        mChannelBar.scrollTo(0, disMove);
    }

    private void stopCurrentVideo() {
        if (mRecyclerFragmentPagerAdapter != null) {
            Fragment fragment = mRecyclerFragmentPagerAdapter.getCachedFragment(mCurrentPosition);
            if (fragment instanceof ChannelFragment) {
                ((ChannelFragment) fragment).stopVideo();
            }
        }

    }

    private void bindListeners() {
        // Both the error text and the error image lead to the retry branch in onClick.
        mSwitchButton.setOnClickListener(this);
        mPager.setOnPageChangeListener(this);
        mImgError.setOnClickListener(this);
    }

    private void setupPager() {
        // Keeps one page on each side alive. The adapter starts with an empty mSecondSubs.
        mPager.setOffscreenPageLimit(1);
        mRecyclerFragmentPagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), this);
        mPager.setAdapter(mRecyclerFragmentPagerAdapter);
        mPager.setCurrentItem(mCurrentPosition);
    }

    final void selectPage(int position) {
        // ViewPager calls onPageSelected when the item actually changes, which syncs the buttons
        // and loads the channel.
        mPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        // Uses the same key as addActivity in onCreate. The player is destroyed only after
        // super.onDestroy.
        VivaApplication.getInstance().getHomeActivity().remove(AudiovisualActivity.class.getSimpleName());
        unregisterReceiver(launcherReceiver);
        super.onDestroy();

        VivaPlayerInstance.onViewDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns true for every key-up, so no key-up reaches the default handling; only back does
        // anything here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return true;
    }

    /**
     * 处理返回事件
     */
    private void handleBack() {
        // In full-screen feed playback, back makes the current page leave full screen and goes no
        // further.
        if (VideoHelper.isFeedFullScreen
                && mRecyclerFragmentPagerAdapter != null
                && mPager != null) {
            Fragment channelFragment = mRecyclerFragmentPagerAdapter
                    .getCachedFragment(mCurrentPosition);
            if (channelFragment != null && channelFragment instanceof ChannelFragment) {
                ((ChannelFragment) channelFragment).zoomIn();
                return;
            }
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // With an empty back stack, the exit path runs unless an update fragment is showing;
        // otherwise two preferences are set and the top entry is popped.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            if (fragmentManager.findFragmentByTag("update") == null && TabHome.tabHomeInstance != null) {
                TabHome.tabHomeInstance.exitBy2Click(this, "01107");
            }
        } else {
            SharedPreferencesUtil.setHasShowChangeTheme(this);
            SharedPreferencesUtil.setCurrVersionIsFirstOpen(this);
            fragmentManager.popBackStack();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The tab bar stays hidden while the feed is full screen.
        if (!VideoHelper.isFeedFullScreen) {
            TabHome.show();
        }

        VivaPlayerInstance.onViewResume();
        int currentUserId = VivaApplication.getUser(this).getUid();
        // A different uid clears first-load state and rebuilds the adapter; the same user keeps
        // the adapter and only refreshes it.
        if (currentUserId != lastUserId) {
            firstLoadMap.clear();
            loadSubscriptions(false);
        } else {
            loadSubscriptions(true);
        }
        lastUserId = currentUserId;
        // 20 * 60 * 1000 = 1,200,000 ms, that is 20 minutes away. The channel runnable posted
        // above runs after onResume returns, so clearing the map here still forces its init().
        if (VivaApplication.lastLeaveTime > 0
                && System.currentTimeMillis() - VivaApplication.lastLeaveTime > 20 * 60 * 1000) {
            firstLoadMap.clear();
        }
        VivaApplication.lastLeaveTime = 0;
        // The toast appears on every resume while the network type is "mobile".
        if (NetHelper.getNetType(this).equals("mobile")) {
            ToastUtils.instance().showTextToast(this, "正在使用移动数据网络");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape enters full screen and hides system UI, the category bar, the tabs and the
        // title; portrait reverses this. Other orientations change nothing. Both branches require
        // TabHome.tabHomeInstance.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            VideoHelper.isFeedFullScreen = true;
            VideoHelper.hideSystemUi(this, null);
            hideRadioGroup();
            TabHome.hide();
            TabHome.tabHomeInstance.hideTitle();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            VideoHelper.isFeedFullScreen = false;
            showRadioGroup();
            TabHome.show();
            TabHome.tabHomeInstance.showTitle();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // "saveSub" is read back in onRestoreInstanceState; the application copy covers a resume
        // without restore.
        outState.putSerializable("saveSub", mCurChannelSubscription);
        outState.putBoolean("forceload", true);
        VivaApplication.getInstance().mVideoTagModel = mCurChannelSubscription;
        super.onSaveInstanceState(outState);
    }

    /**
     * Creates one ChannelFragment per entry of mSecondSubs. Created fragments are tracked by
     * position through weak references, so getCachedFragment returns null for pages never built or
     * already collected.
     */
    class ChannelPagerAdapter extends MyFragmentStatePagerAdapter {
        FragmentManager mFragmentManager;
        private Fragment mPrimaryFragment;
        private SparseArray<WeakReference<Fragment>> mFragmentRefs = new SparseArray<WeakReference<Fragment>>();
        private int mRefreshPendingCount;

        @SuppressWarnings("deprecation")
        public ChannelPagerAdapter(FragmentManager fm, Activity activity) {
            super(fm, activity);
            this.mFragmentManager = fm;
            mRefreshPendingCount = 0;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past the end map to 0 rather than failing.
            position = position >= mSecondSubs.size() ? 0 : position;
            Subscription subscription = mSecondSubs.get(position);
            Fragment fragment = new ChannelFragment();
            Bundle args = new Bundle();
            args.putSerializable("subscription", subscription);
            // Pages start with isLoadData false; this activity calls init() on them through
            // ensureChannelInit.
            args.putSerializable("isLoadData", false);
            fragment.setArguments(args);
            // Replaces any earlier reference at this position, so the cache follows the most
            // recently created fragment.
            mFragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            return fragment;
        }

        public Fragment getCachedFragment(int position) {
            WeakReference<Fragment> ref = mFragmentRefs.get(position);
            return ref == null ? null : ref.get();
        }

        @Override
        public int getCount() {
            return mSecondSubs.size();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            super.restoreState(state, loader);
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, so pages are rebuilt from mSecondSubs after recreation.
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            mFragmentManager.beginTransaction().detach((Fragment) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
            super.setPrimaryItem(container, position, object);
            mPrimaryFragment = (Fragment) object;
        }

        @Override
        public int getItemPosition(Object object) {
            // While the count is positive, each call uses one unit and returns POSITION_NONE,
            // which makes the pager recreate that page; otherwise pages are kept.
            if (mRefreshPendingCount > 0) {
                mRefreshPendingCount--;
                return POSITION_NONE;
            }
            return POSITION_UNCHANGED;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // Must run before mCurrentPosition changes, so the player of the page being left is the
        // one closed.
        closePlayer();
        mCurrentPosition = position;
        // Works because the button ids equal their list indexes.
        mSecondaryCategoryRadioGroup.check(position);
        mCurChannelSubscription = mSecondSubs.get(position);

        RadioButton radioButton = (RadioButton) mSecondaryCategoryRadioGroup.getChildAt(position);
        // Scrolling the strip, loading the channel and resetting the bar happen only if a button
        // exists at this index.
        if (radioButton != null) {
            scrollToCategory(position);
            loadChannelAsync(mCurChannelSubscription.getId(), position);
            disMove = 0;
            mChannelBar.scrollTo(0, disMove);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void hideRadioGroup() {
        // isShown is also false when an ancestor is hidden, so these calls change visibility only
        // when the state differs.
        if (mChannelBar != null && mChannelBar.isShown()) {
            mChannelBar.setVisibility(View.GONE);
        }
    }

    public void showRadioGroup() {
        if (mChannelBar != null && !mChannelBar.isShown()) {
            mChannelBar.setVisibility(View.VISIBLE);
        }
    }

    public int getmCurrentPosition() {
        Fragment channelFragment = mRecyclerFragmentPagerAdapter
                .getCachedFragment(mCurrentPosition);
        if (channelFragment != null && channelFragment instanceof ChannelFragment) {
            return ((ChannelFragment) channelFragment).getmCurrentPosition();
        }

        // -2 means no ChannelFragment is cached for the current page.
        return -2;
    }

    /**
     * The parameter shadows the field: this.mCurrentPosition picks the page, and the parameter is
     * passed to that fragment.
     */
    public void setmCurrentPosition(int mCurrentPosition) {
        Fragment channelFragment = mRecyclerFragmentPagerAdapter
                .getCachedFragment(this.mCurrentPosition);
        if (channelFragment != null && channelFragment instanceof ChannelFragment) {
            ((ChannelFragment) channelFragment).setmCurrentPosition(mCurrentPosition);
        }
    }

    public void closePlayer() {
        Fragment channelFragment = mRecyclerFragmentPagerAdapter
                .getCachedFragment(mCurrentPosition);
        if (channelFragment != null && channelFragment instanceof ChannelFragment) {
            ((ChannelFragment) channelFragment).closePlayer();
        }
    }

    public void play(VivaPlayerFeedView vivaPlayerFeedView, int position,
                     int data_id, int _id, int data_type, int data_subtype, VivaVideo item) {
        Fragment channelFragment = mRecyclerFragmentPagerAdapter
                .getCachedFragment(mCurrentPosition);

        if (channelFragment != null && channelFragment instanceof ChannelFragment) {
            // Subtracts the top bar height in pixels from _id. Example: _id 500 with a 96 px bar
            // gives 404. The fragment receives position + 1.
            int ph = (int) (_id - getResources().getDimension(R.dimen.top_bar_height));
            ((ChannelFragment) channelFragment).play(vivaPlayerFeedView,
                    position + 1, data_id, ph, data_type, data_subtype, item);
        }

    }

    public void forwardDetail(int offsetHeight, TopicItem item) {
        Fragment channelFragment = mRecyclerFragmentPagerAdapter
                .getCachedFragment(mCurrentPosition);

        if (channelFragment != null && channelFragment instanceof ChannelFragment) {
            ((ChannelFragment) channelFragment).forwardDetail(offsetHeight, item);

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Other than a move during full screen, every event is still passed to super.
        boolean ret = true;
        Fragment channelFragment = null;
        if (mRecyclerFragmentPagerAdapter != null) {
            if (mRecyclerFragmentPagerAdapter.getCount() > mPager.getCurrentItem()) {
                channelFragment = mRecyclerFragmentPagerAdapter.getCachedFragment(mPager.getCurrentItem());
            }
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A gesture that starts above titleBarHeight never moves the bar. Otherwise the
                // bar moves only if the page is not refreshing and reports it needs scrolling.
                // mScroll keeps its previous value on ACTION_DOWN.
                if (ev.getY() < titleBarHeight) {
                    scrollAllowed = false;
                } else if (channelFragment != null && channelFragment instanceof ChannelFragment) {
                    ChannelFragment cf = (ChannelFragment) channelFragment;
                    scrollAllowed = !cf.isRefreshing() && cf.isNeedScroll();
                } else {
                    scrollAllowed = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // During full screen a move event is consumed here and never dispatched to the
                // views.
                if (VideoHelper.isFeedFullScreen) {
                    return ret;
                }
                if (scrollAllowed) {
                    if (channelFragment != null && channelFragment instanceof ChannelFragment) {
                        mScroll = !((ChannelFragment) channelFragment).isRefreshing();
                    } else {
                        mScroll = false;
                    }
                } else {
                    mScroll = false;
                }

                break;
            default:
                // Up, cancel and other actions always reach scrollTopBar, so the bar sees the end
                // of every gesture.
                mScroll = true;
        }
        if (mScroll)
            scrollTopBar(ev, mChannelBar);
        ret = super.dispatchTouchEvent(ev);
        return ret;
    }


    public void scrollTop() {
        // Casts to BaseFragment to reset the list to the top, then returns the bar to offset 0.
        if (mRecyclerFragmentPagerAdapter != null) {
            Fragment fragment = mRecyclerFragmentPagerAdapter.getCachedFragment(mCurrentPosition);
            if (fragment != null) {
                ((BaseFragment) fragment).setListViewPos(0);
            }
            disMove = 0;
            mChannelBar.scrollTo(0, disMove);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discover_net_error_flush_text:
            case R.id.discover_net_error_image:
                // When connected, starts a login task and shows the spinner; the receiver above
                // hides it again on a failed result. Offline, only a toast is shown.
                if (NetworkUtil.isNetConnected(AudiovisualActivity.this)) {
                    AppUtil.startTask(new LoginTask(AudiovisualActivity.this));
                    mLayoutError.setVisibility(View.GONE);
                    mProgress.setVisibility(View.VISIBLE);
                    mProgress.startSpinning();
                    mTvMessage.setVisibility(View.VISIBLE);
                    mTvMessage.setText(R.string.homepage_loading);
                } else
                    ToastUtils.instance().showTextToast(R.string.network_not_available);
                break;
            default:
                break;
        }
    }

    public void setFullScreen(boolean isFullScreen) {
        // The current page is told first, then the status bar is switched.
        Fragment fragment = mRecyclerFragmentPagerAdapter.getCachedFragment(mCurrentPosition);
        if (fragment != null && fragment instanceof ChannelFragment) {
            ((ChannelFragment) fragment).setFullScreen(isFullScreen);
        }
        switchBarTint(isFullScreen);
    }

    public void switchBarTint(boolean isFullScreen) {
        // The status bar tint and translucency are turned on only outside full screen. Without a
        // tint manager nothing changes.
        SystemBarTintManager tintManager = TabHome.tabHomeInstance.getTintManager();
        if (tintManager != null) {
            tintManager.setStatusBarTintEnabled(!isFullScreen);
            SystemBarTintManager.setTranslucentStatus(TabHome.tabHomeInstance, !isFullScreen);
        }
    }
}

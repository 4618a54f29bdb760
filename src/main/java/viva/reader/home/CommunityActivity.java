/*
 * Hosts five community pages in a ViewPager under a row of radio-button tabs built from tabTitles.
 * Each tab's id equals its index, so a page position can be checked straight onto the RadioGroup.
 * Tab clicks move the pager, and page changes update currentPosition and the tab highlight. The
 * topic page gets a time stamp when it is built, and a weak reference to it is kept, so resume and
 * page selection can call its init again. Back is handled only while canBack is true: with an
 * empty back stack it goes to the home tab's exit-on-second-press, otherwise it pops the stack.
 */
package viva.reader.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.lang.ref.WeakReference;

import viva.reader.R;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.activity.TabHome;
import viva.reader.fragment.community.CommunityFriendsFragement;
import viva.reader.fragment.community.CommunityMagShowFragement;
import viva.reader.fragment.community.CommunityMasterFragement;
import viva.reader.fragment.community.CommunitySquareFragement;
import viva.reader.fragment.topic.TopicFragment;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.widget.MyFragmentStatePagerAdapter;

/**
 * 社区标签：广场、好友、达人、话题、杂志秀五页，上面是分类条。
 * Each page's last refresh time is kept here; the topic page reloads when it was never refreshed
 * or its time is more than 20 minutes old.
 */
public class CommunityActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
    public static final String TAG = CommunityActivity.class.getName();

    /**
     * The order fixes page positions; index 3 is the topic page, matching TOPIC_PAGE and the
     * default case of getItem.
     */
    private static final String[] tabTitles = {"广场", "好友", "达人", "话题", "杂志秀"};
    private static final int TOPIC_PAGE = 3;
    /**
     * 20 × 60 × 1000 = 1 200 000 ms.
     */
    private static final long REFRESH_INTERVAL = 20 * 60 * 1000;

    /** Message handler of the community pages; toastHandler shows msg.obj as a toast. */
    public Handler mHandler = new CommunityHandler(this);
    public Handler toastHandler = new CommunityToastHandler(this);

    private long squareRefrenceTime = 0;
    private long friendsRefrenceTime = 0;
    private long masterRefrenceTime = 0;
    private long topicRefrenceTime = 0;

    /** False while a page's reply input is open; back then does nothing here. */
    private boolean canBack = true;

    private ViewPager pager;
    private RadioGroup categoryGroup;
    private CommunityPagerAdapter pagerAdapter;
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        pager = (ViewPager) findViewById(R.id.community_container);
        categoryGroup = (RadioGroup) findViewById(R.id.community_category_group);
        // titleBarHeight belongs to the base activity; it is set from the category bar height.
        titleBarHeight = (int) getResources().getDimension(R.dimen.homepage_category_bar_height);
        initTabs();
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
        pagerAdapter = new CommunityPagerAdapter(getSupportFragmentManager(), this);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        updateTabSelection(0);
    }

    private void initTabs() {
        categoryGroup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < tabTitles.length; i++) {
            RadioButton tab = (RadioButton) inflater.inflate(R.layout.homepage_radio_button, categoryGroup, false);
            // An id equal to the index lets onPageSelected check a tab by page position.
            tab.setId(i);
            tab.setText(tabTitles[i]);
            tab.setOnClickListener(new TabClickListener(i));
            categoryGroup.addView(tab);
        }
    }

    private void updateTabSelection(int position) {
        // The checked state is cleared, so the highlight rests on setSelected alone; this undoes
        // the check onPageSelected has just made.
        categoryGroup.clearCheck();
        for (int i = 0; i < categoryGroup.getChildCount(); i++) {
            categoryGroup.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the home tab bar again each time this activity returns.
        TabHome.show();
        refreshTopicIfStale();
    }

    private void refreshTopicIfStale() {
        // Only the topic page reloads, and only while it is the page on screen.
        if (currentPosition != TOPIC_PAGE || pagerAdapter == null) {
            return;
        }
        Fragment fragment = pagerAdapter.getCachedFragment(TOPIC_PAGE);
        // Example: a stamp of 0 reloads, a stamp 25 minutes old reloads, a stamp 10 minutes old
        // does not.
        if (fragment instanceof TopicFragment
                && (topicRefrenceTime == 0 || System.currentTimeMillis() - topicRefrenceTime > REFRESH_INTERVAL)) {
            // The stamp is set before init, so a second resume soon after does not reload again.
            topicRefrenceTime = System.currentTimeMillis();
            ((TopicFragment) fragment).init();
        }
    }

    public void setSquareRefrenceTime(long time) {
        squareRefrenceTime = time;
    }

    public void setFriendsRefrenceTime(long time) {
        friendsRefrenceTime = time;
    }

    public void setMasterRefrenceTime(long time) {
        masterRefrenceTime = time;
    }

    public void setTopicRefrenceTime(long time) {
        topicRefrenceTime = time;
    }

    public void setCanBack(boolean canBack) {
        this.canBack = canBack;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While a reply input is open (canBack false) back does nothing here.
        if (keyCode == KeyEvent.KEYCODE_BACK && canBack) {
            FragmentManager manager = getSupportFragmentManager();
            if (manager.getBackStackEntryCount() == 0) {
                // No exit prompt while a fragment tagged "update" is showing or before the home
                // tab exists.
                if (manager.findFragmentByTag("update") == null && TabHome.tabHomeInstance != null) {
                    TabHome.tabHomeInstance.exitBy2Click(this, "01107");
                }
            } else {
                SharedPreferencesUtil.setHasShowChangeTheme(this);
                SharedPreferencesUtil.setCurrVersionIsFirstOpen(this);
                manager.popBackStack();
            }
        }
        // Every key-up is reported as handled, so the default back handling never runs in this
        // activity.
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // Keeps the radio group in step when the page changes by swiping.
        categoryGroup.check(position);
        updateTabSelection(position);
        refreshTopicIfStale();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    class TabClickListener implements View.OnClickListener {
        final int index;

        TabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // radioGroupClicked is a base-activity flag set before the page is changed.
            radioGroupClicked = true;
            pager.setCurrentItem(index);
        }
    }

    /**
     * The topic page is a TopicFragment of type argument 0, the list that reports its refresh
     * times here.
     */
    class CommunityPagerAdapter extends MyFragmentStatePagerAdapter {
        /**
         * Weak references keep discarded pages from being held; getCachedFragment returns null
         * before a page is built or after it is collected.
         */
        private final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<WeakReference<Fragment>>();

        CommunityPagerAdapter(FragmentManager fm, Activity activity) {
            super(fm, activity);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = new CommunitySquareFragement();
                    break;
                case 1:
                    fragment = new CommunityFriendsFragement();
                    break;
                case 2:
                    fragment = new CommunityMasterFragement();
                    break;
                case 4:
                    fragment = new CommunityMagShowFragement();
                    break;
                // Position 3, and any other position not listed, builds the topic page.
                default:
                    // The new page loads itself, which counts as its first refresh.
                    topicRefrenceTime = System.currentTimeMillis();
                    fragment = new TopicFragment();
                    Bundle args = new Bundle();
                    args.putInt("type", 0);
                    fragment.setArguments(args);
                    break;
            }
            // Replaced each time a page is rebuilt, so the cache points at the newest instance.
            fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            return fragment;
        }

        Fragment getCachedFragment(int position) {
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            return ref == null ? null : ref.get();
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Parcelable saveState() {
            // Returning null gives the ViewPager no adapter state to keep.
            return null;
        }
    }
}

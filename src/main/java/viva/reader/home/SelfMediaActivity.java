/*
 * Runs the self-media hub: a radio bar over a ViewPager with one ChannelFragment page per type 10
 * subscription, followed by a final MediaDiscoverFragment page. reloadPage reads the user's
 * subscriptions into mTagModeList and rebuilds the buttons and adapter each time it is called, and
 * rebuildPages posts the initial selection on the pager view. onPageSelected stores the current
 * channel in the application and posts work carrying the page count, so runs after a rebuild are
 * dropped by showItems. subscribeItem starts a channel's feed on its first showing or whenever the
 * page reports no data. Reloads come from a subscribe listener set in onCreate and cleared in
 * onDestroy, and from the static article flag checked in onResume.
 */
package viva.reader.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import viva.reader.R;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.activity.CategoryActivity;
import viva.reader.app.VivaApplication;
import viva.reader.bean.OrderInfo;
import viva.reader.fragment.MediaDiscoverFragment;
import viva.reader.interface_viva.SubOrUnsubInterface;
import viva.reader.meta.guidance.Subscription;
import viva.reader.widget.MyFragmentStatePagerAdapter;

/**
 * 长读号：订阅的自媒体号每个一页(ChannelFragment)，最后一页是发现自媒体(MediaDiscoverFragment)。
 */
public class SelfMediaActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    public static final String TAG = SelfMediaActivity.class.getName();

    /** Set when an article opened from a self-media page changed something; the next resume reloads. */
    private static boolean articleFlag = false;

    /** 用户订阅的自媒体号 */
    public ArrayList<Subscription> mTagModeList = new ArrayList<Subscription>();

    /** The pager; delayed work is posted through it. */
    View contentView;

    /** 长读号管理按钮；点击后短时间内不可再点 */
    View enableButton;

    SelfMediaPagerAdapter pagerAdapter;
    Subscription currentSubscription;
    /**
     * Channel id mapped to whether its page still needs its first load; a missing entry counts as
     * true, and nothing here clears the map.
     */
    HashMap<Integer, Boolean> firstLoadMap = new HashMap<Integer, Boolean>();

    private ViewPager pager;
    private RadioGroup categoryGroup;
    private HorizontalScrollView categoryScroller;
    private int currentPosition = 0;

    public static void setArticleFlag(boolean flag) {
        articleFlag = flag;
    }

    /**
     * 订阅有变化：重新读取订阅的自媒体号并重建分页
     */
    static void reloadPage(SelfMediaActivity activity, boolean keepCurrent) {
        // keepCurrent false drops the current channel, so the rebuild opens the first page, or
        // discover when nothing is subscribed.
        if (!keepCurrent) {
            activity.currentSubscription = null;
        }
        activity.loadSubscriptions();
        activity.rebuildPages();
    }

    /**
     * Loads a channel page the first time it is shown, or again when it holds no data.
     */
    static void showItems(SelfMediaActivity activity, int index, int count) {
        // A count that no longer matches means the pages were rebuilt after posting, so nothing
        // happens; the discover index equals the list size and only scrolls the bar.
        if (activity.pagerAdapter == null || count != activity.pagerAdapter.getCount() || index >= count) {
            return;
        }
        activity.scrollToRadio(index);
        if (index < activity.mTagModeList.size()) {
            subscribeItem(activity, activity.mTagModeList.get(index), index);
        }
    }

    /**
     * The page of subscription at index starts loading its feed.
     */
    static void subscribeItem(SelfMediaActivity activity, Subscription subscription, int index) {
        if (activity.pagerAdapter == null || subscription == null) {
            return;
        }
        Fragment fragment = activity.pagerAdapter.getCachedFragment(index);
        if (fragment instanceof ChannelFragment) {
            Boolean first = activity.firstLoadMap.get(subscription.getId());
            ChannelFragment channelFragment = (ChannelFragment) fragment;
            // Loads on the first showing and again whenever isHasData reports the page empty; the
            // flag is set to false even when no load was needed.
            if (first == null || first || !channelFragment.isHasData(index)) {
                channelFragment.init();
            }
            activity.firstLoadMap.put(subscription.getId(), false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_media);
        pager = (ViewPager) findViewById(R.id.self_media_container);
        contentView = pager;
        categoryGroup = (RadioGroup) findViewById(R.id.self_media_category_group);
        categoryScroller = (HorizontalScrollView) findViewById(R.id.self_media_scroller);
        enableButton = findViewById(R.id.self_media_manage);
        enableButton.setOnClickListener(this);
        findViewById(R.id.self_media_back).setOnClickListener(this);
        pager.setOffscreenPageLimit(1);
        pager.setOnPageChangeListener(this);
        // Restores the last viewed channel so the first rebuild reopens it.
        currentSubscription = VivaApplication.getInstance().mSelfMediaTagModel;
        // The shared instance holds this listener until onDestroy sets it back to null.
        SubOrUnsubInterface.getInstance().setSubEvent(new SelfMediaSubOrUnsubListener(this));
        reloadPage(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (articleFlag) {
            articleFlag = false;
            reloadPage(this, true);
        }
    }

    @Override
    protected void onDestroy() {
        SubOrUnsubInterface.getInstance().setSubEvent(null);
        super.onDestroy();
    }

    private void loadSubscriptions() {
        ArrayList<Subscription> all = VivaApplication.getUser(this).getmSubScription();
        ArrayList<Subscription> medias = new ArrayList<Subscription>();
        if (all != null) {
            for (Subscription sub : all) {
                // Only type 10 entries become pages; a null list leaves just the discover page.
                if (sub.getType() == 10) {
                    medias.add(sub);
                }
            }
        }
        mTagModeList = medias;
    }

    private void rebuildPages() {
        populateButtons();
        pagerAdapter = new SelfMediaPagerAdapter(getSupportFragmentManager(), this);
        pager.setAdapter(pagerAdapter);
        int index = indexOf(currentSubscription);
        // Example: with 3 channels the count is 4 and discover is page 3; with none, the count is
        // 1 and page 0 is discover.
        if (index < 0) {
            // Without subscriptions the hub opens on the discover page.
            index = mTagModeList.isEmpty() ? pagerAdapter.getCount() - 1 : 0;
        }
        contentView.post(new SelfMediaItemRunnable(this, index));
        // The page count captured here lets showItems skip the run if another rebuild happens
        // first.
        contentView.post(new SelfMediaDelayedRunnable(this, index, pagerAdapter.getCount()));
    }

    private int indexOf(Subscription sub) {
        if (sub == null) {
            return -1;
        }
        for (int i = 0; i < mTagModeList.size(); i++) {
            // Matches on id only; the list holds type 10 entries only.
            if (mTagModeList.get(i).getId() == sub.getId()) {
                return i;
            }
        }
        return -1;
    }

    private void populateButtons() {
        categoryGroup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        int count = mTagModeList.size() + 1;
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.homepage_radio_button,
                    categoryGroup, false);
            radioButton.setId(i);
            // The extra last button, whose id equals the list size, is the discover page.
            radioButton.setText(i < mTagModeList.size() ? mTagModeList.get(i).getName() : "发现");
            radioButton.setOnClickListener(new SelfMediaRadioClickListener(this, i));
            categoryGroup.addView(radioButton);
        }
    }

    void selectPage(int index) {
        if (pagerAdapter != null && index >= 0 && index < pagerAdapter.getCount()) {
            if (pager.getCurrentItem() == index) {
                // The page already shown gets onPageSelected called directly, because ViewPager
                // reports no change when setCurrentItem targets the current page.
                onPageSelected(index);
            } else {
                pager.setCurrentItem(index);
            }
        }
    }

    /**
     * 点当前页时回到列表顶部，否则切换过去
     */
    void selectRadio(int index) {
        // Tapping the current page scrolls its channel list to the top; any other tap goes through
        // selectPage.
        if (pager.getCurrentItem() == index) {
            Fragment fragment = pagerAdapter.getCachedFragment(index);
            if (fragment instanceof ChannelFragment) {
                ((ChannelFragment) fragment).setListViewPos(0);
            }
        } else {
            selectPage(index);
        }
    }

    private void scrollToRadio(int position) {
        InterestPageFragmentActivity.scrollToButton(categoryGroup, categoryScroller, position);
    }

    void skipRightPage() {
        int next = pager.getCurrentItem() + 1;
        if (pagerAdapter != null && next < pagerAdapter.getCount()) {
            // Smooth-scrolls one page right; the last page stays.
            pager.setCurrentItem(next, true);
        }
    }

    /**
     * 切到发现页
     */
    public void setDiscoverItem() {
        if (pagerAdapter != null) {
            selectPage(pagerAdapter.getCount() - 1);
        }
    }

    /**
     * A subscribe or unsubscribe from a self-media list: the discover lists are redrawn, and the
     * pages follow when fromServer is set.
     */
    public void reloadData(boolean fromServer) {
        // fromServer rebuilds all pages, keeping the current channel; otherwise only the discover
        // fragment, which is always the last page, redraws if it is still reachable.
        if (fromServer) {
            reloadPage(this, true);
            return;
        }
        Fragment fragment = pagerAdapter != null ? pagerAdapter.getCachedFragment(pagerAdapter.getCount() - 1) : null;
        if (fragment instanceof MediaDiscoverFragment) {
            ((MediaDiscoverFragment) fragment).notifyData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.self_media_manage:
                // Disabled for 500 ms so a second tap cannot open the management screen twice; the
                // posted runnable restores it.
                enableButton.setClickable(false);
                contentView.postDelayed(new SelfMediaEnableClickRunnable(this), 500L);
                // The management screen receives the current channel list in an OrderInfo under
                // "orderinfo", with manage type 103.
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setmList(mTagModeList);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderinfo", orderInfo);
                bundle.putInt("managetypekey", 103);
                CategoryActivity.invoke(bundle, this);
                break;
            case R.id.self_media_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        categoryGroup.check(position);
        // The last page lies past the list and has no channel, so the application's stored channel
        // becomes null there.
        currentSubscription = position < mTagModeList.size() ? mTagModeList.get(position) : null;
        VivaApplication.getInstance().mSelfMediaTagModel = currentSubscription;
        // The page count captured now lets showItems ignore the run if the pages were rebuilt
        // meanwhile.
        contentView.post(new SelfMediaDelayedRunnable(this, position, pagerAdapter.getCount()));
        if (currentSubscription != null) {
            contentView.postDelayed(new SelfMediaSubscriptionRunnable(this, currentSubscription, position), 300L);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    class SelfMediaPagerAdapter extends MyFragmentStatePagerAdapter {
        private final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<WeakReference<Fragment>>();

        SelfMediaPagerAdapter(FragmentManager fm, Activity activity) {
            super(fm, activity);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Each channel page gets its subscription and KEY_ISLOADDATA false in its arguments;
            // subscribeItem calls init on it once it is shown.
            if (position < mTagModeList.size()) {
                fragment = new ChannelFragment();
                Bundle args = new Bundle();
                args.putSerializable(ChannelFragment.KEY_TAGMODEL, mTagModeList.get(position));
                args.putBoolean(ChannelFragment.KEY_ISLOADDATA, false);
                fragment.setArguments(args);
            } else {
                fragment = MediaDiscoverFragment.newInstance(103);
            }
            // Weak references by position let subscribeItem and reloadData reach live fragments
            // without keeping them alive.
            fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            return fragment;
        }

        Fragment getCachedFragment(int position) {
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            return ref == null ? null : ref.get();
        }

        @Override
        public int getCount() {
            return mTagModeList.size() + 1;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}

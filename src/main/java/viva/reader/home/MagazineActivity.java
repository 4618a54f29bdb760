/*
 * Runs the magazine tab: a radio-button bar over a ViewPager whose page 0 is the recommendation
 * fragment and whose later pages each show one subscribed magazine (type 2). loadSubscriptions
 * filters the user's subscription list and applies any saved custom order. It then rebuilds the
 * bar and pager through rebuildPages, but only when ids or names changed or no build has happened
 * yet. onPageSelected records the current magazine in the application, checks the matching button
 * and posts follow-up work; updateSubscriptionItem loads a magazine page once per id until
 * firstLoadMap is cleared on a user change. The discover page and the magazine editor are added
 * into a separate container, and back presses pop them.
 */
package viva.reader.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;

import viva.reader.R;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.activity.GuidanceExActivity;
import viva.reader.activity.TabHome;
import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.BaseFragment;
import viva.reader.fragment.MagRemitFragment;
import viva.reader.fragment.NewInterestFragment_mag;
import viva.reader.fragment.discover.DiscoverTotalFragment;
import viva.reader.meta.Login;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.guidance.SubscriptionSet;
import viva.reader.meta.me.sub.SubNew;
import viva.reader.util.AppUtil;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.widget.MyFragmentStatePagerAdapter;

/**
 * 杂志标签：第一页是杂志推荐(MagRemitFragment)，后面每本订阅的杂志一页(BrandFragment)，上面是杂志条。
 */
public class MagazineActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, NewInterestFragment_mag.OnGridItemMagazineClickListener {
    public static final String TAG = MagazineActivity.class.getName();

    /** 杂志条上第一页(推荐)的名字 */
    private static final String DISCOVER_NAME = "推荐";
    /**
     * Key in the GuidanceExActivity.first_tip preferences; true, the default when absent, means
     * the tip layer has not been shown yet.
     */
    private static final String KEY_MAGAZINE_TIP = "magazine_tip";

    /**
     * Main-thread handler for every posted and delayed runnable in this activity; onDestroy
     * removes all of its pending callbacks and messages.
     */
    Handler handler = new Handler();

    /** 杂志管理按钮；点击后短时间内不可再点 */
    View clickView;

    /** 首次进入杂志页的提示层 */
    View overlayView;

    /** False after a tap on the magazine bar, until the pager settles on a page. */
    boolean pagerScrolled = true;

    /** The user's magazine subscriptions; page i + 1 shows magazines.get(i). */
    ArrayList<Subscription> magazines = new ArrayList<Subscription>();
    /**
     * Magazine of the current page, or null on the recommendation page; seeded from the
     * application's mTagModel in onCreate and written back there on each page change.
     */
    Subscription currentSubscription;
    /**
     * Replaced by each rebuildPages, so fragments cached by an earlier adapter are no longer
     * reachable through it.
     */
    MagazinePagerAdapter pagerAdapter;
    /**
     * Magazine id mapped to whether its page still needs its first load; a missing entry counts as
     * true.
     */
    HashMap<Integer, Boolean> firstLoadMap = new HashMap<Integer, Boolean>();

    private ViewPager pager;
    private RadioGroup magazineGroup;
    private HorizontalScrollView magazineScroller;
    private View editContainer;
    private GifDrawable manageGif;
    /**
     * Last selected page, read by scrollTop.
     */
    private int currentPosition = 0;
    /**
     * Starts at -1 so the first onResume treats the user as changed.
     */
    private int lastUserId = -1;
    /**
     * Set by the first rebuildPages; until then loadSubscriptions rebuilds even when the list is
     * equal.
     */
    private boolean pagesBuilt = false;

    /** The discover page was asked for and is not open yet; it opens once the recommendation page has its sets. */
    boolean discoverWanted = false;

    /**
     * 用户订阅的杂志，每本一条，供书签使用；magId is the magazine's id.
     */
    public static ArrayList<SubNew> queryList(Context context, int uid) {
        ArrayList<SubNew> list = new ArrayList<SubNew>();
        ArrayList<Subscription> subs = DAOFactory.getSubscriptionDAO().getMySubscription(uid);
        // A null DAO result gives an empty list, never null.
        if (subs == null) {
            return list;
        }
        for (Subscription sub : subs) {
            // Reads from the subscription DAO rather than the in-memory user, and keeps only type
            // 2 entries, the type this activity treats as magazines.
            if (sub.getType() != 2) {
                continue;
            }
            SubNew subNew = new SubNew();
            subNew.setId(sub.getId());
            subNew.setType(sub.getType());
            subNew.setUid(uid);
            subNew.setMagId(sub.getId());
            subNew.setName(sub.getName());
            subNew.setCover(sub.getCover());
            subNew.setLogo(sub.getLogo());
            subNew.setDesc(sub.getDesc());
            subNew.setSubscribed(sub.isIssubscribed());
            subNew.setUpdated(sub.isIsupdated());
            subNew.setMark(sub.isIsmark());
            subNew.setSubCount(sub.getSubcount());
            list.add(subNew);
        }
        return list;
    }

    /**
     * Reloads the user's magazines from the user's subscription list (a subscribe or unsubscribe
     * changes it at once, the subscription store only a moment later) and rebuilds the bar and pages.
     */
    static void loadSubscriptions(MagazineActivity activity, int uid) {
        // A null list from the in-memory user gives no magazines, which leaves only the
        // recommendation page.
        ArrayList<Subscription> subs = VivaApplication.getUser(activity).getmSubScription();
        ArrayList<Subscription> mags = new ArrayList<Subscription>();
        if (subs != null) {
            for (Subscription sub : subs) {
                if (sub.getType() == 2) {
                    mags.add(sub);
                }
            }
        }
        // 杂志管理里排过的顺序
        ArrayList<String> orderKeys = SharedPreferencesUtil.getMagListKeyByUid(activity, uid);
        if (orderKeys != null) {
            // The result of the application helper replaces mags, so the pages follow the order
            // saved in magazine management.
            mags = VivaApplication.updateCustomSubscriptions(orderKeys, mags);
        }
        // An unchanged list keeps the pages as they are, once they have been built.
        if (activity.pagerAdapter != null && activity.pagesBuilt && sameMagazines(activity.magazines, mags)) {
            return;
        }
        // Assigned before rebuildPages because the button labels and the adapter's getCount and
        // getItem all read this field.
        activity.magazines = mags;
        activity.rebuildPages();
    }

    /**
     * Compares ids and names position by position; String.valueOf turns a null name into "null",
     * so two null names match. Example: [5 "A", 7 "B"] against [7 "B", 5 "A"] differs at position
     * 0, so a reorder alone triggers a rebuild.
     */
    private static boolean sameMagazines(ArrayList<Subscription> a, ArrayList<Subscription> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).getId() != b.get(i).getId() || !String.valueOf(a.get(i).getName()).equals(String.valueOf(b.get(i).getName()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Loads the page of subscription, at index, the first time it is shown.
     */
    static void updateSubscriptionItem(MagazineActivity activity, Subscription subscription, int index) {
        // Nothing to load before onCreate has made an adapter.
        if (activity.pagerAdapter == null) {
            return;
        }
        // Only a fragment built by the current adapter and still reachable through its weak
        // reference can load; otherwise nothing happens and the flag stays unset, so a later call
        // retries.
        Fragment fragment = activity.pagerAdapter.getCachedFragment(index);
        if (fragment instanceof BrandFragment && subscription != null) {
            Boolean first = activity.firstLoadMap.get(subscription.getId());
            // Loads when the flag is absent or true, then stores false, so each magazine id loads
            // once until firstLoadMap is cleared.
            if (first == null || first) {
                ((BrandFragment) fragment).loadData();
                activity.firstLoadMap.put(subscription.getId(), false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine);
        // Restores the last viewed magazine so rebuildPages can reopen its page.
        currentSubscription = VivaApplication.getInstance().mTagModel;
        pager = (ViewPager) findViewById(R.id.magazine_container);
        magazineGroup = (RadioGroup) findViewById(R.id.magazine_category_group);
        magazineScroller = (HorizontalScrollView) findViewById(R.id.magazine_scroller);
        clickView = findViewById(R.id.magazine_manage);
        overlayView = findViewById(R.id.magazine_overlay);
        editContainer = findViewById(R.id.magazine_edit_container);
        clickView.setOnClickListener(this);
        findViewById(R.id.magazine_self_media).setOnClickListener(this);
        overlayView.setOnClickListener(this);
        pager.setOffscreenPageLimit(1);
        pager.setOnPageChangeListener(this);
        // This first adapter sees an empty magazines list and so shows only the recommendation
        // page until loadSubscriptions fills the list.
        pagerAdapter = new MagazinePagerAdapter(getSupportFragmentManager(), this);
        pager.setAdapter(pagerAdapter);
        startManageGif();
        showTipOnce();
    }

    /**
     * Plays the manage button's GIF a single time (loop count 1); a drawable that is not a
     * GifDrawable is left as it is.
     */
    private void startManageGif() {
        if (clickView instanceof ImageView) {
            Drawable drawable = ((ImageView) clickView).getDrawable();
            if (drawable instanceof GifDrawable) {
                manageGif = (GifDrawable) drawable;
                manageGif.setLoopCount(1);
                manageGif.addAnimationListener(new MagazineGifListener(this));
                manageGif.start();
            }
        }
    }

    /**
     * Stops and rewinds to frame 0 so the button rests on its first frame.
     */
    void onGifFinished() {
        if (manageGif != null) {
            manageGif.stop();
            manageGif.seekToFrame(0);
        }
    }

    /**
     * The tip layer shows on the first visit and goes away after 3 s or on a tap.
     */
    private void showTipOnce() {
        SharedPreferences preferences = getSharedPreferences(GuidanceExActivity.first_tip, Context.MODE_PRIVATE);
        if (preferences.getBoolean(KEY_MAGAZINE_TIP, true)) {
            // The flag is cleared before the tip shows, so a tip cut short by leaving still counts
            // as seen.
            preferences.edit().putBoolean(KEY_MAGAZINE_TIP, false).apply();
            handler.post(new MagazineShowViewRunnable(this));
            handler.postDelayed(new MagazineHideTipRunnable(this), 3000L);
        } else {
            overlayView.setVisibility(View.GONE);
        }
    }

    private void rebuildPages() {
        boolean firstBuild = !pagesBuilt;
        pagesBuilt = true;
        // Looked up before the adapter is replaced. A magazine no longer in the list gives -1,
        // which falls back to the recommendation page and forgets the choice; e.g. current id 7 at
        // list position 2 gives page 3, and after unsubscribing it, page 0.
        int index = indexOf(currentSubscription);
        populateMagazineButtons();
        // A fresh adapter rather than notifyDataSetChanged, so every page fragment is created
        // again for the new list.
        pagerAdapter = new MagazinePagerAdapter(getSupportFragmentManager(), this);
        pager.setAdapter(pagerAdapter);
        if (index < 0) {
            index = 0;
            currentSubscription = null;
        }
        currentPosition = index;
        pager.setCurrentItem(index);
        // Clearing first matters because RadioGroup.check does nothing when the id is already the
        // checked one; button ids equal page indices.
        magazineGroup.clearCheck();
        magazineGroup.check(index);
        handler.postDelayed(new MagazineIndexRunnable(this, index), 20L);
        // The page count is captured now so updateTabScroll can detect a rebuild that happened
        // before it runs.
        handler.post(new MagazineDelayedRunnable(this, index, pagerAdapter.getCount()));
        // With magazines and no earlier choice, the tab opens on the first magazine.
        if (firstBuild && currentSubscription == null && !magazines.isEmpty()) {
            handler.postDelayed(new MagazineSkipRunnable(this), 300L);
        }
    }

    /**
     * Page index of a magazine; page 0 is the recommendation page.
     */
    private int indexOf(Subscription sub) {
        if (sub == null) {
            return -1;
        }
        for (int i = 0; i < magazines.size(); i++) {
            if (magazines.get(i).getId() == sub.getId() && magazines.get(i).getType() == sub.getType()) {
                return i + 1;
            }
        }
        return -1;
    }

    private void populateMagazineButtons() {
        magazineGroup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        // One button more than there are magazines, for the recommendation page at id 0.
        int count = magazines.size() + 1;
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.homepage_radio_button,
                    magazineGroup, false);
            // Ids equal page positions, which magazineGroup.check(position) relies on.
            radioButton.setId(i);
            radioButton.setText(i == 0 ? DISCOVER_NAME : magazines.get(i - 1).getName());
            radioButton.setOnClickListener(new MagazineRadioClickListener(this, i));
            magazineGroup.addView(radioButton);
        }
    }

    /**
     * 杂志条点击：点当前页回到顶部，否则切换过去
     */
    void selectTab(int position) {
        if (pagerAdapter == null || position < 0 || position >= pagerAdapter.getCount()) {
            return;
        }
        if (position == pager.getCurrentItem()) {
            scrollTop();
        } else {
            pager.setCurrentItem(position);
        }
    }

    void scrollToTab(int position) {
        InterestPageFragmentActivity.scrollToButton(magazineGroup, magazineScroller, position);
    }

    /**
     * Runs 100 ms after a page became current; skipped when the pages were rebuilt meanwhile.
     */
    void updateTabScroll(int index, int pageCount) {
        // Does nothing when the adapter's count differs from the count captured at posting time,
        // or when the index is past the end.
        if (pagerAdapter == null || pageCount != pagerAdapter.getCount() || index >= pageCount) {
            return;
        }
        scrollToTab(index);
        if (index > 0) {
            // index - 1 maps the page back to its magazine; page 0 loads nothing here.
            updateSubscriptionItem(this, magazines.get(index - 1), index);
        }
    }

    void skipRightPage() {
        // Smooth-scrolls one page to the right; on the last page nothing happens.
        int next = pager.getCurrentItem() + 1;
        if (pagerAdapter != null && next < pagerAdapter.getCount()) {
            pager.setCurrentItem(next, true);
        }
    }

    /**
     * 显示杂志推荐页，发现页盖在上面
     */
    public void showDiscover() {
        // Resets the request value so the next onResume, which checks for a non-negative value,
        // does not call showDiscover again.
        VivaApplication.config.toWhereIndexTag = -1;
        if (pager != null) {
            pager.setCurrentItem(0);
        }
        discoverWanted = true;
        onDiscoverData();
    }

    /**
     * The recommendation page has (new) sets. Posted, so the discover page is never added inside a
     * fragment transaction.
     */
    public void onDiscoverData() {
        handler.post(new MagazineDiscoverRunnable(this));
    }

    /**
     * 发现页(订阅分类、搜索入口)盖在杂志页上，返回时退出；分类由推荐页取来，取到后才打开。
     */
    void openDiscover() {
        ArrayList<SubscriptionSet> sets = VivaApplication.getUser(this).getSubscriptionSet();
        // Returns while nothing asked for discover or the user's sets are still empty;
        // discoverWanted stays true, so a later onDiscoverData retries.
        if (!discoverWanted || sets.isEmpty()) {
            return;
        }
        // Cleared before adding, so repeated data callbacks add the page at most once per request.
        discoverWanted = false;
        // A discover page already in the container is not added a second time.
        if (!(getSupportFragmentManager().findFragmentById(R.id.magazine_edit_container) instanceof DiscoverTotalFragment)) {
            editContainer.setVisibility(View.VISIBLE);
            // a copy: a new discover answer empties the user's list before it fills a new one
            AppUtil.addFrament(R.id.magazine_edit_container, getSupportFragmentManager(),
                    DiscoverTotalFragment.newInstance(new ArrayList<SubscriptionSet>(sets), false), true);
        }
    }

    /**
     * 推荐页里订阅或取消订阅后刷新杂志条
     */
    public void reflushData() {
        // The logged-in user's id from the DAO selects the saved magazine order.
        loadSubscriptions(this, DAOFactory.getUserDAO().getUser(Login.getLoginId(this)).getId());
    }

    /**
     * A magazine of a brand list was subscribed or unsubscribed: the bar follows.
     */
    public void refreshMagScrollSubData(Subscription subscription) {
        // Unsubscribing the magazine being shown drops it as current, so a rebuild opens the
        // recommendation page.
        if (subscription != null && !subscription.isIssubscribed()
                && currentSubscription != null && currentSubscription.getId() == subscription.getId()) {
            currentSubscription = null;
        }
        loadSubscriptions(this, DAOFactory.getUserDAO().getUser(Login.getLoginId(this)).getId());
    }

    /**
     * 杂志管理结束：按新的订阅和顺序刷新杂志条
     */
    public void onEditExit() {
        editContainer.setVisibility(View.GONE);
        reflushData();
    }

    @Override
    public void onGridItemMagazineClick(Subscription subscription, int position) {
        // Stored first; when the magazine is not yet in the list (index -1) the pager stays put,
        // and the next rebuildPages opens it from currentSubscription.
        currentSubscription = subscription;
        int index = indexOf(subscription);
        if (index >= 0) {
            pager.setCurrentItem(index);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.magazine_manage:
                // Disabled for 500 ms so a quick second tap cannot add a second editor; the posted
                // runnable restores it.
                clickView.setClickable(false);
                handler.postDelayed(new MagazineEnableClickRunnable(this), 500L);
                editContainer.setVisibility(View.VISIBLE);
                AppUtil.addFrament(R.id.magazine_edit_container, getSupportFragmentManager(),
                        NewInterestFragment_mag.newInstance(102), true);
                break;
            case R.id.magazine_overlay:
                handler.post(new MagazineHideViewRunnable(this));
                break;
            case R.id.magazine_self_media:
                startActivity(new Intent(this, SelfMediaActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TabHome.show();
        // A different user id empties firstLoadMap, so every magazine page loads again for the new
        // user.
        int currentUserId = VivaApplication.getUser(this).getUid();
        if (currentUserId != lastUserId) {
            firstLoadMap.clear();
        }
        lastUserId = currentUserId;
        handler.post(new MagazineUserRunnable(this));
        // A non-negative toWhereIndexTag set elsewhere is a request to show discover; showDiscover
        // resets it to -1.
        if (VivaApplication.config.toWhereIndexTag >= 0) {
            showDiscover();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // With an empty back stack, back goes to the tab host's press-twice-to-exit unless a
        // fragment tagged "update" is present; otherwise the editor, if on top, gets its exit call
        // before the pop.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() == 0) {
                if (fragmentManager.findFragmentByTag("update") == null && TabHome.tabHomeInstance != null) {
                    TabHome.tabHomeInstance.exitBy2Click(this, "01153");
                }
            } else {
                Fragment editor = fragmentManager.findFragmentById(R.id.magazine_edit_container);
                if (editor instanceof NewInterestFragment_mag) {
                    ((NewInterestFragment_mag) editor).exit();
                }
                fragmentManager.popBackStack();
            }
        }
        // Returns true for every key, not only back.
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        pagerScrolled = true;
        // Page 0, or a page past the list, has no magazine.
        currentSubscription = position > 0 && position - 1 < magazines.size() ? magazines.get(position - 1) : null;
        VivaApplication.getInstance().mTagModel = currentSubscription;
        magazineGroup.check(position);
        handler.post(new MagazineDelayedRunnable(this, position, pagerAdapter.getCount()));
        if (currentSubscription != null) {
            String name = currentSubscription.getName();
            // A magazine marked new (mapName maps its name to itself) is bookmarked once as seen.
            if (name != null && name.equals(VivaApplication.mapName.get(name))) {
                // The bookmark is written on its own thread, while the name leaves mapName at
                // once, so it is bookmarked once.
                new Thread(new MagazineBookmarkRunnable(this, name)).start();
                VivaApplication.mapName.remove(name);
            }
            handler.postDelayed(new MagazineSubscriptionRunnable(this, currentSubscription, position), 300L);
        }
        // Records the time of the last page change on the magazine tab.
        SharedPreferencesUtil.setTabMagazineTime(this, System.currentTimeMillis());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Scrolls the current page's list to the top when its fragment is a BaseFragment still
     * reachable through the adapter.
     */
    public void scrollTop() {
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getCachedFragment(currentPosition);
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).setListViewPos(0);
            }
        }
    }

    /**
     * Page 0 is the recommendation page; every other page shows one magazine.
     */
    class MagazinePagerAdapter extends MyFragmentStatePagerAdapter {
        /**
         * Weak references keyed by position let the activity reach page fragments without keeping
         * them alive; getItem overwrites an entry when it builds that position again.
         */
        private final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<WeakReference<Fragment>>();

        MagazinePagerAdapter(FragmentManager fm, Activity activity) {
            super(fm, activity);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // A position past the list falls back to the recommendation fragment instead of
            // reading past the end of magazines.
            if (position == 0 || position - 1 >= magazines.size()) {
                fragment = new MagRemitFragment();
            } else {
                fragment = BrandFragment.newInstance(magazines.get(position - 1));
            }
            fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            return fragment;
        }

        Fragment getCachedFragment(int position) {
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            return ref == null ? null : ref.get();
        }

        @Override
        public int getCount() {
            return magazines.size() + 1;
        }

        /**
         * Returns null, so no adapter state is saved with the pager's state.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}

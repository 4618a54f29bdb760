/*
 * Fills a list with a looping banner header and one row per magazine group, all taken from
 * discover data cached on the user object, and asks the server for fresh data when the view is
 * created. updateView copies the cached banner items into topicList and the groups into
 * subscriptionSets, binds the banner, then syncWithUser marks each magazine subscribed or not and
 * redraws. Progress and error views change through runOnMainThread, and DiscoverDataCallback
 * receives the response with this fragment. A subscribe click calls syncSubscriptionState so
 * copies of the magazine in other groups match. The banner timer runs only between onResume and
 * onPause.
 */
package viva.reader.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.glideutil.GlideUtil;
import viva.reader.home.MagazineActivity;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.guidance.SubscriptionSet;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.network.NetworkUtil;
import viva.reader.network.VivaHttpRequest;
import viva.reader.util.VivaGeneralUtil;
import viva.reader.widget.CircularProgress;
import viva.reader.widget.CountView;
import viva.reader.widget.TipGallery;

/**
 * 杂志推荐(杂志标签第一页)：顶部焦点图轮播，下面按分组(热门、各分类)列出杂志，可订阅、打开或进入分组详情。
 * The data is the discover answer cached in the user (Login.setNewDiscoverData).
 */
public class MagRemitFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = MagRemitFragment.class.getSimpleName();

    /** Children shown per group on this page; the rest are on the detail page. */
    private static final int CHILD_COUNT = 3;

    /**
     * Set in onAttach; while it is null, updateView and syncWithUser return without doing
     * anything.
     */
    Activity context;

    ListView listView;
    View backTopView;
    TipGallery bannerGallery;
    /**
     * When true, onResume leaves the banner timer stopped.
     */
    boolean isScrolling = false;
    int firstHiddenPosition = 0;
    boolean canScroll = false;

    /** 焦点图 */
    List<TopicItem> topicList = new ArrayList<TopicItem>();
    int clickPosition = 0;

    /**
     * Final because the adapter reads it: it is cleared and refilled, never replaced. Empty means
     * nothing to show yet, so the progress circle and the error view appear only then.
     */
    private final ArrayList<SubscriptionSet> subscriptionSets = new ArrayList<SubscriptionSet>();
    private SubscriptionSetAdapter setAdapter;
    private IndicatorHolder indicatorHolder;
    private View bannerLayout;
    private View netErrorView;
    private CircularProgress progress;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mag_remit, null);
        listView = (ListView) root.findViewById(R.id.mag_remit_list);
        backTopView = root.findViewById(R.id.mag_remit_back_top);
        netErrorView = root.findViewById(R.id.discover_net_error_layout);
        progress = (CircularProgress) root.findViewById(R.id.mag_remit_progress);
        backTopView.setVisibility(View.GONE);
        backTopView.setOnClickListener(this);
        root.findViewById(R.id.discover_net_error_flush_text).setOnClickListener(this);

        // Inflated against the list for its layout params but not attached. The header is added
        // before setAdapter, which older ListView versions require.
        bannerLayout = inflater.inflate(R.layout.fragment_mag_remit_banner, listView, false);
        bannerGallery = (TipGallery) bannerLayout.findViewById(R.id.mag_remit_banner);
        indicatorHolder = new IndicatorHolder((CountView) bannerLayout.findViewById(R.id.mag_remit_indicator));
        bannerGallery.setOnItemSelectedListener(new CategorySpinnerSelectListener(this, indicatorHolder));
        bannerGallery.setOnItemClickListener(new TopicItemClickListener(this));
        listView.addHeaderView(bannerLayout);

        setAdapter = new SubscriptionSetAdapter();
        listView.setAdapter(setAdapter);
        listView.setOnScrollListener(new MagRemitScrollListener(this));

        // Cached data shows at once; the request then refreshes it, and the progress circle
        // appears only if the cache held no groups.
        updateView();
        requestDiscover();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        syncWithUser();
        if (bannerGallery != null && !isScrolling) {
            bannerGallery.startTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerGallery != null) {
            bannerGallery.stopTimer();
        }
    }

    private void requestDiscover() {
        if (!NetworkUtil.isNetConnected(context)) {
            // Offline with cached groups on screen, they stay visible and no error is shown.
            if (subscriptionSets.isEmpty()) {
                showNetError();
            }
            return;
        }
        // Code 1 shows the progress circle before the request goes out.
        runOnMainThread(1);
        String url = HttpHelper.URL_DISCOVER + HttpReq.buildPublicParams(context, null, false);
        VivaHttpRequest request = new VivaHttpRequest(url, VivaHttpRequest.GET);
        request.setOnHttpResponse(new DiscoverDataCallback(this));
        VivaGeneralUtil.sendHttpRequest(context, request);
    }

    /**
     * Hands a state code to ProgressStateRunnable on the UI thread: 1 shows progress, 2 hides it,
     * 3 shows the network error, 4 hides it and 5 refreshes the views.
     */
    void runOnMainThread(int code) {
        // Each call starts a new thread, which hands the code on to the UI thread.
        new ProgressUpdateThread(this, code).start();
    }

    void showProgress() {
        if (subscriptionSets.isEmpty()) {
            progress.setVisibility(View.VISIBLE);
            progress.startSpinning();
        }
    }

    void hideProgress() {
        progress.stopSpinning();
        progress.setVisibility(View.GONE);
    }

    void showNetError() {
        if (subscriptionSets.isEmpty()) {
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    void hideNetError() {
        netErrorView.setVisibility(View.GONE);
    }

    /**
     * Shows the cached discover data: banner items and the groups.
     */
    @SuppressWarnings("unchecked")
    void updateView() {
        if (context == null) {
            return;
        }
        // A new list is built rather than the old one cleared. Every item must be a TopicItem, or
        // the cast below throws.
        topicList = new ArrayList<TopicItem>();
        TopicBlock banner = VivaApplication.getUser(context).getMagBannerList();
        if (banner != null && banner.getTopicItems() != null) {
            for (Object item : banner.getTopicItems()) {
                topicList.add((TopicItem) item);
            }
        }
        bindBanner();
        // Cleared first so a fresh answer replaces the groups instead of adding to them.
        subscriptionSets.clear();
        ArrayList<SubscriptionSet> sets = VivaApplication.getUser(context).getSubscriptionSet();
        if (sets != null) {
            subscriptionSets.addAll(sets);
        }
        syncWithUser();
        // The host activity is told once the data has been bound.
        if (getActivity() instanceof MagazineActivity) {
            ((MagazineActivity) getActivity()).onDiscoverData();
        }
    }

    private void bindBanner() {
        // No banner items: the gallery and indicator are hidden and the auto-scroll timer is
        // cancelled.
        if (topicList.isEmpty()) {
            bannerGallery.setVisibility(View.GONE);
            indicatorHolder.indicator.setVisibility(View.GONE);
            bannerGallery.cancelTimer();
            return;
        }
        bannerGallery.setVisibility(View.VISIBLE);
        // One item needs no page indicator, so it shows only for two or more.
        indicatorHolder.indicator.setVisibility(topicList.size() > 1 ? View.VISIBLE : View.GONE);
        indicatorHolder.indicator.setCount(topicList.size());
        bannerGallery.setAdapter(new BannerAdapter());
        // A looping banner starts in the middle of its virtual range, on item 0.
        if (topicList.size() > 1) {
            // start is a multiple of the item count, so start % size is 0. With 4 items the
            // gallery opens on item 0, and it can scroll far in either direction.
            int start = TipGallery.count_offset * topicList.size();
            bannerGallery.setSelection(start);
            bannerGallery.init();
        } else {
            // A single item does not loop, so there is no timer.
            bannerGallery.cancelTimer();
        }
    }

    /**
     * Marks the groups' magazines subscribed as the user's list says, then redraws.
     */
    private void syncWithUser() {
        if (context == null) {
            return;
        }
        // If the user's list is null, every magazine is shown as not subscribed.
        ArrayList<Subscription> mine = VivaApplication.getUser(context).getmSubScription();
        for (SubscriptionSet set : subscriptionSets) {
            if (set.getChildren() == null) {
                continue;
            }
            for (Object child : set.getChildren()) {
                if (!(child instanceof Subscription)) {
                    continue;
                }
                Subscription sub = (Subscription) child;
                // Membership is decided by NewInterestFragment_mag.containsSubscription; the flag
                // is set on every child, so both subscribing and unsubscribing are reflected.
                sub.setIssubscribed(mine != null && NewInterestFragment_mag.containsSubscription(mine, sub));
            }
        }
        if (setAdapter != null) {
            setAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A magazine was subscribed or unsubscribed here: its copies in the other groups follow.
     */
    void syncSubscriptionState(Subscription subscription, boolean subscribed) {
        // A match needs the same id and type but a different object. For a match, the subscribed
        // flag and the subscriber count are copied from the one the user clicked.
        for (SubscriptionSet set : subscriptionSets) {
            if (set.getChildren() == null) {
                continue;
            }
            for (Object child : set.getChildren()) {
                if (child instanceof Subscription && child != subscription
                        && ((Subscription) child).getId() == subscription.getId()
                        && ((Subscription) child).getType() == subscription.getType()) {
                    ((Subscription) child).setIssubscribed(subscribed);
                    ((Subscription) child).setSubcount(subscription.getSubcount());
                }
            }
        }
        // Unlike syncWithUser, this does not check the adapter for null; it assumes the view has
        // been created.
        setAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mag_remit_back_top:
                // Position 0 is the banner header, so this scrolls to the very top.
                listView.setSelection(0);
                backTopView.setVisibility(View.GONE);
                break;
            case R.id.discover_net_error_flush_text:
                // Retry: the error view is hidden before the request is sent again.
                hideNetError();
                requestDiscover();
                break;
            default:
                break;
        }
    }

    @Override
    public void setListViewPos(int pos) {
        if (listView != null) {
            listView.setSelection(pos);
        }
    }

    /**
     * The banner's page indicator.
     */
    class IndicatorHolder {
        final CountView indicator;

        IndicatorHolder(CountView indicator) {
            this.indicator = indicator;
        }
    }

    class BannerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // With two or more items the count is Integer.MAX_VALUE so the gallery seems endless.
            // Each position maps back by modulo: with 3 items, position 7 shows item 1.
            return topicList.size() > 1 ? Integer.MAX_VALUE : topicList.size();
        }

        @Override
        public Object getItem(int position) {
            // With an empty list, getCount is 0, so this modulo is not reached.
            return topicList.get(position % topicList.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled ImageView is reused; anything else is replaced by a new one.
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new android.widget.Gallery.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TopicItem item = topicList.get(position % topicList.size());
            GlideUtil.loadImage(context, item.getImg(), 1.0f, 0, imageView, null);
            return imageView;
        }
    }

    /**
     * One row per group: its name, a "more" link to the detail page and its first magazines.
     */
    class SubscriptionSetAdapter extends BaseAdapter {
        /**
         * Listeners need the fragment itself, not this adapter, so it is captured here.
         */
        final MagRemitFragment outer = MagRemitFragment.this;

        @Override
        public int getCount() {
            return subscriptionSets.size();
        }

        @Override
        public Object getItem(int position) {
            return subscriptionSets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, which is why its children are removed below before the new
            // ones are added.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.fragment_mag_remit_group, parent, false);
            }
            SubscriptionSet set = subscriptionSets.get(position);
            ((TextView) convertView.findViewById(R.id.mag_remit_group_name)).setText(set.getName());
            // A new listener is set on each bind, so a recycled row opens the group it now shows.
            convertView.findViewById(R.id.mag_remit_group_more).setOnClickListener(new DiscoverDetailClickListener(this, set));
            LinearLayout childLayout = (LinearLayout) convertView.findViewById(R.id.mag_remit_group_children);
            childLayout.removeAllViews();
            if (set.getChildren() != null) {
                int shown = 0;
                for (Object child : set.getChildren()) {
                    // Non-Subscription children are skipped and never counted. The loop continues
                    // after the limit instead of breaking: for [A, "x", B, C, D], it shows A, B
                    // and C.
                    if (!(child instanceof Subscription) || shown >= CHILD_COUNT) {
                        continue;
                    }
                    childLayout.addView(createChildView((Subscription) child, childLayout));
                    shown++;
                }
            }
            return convertView;
        }

        private View createChildView(Subscription subscription, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_mag_remit_child, parent, false);
            ImageView cover = (ImageView) view.findViewById(R.id.mag_remit_child_cover);
            TextView name = (TextView) view.findViewById(R.id.mag_remit_child_name);
            TextView count = (TextView) view.findViewById(R.id.mag_remit_child_count);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.mag_remit_child_subscribe);
            name.setText(subscription.getName());
            // A negative count is shown as 0.
            int subCount = subscription.getSubcount() < 0 ? 0 : subscription.getSubcount();
            // Type 10 uses a different count string; the number comes first, then the text.
            count.setText(subCount + context.getString(subscription.getType() == 10 ? R.string.sub_care_count : R.string.sub_count));
            checkBox.setChecked(subscription.isIssubscribed());
            // The cover is used when present, otherwise the logo.
            GlideUtil.loadImage(context, subscription.getCover() != null ? subscription.getCover() : subscription.getLogo(),
                    1.0f, 0, cover, null);
            cover.setOnClickListener(new SubscriptionClickListener(outer, subscription));
            // The subscribe listener gets the checkbox and count view so it can update them after
            // a click.
            checkBox.setOnClickListener(new SubscribeClickListener(outer, subscription, checkBox, count));
            return view;
        }
    }
}

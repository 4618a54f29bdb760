/*
 * Shows every subscription inside one discover set, chosen by the id passed in the intent, as a
 * list where each row can be subscribed or opened. onCreate reads the sets cached on the user,
 * sets the title and then either builds the list at once from memory or calls requestDetail.
 * requestDetail sends a GET whose DiscoverDetailCallback reports back; loading, empty and loaded
 * states go through runOnMainThread codes. The fields subscriptionSets and children are shared
 * with the helper classes: addView and showChildren refill or re-mark children and notify
 * ChildAdapter, which reads the children field on every call. onResume posts
 * DiscoverDetailRefresher so subscribed marks are redone whenever the page returns to the
 * foreground.
 */
package viva.reader.activity.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.NewInterestFragment_mag;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.guidance.SubscriptionSet;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.network.NetworkUtil;
import viva.reader.network.VivaHttpRequest;
import viva.reader.util.VivaGeneralUtil;
import viva.reader.widget.CircularProgress;

/**
 * 发现详情：一个订阅集合(如某个杂志分类)里的全部订阅，可逐个订阅或打开。
 * The children of the set come from the discover data cached in the user; the first visit of a
 * set asks the server for them (DiscoverDetailCallback), later visits reuse them.
 */
public class DiscoverDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String TAG = DiscoverDetailActivity.class.getSimpleName();
    /**
     * The id travels as a String extra and is parsed to an int in onCreate.
     */
    public static final String KEY_ID = "discover_detail_id";

    Context context;
    /**
     * Set id being shown; -1 when the extra is missing or not a number, in which case no set
     * matches unless one really has id -1.
     */
    int subscriptionId;
    String title = "";
    /**
     * May be null if the user holds no cached sets, so every loop over it checks for null first.
     */
    ArrayList<SubscriptionSet> subscriptionSets = new ArrayList<SubscriptionSet>();
    /**
     * Backing list of ChildAdapter; addView swaps in a new list rather than clearing, and the
     * adapter picks it up because it reads this field each time.
     */
    ArrayList<Subscription> children = new ArrayList<Subscription>();

    View loadingView;
    View contentView;

    private TextView titleView;
    private CircularProgress progress;
    private ListView listView;
    private ChildAdapter adapter;

    /**
     * Entry point; the id is passed as a String and only turned into a number by the started
     * activity.
     */
    public static void invoke(Context context, String id) {
        Intent intent = new Intent(context, DiscoverDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK or Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_discover_detail);
        titleView = (TextView) findViewById(R.id.discover_detail_title);
        loadingView = findViewById(R.id.discover_detail_loading);
        contentView = findViewById(R.id.discover_detail_content);
        progress = (CircularProgress) findViewById(R.id.discover_detail_progress);
        listView = (ListView) findViewById(R.id.discover_detail_list);
        findViewById(R.id.discover_detail_back).setOnClickListener(this);
        adapter = new ChildAdapter();
        // The adapter is attached before any data arrives, so the list starts empty instead of
        // null.
        listView.setAdapter(adapter);
        try {
            // Integer.parseInt throws NumberFormatException for both null and non-numeric text, so
            // a missing extra also falls to -1.
            subscriptionId = Integer.parseInt(getIntent().getStringExtra(KEY_ID));
        } catch (NumberFormatException e) {
            subscriptionId = -1;
        }
        subscriptionSets = VivaApplication.getUser(this).getDiscoverDetailSubscriptionSet();
        // setTitle must run before addView, because it fills the title field that addView is then
        // given.
        setTitle(subscriptionSets);
        // A set loaded before (mem key true) is shown from memory; otherwise it is requested.
        if (VivaApplication.config.getAllMemKey(subscriptionId)) {
            // Content is made visible here directly, without the loading state that requestDetail
            // would show.
            addView(subscriptionSets, title, subscriptionId);
            initActivity();
            loadingView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            requestDetail();
        }
    }

    private void requestDetail() {
        // Code 1 puts up the spinner before the network check, so even an offline visit passes
        // through the loading state.
        runOnMainThread(1);
        if (!NetworkUtil.isNetConnected(this)) {
            // Code 3 is reported without any request; the method returns so nothing is sent.
            runOnMainThread(3);
            return;
        }
        // For example id 12 gives the base URL, then the public parameters, then "&id=12".
        String url = HttpHelper.URL_DISCOVER_DETAIL + HttpReq.buildPublicParams(this, null, false)
                + "&id=" + subscriptionId;
        VivaHttpRequest request = new VivaHttpRequest(url, VivaHttpRequest.GET);
        request.setOnHttpResponse(new DiscoverDetailCallback(this, subscriptionId));
        VivaGeneralUtil.sendHttpRequest(this, request);
    }

    /**
     * Hands a state code (1 loading, 3 no data, 5 data) to DiscoverDetailUiUpdater on the UI
     * thread.
     */
    void runOnMainThread(int code) {
        new DiscoverDetailThread(this, code).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscriptions may have changed on a page opened from here.
        contentView.post(new DiscoverDetailRefresher(this));
    }

    void showProgress() {
        // Hides the list while loading; hideProgress only stops the spinner, and refreshViews is
        // what brings the content back.
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        progress.startSpinning();
    }

    void hideProgress() {
        progress.stopSpinning();
        progress.setVisibility(View.GONE);
    }

    /**
     * The title is the name of the set with this id.
     */
    void setTitle(ArrayList<SubscriptionSet> sets) {
        // The first set with a matching id wins; with no match the previous title, initially
        // empty, stays on screen.
        if (sets != null) {
            for (SubscriptionSet set : sets) {
                if (set.getId() == subscriptionId) {
                    title = set.getName();
                    break;
                }
            }
        }
        titleView.setText(title);
    }

    /**
     * Rebuilds the list from the set with this id.
     */
    @SuppressWarnings("unchecked")
    void addView(ArrayList<SubscriptionSet> sets, String title, int id) {
        // A fresh list each time, so rows from an earlier set never linger.
        children = new ArrayList<Subscription>();
        if (sets != null) {
            for (SubscriptionSet set : sets) {
                // A matching set with null children is passed over and the search goes on; if none
                // qualifies the list ends up empty.
                if (set.getId() == id && set.getChildren() != null) {
                    // Children are untyped, so only Subscription instances are kept and anything
                    // else is dropped.
                    for (Object child : set.getChildren()) {
                        if (child instanceof Subscription) {
                            children.add((Subscription) child);
                        }
                    }
                    break;
                }
            }
        }
        // Subscribed marks come from the user's own list rather than the server data, and must be
        // set before the adapter redraws.
        syncSubscribed(children);
        titleView.setText(title);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same rebuild, keyed by the id from the intent.
     */
    void addView(String title, ArrayList<SubscriptionSet> sets) {
        addView(sets, title, subscriptionId);
    }

    /**
     * The list is shown once the data is in.
     */
    void initActivity() {
        // Scrolls back to the first row.
        listView.setSelection(0);
    }

    void showChildren() {
        // Re-marks the current rows without rebuilding them, for use after subscriptions changed
        // elsewhere.
        syncSubscribed(children);
        adapter.notifyDataSetChanged();
    }

    void refreshViews() {
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks each child subscribed when the user's list holds the same id and type.
     */
    private void syncSubscribed(ArrayList<Subscription> list) {
        // When the user has no list, every child is marked not subscribed.
        ArrayList<Subscription> mine = VivaApplication.getUser(this).getmSubScription();
        for (Subscription child : list) {
            child.setIssubscribed(mine != null && NewInterestFragment_mag.containsSubscription(mine, child));
        }
    }

    /**
     * Keeps the same subscription in the cached sets in step with the one just toggled.
     */
    void updateSubscriptionFlag(Subscription subscription, boolean subscribed) {
        if (subscriptionSets == null) {
            return;
        }
        // All cached sets are scanned, not only the shown one, so a subscription listed under
        // several sets shows one state everywhere.
        for (SubscriptionSet set : subscriptionSets) {
            if (set.getChildren() == null) {
                continue;
            }
            for (Object child : set.getChildren()) {
                // The toggled object itself is skipped; only other copies with the same id and
                // type get its flag and subscriber count.
                if (child instanceof Subscription && child != subscription
                        && ((Subscription) child).getId() == subscription.getId()
                        && ((Subscription) child).getType() == subscription.getType()) {
                    ((Subscription) child).setIssubscribed(subscribed);
                    ((Subscription) child).setSubcount(subscription.getSubcount());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.discover_detail_back) {
            finish();
        }
    }

    class ChildAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return children.size();
        }

        @Override
        public Object getItem(int position) {
            return children.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids because rows carry no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Views are reused; every field and listener is reset below, so nothing from a
                // previous row survives.
                convertView = LayoutInflater.from(context).inflate(R.layout.fragment_discover_detail_detail_item, null);
            }
            Subscription subscription = children.get(position);
            TextView titleText = (TextView) convertView.findViewById(R.id.discover_detail_detail_title);
            TextView countText = (TextView) convertView.findViewById(R.id.discover_detail_detail_count);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.discover_detail_detail_istrue);
            ImageView image = (ImageView) convertView.findViewById(R.id.discover_detail_detail_image);
            titleText.setText(subscription.getName());
            // A negative subscriber count is shown as 0.
            int count = subscription.getSubcount() < 0 ? 0 : subscription.getSubcount();
            countText.setText(count + getString(R.string.sub_count));
            checkBox.setChecked(subscription.isIssubscribed());
            // The title's selected state follows the check box, so its styling matches the
            // subscription.
            titleText.setSelected(subscription.isIssubscribed());
            GlideUtil.loadImage(context, subscription.getLogo(), 0.1f, 0, image, null);
            // Listeners are rebuilt on each bind so they point at this row's subscription, not the
            // one a reused view showed before.
            checkBox.setOnClickListener(new SubscribeClickListener(DiscoverDetailActivity.this, subscription, checkBox, countText));
            convertView.setOnClickListener(new SubscriptionClickListener(DiscoverDetailActivity.this, subscription));
            return convertView;
        }
    }
}

/*
 * Builds a list whose header is a looping focus gallery of banner items read from the current
 * user, and whose rows are self-media accounts fetched by MediaLoadTask. bindFocus fills items and
 * the gallery once, when the view is created. The task replaces medias on the main thread, marks
 * the followed accounts through markSubscribed, then refreshes the rows. onResume and onPause
 * start and stop the gallery timer, but only when there is more than one banner item. Rows hand
 * follow toggling and opening to listeners that are given this fragment.
 */
package viva.reader.fragment.discover;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.BaseFragment;
import viva.reader.fragment.NewInterestFragment_mag;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.MediaDiscoverModel;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.widget.CountView;
import viva.reader.widget.TipGallery;

/**
 * 发现自媒体：顶部焦点图(发现数据里的焦点图)，下面是推荐的自媒体号，可关注或打开。
 */
public class DiscoverMediaFragment extends BaseFragment {
    public static final String TAG = DiscoverMediaFragment.class.getSimpleName();

    /** 焦点图条目 */
    List<TopicItem> items = new ArrayList<TopicItem>();
    int selectedIndex = 0;

    /**
     * Changed only in onPostExecute, on the main thread, so MediaAdapter can read it without
     * locking.
     */
    private final ArrayList<Subscription> medias = new ArrayList<Subscription>();
    private MediaAdapter adapter;
    private TipGallery gallery;
    private View emptyView;

    /**
     * Holds the fragment for the focus gallery's listeners.
     */
    class GroupListener {
        final DiscoverMediaFragment fragment;

        GroupListener(DiscoverMediaFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Holds the focus gallery's page indicator.
     */
    class SubscriptionListener {
        final CountView target;

        SubscriptionListener(CountView target) {
            this.target = target;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_discover_media, null);
        ListView listView = (ListView) root.findViewById(R.id.discover_media_list);
        emptyView = root.findViewById(R.id.discover_media_empty);
        // The header is inflated against the list for its layout params but not attached, because
        // it is added as a header view below.
        View header = inflater.inflate(R.layout.fragment_mag_remit_banner, listView, false);
        gallery = (TipGallery) header.findViewById(R.id.mag_remit_banner);
        CountView indicator = (CountView) header.findViewById(R.id.mag_remit_indicator);
        // One GroupListener is shared by the select and click listeners, so both reach the same
        // fragment.
        GroupListener groupListener = new GroupListener(this);
        gallery.setOnItemSelectedListener(new MediaSpinnerSelectListener(groupListener, new SubscriptionListener(indicator)));
        gallery.setOnItemClickListener(new FocusItemClickListener(groupListener));
        // The header is added before setAdapter, since older ListView versions reject headers
        // added after an adapter is set.
        listView.addHeaderView(header);
        adapter = new MediaAdapter();
        listView.setAdapter(adapter);
        bindFocus(indicator);
        // When offline, no load is started and the empty view shows at once.
        if (NetworkUtil.isNetConnected(getActivity())) {
            new MediaLoadTask().execute();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        return root;
    }

    @SuppressWarnings("unchecked")
    private void bindFocus(CountView indicator) {
        // A new list is built rather than the old one cleared. FocusAdapter reads the field, so it
        // sees the new list.
        items = new ArrayList<TopicItem>();
        TopicBlock banner = VivaApplication.getUser(getActivity()).getMagBannerList();
        if (banner != null && banner.getTopicItems() != null) {
            // The banner list is untyped, so each entry is cast to TopicItem; that cast is what
            // the unchecked suppression covers.
            for (Object item : banner.getTopicItems()) {
                items.add((TopicItem) item);
            }
        }
        // With no banner items, no adapter is set and both views are hidden. The size check in
        // onResume then keeps the timer off.
        if (items.isEmpty()) {
            gallery.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            return;
        }
        indicator.setCount(items.size());
        indicator.setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);
        gallery.setAdapter(new FocusAdapter());
        if (items.size() > 1) {
            // With a count of Integer.MAX_VALUE, starting far from 0 lets the user also scroll
            // backwards. Count_offset times size is a multiple of size, so for 3 items that
            // position maps to item 0.
            gallery.setSelection(TipGallery.count_offset * items.size());
            // Auto-scrolling is set up only when the gallery loops.
            gallery.init();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (gallery != null) {
            gallery.stopTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gallery != null && items.size() > 1) {
            gallery.startTimer();
        }
        // This redraws rows from the flags already set on medias. markSubscribed is not rerun
        // here, so follow states show as last marked.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Accounts the user follows are shown checked.
     */
    private void markSubscribed() {
        // The task can finish after the fragment is detached. The flags are then left as they are.
        if (getActivity() == null) {
            return;
        }
        ArrayList<Subscription> mine = VivaApplication.getUser(getActivity()).getmSubScription();
        for (Subscription media : medias) {
            // If the user's subscription list is null, every account is shown unfollowed.
            media.setIssubscribed(mine != null && NewInterestFragment_mag.containsSubscription(mine, media));
        }
    }

    class MediaLoadTask extends AsyncTask<Void, Void, Result<MediaDiscoverModel>> {
        @Override
        protected Result<MediaDiscoverModel> doInBackground(Void... params) {
            return new HttpHelper().getMdiaCategoryEntryList(0, -1, "0", "0");
        }

        @Override
        protected void onPostExecute(Result<MediaDiscoverModel> result) {
            // Only code 0 with data replaces the list, so a failed load keeps the rows already
            // shown.
            if (result != null && result.getCode() == 0 && result.getData() != null) {
                medias.clear();
                medias.addAll(result.getData().getModel());
                markSubscribed();
                adapter.notifyDataSetChanged();
            }
            if (emptyView != null) {
                // The empty view follows medias after every result, failed ones included.
                emptyView.setVisibility(medias.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    class FocusAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Two or more items give an effectively endless count, with positions wrapped by
            // modulo. A single item gives a count of 1, so the gallery does not loop.
            return items.size() > 1 ? Integer.MAX_VALUE : items.size();
        }

        @Override
        public Object getItem(int position) {
            // For example, with 3 items position 7 wraps to 7 % 3 = item 1.
            return items.get(position % items.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only if it is an ImageView.
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The params are Gallery.LayoutParams because the parent here is the Gallery.
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            GlideUtil.loadImage(parent.getContext(), items.get(position % items.size()).getImg(), 1.0f, 0, imageView, null);
            return imageView;
        }
    }

    class MediaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return medias.size();
        }

        @Override
        public Object getItem(int position) {
            return medias.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows have every field rebound below, so no stale title, count or check
                // state stays.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_discover_detail_detail_item, null);
            }
            Subscription subscription = medias.get(position);
            TextView title = (TextView) convertView.findViewById(R.id.discover_detail_detail_title);
            TextView count = (TextView) convertView.findViewById(R.id.discover_detail_detail_count);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.discover_detail_detail_istrue);
            ImageView image = (ImageView) convertView.findViewById(R.id.discover_detail_detail_image);
            title.setText(subscription.getName());
            // A negative subscriber count is shown as 0.
            int subCount = subscription.getSubcount() < 0 ? 0 : subscription.getSubcount();
            count.setText(subCount + parent.getContext().getString(R.string.sub_care_count));
            checkBox.setChecked(subscription.isIssubscribed());
            GlideUtil.loadImage(parent.getContext(), subscription.getLogo(), 0.1f, 0, image, null);
            // New listeners are made on each bind, so a recycled row acts on its current
            // subscription and not an earlier one.
            checkBox.setOnClickListener(new SubscribeToggleClickListener(DiscoverMediaFragment.this, subscription, checkBox, count));
            convertView.setOnClickListener(new SubscriptionClickListener(DiscoverMediaFragment.this, subscription));
            return convertView;
        }
    }
}

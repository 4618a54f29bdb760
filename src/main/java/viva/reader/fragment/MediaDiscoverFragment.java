/*
 * A two-pane browser: getMediaCategory fetches the category list for mediaType, and
 * CategoryHttpCallback handles the answer. Choosing a category goes through
 * CategoryItemClickListener, and getEntryList starts an EntryLoadTask for one page. Each category
 * keeps its own entry list in entryCache, its last page in pageIndexes and its server total in
 * totals. entryList is the only list the entry adapter shows; it is refilled from the cache for
 * the category on screen. The footer offers a further page while fewer entries are loaded than the
 * total. Failure paths post their view changes to the main thread.
 */
package viva.reader.fragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import viva.reader.R;
import viva.reader.activity.CategoryActivity;
import viva.reader.activity.InterestActivity;
import viva.reader.adapter.MediaDiscoverAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.bean.SelfMediaCategoryEntry;
import viva.reader.home.SelfMediaActivity;
import viva.reader.meta.MediaDiscoverModel;
import viva.reader.meta.guidance.Subscription;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.network.VivaHttpRequest;
import viva.reader.util.VivaGeneralUtil;
import viva.reader.widget.CircularProgress;

/**
 * 类目：左边是类目列表(自媒体或杂志类目)，右边是选中类目下的条目，可订阅。
 * Entries are cached per category id; a category is fetched only the first time it is chosen.
 */
public class MediaDiscoverFragment extends BaseFragment {
    public static final String TAG = MediaDiscoverFragment.class.getSimpleName();
    public static final String KEY_MEDIA_TYPE = "managetypekey";

    /** Selected category, shared by every instance; -1 means none. */
    static int currentCategoryIndex = -1;

    /** 102 magazine categories; any other value self-media categories. */
    int mediaType = 103;
    /**
     * Set true when the category request starts; LoadFailedRunnable sets it false.
     */
    boolean isLoading = false;

    final ArrayList<SelfMediaCategoryEntry> categoryList = new ArrayList<SelfMediaCategoryEntry>();
    SelfMediaCategoryEntry currentCategory;
    /**
     * CategoryAdapter highlights the row at this position.
     */
    int selectedPosition = 0;
    ListView categoryListView;
    BaseAdapter categoryAdapter;

    /**
     * Final because MediaDiscoverAdapter holds this same list; it is cleared and refilled, never
     * replaced.
     */
    final ArrayList<Subscription> entryList = new ArrayList<Subscription>();
    final HashMap<Integer, ArrayList<Subscription>> entryCache = new HashMap<Integer, ArrayList<Subscription>>();
    MediaDiscoverAdapter entryAdapter;
    View entryLoadingView;

    View progressLayout;
    View errorLayout;
    CircularProgress progressWheel;
    TextView loadMoreText;

    private View noDataView;
    /**
     * pageIndexes holds the last page loaded for each category id, and totals the server's total
     * entry count for it.
     */
    private final HashMap<Integer, Integer> pageIndexes = new HashMap<Integer, Integer>();
    private final HashMap<Integer, Integer> totals = new HashMap<Integer, Integer>();
    /**
     * Tasks started but not finished: the EntryLoadTask constructor adds one and onPostExecute
     * removes one.
     */
    private int pendingLoads;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MediaDiscoverFragment newInstance(int mediaType) {
        MediaDiscoverFragment fragment = new MediaDiscoverFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MEDIA_TYPE, mediaType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mediaType = getArguments().getInt(KEY_MEDIA_TYPE, 103);
        }
        View root = inflater.inflate(R.layout.fragment_media_discover, null);
        categoryListView = (ListView) root.findViewById(R.id.media_discover_category_list);
        ListView entryListView = (ListView) root.findViewById(R.id.media_discover_entry_list);
        entryLoadingView = root.findViewById(R.id.media_discover_entry_loading);
        progressLayout = root.findViewById(R.id.progress_container);
        errorLayout = root.findViewById(R.id.failed_load_refresh_rl);
        noDataView = root.findViewById(R.id.media_discover_no_data);

        View footer = inflater.inflate(R.layout.fragment_media_discover_footer, entryListView, false);
        loadMoreText = (TextView) footer.findViewById(R.id.media_discover_load_more);
        progressWheel = (CircularProgress) footer.findViewById(R.id.media_discover_footer_progress);
        footer.setOnClickListener(new LoadMoreClickListener());
        // The footer is added before setAdapter, which older ListView versions require.
        entryListView.addFooterView(footer);

        categoryAdapter = new CategoryAdapter();
        categoryListView.setAdapter(categoryAdapter);
        categoryListView.setOnItemClickListener(new CategoryItemClickListener(this));
        entryAdapter = new MediaDiscoverAdapter(getActivity(), entryList);
        entryListView.setAdapter(entryAdapter);
        errorLayout.setOnClickListener(new MediaRetryClickListener(this));
        errorLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        entryLoadingView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        loadMoreText.setVisibility(View.GONE);
        progressWheel.setVisibility(View.GONE);

        // Every new view starts with no category selected.
        currentCategoryIndex = -1;
        getMediaCategory();
        return root;
    }

    /**
     * 获取类目列表；the answer is handled by CategoryHttpCallback.
     */
    void getMediaCategory() {
        if (!NetworkUtil.isNetConnected(getActivity())) {
            onLoadFailed();
            return;
        }
        isLoading = true;
        // CategoryActivity shows its own progress; the other hosts show this fragment's.
        if (getActivity() instanceof SelfMediaActivity || getActivity() instanceof InterestActivity) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        // The type parameter picks magazine or self-media categories.
        String url = HttpHelper.URL_MEDIA_CATEGORY + HttpReq.buildPublicParams(getActivity(), null, false)
                + "&type=" + mediaType;
        VivaHttpRequest request = new VivaHttpRequest(url, VivaHttpRequest.GET);
        request.setOnHttpResponse(new CategoryHttpCallback(this));
        VivaGeneralUtil.sendHttpRequest(getActivity(), request);
    }

    /**
     * May be called off the main thread; the views change on it.
     */
    void onLoadFailed() {
        // Posting lets a network callback report failure from any thread.
        mainHandler.post(new LoadFailedRunnable());
    }

    /**
     * 当前类目下没有条目
     */
    void showNoData() {
        if (entryLoadingView != null) {
            entryLoadingView.setVisibility(View.GONE);
        }
        if (noDataView != null) {
            // The no-data view shows only if nothing is listed for the current category.
            noDataView.setVisibility(entryList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fetches a page of the category's entries; loadMore appends the next page.
     */
    void getEntryList(int categoryId, boolean loadMore) {
        if (!NetworkUtil.isNetConnected(getActivity())) {
            // Offline, no task starts; StopLoadingRunnable runs on the main thread instead.
            mainHandler.post(new StopLoadingRunnable(this));
            return;
        }
        Integer page = pageIndexes.get(categoryId);
        // A load-more asks for the page after the last one loaded: with pages 0 and 1 loaded, it
        // asks for page 2. A first load, or any load when no page is recorded, asks for page 0.
        int pageIndex = loadMore && page != null ? page + 1 : 0;
        noDataView.setVisibility(View.GONE);
        new EntryLoadTask(categoryId, pageIndex, loadMore).execute();
    }

    /**
     * 订阅状态变化后刷新条目
     */
    public void notifyData() {
        if (entryAdapter != null) {
            entryAdapter.notifyDataSetChanged();
        }
    }

    class EntryLoadTask extends AsyncTask<Void, Void, Result<MediaDiscoverModel>> {
        final int categoryId;
        final int pageIndex;
        final boolean loadMore;

        EntryLoadTask(int categoryId, int pageIndex, boolean loadMore) {
            this.categoryId = categoryId;
            this.pageIndex = pageIndex;
            this.loadMore = loadMore;
            // Runs on the thread that calls getEntryList, so the footer wheel shows before the
            // request starts.
            progressWheel.setVisibility(View.VISIBLE);
            progressWheel.startSpinning();
            pendingLoads++;
        }

        @Override
        protected Result<MediaDiscoverModel> doInBackground(Void... params) {
            // The request runs off the main thread; the page, category id and fixed arguments are
            // sent as they stand.
            return new HttpHelper().getMdiaCategoryEntryList(pageIndex, -1, String.valueOf(categoryId), "0");
        }

        @Override
        protected void onPostExecute(Result<MediaDiscoverModel> result) {
            // Decremented before the activity check so the count stays correct even when the
            // fragment is detached.
            pendingLoads--;
            if (getActivity() == null) {
                return;
            }
            entryLoadingView.setVisibility(View.GONE);
            // A null result, a non-zero code or missing data all end in StopLoadingRunnable.
            if (result == null || result.getCode() != 0 || result.getData() == null) {
                new StopLoadingRunnable(MediaDiscoverFragment.this).run();
                return;
            }
            ArrayList<Subscription> entries = entryCache.get(categoryId);
            // A first page, or a category with no cached list, gets a fresh list; a load-more
            // appends to the cached one.
            if (entries == null || !loadMore) {
                entries = new ArrayList<Subscription>();
                entryCache.put(categoryId, entries);
            }
            entries.addAll(result.getData().getModel());
            pageIndexes.put(categoryId, pageIndex);
            totals.put(categoryId, result.getData().mAllNum);
            int total = result.getData().mAllNum;
            // Only the category on screen is shown; another one keeps its answer in the cache.
            if (currentCategory != null && currentCategory.getId() == categoryId) {
                entryList.clear();
                entryList.addAll(entries);
                // Subscribed state is applied again on every refill, since entries come from the
                // server without it.
                markSubscribed();
                entryAdapter.notifyDataSetChanged();
            } else {
                // The footer follows the category on screen, once no other request is pending.
                entries = currentCategory == null ? null : entryCache.get(currentCategory.getId());
                if (entries == null || pendingLoads > 0) {
                    return;
                }
                total = totals.get(currentCategory.getId());
            }
            // No entries: HideLoadingRunnable handles the empty state and the footer is left
            // alone.
            if (entries.isEmpty()) {
                new HideLoadingRunnable(MediaDiscoverFragment.this).run();
                return;
            }
            progressWheel.stopSpinning();
            progressWheel.setVisibility(View.GONE);
            // Example: 20 of 45 entries loaded shows the load-more text; 45 of 45 hides it.
            boolean more = entries.size() < total;
            loadMoreText.setVisibility(more ? View.VISIBLE : View.GONE);
            loadMoreText.setText(R.string.loadmoretext);
        }
    }

    /**
     * Entries the user subscribes to are shown checked.
     */
    private void markSubscribed() {
        // With no subscription list, every entry is shown unsubscribed.
        ArrayList<Subscription> mine = VivaApplication.getUser(getActivity()).getmSubScription();
        for (Subscription entry : entryList) {
            entry.setIssubscribed(mine != null && NewInterestFragment_mag.containsSubscription(mine, entry));
        }
    }

    class LoadFailedRunnable implements Runnable {
        @Override
        public void run() {
            isLoading = false;
            if (getActivity() instanceof CategoryActivity) {
                ((CategoryActivity) getActivity()).goneProgress();
            }
            // The views are null before onCreateView, so a failure that early changes nothing.
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    class LoadMoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A visible wheel means a load is running, so a click then is ignored instead of
            // asking for the same page twice.
            if (currentCategory != null && progressWheel.getVisibility() != View.VISIBLE) {
                loadMoreText.setText(R.string.dataloading);
                getEntryList(currentCategory.getId(), true);
            }
        }
    }

    /**
     * 类目列表，选中的类目高亮
     */
    class CategoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return categoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled TextView is reused; otherwise a new one is made with the bar height from
            // resources.
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) parent.getContext().getResources().getDimension(R.dimen.homepage_category_bar_height)));
            textView.setGravity(Gravity.CENTER);
            textView.setText(categoryList.get(position).getName());
            boolean selected = position == selectedPosition;
            textView.setSelected(selected);
            // The colour, as well as the selected state, marks the selected category.
            textView.setTextColor(selected ? Color.parseColor("#f03737") : Color.parseColor("#424242"));
            return textView;
        }
    }
}

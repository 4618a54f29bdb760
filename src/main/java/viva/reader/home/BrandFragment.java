/*
 * Shows one magazine brand: its name, a subscribe toggle and a grid of its past issues. The
 * Subscription travels as a serialized argument from newInstance and is read back in onCreateView.
 * When no issues are held yet, loadData starts IssueLoadTask, which flattens the feed's blocks
 * into MagazineItems in the background; onPostExecute then swaps them into the magazines list that
 * IssueAdapter draws. A click on the subscribe view changes the subscription through the user
 * object and starts a background task when the change succeeds. It then redraws the button and
 * asks a MagazineActivity host to reload.
 */
package viva.reader.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.BaseFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.brand.MagazineItem;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicInfo;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.util.AppUtil;
import viva.reader.widget.ToastUtils;

/**
 * 杂志品牌页：往期杂志的封面格子(点封面阅读，可续读书签；点下载图标下载)和订阅按钮。
 */
public class BrandFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "BrandFragment";
    public static final String KEY_SUBSCRIPTION = "subscription";

    Subscription subscription;

    /**
     * Backs the grid; it is cleared and refilled only in onPostExecute, on the main thread, so the
     * adapter never sees a half-filled list.
     */
    private final ArrayList<MagazineItem> magazines = new ArrayList<MagazineItem>();
    private IssueAdapter adapter;
    private TextView subscribeView;
    private View emptyView;
    /**
     * Set by loadData just before the task starts and cleared when the task finishes, so a second
     * load cannot run alongside the first.
     */
    private boolean loading = false;

    public static BrandFragment newInstance(Subscription subscription) {
        BrandFragment fragment = new BrandFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_SUBSCRIPTION, subscription);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params of the layout's root are not resolved
        // against the container.
        View root = inflater.inflate(R.layout.fragment_brand, null);
        if (getArguments() != null) {
            subscription = (Subscription) getArguments().getSerializable(KEY_SUBSCRIPTION);
        }
        TextView nameView = (TextView) root.findViewById(R.id.brand_name);
        subscribeView = (TextView) root.findViewById(R.id.brand_subscribe);
        emptyView = root.findViewById(R.id.brand_empty);
        GridView gridView = (GridView) root.findViewById(R.id.brand_grid);
        adapter = new IssueAdapter();
        gridView.setAdapter(adapter);
        if (subscription != null) {
            nameView.setText(subscription.getName());
        }
        subscribeView.setOnClickListener(this);
        updateSubscribeView();
        // Fragment fields outlive its view, so a view recreated later reuses issues already loaded
        // instead of fetching them again.
        if (magazines.isEmpty()) {
            loadData();
        }
        return root;
    }

    /**
     * 加载往期杂志
     */
    public void loadData() {
        // Without a subscription or a host activity there is nothing to request and no context for
        // the network check.
        if (loading || subscription == null || getActivity() == null) {
            return;
        }
        // Offline returns before loading is set, so a later call can still start the fetch.
        if (!NetworkUtil.isNetConnected(getActivity())) {
            return;
        }
        loading = true;
        new IssueLoadTask().execute(subscription);
    }

    private void updateSubscribeView() {
        if (subscribeView == null || subscription == null) {
            return;
        }
        // Text and selected state both follow isIssubscribed, so the button's look always matches
        // the subscription object.
        subscribeView.setText(subscription.isIssubscribed() ? "已订阅" : "订阅");
        subscribeView.setSelected(subscription.isIssubscribed());
    }

    /**
     * Subscribes or unsubscribes locally, then hands the change to the server in the background.
     * Only a result of 1 counts as success.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.brand_subscribe || subscription == null || getActivity() == null) {
            return;
        }
        // The branch is chosen by the state before the click; a result of 1 from subscribe or
        // unSubscribe is the only success.
        if (!subscription.isIssubscribed()) {
            int result = VivaApplication.getUser(getActivity()).subscribe(subscription, getActivity(),
                    getActivity().getSupportFragmentManager());
            if (result == 1) {
                AppUtil.startUnImportTask(new BrandSubscriptionSyncRunnable(this));
            }
        } else {
            int result = VivaApplication.getUser(getActivity()).unSubscribe(subscription, getActivity());
            if (result == 1) {
                AppUtil.startUnImportTask(new BrandSubscriptionRefreshRunnable(this));
            } else {
                ToastUtils.instance().showTextToast(R.string.network_not_available);
            }
        }
        // Runs on every path, including a failed change, and redraws from whatever state subscribe
        // or unSubscribe left on the subscription.
        updateSubscribeView();
        if (getActivity() instanceof MagazineActivity) {
            ((MagazineActivity) getActivity()).reflushData();
        }
    }

    /**
     * Fetches the brand's feed; every item of every block is one issue.
     */
    class IssueLoadTask extends AsyncTask<Subscription, Void, ArrayList<MagazineItem>> {
        @Override
        protected ArrayList<MagazineItem> doInBackground(Subscription... params) {
            // A blocking network call; it is allowed here because doInBackground runs off the main
            // thread.
            Result<TopicInfo> result = new HttpHelper().getDataList(params[0], 0, 0, 0);
            if (result == null || result.getData() == null || result.getData().getTopicBlockList() == null) {
                // Returning null, rather than an empty list, makes onPostExecute keep the issues
                // already shown.
                return null;
            }
            ArrayList<MagazineItem> items = new ArrayList<MagazineItem>();
            for (TopicBlock block : result.getData().getTopicBlockList()) {
                if (block.getTopicItems() == null) {
                    continue;
                }
                for (Object item : block.getTopicItems()) {
                    // Each item is cast to TopicItem and becomes one cover, so issues keep the
                    // order of blocks and of items within each block.
                    items.add(new MagazineItem((TopicItem) item));
                }
            }
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<MagazineItem> items) {
            // Cleared first, even when the fetch failed, so loadData may run again.
            loading = false;
            if (items != null) {
                magazines.clear();
                magazines.addAll(items);
                adapter.notifyDataSetChanged();
            }
            if (emptyView != null) {
                // The empty view shows whenever no issues are held, whether the answer was empty
                // or failed before anything had loaded.
                emptyView.setVisibility(magazines.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    class IssueAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return magazines.size();
        }

        @Override
        public Object getItem(int position) {
            return magazines.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, since the items carry no id of their own here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled cells are reused; both listeners are replaced on every bind, so a
                // reused cell never opens or downloads the issue it showed before.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_brand_item, parent, false);
            }
            MagazineItem item = magazines.get(position);
            ImageView cover = (ImageView) convertView.findViewById(R.id.brand_item_cover);
            TextView caption = (TextView) convertView.findViewById(R.id.brand_item_caption);
            View download = convertView.findViewById(R.id.brand_item_download);
            caption.setText(item.getCatpion());
            GlideUtil.loadImage(parent.getContext(), item.getImg(), 1.0f, 0, cover, null);
            cover.setOnClickListener(new BrandBookmarkClickListener(BrandFragment.this, item));
            download.setOnClickListener(new BrandDownloadClickListener(BrandFragment.this, item));
            return convertView;
        }
    }
}

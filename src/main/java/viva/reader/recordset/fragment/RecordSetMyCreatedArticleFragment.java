/*
 * Lists the user's created or favourite articles so that some can be ticked and sent back to
 * RecordSetAddArticleActivity. getInstance stores the flag and record id in the arguments, and
 * onCreateView sets up the list with an ArticleAdapter over the shared articles list and starts
 * loadArticles. That runs ArticleListFunction on an io thread and hands the result to
 * MyArticlesObserver on the main thread, or shows a retry panel when offline. Row clicks go to
 * ArticleCheckClickListener, and the add button packs checkedArticles into one Article result and
 * finishes the activity.
 */
package viva.reader.recordset.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.BaseFragment;
import viva.reader.network.NetworkUtil;
import viva.reader.recordset.activity.RecordSetAddArticleActivity;
import viva.reader.recordset.bean.Article;
import viva.reader.util.AppUtil;
import viva.reader.util.DateUtil;
import viva.reader.util.StringUtil;
import viva.reader.widget.ToastUtils;

public class RecordSetMyCreatedArticleFragment extends BaseFragment implements View.OnClickListener {

    //     "我创建的文章" or "我收藏的文章"
    boolean isCreated;
    private Button backButton;
    private ListView listView;
    TextView addCountView;
    LinearLayout container;
    LinearLayout emptyView;
    TextView tipText;

    Context context;

    /**
     * The adapter keeps this same list object, so the list can be changed here and shown by
     * calling notifyDataSetChanged, without a new adapter.
     */
    List<Article> articles = new ArrayList<>();
    ArticleAdapter adapter;
    /**
     * Sent back on the add click, both inside the result Intent and to newAlbumSet.
     */
    ArrayList<Article> checkedArticles = new ArrayList<>();
    String recordId;

    /**
     * Created with the fragment and cleared, never disposed, in onDestroyView, so a
     * CompositeDisposable can still take new subscriptions if loadArticles runs again.
     */
    CompositeDisposable disposable = new CompositeDisposable();
    int selectedCount = 0;

    public static RecordSetMyCreatedArticleFragment getInstance(boolean isCreated, String recordId) {
        RecordSetMyCreatedArticleFragment fragment = new RecordSetMyCreatedArticleFragment();
        Bundle args = new Bundle();
        args.putBoolean("iscreated", isCreated);
        args.putString("recordid",recordId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The Activity is kept as a Context and is cast back to Activity in onClick to finish it.
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A missing flag reads as false, which shows the favourites title; a missing record id
        // becomes "".
        isCreated = bundle.getBoolean("iscreated");
        recordId = bundle.getString("recordid","");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recordset_mycreated_article, container, false);
        backButton = (Button) v.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        if (!isCreated) {
            ((TextView) v.findViewById(R.id.text_title)).setText(R.string.record_set_favorite_my);
        }

        listView = (ListView) v.findViewById(R.id.record_mycreated_list);
        adapter = new ArticleAdapter(articles);
        listView.setAdapter(adapter);
        addCountView = (TextView) v.findViewById(R.id.record_mycreated_add);
        // Starts the add button's count at "0" in the formatted label.
        addCountView.setText(getResources().getString(R.string.record_set_add_article_num, "0"));
        addCountView.setOnClickListener(this);
        this.container = (LinearLayout) v.findViewById(R.id.record_mycreated_container);
        emptyView = (LinearLayout) v.findViewById(R.id.record_mycreated_empty);
        tipText = (TextView) v.findViewById(R.id.tv_tip);
        loadArticles(isCreated);
        return v;
    }

    /**
     * Offline, this shows a toast and the retry panel; otherwise the flag is mapped to the article
     * list off the main thread, and the subscription is kept so onDestroyView can cancel it.
     */
    private void loadArticles(boolean isCreate) {
        if (!NetworkUtil.isNetConnected(context)) {
            ToastUtils.instance().showTextToast(context, R.string.network_not_available);
            showNetError();
        } else {
            disposable.add(Observable.just(isCreate)
                    .map(new ArticleListFunction(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new MyArticlesObserver(this)));
        }
    }

    /**
     * Replaces the list container with the error layout, whose image and text send their clicks to
     * onClick for a retry. The top padding is 43.3 scaled by density plus a header dimension, for
     * example 86 px at density 2.0 plus the dimension. Nothing happens once the fragment is
     * destroyed.
     */
    final void showNetError() {
        if (isDestroy) {
            return;
        }
        container.removeAllViews();
        if (!container.isShown()) {
            container.setVisibility(View.VISIBLE);
        }
        View loadLayout = LayoutInflater.from(context).inflate(R.layout.net_connection_failed, container, false);
        ImageView errorImage = (ImageView) loadLayout.findViewById(R.id.discover_net_error_image);
        TextView errorText = (TextView) loadLayout.findViewById(R.id.discover_net_error_flush_text);
        errorImage.setOnClickListener(this);
        errorText.setOnClickListener(this);
        container.setBackgroundColor(getResources().getColor(R.color.color_white));
        container.addView(loadLayout);

        container.setPadding(0, (int) (43.3 * VivaApplication.config.getDensity()) + (int) getResources().getDimension(R.dimen.new_me_layout_new_header_experience), 0, 0);

    }


    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Emptying the shared list and notifying clears the rows before the adapter reference is
        // dropped.
        articles.clear();
        adapter.notifyDataSetChanged();
        adapter = null;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != backButton) {
            backButton.setOnClickListener(null);
        }
        if (null != addCountView) {
            addCountView.setOnClickListener(null);
        }

        // Stops pending loads so MyArticlesObserver does not touch views that are gone.
        disposable.clear();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                AppUtil.back(getActivity().getSupportFragmentManager());
                break;
            case R.id.discover_net_error_image:
            case R.id.discover_net_error_flush_text:
                if (!NetworkUtil.isNetConnected(context)) {
                    ToastUtils.instance().showTextToast(context, R.string.network_not_available);
                    return;
                }
                loadArticles(isCreated);
                break;
            case R.id.record_mycreated_add:
                // The ticked articles go back wrapped in one Article through setList, under the
                // "article" extra with RESULT_OK, and newAlbumSet gets the same list; the host
                // activity is finished whatever its type.
                Intent intent = new Intent();
                Article article = new Article();
                article.setList(checkedArticles);
                intent.putExtra("article", article);
                if(null == context){
                    return;
                }
                if(context instanceof RecordSetAddArticleActivity){
                    ((RecordSetAddArticleActivity)context).setResult(Activity.RESULT_OK, intent);

                    ((RecordSetAddArticleActivity)context).newAlbumSet(checkedArticles);
                }
                ((Activity)context).finish();
                break;
        }
    }

    /**
     * Binds Article rows with a view holder; the list it shows is the fragment's own articles
     * list.
     */
    class ArticleAdapter extends BaseAdapter {

        final RecordSetMyCreatedArticleFragment fragment = RecordSetMyCreatedArticleFragment.this;

        private List<Article> articles;

        public ArticleAdapter(List<Article> list) {
            this.articles = list;
        }

        @Override
        public int getCount() {
            // A null list is shown as empty.
            return null == articles ? 0 : articles.size();
        }

        @Override
        public Object getItem(int position) {
            return null == articles || position > articles.size() ? null : articles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so an id changes whenever the list changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ArticleViewHolder holder = null;
            // A new row is inflated only when there is no view to recycle; recycled rows get their
            // holder back from the tag.
            if (null == convertView) {
                convertView = View.inflate(context, R.layout.list_item_create_my_article, null);
                holder = new ArticleViewHolder();
                holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_cover);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                holder.divider = convertView.findViewById(R.id.view_divider);
                convertView.setTag(holder);
            } else {
                holder = (ArticleViewHolder) convertView.getTag();
            }

            final Article article = articles.get(position);

            if (null != article) {
                if (!StringUtil.isEmpty(article.getTitle())) {
                    holder.titleText.setText(article.getTitle());
                } else {
                    holder.titleText.setText("");
                }
                // getTime is treated as epoch milliseconds and shown through DateUtil.formatTime.
                Date date = new Date(article.getTime());
                String time = DateUtil.formatTime(date);
                holder.timeText.setText(time);
                // The row icon shows the article's check state, so a tick shows after the next
                // notifyDataSetChanged.
                if (article.isCheck()) {
//            勾选的文章
                    holder.coverImage.setImageResource(R.drawable.record_set_my_article_check);
                } else {
                    holder.coverImage.setImageResource(R.drawable.record_set_my_article_default);

                }
                // The last row hides its divider; with five articles, only position 4 hides it.
                holder.divider.setVisibility(position == articles.size() - 1 ? View.GONE : View.VISIBLE);
                // A new listener is set on each bind so a recycled row acts on the article it now
                // shows, not the one it showed before.
                convertView.setOnClickListener(new ArticleCheckClickListener(this, article, holder));
            }
            return convertView;
        }

        class ArticleViewHolder {
            ImageView coverImage;
            TextView titleText;
            TextView timeText;
            View divider;
        }
    }

}

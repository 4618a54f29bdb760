/*
 * Lists hot articles in an expandable list. The list is filled from the network when connected, or
 * from a serialized local cache when offline. HotArticleLoadTask drives every fetch: onPreExecute
 * marks loading and picks the progress UI, fetchTopics picks a newest-data or older-data request,
 * and handleFetchResult either merges the data through onTopicsFetched or calls showLoadFailed.
 * The two timestamps are the shared state that picks the mode: both zero means a refresh that
 * replaces the list, otherwise the task pages back from oldestTimestamp. Scrolling to the bottom
 * starts the next older page when hasMore is set and no load is running.
 */
package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.adapter.HotArticlePushAdapter;
import viva.reader.meta.topic.TopicInfo;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.util.AppUtil;
import viva.reader.util.FileUtil;
import viva.reader.util.Log;
import viva.reader.widget.ToastUtils;
import viva.reader.widget.XExpandableListView;

public class HotArticlePushActivity extends BaseFragmentActivity implements View.OnClickListener , AbsListView.OnScrollListener, XExpandableListView.IXListViewListener{

    /**
     * Passed to the adapter as the source code that marks these items as coming from this screen.
     */
    public static final int FROM_HOT_ARTICLE = -10000;

    /*头部标签*/
    private Button backButton;

    /*主要内容*/
    private XExpandableListView listView;
    private View failedView;
    private TextView errorText;
    private ImageView errorImage;
    private HotArticlePushAdapter adapter;

    private boolean hasMore;        // 是否还有更多数据
    private boolean loading;        //标示是否正在刷新
    private int lastVisibleIndex;   //最后一个可见的index
    private int totalCount;         //当前数据的总数量

    private ArrayList<TopicItem> topicItems;    //用于填充adapter的数据
    private long oldestTimestamp;               //最旧的数据的时间戳
    private long newestTimestamp;               //最新的数据的时间戳
    private ViewGroup progressContainer;
    private RelativeLayout noDataView;

    /**
     * The same key is used by cacheTopics to write and readCachedTopics to read, so the two stay
     * paired.
     */
    private String cacheKey = "activity_hot_article_cache";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_article_push);

        initViews();

        // Offline starts show only what was last cached, and no network load is started.
        if(!NetworkUtil.isNetConnected(HotArticlePushActivity.this)){
            showCachedTopics();
        }else{
            AppUtil.startTask(new HotArticleLoadTask());
        }

        AppUtil.showBlackBackground(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Notifies the adapter and expands every group again on return, so all articles stay
        // visible without group taps.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
            for(int i = 0; i < adapter.getGroupCount(); i++)
                listView.expandGroup(i);
        }
    }

    private void initViews() {
        topicItems = new ArrayList<TopicItem>();

        listView = (XExpandableListView) findViewById(R.id.activity_hot_article_ListView);
        listView.setIsCommunity(false);
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new HotArticleGroupClickListener(this));
        listView.setOnScrollListener(this);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);
        listView.setEnableLoadMore(false);
        listView.setShowFooter(false);

        listView.noToast(true);
        failedView = findViewById(R.id.view_connection_failed);
        errorText = (TextView) findViewById(R.id.discover_net_error_flush_text);
        errorImage = (ImageView) findViewById(R.id.discover_net_error_image);
        progressContainer = (ViewGroup) findViewById(R.id.progress_container);
        progressContainer.setVisibility(View.GONE);
        noDataView = (RelativeLayout) findViewById(R.id.no_data_view);
        noDataView.setVisibility(View.GONE);
        backButton = (Button) findViewById(R.id.back);
        errorImage.setOnClickListener(this);
        errorText.setOnClickListener(this);
        failedView.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
    }

    /**
     * 网络不可用情况下，从本地读取数据，如果没有数据则显示无数据的提示
     */
    private void showCachedTopics() {
        List<TopicItem> list = readCachedTopics();
        // A null or empty cache shows the no-data view instead of an empty list.
        if (null == list || list.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            topicItems.addAll(list);
            if (adapter == null) {
                adapter = new HotArticlePushAdapter(this, FROM_HOT_ARTICLE);
                listView.setAdapter(adapter);
            }
            adapter.appendGroup(topicItems);
            adapter.notifyDataSetChanged();
            for(int i = 0; i < adapter.getGroupCount(); i++)
                listView.expandGroup(i);
        }
    }



    /**
     *   调用Activity
     * @param context
     */
    public static void invoke(Context context){
        context.startActivity(new Intent(context,HotArticlePushActivity.class));
    }
    /**
     * 返回按钮与重新加载
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.discover_net_error_flush_text:
            case R.id.discover_net_error_image:
                if (NetworkUtil.isNetConnected(this)) {
                    failedView.setVisibility(View.GONE);
                    new HotArticleLoadTask().execute();
                } else {
                    ToastUtils.instance().showTextToast(R.string.network_not_available);
                }

                break;
        }
    }

    /**
     * 刷新
     *
     * @param view
     */
    @Override
    public void onRefresh(XExpandableListView view) {
        // Skipped while a load is running, so a pull cannot start a second task that would race on
        // the timestamps.
        if (!loading) {
            // 刷新时清空时间戳
            oldestTimestamp = 0;
            newestTimestamp = 0;
            AppUtil.startTask(new HotArticleLoadTask());
        }
    }

    /**
     * 不做任何处理
     * @param view
     */
    @Override
    public void onLoadMore(XExpandableListView view) {
    }

    /**
     *  Scroll 的监听事件，当到最底部时候自动加载
     * @param view
     * @param scrollState
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // 表明是滚动到底部，加载下一页数据的
            if (lastVisibleIndex == totalCount && hasMore && !loading) {
                if (NetworkUtil.isNetConnected(HotArticlePushActivity.this)) {
                    loadHotArticles();
                } else {
                    ToastUtils.instance().showTextToast(R.string.network_disable);
                }
            }
        }
    }

    /**
     *   加载数据的地方
     */
    private void loadHotArticles() {
        AppUtil.startTask(new HotArticleLoadTask());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With, say, firstVisibleItem 15, visibleItemCount 5 and totalItemCount 20,
        // lastVisibleIndex becomes 20 and equals totalCount, which onScrollStateChanged reads as
        // reaching the bottom.
        totalCount = totalItemCount;
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }

    /**
     *   加载失败的情况下
     */
    private void showLoadFailed() {
        // The failure view replaces the list only when nothing is shown yet, so a failed
        // older-page load keeps the existing articles on screen.
        if (topicItems == null || topicItems.size() <= 0) {
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            failedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     *   数据获取完成后的处理
     * @param result
     */
    private void onTopicsFetched(Result<TopicInfo> result) {
        if (topicItems  == null) {
            topicItems = new ArrayList<TopicItem>();
        } else if(oldestTimestamp == 0 && newestTimestamp == 0){
            if (null != topicItems && topicItems.size() > 0) {
                topicItems.clear();
            }
        }

        // An empty or missing block list adds nothing, and the list stays visible only if items
        // were already shown.
        if (null == result.getData() || null == result.getData().getTopicBlockList() || result.getData().getTopicBlockList().size() == 0) {
            if (topicItems.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            // Storing the server's range makes the next task request items older than
            // oldestTimestamp instead of refreshing.
            newestTimestamp = result.getData().getNewsttimestamp();
            oldestTimestamp = result.getData().getOldesttimestamp();
            for (int i = 0; i < result.getData().getTopicBlockList().size(); i++) {
                ArrayList<TopicItem> topItems = result.getData().getTopicBlockList().get(i).getTopicItems();
                topicItems.addAll(topItems);
            }
            // The whole accumulated list is cached, so an offline start shows everything loaded so
            // far.
            cacheTopics(topicItems);

            // More pages are assumed only when exactly 20 blocks came back, so 20 sets hasMore and
            // 19 or fewer stops bottom-of-list loading.
            hasMore = (result.getData().getTopicBlockList().size() == 20 ? true : false);

            if (adapter == null) {
                adapter = new HotArticlePushAdapter(this, FROM_HOT_ARTICLE);
                listView.setAdapter(adapter);
            }
            // The whole accumulated topicItems list is handed to appendGroup, and every group is
            // then expanded.
            adapter.appendGroup(topicItems);
            adapter.notifyDataSetChanged();

            for(int i = 0; i < adapter.getGroupCount(); i++)
                listView.expandGroup(i);
        }
    }
    /**
     * Serializes the list with Java object serialization into a byte array and stores it through
     * FileUtil under cacheKey. Write errors are printed, and whatever bytes were buffered are
     * still saved.
     */
    private void cacheTopics(List<TopicItem> list) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        ObjectOutputStream oss = null;

        try
        {
            oos = new ObjectOutputStream(baos);
            oss = new ObjectOutputStream(out);
            oos.writeObject(list);
            oos.flush();
            oos.close();
            oss.flush();
            oos.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        FileUtil.instance().saveXml(cacheKey, baos.toByteArray());
    }

    private List<TopicItem> readCachedTopics()
    {
        List<TopicItem> list;
        byte[] data = FileUtil.instance().getXml(cacheKey);

        ObjectInputStream ois = null;
        // No cached bytes, a read error or an unknown class all return null, which
        // showCachedTopics treats as having no data.
        if (null == data)
        {
            return null;
        }
        try
        {
            ois = new ObjectInputStream(new ByteArrayInputStream(data));
            list = (List<TopicItem>) ois.readObject();
            ois.close();
        }
        catch (IOException e)
        {
            Log.w("IOException", e.toString());
            return null;
        }
        catch (ClassNotFoundException e)
        {
            Log.w("ClassNotFoundException", e.toString());
            return null;
        }

        return list;
    }
    /**
     * Runs one hot-article request off the main thread. Each run reads the activity's timestamps,
     * and each run is created new because an AsyncTask can execute only once.
     */
    class HotArticleLoadTask extends AsyncTask<String, Void, Result<TopicInfo>>{

    @Override
    protected Result<TopicInfo> doInBackground(String... params) {
        return fetchTopics(params);
    }

    @Override
    protected void onPostExecute(Result<TopicInfo> topicInfoResult) {
        handleFetchResult(topicInfoResult);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Set before the request so onRefresh and scroll paging cannot start overlapping loads,
        // and cleared in handleFetchResult.
        loading = true;
        //当是下拉刷新获取最新数据的时候，进度条display为none，显示listview，没有数据的时候显示progressBar，
        // 获取更老的数据的时候，显示progressbar
        if (oldestTimestamp == 0 && newestTimestamp == 0) {
            if (null != topicItems && topicItems.size() > 0) {
                listView.startLoading();
                progressContainer.setVisibility(View.GONE);
            } else {
                progressContainer.setVisibility(View.VISIBLE);
            }

        } else {
            progressContainer.setVisibility(View.VISIBLE);
        }

    }


    protected Result<TopicInfo> fetchTopics(String... params) {
        Result<TopicInfo> result = null;
        // A refresh sends nt with a zero timestamp. Paging sends ot with the oldest timestamp, and
        // both append the current time as t.
        if (oldestTimestamp == 0 && newestTimestamp == 0) {
            String param = "";
            param = "&nt=" + newestTimestamp+"&t="+System.currentTimeMillis();
            // 下拉刷新，获取最新的数据
            result = new HttpHelper().getHotArticle(null, param);

        } else {
            String param = "";
            param = "&ot=" + oldestTimestamp + "&t=" + System.currentTimeMillis();
            // 获取更久的数据
            result = new HttpHelper().getHotArticle(null, param);

        }
        // Any nonzero result code is turned into null, which handleFetchResult treats as a
        // failure.
        return result.getCode() == 0 ? result : null;
    }

    protected void handleFetchResult(Result<TopicInfo> result) {
        // Resets loading and every progress indicator before branching, so they are cleared on
        // both success and failure.
        loading = false;
        listView.stopLoadMore();
        listView.stopRefresh();
        progressContainer.setVisibility(View.GONE);
        if (result != null) {
            onTopicsFetched(result);
        } else {
            showLoadFailed();
        }
    }
}
    @Override
    protected void onDestroy() {
        // Releases the adapter's resources and empties the item list so neither outlives the
        // activity.
        super.onDestroy();

        if(adapter!=null){
            adapter.recycleObject();
            adapter = null;
        }
        if(topicItems!=null){
            topicItems.clear();
            topicItems = null;
        }
    }
}

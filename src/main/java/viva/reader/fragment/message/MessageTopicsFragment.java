/*
 * Shows one kind of message, using type 4 in every request, in a pull-to-refresh list.
 * TopicsMessagesLoadTask replaces the list with the newest page. TopicsMessagesFetchRunnable
 * appends older pages from a plain thread when scrolling stops at the bottom. Both write the
 * server's oldTimestamp and newTimestamp back into the fragment, and the runnable replies through
 * handler so list changes happen on the main thread. Messages are shown as returned, with no date
 * headers, and only handleMessage sets canLoad back to true after a fetch.
 */
package viva.reader.fragment.message;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.activity.MessagesActivity;
import viva.reader.activity.TabHome;
import viva.reader.adapter.MessageCommunityAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.bean.message.MessageBean;
import viva.reader.fragment.BaseFragment;
import viva.reader.meta.MessageListModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.util.AppUtil;
import viva.reader.widget.CircularProgress;
import viva.reader.widget.ToastUtils;
import viva.reader.widget.XListView;

public class MessageTopicsFragment extends BaseFragment implements Handler.Callback, View.OnClickListener, AbsListView.OnScrollListener, XListView.IXListViewListener  {

    /**
     * Codes handled in handleMessage; TopicsMessagesFetchRunnable sends them as the literals 3 and
     * 4, along with 1 for a page and 2 for a successful reply with no data.
     */
    private final static int NETWORKERROR = 3;
    private final static int NOCONTENT = 4;
    private Context context;

    private XListView listView;


    //加载页尾
    private View footerView;
    /**
     * Package-visible so TopicsNetworkErrorRunnable can reset the footer directly.
     */
    TextView footerText;
    CircularProgress footerProgress;
    /**
     * handler
     */
    Handler handler;

    private LinearLayout nullView;
    private View progressBar;
    private RelativeLayout failedView;
    private ImageView errorImage;
    private TextView errorText;

    /**
     * 数据
     */
    List<MessageBean> messages = new ArrayList<MessageBean>();
    /**
     * Backed by messages, so each change to that list is followed by notifyDataSetChanged.
     */
    public MessageCommunityAdapter adapter;


    // Last refresh time
    private long lastRefreshTime = 0;
    /**
     * Set by onRefresh and cleared at the end of every onScrollStateChanged call and after a
     * non-empty reload; while true, no scroll load starts.
     */
    private boolean isRefreshing = false;
    /**
     * Copied from onScroll so onScrollStateChanged, which does not receive these values, can
     * detect the bottom.
     */
    private int visibleEnd;
    private int totalItemCount;
    /**
     * While true, onScrollStateChanged never starts a fetch.
     */
    private boolean endReached = false;
    /**
     * False while a worker thread is fetching, so repeated idle scrolls at the bottom start only
     * one fetch.
     */
    private boolean canLoad = true;


    /**
     * Older-page cursor, written by handleResult and by TopicsMessagesFetchRunnable on its worker
     * thread.
     */
    long oldTimestamp = 0l;

    /**
     * Cast in onAttach, so the host must be a MessagesActivity; handleResult calls setMsgNum on
     * it.
     */
    MessagesActivity messagesActivity;





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.messagecommunity,container,false);
        listView = (XListView) v.findViewById(R.id.messagecommunity_listview);

        progressBar = v.findViewById(R.id.sign_progressbar);
        nullView = (LinearLayout) v.findViewById(R.id.activity_messagecommunity_null_view);
        failedView = (RelativeLayout) v.findViewById(R.id.activity_messagecommunity_failed);
        errorImage = (ImageView) v.findViewById(R.id.discover_net_error_image);
        errorText = (TextView) v.findViewById(R.id.discover_net_error_flush_text);
        errorImage.setOnClickListener(this);
        errorText.setOnClickListener(this);


        listView.setOnScrollListener(this);
        listView.setXListViewListener(this);
        // XListView's pull-up loading is disabled; older pages come through onScrollStateChanged
        // and footerView instead.
        listView.setPullLoadEnable(false);
        listView.setEnableLoadMore(false);
        listView.setShowFooter(false);

        // Created on the main thread, so replies posted from the worker thread are handled there.
        handler = new Handler(this);
        footerView = LayoutInflater.from(context).inflate(R.layout.comment_loading, null, false);

        footerText = (TextView) footerView.findViewById(R.id.comment_footer_text);
        footerProgress = (CircularProgress) footerView.findViewById(R.id.comment_footer_progress);

        // Started before the adapter is set; onPostExecute runs on the main thread only after this
        // method returns, so the adapter exists by then.
        AppUtil.startTask(new TopicsMessagesLoadTask(false), new String[0]);

        adapter = new MessageCommunityAdapter(this,getActivity(),messages);
        listView.setAdapter(adapter);

        return v;
    }


    /**
     * Loads the newest page and replaces the list; isRefresh only skips starting the list's own
     * loading indicator.
     */
    class TopicsMessagesLoadTask extends AsyncTask<String,Void, Result<MessageListModel>>{

        boolean isRefresh;

        public TopicsMessagesLoadTask(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        protected void onPreExecute() {
            if (listView != null && !isRefresh)
                listView.startLoading();
        }

        /**
         * Background thread: passes 0 as the older cursor and the stored newTimestamp, which is 0
         * on the first load.
         */
        protected Result<MessageListModel> requestMessages(String... params) {
            Result<MessageListModel> msgList = null;
            HttpHelper httpHelper = new HttpHelper();
            msgList = httpHelper.getMessageList(4, 0, newTimestamp);
            return msgList;
        }

        /**
         * Does nothing once context is unset, and shows failedView on a null result, null data or
         * non-zero code. endReached is set by NOCONTENT and cleared again when a full page is
         * loaded.
         */
        protected void handleResult(Result<MessageListModel> messageListModel) {
            if (context==null)
                return;
            if(messageListModel == null || messageListModel.getData() == null || messageListModel.getCode() != 0){
                nullView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                if(failedView != null){
                    failedView.setVisibility(View.VISIBLE);
                }
                return;
            }

            // The pull and load indicators are closed here, on the success path only, before the
            // cursors are stored.
            listView.stopRefresh();
            listView.stopLoadMore();
            oldTimestamp = messageListModel.getData().getOldTimestamp();
            newTimestamp = messageListModel.getData().getNewTimestamp();

            // The unread count is stored in the app config before the activity's setMsgNum is
            // called.
            VivaApplication.config.setDynamicMessageCount(messageListModel.getData().getUnreadCount());
            messagesActivity.setMsgNum();
            if(messageListModel.getData().getMessageList().size()<=0){
                messages.clear();
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                nullView.setVisibility(View.VISIBLE);
            }
            else {
                nullView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // Clearing before addAll makes every load a full replacement, so a refresh never
                // duplicates rows.
                messages.clear();
                messages.addAll(messageListModel.getData().getMessageList());
                adapter.notifyDataSetChanged();
                isRefreshing = false;
                // 20 counts as a full page. For example, 15 items queues NOCONTENT, which removes
                // the footer and, once handled, restores canLoad. 20 items adds the footer with
                // its spinner hidden.
                if(messageListModel.getData().getMessageList().size()<20){
                    Message message = new Message();
                    message.what = NOCONTENT;
                    handler.sendMessage(message);
                }else {
                    // onRefresh removes footerView first, so a refreshed full page adds it back
                    // only once.
                    listView.addFooterView(footerView);
                    endReached = false;
                    footerProgress.stopSpinning();
                    footerProgress.setVisibility(View.GONE);
                }
            }
        }
        @Override
        protected Result<MessageListModel> doInBackground(String... params) {

            return requestMessages(params);
        }

        @Override
        protected void onPostExecute(Result<MessageListModel> messageListModel) {
            handleResult(messageListModel);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Both fields are set before onCreateView runs; onCreateView needs context to inflate the
        // footer.
        this.context = activity;
        this.messagesActivity = (MessagesActivity) this.getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh(XListView view) {
        // Allows one reload per 60000 ms. A pull 30 s after the last reload only closes the
        // indicators, while one 61 s after records the time and reloads.
        isRefreshing = true;
        long time = System.currentTimeMillis();
        if (time - lastRefreshTime < 60 * 1000) {
            listView.stopLoadMore();
            listView.stopRefresh();
        } else {
            lastRefreshTime = time;
            // Dropped so that handleResult re-adds it only for a full first page.
            if (footerView != null)
                listView.removeFooterView(footerView);

            if (TabHome.tabHomeInstance != null) TabHome.tabHomeInstance.resetHeart();

            AppUtil.startTask(new TopicsMessagesLoadTask(true), new String[0]);
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Load more once scrolling stops at the end of the list
        if (scrollState == SCROLL_STATE_IDLE
                && !endReached && !isRefreshing && visibleEnd == totalItemCount && canLoad) {

            // Fetches older messages once scrolling stops with the last row visible, e.g. first
            // visible 10 plus 8 visible equals a total of 18. Offline, it posts
            // TopicsNetworkErrorRunnable after 100 ms without touching canLoad.
            listView.stopRefresh();
            listView.stopLoadMore();

            if (NetworkUtil.isNetConnected(this.context)) {
                footerText.setText(R.string.dataloading);
                footerProgress.setVisibility(View.VISIBLE);
                footerProgress.startSpinning();
                startBackgroundLoad();
            } else {
                handler.postDelayed(new TopicsNetworkErrorRunnable(this), 100);
            }
        }
        // Reset on every state change, so a pull only blocks the check made in this same call.
        isRefreshing = false;
    }

    /**
     * Newest-page cursor, sent by requestMessages and written by handleResult and the fetch
     * runnable.
     */
    long newTimestamp = 0l;

    private void startBackgroundLoad() {
        // Only handleMessage sets canLoad back to true, once the runnable's reply arrives.
        canLoad = false;
        new Thread(new TopicsMessagesFetchRunnable(this)).start();
    }


    @Override
    public void onLoadMore(XListView view) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discover_net_error_image:
            case R.id.discover_net_error_flush_text:
                // Retry from the failure view: online, it shows the progress bar and reloads as a
                // refresh; offline, it only shows a toast.
                if (NetworkUtil.isNetConnected(getActivity())) {
                    failedView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    AppUtil.startTask(new TopicsMessagesLoadTask(true), new String[0]);
                } else {
                    ToastUtils.instance().showTextToast(R.string.network_not_available);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the main thread. canLoad is restored after every code, including unknown ones,
        // and returning false lets the Handler's own handleMessage run too.
        switch (msg.what) {
            case 1:
                // The page arrives wrapped as the only element of a parcelable list; get(0)
                // unwraps it before the rows are appended.
                List<MessageBean> items = (List<MessageBean>) msg.getData().getParcelableArrayList("list").get(0);
                messages.addAll(items);
                adapter.notifyDataSetChanged();
                footerProgress.stopSpinning();
                footerProgress.setVisibility(View.GONE);
                footerText.setText(R.string.loadmoretext_comment);
                break;
            case 2:
                // A successful reply without data only returns the footer to its idle text.
                footerProgress.stopSpinning();
                footerProgress.setVisibility(View.GONE);
                footerText.setText(R.string.loadmoretext_comment);
                break;
            case NETWORKERROR:
                footerProgress.stopSpinning();
                footerProgress.setVisibility(View.GONE);
                footerText.setText(R.string.loadmoretext_comment);
                ToastUtils.instance().showTextToast(R.string.network_disable);
                break;
            case NOCONTENT:
                // Stops scroll loading until a full page is loaded again.
                endReached = true;
                listView.removeFooterView(footerView);
                break;
            case 0:
                // Same footer reset as the error case, with a different toast.
                footerProgress.stopSpinning();
                footerProgress.setVisibility(View.GONE);
                footerText.setText(R.string.loadmoretext_comment);
                ToastUtils.instance().showTextToast(R.string.magnotexsit);
                break;
        }
        canLoad = true;
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Only stored; onScrollStateChanged uses them to detect the bottom.
        this.totalItemCount = totalItemCount;
        visibleEnd = firstVisibleItem + visibleItemCount;
    }


}

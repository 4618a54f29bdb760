/*
 * Shows one kind of message in a pull-to-refresh list. The first page is loaded with an AsyncTask,
 * and older pages are loaded from a plain thread when the user stops scrolling at the bottom.
 * SystemMessagesLoadTask replaces the whole list using newTimestamp, while
 * SystemMessagesFetchRunnable appends older pages using oldTimestamp. Both write the server's
 * cursors back into the fragment, and the runnable replies through handler so list changes happen
 * on the main thread. addWithDateSeparators puts a synthetic header bean before the first message
 * of each earlier day. Scroll loading is gated by endReached, isRefreshing and canLoad, and only
 * handleMessage sets canLoad back to true.
 */
package viva.reader.fragment.message;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import viva.reader.util.DateUtil;
import viva.reader.widget.CircularProgress;
import viva.reader.widget.ToastUtils;
import viva.reader.widget.XListView;

public class MessageSystemFragment extends BaseFragment implements Handler.Callback, View.OnClickListener, AbsListView.OnScrollListener, XListView.IXListViewListener {

    /**
     * Codes handled in handleMessage; SystemMessagesFetchRunnable sends the same values as the
     * literals 3 and 4, along with 1 for a loaded page and 2 for a successful reply with no data.
     */
    private final static int NETWORKERROR = 3;
    private final static int NOCONTENT = 4;
    private Context context;

    private XListView listView;


    //加载页尾
    private View footerView;
    /**
     * footerText and footerProgress are package-visible so SystemNetworkErrorRunnable can reset
     * the footer directly.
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
     * Passed as the message type to getMessageList by both the load task and
     * SystemMessagesFetchRunnable.
     */
    int messageType = 3;

    /**
     * 数据
     */
    List<MessageBean> messages = new ArrayList<MessageBean>();
    /**
     * Built in onCreateView over the messages list, so each change to messages is followed by
     * notifyDataSetChanged.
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
     * visibleEnd and totalItemCount are copied from onScroll because onScrollStateChanged does not
     * receive them and needs them to detect the bottom.
     */
    private int visibleEnd;
    private int totalItemCount;
    /**
     * Set by the NOCONTENT message after a short first page or an empty older page; cleared at the
     * start of every handleResult call.
     */
    private boolean endReached = false;
    /**
     * Cleared while a background fetch is in flight, so another idle scroll at the bottom does not
     * start a second thread.
     */
    private boolean canLoad = true;


    /**
     * Cursor for fetching older pages; written by handleResult on the main thread and by
     * SystemMessagesFetchRunnable on its worker thread.
     */
    long oldTimestamp = 0l;

    /**
     * Cast from the host activity in onAttach, so attaching to any other activity throws
     * ClassCastException; handleResult calls setMsgNum on it.
     */
    MessagesActivity messagesActivity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_message_system, container, false);
        listView = (XListView) v.findViewById(R.id.system_listview);


        progressBar = v.findViewById(R.id.system_progressbar);
        nullView = (LinearLayout) v.findViewById(R.id.system_null_view);
        failedView = (RelativeLayout) v.findViewById(R.id.system_failed);
        errorImage = (ImageView) v.findViewById(R.id.discover_net_error_image);
        errorText = (TextView) v.findViewById(R.id.discover_net_error_flush_text);
        errorImage.setOnClickListener(this);
        errorText.setOnClickListener(this);


        listView.setOnScrollListener(this);
        listView.setXListViewListener(this);
        // XListView's own pull-up loading is turned off; paging is driven by onScrollStateChanged
        // and the separate footerView instead.
        listView.setPullLoadEnable(false);
        listView.setEnableLoadMore(false);
        listView.setShowFooter(false);

        // Created on the main thread, so messages sent from the fetch runnable's worker thread are
        // handled on the main thread.
        handler = new Handler(this);
        // Inflated with the context set in onAttach; it is only added to the list after a full
        // first page loads.
        footerView = LayoutInflater.from(context).inflate(R.layout.comment_loading, null, false);

        footerText = (TextView) footerView.findViewById(R.id.comment_footer_text);
        footerProgress = (CircularProgress) footerView.findViewById(R.id.comment_footer_progress);

        // The first load starts before the adapter is set, but its result arrives through
        // onPostExecute on the main thread, so it is applied only after this method returns.
        AppUtil.startTask(new SystemMessagesLoadTask(false), new String[0]);

        adapter = new MessageCommunityAdapter(this, getActivity(), messages);
        listView.setAdapter(adapter);

        return v;
    }


    /**
     * Loads the newest page and replaces the whole list; isRefresh only decides whether the list's
     * own loading indicator is started.
     */
    class SystemMessagesLoadTask extends AsyncTask<String, Void, Result<MessageListModel>> {

        boolean isRefresh;

        public SystemMessagesLoadTask(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        protected void onPreExecute() {
            if (listView != null && !isRefresh)
                listView.startLoading();
        }


        /**
         * Runs on the background thread; it passes 0 as the older cursor and the stored
         * newTimestamp, which is 0 on the first load.
         */
        protected Result<MessageListModel> requestMessages(String... params) {
            Result<MessageListModel> msgList = null;
            HttpHelper httpHelper = new HttpHelper();
            msgList = httpHelper.getMessageList(messageType, 0, newTimestamp);
            return msgList;
        }

        /**
         * Runs on the main thread. It returns early once context is unset, and on a failed reply
         * it hides the list, empty view and progress bar and shows failedView. On success it
         * stores both cursors and publishes the unread count. It then rebuilds messages from
         * scratch, so a refresh never duplicates rows.
         */
        protected void handleResult(Result<MessageListModel> messageListModel) {
            if (context == null) {
                return;
            }
            // Cleared on every result so a reload can page again; a short page sets it again
            // through NOCONTENT below.
            endReached = false;
            if (messageListModel == null || messageListModel.getData() == null || messageListModel.getCode() != 0) {
                nullView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                if (failedView != null) {
                    failedView.setVisibility(View.VISIBLE);
                }
                return;
            }


            listView.stopRefresh();
            listView.stopLoadMore();
            oldTimestamp = messageListModel.getData().getOldTimestamp();
            newTimestamp = messageListModel.getData().getNewTimestamp();

            VivaApplication.config.setSysMsgCount(messageListModel.getData().getUnreadCount());
            messagesActivity.setMsgNum();
            if (messageListModel.getData().getMessageList().size() <= 0) {
                messages.clear();
                // Resetting lastDateString lets the next load put a header before its first
                // earlier-day message again.
                lastDateString = null;
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                nullView.setVisibility(View.VISIBLE);
            } else {
                nullView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                messages.clear();
                lastDateString = null;
                List<MessageBean> items = messageListModel.getData().getMessageList();
                addWithDateSeparators(items);
                adapter.notifyDataSetChanged();
                isRefreshing = false;
                // 20 counts as a full page. For example, 12 items queues NOCONTENT, which sets
                // endReached, removes the footer and restores canLoad once handled. 20 items adds
                // the footer with its spinner hidden, ready for scroll loading.
                if (messageListModel.getData().getMessageList().size() < 20) {
                    Message message = new Message();
                    message.what = NOCONTENT;
                    handler.sendMessage(message);
                } else {
                    // onRefresh removes footerView before reloading, so a refreshed full page adds
                    // it back only once.
                    listView.addFooterView(footerView);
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

        // context and messagesActivity are set here, before onCreateView, which needs context to
        // inflate the footer.
        this.context = activity;
        this.messagesActivity = (MessagesActivity) this.getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh(XListView view) {
        // Reloads at most once every 60000 ms. With the last reload at time t, a pull at t+30 s
        // only closes the indicators, while one at t+61 s records the time and starts a load.
        // isRefreshing is set either way.
        isRefreshing = true;
        long time = System.currentTimeMillis();
        if (time - lastRefreshTime < 60 * 1000) {
            listView.stopLoadMore();
            listView.stopRefresh();
        } else {
            lastRefreshTime = time;
            // The footer is removed so that handleResult adds it back only if the new first page
            // is full.
            if (footerView != null)
                listView.removeFooterView(footerView);

            if (TabHome.tabHomeInstance != null) TabHome.tabHomeInstance.resetHeart();

            AppUtil.startTask(new SystemMessagesLoadTask(true), new String[0]);
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Load more once scrolling stops at the end of the list
        if (scrollState == SCROLL_STATE_IDLE
                && !endReached && !isRefreshing && visibleEnd == totalItemCount && canLoad) {

            // Starts a fetch of older messages when scrolling stops with the last row visible. For
            // example, first visible 15 plus 5 visible rows equals a total of 20. Offline, it only
            // posts SystemNetworkErrorRunnable after 100 ms, and canLoad stays true.
            listView.stopRefresh();
            listView.stopLoadMore();

            if (NetworkUtil.isNetConnected(context)) {
                footerText.setText(R.string.dataloading);
                footerProgress.setVisibility(View.VISIBLE);
                footerProgress.startSpinning();
                startBackgroundLoad();
            } else {
                handler.postDelayed(new SystemNetworkErrorRunnable(this), 100);
            }
        }
        // Cleared on every state change, so a pull only blocks the idle check made in this same
        // call.
        isRefreshing = false;
    }

    /**
     * Cursor for the newest page; sent by requestMessages and written by both handleResult and
     * SystemMessagesFetchRunnable.
     */
    long newTimestamp = 0l;

    private void startBackgroundLoad() {
        // canLoad is cleared before the thread starts and is only restored by handleMessage when
        // the runnable replies.
        canLoad = false;
        new Thread(new SystemMessagesFetchRunnable(this)).start();
    }


    @Override
    public void onLoadMore(XListView view) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discover_net_error_image:
            case R.id.discover_net_error_flush_text:
                // Retry from the failure view. Online, it swaps failedView for the progress bar
                // and reloads as a refresh, so the list's loading indicator is not started.
                // Offline, it only shows a toast.
                if (NetworkUtil.isNetConnected(getActivity())) {
                    failedView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    AppUtil.startTask(new SystemMessagesLoadTask(true), new String[0]);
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
        // Resets the header tracking so a recreated view starts dating afresh; messages itself is
        // not cleared here.
        lastDateString = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the main thread. Every case, including unknown codes, ends by setting canLoad
        // back to true; returning false also lets the Handler's own handleMessage run.
        switch (msg.what) {
            case 1:

                // The runnable wraps the whole page as the single element of a parcelable list, so
                // get(0) unwraps it. The new rows are appended, with headers continuing from
                // lastDateString.
                List<MessageBean> items = (List<MessageBean>) msg.getData().getParcelableArrayList("list").get(0);
                addWithDateSeparators(items);
                adapter.notifyDataSetChanged();
                footerProgress.stopSpinning();
                footerProgress.setVisibility(View.GONE);
                footerText.setText(R.string.loadmoretext_comment);

                break;
            // A successful reply with no data: the footer only returns to its idle text.
            case 2:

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
                // Ends scroll loading until the next handleResult clears endReached.
                endReached = true;
                listView.removeFooterView(footerView);

                break;
            case 0:

                // Resets the footer like the error case but shows a different toast.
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
        // Only stored here; onScrollStateChanged compares them to detect the bottom.
        this.totalItemCount = totalItemCount;
        visibleEnd = firstVisibleItem + visibleItemCount;
    }

    /**
     * Date of the last header inserted; it starts as an empty string and becomes null after a
     * reset.
     */
    String lastDateString = "";

    /**
     * Appends items to messages, putting a header bean before each earlier-day message whose date
     * differs from the last header. For example, messages dated today, yesterday, yesterday and
     * the day before become msg, header, msg, msg, header, msg. lastDateString carries over
     * between calls, so an appended page continuing the same day adds no new header.
     */
    private void addWithDateSeparators(List<MessageBean> items) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                MessageBean message = items.get(i);

                Long timestamp = message.getCreateTime();
                //以今天为界限，今天之前的加日期标签
                if (!DateUtil.isToday(timestamp)) {
                    String dateString = DateUtil.parserTimeLongToMD(timestamp);
                    // A null lastDateString, left by full reloads and onDestroyView, becomes empty
                    // so equals below cannot throw.
                    lastDateString = lastDateString == null ? "" : lastDateString;
                    // A message whose dateString comes back empty gets no header.
                    if (!TextUtils.isEmpty(dateString) && !lastDateString.equals(dateString)) {

                        // The header copies the message's time and type, is marked with status
                        // 111, and is added just before the message itself.
                        MessageBean temp = new MessageBean();
                        temp.setCreateTime(timestamp);
                        temp.setType(message.getType());
                        temp.setStatus(111);

                        messages.add(temp);

                        lastDateString = dateString;
                    }
                }

                messages.add(message);
            }

        }
    }


}

/*
 * Shows the user's feedback conversation as a paged list and lets them send new feedback text.
 * Opening the view starts a LoadTask that fetches every feedback entry. success turns each entry
 * into chat rows, shows the first 20, and keeps the rest in pendingCharts for pull-to-load-more. A
 * commit click checks the input and runs a CommitTask. When that commit succeeds, a fresh LoadTask
 * rebuilds the list, and the canSubmit flag blocks a second commit while a load or commit is in
 * progress.
 */
package viva.reader.fragment.me;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import viva.reader.R;
import viva.reader.adapter.TopicInfoListAdapter;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.BaseFragment;
import viva.reader.fragment.LoadingDialogFragment;
import viva.reader.meta.Login;
import viva.reader.meta.me.feedback.ChartModel;
import viva.reader.meta.me.feedback.FeedBackModel;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.util.AppUtil;
import viva.reader.util.DateUtil;
import viva.reader.util.StringUtils;
import viva.reader.widget.ToastUtils;
import viva.reader.widget.XListView;

/**
 * 意见反馈界面
 */
public class FeedBackFragment extends BaseFragment implements TextWatcher, View.OnClickListener, TopicInfoListAdapter.OnCollectStateChangeLitener, XListView.IXListViewListener, XListView.OnXScrollListener {
    /**
     * Reload task started after a successful commit; it is kept so a newer reload or onDestroy can
     * cancel it.
     */
    private LoadTask pendingCommitTask;
    /**
     * Tracks whether the input is non-empty; onTextChanged updates it, and it is one of the two
     * conditions for starting a commit.
     */
    private boolean hasText = false;
    private TextView commitButton;
    ArrayList<ChartModel> charts;
    XListView listView;
    private ChartAdapter adapter;
    /**
     * Cleared while a LoadTask or CommitTask runs. It is set back to true by success with data, by
     * fail, by commitFail and by the -1401 branch.
     */
    boolean canSubmit = true;

    private LoadTask loadTask;
    private CommitTask commitTask;
    private TextView noMessageView;

    /**
     * 输入框
     */
    EditText inputEdit;
    /**
     * 输入法管理  用于关闭键盘
     */
    private InputMethodManager inputMethodManager;

    /**
     * Set just before the watcher restores lastText, so the nested callbacks that setText causes
     * skip validation; the nested onTextChanged resets it to false.
     */
    private boolean ignoreTextChange;

    /**
     * Cursor position and text captured before each edit, so a rejected insertion can be undone
     * exactly.
     */
    private int selectionEnd;

    private String lastText;

    /**
     * The flag is stored in the arguments under the key "from".
     */
    public static FeedBackFragment newInstance(boolean alltopic) {
        FeedBackFragment fbf = new FeedBackFragment();
        Bundle b = new Bundle();
        b.putBoolean("from", alltopic);
        fbf.setArguments(b);
        return fbf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The title bar views below are looked up on the activity, not on this root, so the host
        // layout must contain me_title, me_center_title and me_right_red.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_feedback, null);
        Button button = (Button) getActivity().findViewById(R.id.me_title);
        button.setOnClickListener(this);
        TextView contentTitle = (TextView) getActivity().findViewById(R.id.me_center_title);
        contentTitle.setText(R.string.setting_feedback_me);
        getActivity().findViewById(R.id.me_right_red).setVisibility(View.GONE);
        listView = (XListView) root.findViewById(R.id.feedback_list);
        listView.setXListViewListener(this);
        listView.setOnScrollListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        // Load-more starts enabled here; success turns it off once it knows the list has 20 rows
        // or fewer.
        listView.setEnableLoadMore(true);
        listView.setBackgroundResource(R.color.day_300);
        TextView footerText = (TextView) listView.mFooterView.findViewById(R.id.xlistview_footer_text);
        footerText.setText(R.string.xlistview_footer_hint_normal);
        footerText.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        listView.mFooterView.invalidate();
        noMessageView = (TextView) root.findViewById(R.id.me_feedback_nomessage);
        inputEdit = (EditText) root.findViewById(R.id.feedback_edittext);
        inputEdit.addTextChangedListener(this);
        inputEdit.setOnClickListener(this);

        inputMethodManager = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        commitButton = (TextView) root.findViewById(R.id.feedback_commit);
        commitButton.setOnClickListener(this);
        loadTask = new LoadTask();
        // Any op other than "loadmore" makes LoadTask do a full network fetch, so the empty string
        // requests the whole list.
        AppUtil.startTask(loadTask, new String[]{""});

        return root;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!ignoreTextChange) {
            selectionEnd = inputEdit.getSelectionEnd();
            lastText = s.toString();
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!ignoreTextChange) {

            // 一次输入两个字符时逐个检查
            if (count == 2) {
                String str = s.subSequence(start, start + count) + "";
                int length = str.length();
                for (int i = 0; i < length; i++) {
                    char ch = str.charAt(i);

                    Matcher m = contentPattern.matcher(String.valueOf(ch));
                    if (!m.matches()) { // 不符合正则表达式时恢复为修改前的文字

                        // Must be set before setText, because setText calls this watcher again
                        // right away.
                        ignoreTextChange = true;
                        inputEdit.setText(lastText);
                        inputEdit.setSelection(selectionEnd);
                        inputEdit.invalidate();
                    }
                }
            }

        } else {
            ignoreTextChange = false;
        }


        // The selected state of the commit button mirrors whether there is any text.
        if (s.length() > 0) {
            hasText = true;
            commitButton.setSelected(true);
        } else {
            hasText = false;
            commitButton.setSelected(false);
        }
        // Only warns here; afterTextChanged does the cut to 200 characters.
        if (s.length() > 200) {
            ToastUtils.instance().showTextToast(getActivity(), "您输入的文字已超过200个字");
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cuts anything past 200 characters; for example, pasting 230 characters keeps the first
        // 200. The delete triggers the watcher again, but the new length is then 200.
        if (s.length() > 200) {
            s.delete(200, s.length());
        }

        // commitSuccess makes the input unclickable after clearing it; the next change to the text
        // makes it clickable again.
        if (!inputEdit.isClickable()) {
            inputEdit.setClickable(true);
        }
    }


    /**
     * Also reached with a null result from a "loadmore" LoadTask, which returns null without a
     * network call; that case goes to loadMoreCharts instead of rebuilding the list.
     */
    public void success(Result<ArrayList<FeedBackModel>> result) {
        if (listView.isShown() == false) {
            listView.setVisibility(View.VISIBLE);
        }
        if (noMessageView.isShown()) {
            noMessageView.setVisibility(View.GONE);
        }

        // The list is rebuilt from scratch on every full load, so rows from an earlier load are
        // dropped.
        charts = new ArrayList<ChartModel>();
        if (result != null) {
            if (result.getData() != null) {
                new Handler(Looper.getMainLooper()).post(new HideKeyboardTask(this));
                feedbacks = result.getData();
                ChartModel cm;
                // Each feedback gives its reply row first, but only when replyAt is non-zero and
                // the reply text is non-empty, and then the user's own row. An entry with a url
                // gets "[图片]" added to its text.
                for (FeedBackModel fb : feedbacks) {
                    if (fb.getReplyAt() != 0 && fb.getReplyContent() != null && !fb.getReplyContent().equals("")) {
                        cm = new ChartModel(fb.getId(), fb.getReplyContent(), fb.getReplyAt(), true);
                        charts.add(cm);
                    }
                    String pic = StringUtils.isNullOrEmpty(fb.getUrl()) ? "" : "[图片]";
                    cm = new ChartModel(fb.getId(), fb.getContent() + pic, fb.getCreateAt(), false);
                    charts.add(cm);
                }
                // Saved for loadMoreCharts, which stops paging once displayedCharts reaches this
                // size. The field is static, so every instance shares it.
                totalChartCount = charts.size();
                // Load-more is only needed when the rows go past the first page of 20; for
                // example, 18 rows disable it and 45 rows keep it on.
                if (charts.size() <= 20) {   //总大小
                    listView.setPullLoadEnable(false);
                    listView.setEnableLoadMore(false);
                } else {
                    listView.setPullLoadEnable(true);
                    listView.setEnableLoadMore(true);
                }
                if (charts.size() <= 0) {
                    listView.setVisibility(View.GONE);
                    noMessageView.setVisibility(View.VISIBLE);

                }
                // Must run before the adapter is made, since ChartAdapter reads displayedCharts
                // directly.
                splitCharts(charts);
                adapter = new ChartAdapter();
                listView.setAdapter(adapter);
                canSubmit = true;
            }
        } else {
            loadMoreCharts();
        }
    }

    /**
     * 加载更多
     */
    private void loadMoreCharts() {
        // Moves up to 20 rows from the front of pendingCharts into the adapter. For example, with
        // 45 rows in total, 20 are shown and 25 pending; the first load-more shows 40, the second
        // moves the last 5 and reaches 45, which disables load-more.
        int count = Math.min(20, pendingCharts.size());
        Iterator<ChartModel> iterator = pendingCharts.iterator();
        int index = 0;
        ArrayList<ChartModel> chartList = new ArrayList<ChartModel>();
        while (index < count && iterator.hasNext()) {
            chartList.add(iterator.next());
            iterator.remove();
            index++;
        }
        adapter.addCharts(chartList);
        adapter.notifyDataSetChanged();
        listView.stopLoadMore();
        if (displayedCharts.size() == totalChartCount) {
            listView.setPullLoadEnable(false);
            listView.setEnableLoadMore(false);
        }
    }

    /**
     * 分页
     *
     * @param sourceCharts
     */
    private void splitCharts(ArrayList<ChartModel> sourceCharts) {
        // Empties both lists, then moves the first 20 rows (or all of them, when there are 20 or
        // fewer) into displayedCharts. Whatever is left goes to pendingCharts. sourceCharts is
        // emptied as rows move. pendingCharts was just cleared, so the last step runs whenever
        // rows remain; for example, 45 rows give 20 displayed and 25 pending.
        if (sourceCharts != null) {
            if (displayedCharts.size() > 0) {
                displayedCharts.clear();
            }
            if (pendingCharts.size() > 0) {
                pendingCharts.clear();
            }
            int count = 0;
            Iterator<ChartModel> iterator = sourceCharts.iterator();
            if (sourceCharts.size() > 20) {
                while (count < 20 && iterator.hasNext()) {
                    displayedCharts.add(count, iterator.next());
                    iterator.remove();
                    count++;
                }
            } else {
                while (iterator.hasNext()) {
                    displayedCharts.add(iterator.next());
                    iterator.remove();
                }
            }
            if (sourceCharts.size() > 0 && pendingCharts.size() <= 0) {
                while (iterator.hasNext()) {
                    pendingCharts.add(iterator.next());
                    iterator.remove();
                }

            }
        }
    }

    /**
     * Row adapter over displayedCharts. getItem and getItemId both return the position, and
     * getView reads the model from displayedCharts itself.
     */
    class ChartAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return displayedCharts.size();
        }

        /**
         * Adds to the fragment's displayedCharts; the caller must call notifyDataSetChanged
         * afterwards.
         */
        public void addCharts(ArrayList<ChartModel> charts) {
            if (charts != null && charts.size() > 0) {
                for (ChartModel model : charts) {
                    FeedBackFragment.this.displayedCharts.add(model);              // 这里补充  adapter 中的数据集合
                }
            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard view-holder reuse: a row is inflated only when there is no recycled view,
            // and its child views are cached in the tag.
            ChartViewHolder holder = null;
            if (convertView == null) {
                holder = new ChartViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_feedback_list_item, null);
                holder.headIcon = (ImageView) convertView.findViewById(R.id.feedback_icon_head);
                holder.nameLabel = (TextView) convertView.findViewById(R.id.feedback_label_name);
                holder.contentText = (TextView) convertView.findViewById(R.id.feedback_text_content);
                convertView.setTag(holder);
            } else {
                holder = (ChartViewHolder) convertView.getTag();
            }

            // Reply rows show the fixed service label with a relative time, a visible head icon,
            // and left padding of half the about_app_table_margin_top dimension. The user's own
            // rows reset the padding to zero because views are recycled.
            if (displayedCharts.get(position).isVIVA()) {
                holder.nameLabel.setText("Acme客服" + " · " + DateUtil.getFeedBackDistanceTime(displayedCharts.get(position).getDate()));
                holder.headIcon.setVisibility(View.VISIBLE);
                int padding = getResources().getDimensionPixelOffset(R.dimen.about_app_table_margin_top) / 2;
                holder.nameLabel.setPadding(padding, 0, 0, 0);
            } else {
                holder.nameLabel.setPadding(0, 0, 0, 0);
                // For the user types that isVipUser accepts, the stored nickname of the logged-in
                // user is shown; otherwise the label is "我". INVISIBLE keeps the icon's space so
                // the text stays aligned.
                holder.nameLabel.setText(isVipUser() ? (DAOFactory.getUserDAO().getUser(Login.getLoginId(getActivity())).getNickName() + " · " + DateUtil.getFeedBackDistanceTime(displayedCharts.get(position).getDate())) : ("我" + " · " + DateUtil.getFeedBackDistanceTime(displayedCharts.get(position).getDate())));
                holder.headIcon.setVisibility(View.INVISIBLE);
            }

            // 数据
            holder.contentText.setText(displayedCharts.get(position).getContent());

            return convertView;
        }

        class ChartViewHolder {
            ImageView headIcon;
            TextView contentText, nameLabel;
        }
    }

    /**
     * Shows the empty view instead of the list. The toast says timeout when the device is
     * connected and no network otherwise.
     */
    public void fail(Result<ArrayList<FeedBackModel>> result) {
        canSubmit = true;
        listView.setVisibility(View.GONE);
        noMessageView.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            if (NetworkUtil.isNetConnected(getActivity())) {
                ToastUtils.instance().showTextToast(getActivity(), R.string.net_time_out);
            } else {
                ToastUtils.instance().showTextToast(getActivity(), R.string.not_net);
            }
        }
    }

    /**
     * Looks up the logged-in user through the user DAO; user_type 2, 3, 4 or 5 counts as true.
     */
    private boolean isVipUser() {
        int user_type = DAOFactory.getUserDAO().getUser(Login.getLoginId(getActivity())).getUser_type();

        if (user_type == 2
                || user_type == 3
                || user_type == 5
                || user_type == 4
                ) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * These scroll callbacks and onRefresh exist only to satisfy the listener interfaces and take
     * no action.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public void onXScrolling(View view) {

    }

    /**
     * Fetches the feedback list in the background, showing the shared loading dialog for the whole
     * run. The String argument picks a full fetch or a local load-more.
     */
    class LoadTask extends AsyncTask<String, Void, Result<ArrayList<FeedBackModel>>> {
        final FeedBackFragment fragment = FeedBackFragment.this;
        LoadingDialogFragment dialog = LoadingDialogFragment.getLoadingDialogInstance();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blocks commits until the load ends in success or fail.
            FeedBackFragment.this.canSubmit = false;
            dialog.show(getFragmentManager(), "loading");
            dialog.setOnLoadingDimissListener(new FeedBackSecondaryDismissListener(this));
        }

        @Override
        protected Result<ArrayList<FeedBackModel>> doInBackground(String... params) {
            return requestFeedback(params);
        }

        protected Result<ArrayList<FeedBackModel>> requestFeedback(String... params) {
            String op = params[0];
            Result<ArrayList<FeedBackModel>> result = null;
            // "loadmore" skips the network and returns null, which success treats as a request to
            // show the next page from pendingCharts.
            if (!"loadmore".equals(op)) {
                result = new HttpHelper().feedback();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Result<ArrayList<FeedBackModel>> result) {
            onFeedbackLoaded(result);
        }

        protected void onFeedbackLoaded(Result<ArrayList<FeedBackModel>> result) {
            if (dialog != null) {
                dialog.dismissIfAdded();
            }
            // A null result (load-more) or code 0 goes to success; any other code goes to fail.
            if (result == null || result.getCode() == 0) {
                success(result);
            } else {

                fail(result);
            }
        }
    }

    @Override
    public void onColectClick(TopicItem item, boolean favState) {

    }

    @Override
    public void onClick(View v) {
        // The back button leaves the activity when AppUtil.back returns true. The commit button
        // checks the input before submitting.
        switch (v.getId()) {
            case R.id.me_title:
                if (AppUtil.back(getActivity().getSupportFragmentManager())) {
                    getActivity().finish();
                }
                break;
            case R.id.feedback_commit:
                // Any earlier commit still running is cancelled before this click is checked.
                if (commitTask != null)
                    commitTask.cancel(true);
                if (TextUtils.isEmpty(inputEdit.getText().toString())) {  //判断输入是否为空
                    ToastUtils.instance().showTextToast(getActivity(), R.string.feed_input_null_to_warn);
                    break;
                }
                // The trimmed length is checked, so "  ab  " counts as 2 characters and is
                // refused.
                if (inputEdit.getText().toString().trim().length() < 5) {  //输入的内容小于5个字符
                    ToastUtils.instance().showTextToast(getActivity(), R.string.feed_input_so_low_to_warn);
                    break;
                }
                // A commit starts only when no load or commit is in progress and the text watcher
                // has seen text. canSubmit is cleared at once, so repeated clicks start nothing
                // until a result arrives.
                if (canSubmit && hasText) {
                    commitTask = new CommitTask();
                    AppUtil.startTask(commitTask, new String[]{inputEdit.getText().toString()});
                    canSubmit = false;
                }
                break;
        }
    }

    /**
     * Sends the input text in the background, with the loading dialog shown, and sends the result
     * to commitSuccess, commitFail or the -1401 branch.
     */
    class CommitTask extends AsyncTask<String, Void, Result<Void>> {
        final FeedBackFragment fragment = FeedBackFragment.this;
        LoadingDialogFragment dialog = LoadingDialogFragment.getLoadingDialogInstance();

        @Override
        protected void onPreExecute() {
            dialog.show(getFragmentManager(), "loading");
            dialog.setOnLoadingDimissListener(new FeedBackPrimaryDismissListener(this));
            super.onPreExecute();
        }

        @Override
        protected Result<Void> doInBackground(String... params) {
            return commitFeedback(params);
        }

        protected Result<Void> commitFeedback(String... params) {
            String content = params[0];
            // Only the text is sent; the other two arguments are null and an empty string.
            return new HttpHelper().CommitFeedBack(content, null,"");
        }

        protected void onPostExecute(Result<Void> result) {
            onCommitResult(result);
        }

        protected void onCommitResult(Result<Void> result) {
            if (dialog != null) {
                dialog.dismissIfAdded();
            }

            // Code 0 means success. -1401 shows the short-input warning if the device is
            // connected, or the no-network message if not, and allows another commit. Any other
            // code goes to commitFail.
            if (result.getCode() != 0) {
                if (result.getCode() == -1401) {
                    if (NetworkUtil.isNetConnected(getActivity())) {
                        ToastUtils.instance().showTextToast(getActivity(), R.string.feed_input_so_low_to_warn);
                    } else {
                        ToastUtils.instance().showTextToast(getActivity(), R.string.not_net);
                    }
                    canSubmit = true;
                } else {
                    commitFail();
                }
            } else {
                commitSuccess(result);
            }
        }
    }


    /**
     * Starts a full reload, since URL_FEEDBACK is not "loadmore", after cancelling any earlier
     * reload. canSubmit stays false until that reload ends.
     */
    public void commitSuccess(Result<Void> result) {
        ToastUtils.instance().showTextToast(getActivity(), R.string.feedback_success);
        if (pendingCommitTask != null)
            pendingCommitTask.cancel(true);
        pendingCommitTask = new LoadTask();
        AppUtil.startTask(pendingCommitTask, new String[]{HttpHelper.URL_FEEDBACK}); // 这里为重新加载列表
        // Clearing the text runs afterTextChanged, which makes the input clickable; the next line
        // then disables clicks until the user types again.
        inputEdit.setText(null);
        inputEdit.setClickable(false);

    }

    /**
     * Allows another commit and picks the toast by connectivity: timeout when connected, no
     * network otherwise.
     */
    public void commitFail() {
        canSubmit = true;
        if (getActivity() != null) {
            if (NetworkUtil.isNetConnected(getActivity())) {
                ToastUtils.instance().showTextToast(getActivity(), R.string.net_time_out);
            } else {
                ToastUtils.instance().showTextToast(getActivity(), R.string.not_net);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh(XListView view) {

    }

    /**
     * Starts a LoadTask in "loadmore" mode, which makes no network call and pages in the next rows
     * through success.
     */
    @Override
    public void onLoadMore(XListView view) {
        AppUtil.startTask(new LoadTask(), new String[]{"loadmore"});
    }

    /**
     * 输入框允许的字符
     */
    Pattern contentPattern = Pattern.compile("^[a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]|…|[wap.]|[www.]|[blog.]|[bbs.]|[.com]|[.cn]|[.net]|[.org]|[http://]|[https://]|[ftp://]|[（]|[——]|[）]|[(]|[)]|[?]|[@]|[(]|[:]|[;]|[\\w]|[\\w-]|[*]|[\\.]|[+]|[-]|[“]|[_]|[=]|[\"]|[”]|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?$");

    /**
     * Full row count of the last load, shared across all instances because it is static.
     */
    private static int totalChartCount = 0;

    @Override
    public void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (commitTask != null) {
            commitTask.cancel(true);
        }
        if (pendingCommitTask != null) {
            pendingCommitTask.cancel(true);
        }
        super.onDestroy();
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    /**
     * The adapter reads displayedCharts; splitCharts fills it, and addCharts extends it during
     * load-more.
     */
    ArrayList<ChartModel> displayedCharts = new ArrayList<ChartModel>();  //显示大列表的初始数据集合
    ArrayList<ChartModel> pendingCharts = new ArrayList<ChartModel>();    //将要显示的数据集合
    private int pendingLoadCount = 0;

    /**
     * The most recently fetched feedback entries; success replaces them on every full load.
     */
    ArrayList<FeedBackModel> feedbacks;


}

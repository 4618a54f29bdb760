package viva.reader.fragment.community;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.activity.TabHome;
import viva.reader.adapter.CommunitySquareAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.BaseFragment;
import viva.reader.home.CommunityActivity;
import viva.reader.meta.Login;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.meta.community.CommentList;
import viva.reader.meta.community.CommunityMessageList;
import viva.reader.meta.community.CommunitySquareAllModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.util.AppUtil;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.widget.CircularProgress;
import viva.reader.widget.KeyboardListenRelativeLayout;
import viva.reader.widget.ToastUtils;
import viva.reader.widget.XExpandableListView;

/**
 * 社区杂志秀：评论杂志的帖子，帖子下可直接回复、点赞、复制、举报。回复框在列表下方，弹出时隐藏底部标签栏。
 */
public class CommunityMagShowFragement extends BaseFragment implements View.OnClickListener,
		XExpandableListView.IXListViewListener, AbsListView.OnScrollListener {

	FragmentActivity activity;
	Context context;
	/** 社区标签页，输入框打开时由它决定返回键 */
	CommunityActivity fragmentHost;
	XExpandableListView listView;
	CommunitySquareAdapter adapter;
	public List<CommunitySquareAllModel> allsa = new ArrayList<CommunitySquareAllModel>();
	PopupWindow popupWindow;
	LinearLayout inputLayout;
	RelativeLayout headerView;
	EditText commentEdit;
	TextView sendButton;
	CircularProgress loadMoreProgress;
	TextView loadMoreText;
	private View footerView;
	private CircularProgress progressView;
	private View failedLayout;
	private View emptyView;

	int inputBarHeight = 0;
	/** 键盘弹出时为true，收起时为false，由KeyboardStateListener3维护 */
	boolean keyboardHidden = false;
	boolean inputShowing = false;
	/** 代码改动输入框时置位，CommentTextWatcher这时不保存草稿 */
	boolean hintShown = false;
	/** CommentTextWatcher存草稿时记下的内容 */
	String draftText = "";
	int scrollOffset = 0;

	/**
	 * 回复目标：showInput把参数按次序放在下面的字段里。
	 * 回复帖子 (inputType 1): commentCount = 列表位置, tagId = 帖子序号, commentDraftKey = 帖子id, replyUid = 输入框带的文字,
	 * replyCommentId = 帖子标签, replyFloor = 帖子作者, position = 对象类型。
	 * 回复回复 (inputType 2): commentId = 回复序号, tagId = 帖子序号, replyUid = 被回复的评论id, replyFloor = 被回复的人,
	 * parentCommentId = 被回复的人的id, magDraftKey = 草稿键, commentDraftKey = 帖子id, replyContent = 被回复的内容, position = 对象类型。
	 */
	int commentCount = 0;
	int tagId = 0;
	String commentDraftKey = "";
	String replyUid = "";
	String replyCommentId = "";
	String replyFloor = "";
	int position = 0;
	int commentId = 0;
	int parentCommentId = 0;
	String magDraftKey = "";
	String replyContent = "";
	int inputType = 1;
	int commentType = 1;

	String commentPrefsName = "COMMUNITY_COMMENTS_MAG";
	String magPrefsName = "COMMUNITY_COMMENTS_MAG_TWO";
	String commentDraftTarget = "";
	String magDraftTarget = "";

	private long oldTimeStamp = 0;
	private boolean loading = false;
	private boolean hasMore = true;
	private int lastVisibleIndex;
	private int totalItemCount;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
		this.context = activity;
		if (activity instanceof CommunityActivity) {
			fragmentHost = (CommunityActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.community_square_fragment, container, false);
		KeyboardListenRelativeLayout keyboardLayout = (KeyboardListenRelativeLayout) view.findViewById(R.id.community_square_root);
		listView = (XExpandableListView) view.findViewById(R.id.community_square_list);
		progressView = (CircularProgress) view.findViewById(R.id.community_square_progress);
		failedLayout = view.findViewById(R.id.community_comment_failed);
		emptyView = view.findViewById(R.id.community_square_empty);
		view.findViewById(R.id.discover_net_error_image).setOnClickListener(this);
		view.findViewById(R.id.discover_net_error_flush_text).setOnClickListener(this);
		inputLayout = (LinearLayout) view.findViewById(R.id.community_square_comment_input);
		headerView = (RelativeLayout) view.findViewById(R.id.comment_menu_layout);
		commentEdit = (EditText) view.findViewById(R.id.comment_menu_edit);
		sendButton = (TextView) view.findViewById(R.id.comment_menu_commit);
		sendButton.setOnClickListener(this);
		sendButton.setBackgroundResource(R.drawable.channel_default);
		sendButton.setTextColor(Color.parseColor("#C8C8C8"));
		commentEdit.setHint(R.string.i_say_words);
		commentEdit.setLongClickable(false);
		commentEdit.setOnFocusChangeListener(new InputFocusChangeListener(this));
		commentEdit.addTextChangedListener(new CommentTextWatcher(this));
		keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardStateListener3(this));

		footerView = inflater.inflate(R.layout.comment_loading, null, false);
		loadMoreProgress = (CircularProgress) footerView.findViewById(R.id.comment_footer_progress);
		loadMoreText = (TextView) footerView.findViewById(R.id.comment_footer_text);
		loadMoreText.setText(R.string.loadmoretext_comment);
		loadMoreProgress.setVisibility(View.GONE);
		listView.setShowFooter(false);
		listView.addFooterView(footerView);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnScrollListener(this);
		listView.setOnGroupClickListener(new MagShowGroupClickBlocker(this));
		adapter = new CommunitySquareAdapter(context, this, allsa);
		listView.setAdapter(adapter);
		inputBarHeight = SharedPreferencesUtil.getKeyboardHeight(context);
		progressView.setVisibility(View.VISIBLE);
		progressView.startSpinning();
		AppUtil.startTask(new LoadTask(false), new Void[0]);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_menu_commit:
			String content = commentEdit.getText().toString();
			if (TextUtils.isEmpty(content.trim())) {
				ToastUtils.instance().showTextToast(R.string.input_comment_articlecotent);
			} else {
				AppUtil.startTask(new CommitTask(content, inputType), new Void[0]);
			}
			break;
		case R.id.discover_net_error_image:
		case R.id.discover_net_error_flush_text:
			if (NetworkUtil.isNetConnected(context)) {
				failedLayout.setVisibility(View.GONE);
				progressView.setVisibility(View.VISIBLE);
				progressView.startSpinning();
				AppUtil.startTask(new LoadTask(false), new Void[0]);
			} else {
				ToastUtils.instance().showTextToast(R.string.network_not_available);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(XExpandableListView view) {
		AppUtil.startTask(new LoadTask(false), new Void[0]);
	}

	@Override
	public void onLoadMore(XExpandableListView view) {
		loadMore();
	}

	private void loadMore() {
		if (loading || !hasMore) {
			return;
		}
		loadMoreProgress.setVisibility(View.VISIBLE);
		loadMoreProgress.startSpinning();
		loadMoreText.setText(R.string.dataloading);
		if (!NetworkUtil.isNetConnected(context)) {
			new Handler().postDelayed(new LoadMoreFailedRunnable(this), 100);
			return;
		}
		AppUtil.startTask(new LoadTask(true), new Void[0]);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == totalItemCount) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
		View first = view.getChildAt(0);
		scrollOffset = first == null ? 0 : -first.getTop();
	}

	private void expandAll() {
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
	}

	/**
	 * 一页帖子：more为false时取最新一页并替换列表，否则接在后面
	 */
	private class LoadTask extends AsyncTask<Void, Void, Result<CommunityMessageList>> {
		final boolean more;

		LoadTask(boolean more) {
			this.more = more;
		}

		@Override
		protected void onPreExecute() {
			loading = true;
		}

		@Override
		protected Result<CommunityMessageList> doInBackground(Void... params) {
			return new HttpHelper().getCommunityMessageList(4, Login.getLoginId(VivaApplication.getAppContext()), more ? oldTimeStamp : 0);
		}

		@Override
		protected void onPostExecute(Result<CommunityMessageList> result) {
			loading = false;
			if (getActivity() == null) {
				return;
			}
			progressView.stopSpinning();
			progressView.setVisibility(View.GONE);
			loadMoreProgress.stopSpinning();
			loadMoreProgress.setVisibility(View.GONE);
			loadMoreText.setText(R.string.loadmoretext_comment);
			listView.stopRefresh();
			listView.stopLoadMore();
			if (result != null && result.getCode() == 0 && result.getData() != null
					&& result.getData().getCommunitySquareAllModels() != null) {
				List<CommunitySquareAllModel> models = result.getData().getCommunitySquareAllModels();
				if (!more) {
					allsa.clear();
				}
				allsa.addAll(models);
				oldTimeStamp = result.getData().getOldTimeStamp();
				hasMore = models.size() > 0 && oldTimeStamp > 0;
				failedLayout.setVisibility(View.GONE);
				emptyView.setVisibility(allsa.isEmpty() ? View.VISIBLE : View.GONE);
				adapter.notifyDataSetChanged();
				expandAll();
			} else if (!more && allsa.isEmpty()) {
				failedLayout.setVisibility(View.VISIBLE);
			} else {
				ToastUtils.instance().showTextToast(R.string.network_disable);
			}
		}
	}

	/**
	 * 回复帖子：offset大于0时列表先滚到这条帖子
	 */
	public void showInput(int offset, int group, String postId, String text, String postTag, String nickName, int objType) {
		this.commentCount = offset;
		this.tagId = group;
		this.commentDraftKey = postId;
		this.replyUid = text;
		this.replyCommentId = postTag;
		this.replyFloor = nickName;
		this.position = objType;
		this.inputType = 1;
		openInput(-1, group, this.commentDraftKey.equals(commentDraftTarget));
	}

	/**
	 * 回复帖子下的一条回复
	 */
	public void showInput(int child, int group, String toCommentId, String toNickName, int toUserId,
			String draftKey, String postId, String toContent, int objType) {
		this.commentId = child;
		this.tagId = group;
		this.replyUid = toCommentId;
		this.replyFloor = toNickName;
		this.parentCommentId = toUserId;
		this.magDraftKey = draftKey;
		this.commentDraftKey = postId;
		this.replyContent = toContent;
		this.position = objType;
		this.commentCount = child + 1;
		this.inputType = 2;
		openInput(child, group, this.magDraftKey.equals(magDraftTarget));
	}

	/**
	 * 同一目标再次点击时收起输入框；输入框里有别的内容时先问一下
	 */
	private void openInput(int child, int group, boolean sameTarget) {
		if (inputLayout.getVisibility() == View.VISIBLE && sameTarget) {
			HideInputManager();
			return;
		}
		if (inputLayout.getVisibility() == View.VISIBLE
				&& !TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
			View menu = LayoutInflater.from(context).inflate(R.layout.communitycommentselect, null, false);
			menu.findViewById(R.id.communitycommentreplyTextView).setVisibility(View.GONE);
			menu.findViewById(R.id.communitycommentreportTextView).setVisibility(View.GONE);
			TextView reply = (TextView) menu.findViewById(R.id.communitycommentcopyTextView);
			reply.setText("回复" + replyFloor + ":");
			commentType = inputType;
			reply.setOnClickListener(new ReplyClickListener(this, child, group));
			showPopup(menu);
			return;
		}
		commentType = inputType;
		new ReplyClickListener(this, child, group).onClick(commentEdit);
	}

	private void showPopup(View menu) {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		popupWindow = new PopupWindow(menu, VivaApplication.config.getWidth() - 10, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(listView, Gravity.CENTER, 0, 0);
	}

	/**
	 * 点帖子正文：复制、回复、举报；自己的帖子只能复制
	 */
	public void copyUserComment(int offset, int group, String text, boolean isSelf) {
		if (inputLayout.getVisibility() == View.VISIBLE) {
			HideInputManager();
			return;
		}
		View menu = LayoutInflater.from(context).inflate(R.layout.communitycommentselect, null, false);
		View reply = menu.findViewById(R.id.communitycommentreplyTextView);
		View report = menu.findViewById(R.id.communitycommentreportTextView);
		if (isSelf) {
			reply.setVisibility(View.GONE);
			report.setVisibility(View.GONE);
		}
		reply.setOnClickListener(new MagShowReplyClick(this, offset, group, text));
		menu.findViewById(R.id.communitycommentcopyTextView).setOnClickListener(new CopyCommentContentClickListener(this, group));
		report.setOnClickListener(new ReportCommentClickListener(this, group));
		showPopup(menu);
	}

	/**
	 * 点帖子下的一条回复：复制、回复、举报；自己的回复只能复制
	 */
	public void copyUserComment(int group, int child, String text, String toCommentId, int uid, String nickName,
			String content, String draftKey, Boolean isSelf) {
		if (inputLayout.getVisibility() == View.VISIBLE) {
			HideInputManager();
			return;
		}
		View menu = LayoutInflater.from(context).inflate(R.layout.communitycommentselect, null, false);
		View reply = menu.findViewById(R.id.communitycommentreplyTextView);
		View report = menu.findViewById(R.id.communitycommentreportTextView);
		if (isSelf) {
			reply.setVisibility(View.GONE);
			report.setVisibility(View.GONE);
		}
		reply.setOnClickListener(new ShowReplyInputClickListener(this, child, group, toCommentId, nickName, uid, draftKey, content));
		menu.findViewById(R.id.communitycommentcopyTextView).setOnClickListener(new CopyTextClickListener(this, content));
		report.setOnClickListener(new ReportSecondCommentClickListener(this, group, child));
		showPopup(menu);
	}

	/**
	 * 收起键盘和输入框，清空输入
	 */
	public void HideInputManager() {
		hintShown = true;
		commentDraftTarget = "";
		magDraftTarget = "";
		commentEdit.setText("");
		commentEdit.setHint(R.string.i_say_words);
		commentEdit.clearFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		inputLayout.setVisibility(View.GONE);
		TabHome.show();
		hintShown = false;
	}

	/**
	 * 键盘弹出后记下键盘高度，并把要回复的那一行滚到输入框上方
	 */
	void restoreInputState() {
		if (inputBarHeight <= 0) {
			Rect r = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
			inputBarHeight = r.height();
			SharedPreferencesUtil.setKeyboardHeight(context, inputBarHeight);
		}
		if (commentCount > 0) {
			new Handler(Looper.getMainLooper()).post(new ScrollCommentsRunnable(this));
		}
	}

	/**
	 * 滚动列表，y为正时内容上移
	 */
	public void scrollVertical(ListView view, Activity activity, int y) {
		listView.scrollVertical(view, activity, y);
	}

	/**
	 * “起点:终点:用户id”以逗号分隔，如"3:8:12345"；格式不对的一段跳过，数字出错时保留已读出的
	 */
	private List<CommentListNewModel.ContentMeta> parseContentMeta(String meta) {
		List<CommentListNewModel.ContentMeta> list = new ArrayList<CommentListNewModel.ContentMeta>(3);
		if (!TextUtils.isEmpty(meta)) {
			try {
				for (String str : meta.split(",")) {
					String[] parts = str.split(":");
					if (parts.length == 3) {
						list.add(new CommentListNewModel.ContentMeta(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
								Long.parseLong(parts[2])));
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 发送回复：type 1回复帖子，2回复帖子下的回复
	 */
	private class CommitTask extends AsyncTask<Void, Void, Result<String>> {
		final String content;
		final int type;
		final int sendGroup = tagId;
		final String sendPostId = commentDraftKey;
		final int sendToUserId = parentCommentId;
		final String sendToName = replyFloor;
		final String sendToContent = replyContent;
		final String sendTag = replyCommentId;
		final int sendObjectType = position;
		String nickName;
		String contentMeta;
		DialogFragment dialogFragment;

		CommitTask(String content, int type) {
			this.content = content;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			dialogFragment = AppUtil.showLoadingDialog(getFragmentManager());
		}

		@Override
		protected Result<String> doInBackground(Void... params) {
			nickName = DAOFactory.getUserDAO().getUser(Login.getLoginId(VivaApplication.getAppContext())).getUser_name();
			if (type == 1) {
				return new HttpHelper().commitComment(sendPostId, sendObjectType + "", nickName, content, "", "", "", "", 2, sendTag, 0,
						"", "", contentMeta);
			}
			return new HttpHelper().commitComment(sendPostId, sendObjectType + "", nickName, content, "", "", "", "", 3, sendPostId,
					sendToUserId, sendToName, sendToContent, contentMeta);
		}

		@Override
		protected void onPostExecute(Result<String> result) {
			if (dialogFragment != null) {
				dialogFragment.dismissAllowingStateLoss();
			}
			if (getActivity() == null) {
				return;
			}
			if (result != null && result.getCode() == 0) {
				activity.getSharedPreferences(type == 1 ? commentPrefsName : magPrefsName, Context.MODE_PRIVATE).edit().clear().commit();
				CommentList comment = new CommentList();
				comment.setCommunityCommentId(result.getData());
				comment.setNickName(nickName);
				comment.setUid(Login.getLoginId(VivaApplication.getAppContext()));
				comment.setCommentContent(content);
				comment.setContentMeta(parseContentMeta(contentMeta));
				if (type == 1) {
					comment.setGrade(2);
				} else {
					comment.setGrade(3);
					comment.setReplyUid(sendToUserId);
					comment.setReplyName(sendToName);
				}
				if (sendGroup < allsa.size() && sendPostId.equals(allsa.get(sendGroup).getCommentObject().getCommunityMessageId())) {
					List<CommentList> comments = allsa.get(sendGroup).getCommunityCommentInfo().getCommentList();
					if (comments.size() > 2) {
						comments.remove(2);
					}
					comments.add(0, comment);
					allsa.get(sendGroup).getCommunityCommentInfo().setCommentCount(allsa.get(sendGroup).getCommunityCommentInfo().getCommentCount() + 1);
				}
				HideInputManager();
				adapter.notifyDataSetChanged();
				expandAll();
				new Handler(Looper.getMainLooper()).post(new ScrollCommentsRunnable2(CommunityMagShowFragement.this));
			} else if (result != null && result.getCode() == -1605) {
				activity.getSharedPreferences(type == 1 ? commentPrefsName : magPrefsName, Context.MODE_PRIVATE).edit().clear().commit();
				HideInputManager();
				ToastUtils.instance().showTextToast(R.string.commentbanned);
			} else if (result != null && result.getCode() == -1611) {
				activity.getSharedPreferences(type == 1 ? commentPrefsName : magPrefsName, Context.MODE_PRIVATE).edit().clear().commit();
				HideInputManager();
				ToastUtils.instance().showTextToast(R.string.commentcannot);
			} else if (result != null && result.getCode() == -1609) {
				activity.getSharedPreferences(type == 1 ? commentPrefsName : magPrefsName, Context.MODE_PRIVATE).edit().clear().commit();
				HideInputManager();
				ToastUtils.instance().showTextToast(R.string.magshow_cannot_fire);
			} else {
				ToastUtils.instance().showTextToast(R.string.commentfail);
			}
		}
	}
}

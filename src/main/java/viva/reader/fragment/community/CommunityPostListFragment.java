/*
 * Holds the shared logic for expandable community post lists and their inline reply box. A
 * subclass calls createView, sets its listeners and adapter, then calls startLoading. LoadTask
 * pages through loadPage with a timestamp cursor: 0 fetches the newest page and replaces the list,
 * and oldTimeStamp appends the next page. The loading and hasMore flags guard load-more, which is
 * triggered when the list scrolls to its end. Replies run through openInput, closeInput and
 * showCommentMenu. Mentions go from openContacts to ContactListActivity, back through
 * takeContacts, and into fillCommentText, and are kept per reply type in contactsMap. CommitTask
 * sends the reply and inserts it locally into allsa.
 */
package viva.reader.fragment.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import viva.reader.R;
import viva.reader.activity.ContactListActivity;
import viva.reader.activity.TabHome;
import viva.reader.adapter.CommunitySquareAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.bean.ContactsInfo;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.BaseFragment;
import viva.reader.meta.Login;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.meta.community.CommentList;
import viva.reader.meta.community.CommunityMessageList;
import viva.reader.meta.community.CommunitySquareAllModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.util.AppUtil;
import viva.reader.util.Log;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.StringUtil;
import viva.reader.widget.CircularProgress;
import viva.reader.widget.ToastUtils;
import viva.reader.widget.XExpandableListView;

/**
 * 帖子列表(广场、好友、一个用户的帖子)：帖子下可直接回复、点赞、复制、举报。回复框在列表下方，弹出时隐藏底部标签栏。
 * 各子类的辅助类按自己的字段名读写回复目标，所以这些字段留在子类里，这里只放共同的部分。
 */
abstract class CommunityPostListFragment extends BaseFragment implements View.OnClickListener,
		XExpandableListView.IXListViewListener, AbsListView.OnScrollListener {

	/**
	 * Cast in onAttach, so a host that is not a FragmentActivity throws ClassCastException.
	 */
	FragmentActivity activity;
	Context context;
	XExpandableListView listView;
	CommunitySquareAdapter adapter;
	/**
	 * Post data shared with the adapter. LoadTask clears and appends to it, and CommitTask inserts
	 * new replies into its entries.
	 */
	public List<CommunitySquareAllModel> allsa = new ArrayList<CommunitySquareAllModel>();
	/**
	 * Only one popup is kept. showPopup dismisses the previous one before showing the next.
	 */
	PopupWindow popupWindow;
	/** 回复框、输入框、发送键和“加载更多”，子类另有自己名字的引用 */
	LinearLayout inputLayout;
	EditText commentEditText;
	TextView sendButton;
	CircularProgress loadingView;
	TextView loadMoreText;
	private View footerView;
	private CircularProgress progressView;
	private View failedLayout;
	private View emptyView;

	/** 键盘弹出时为true，收起时为false，由各子类的KeyboardStateListener维护 */
	boolean keyboardHidden = false;

	/**
	 * Paging cursor taken from the last successful page and sent by load-more. A refresh sends 0
	 * instead and then overwrites it.
	 */
	private long oldTimeStamp = 0;
	/**
	 * True from onPreExecute to onPostExecute. Only loadMore checks it, so a refresh can still
	 * overlap a running load.
	 */
	private boolean loading = false;
	/**
	 * Turns false after an empty page or a non-positive timestamp, which stops further loadMore
	 * calls until a successful page sets it again.
	 */
	private boolean hasMore = true;
	/**
	 * Written in onScroll and compared with totalItemCount in onScrollStateChanged to detect the
	 * end of the list.
	 */
	private int lastVisibleIndex;
	private int totalItemCount;

	/**
	 * Non-null only between takeContacts and fillCommentText. While it is set, closeInput does not
	 * close the box and openInput skips the overwrite prompt.
	 */
	private List<ContactsInfo> pendingContacts;
	/**
	 * Cursor offset just after the typed '@', where fillCommentText inserts the newly selected
	 * names.
	 */
	private int atPosition;
	/** @的人，按回复类型1、2分开 */
	private Map<Integer, List<ContactsInfo>> contactsMap = new HashMap<Integer, List<ContactsInfo>>(3);

	/** 取一页帖子，timeStamp为0时取最新一页 */
	abstract Result<CommunityMessageList> loadPage(long timeStamp);

	/** 一页取完后停下下拉刷新和加载更多 */
	abstract void stopRefresh();

	/** 没有网络时收起“加载更多” */
	abstract Runnable newLoadFailedRunnable();

	/** 按当前回复目标发送content */
	abstract CommitTask newCommitTask(String content);

	/** type回复类型的草稿文件 */
	abstract String draftPrefsName(int type);

	/** 回复发出后把列表滚回去 */
	abstract Runnable newReplyScrollRunnable();

	/**
	 * Implemented by each subclass. closeInput, showCommentMenu and CommitTask call it to close
	 * the box.
	 */
	public abstract void HideInputManager();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
		this.context = activity;
	}

	/**
	 * 列表、回复框和“加载更多”；输入框和列表的监听器、适配器由子类设好后调用startLoading
	 */
	View createView(LayoutInflater inflater, ViewGroup container) {
		// Must run before startLoading, which uses listView and progressView set here.
		View view = inflater.inflate(R.layout.community_square_fragment, container, false);
		listView = (XExpandableListView) view.findViewById(R.id.community_square_list);
		progressView = (CircularProgress) view.findViewById(R.id.community_square_progress);
		failedLayout = view.findViewById(R.id.community_comment_failed);
		emptyView = view.findViewById(R.id.community_square_empty);
		view.findViewById(R.id.discover_net_error_image).setOnClickListener(this);
		view.findViewById(R.id.discover_net_error_flush_text).setOnClickListener(this);
		inputLayout = (LinearLayout) view.findViewById(R.id.community_square_comment_input);
		commentEditText = (EditText) view.findViewById(R.id.comment_menu_edit);
		sendButton = (TextView) view.findViewById(R.id.comment_menu_commit);
		sendButton.setOnClickListener(this);
		sendButton.setBackgroundResource(R.drawable.channel_default);
		sendButton.setTextColor(Color.parseColor("#C8C8C8"));
		commentEditText.setHint(R.string.i_say_words);
		// Long press is disabled on the input.
		commentEditText.setLongClickable(false);

		footerView = inflater.inflate(R.layout.comment_loading, null, false);
		loadingView = (CircularProgress) footerView.findViewById(R.id.comment_footer_progress);
		loadMoreText = (TextView) footerView.findViewById(R.id.comment_footer_text);
		loadMoreText.setText(R.string.loadmoretext_comment);
		loadingView.setVisibility(View.GONE);
		// Pull-to-load is off. The next page is loaded from onScrollStateChanged when the list
		// stops at its end, and the added footer shows that progress.
		listView.setShowFooter(false);
		listView.addFooterView(footerView);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnScrollListener(this);
		return view;
	}

	View startLoading(View view) {
		listView.setAdapter(adapter);
		progressView.setVisibility(View.VISIBLE);
		progressView.startSpinning();
		// The first load is a full one (more = false) and replaces allsa.
		AppUtil.startTask(new LoadTask(false), new Void[0]);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_menu_commit:
			String content = commentEditText.getText().toString();
			// Whitespace-only text is rejected, but non-empty text is sent untrimmed.
			if (TextUtils.isEmpty(content.trim())) {
				ToastUtils.instance().showTextToast(R.string.input_comment_articlecotent);
			} else {
				AppUtil.startTask(newCommitTask(content), new Void[0]);
			}
			break;
		case R.id.discover_net_error_image:
		case R.id.discover_net_error_flush_text:
			// A retry starts only when online. Otherwise a toast appears and the failed layout
			// stays.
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
		// A refresh always fetches the newest page and replaces allsa.
		AppUtil.startTask(new LoadTask(false), new Void[0]);
	}

	@Override
	public void onLoadMore(XExpandableListView view) {
		loadMore();
	}

	private void loadMore() {
		// Skipped while a load is running or after the last page.
		if (loading || !hasMore) {
			return;
		}
		// The footer switches to its loading state before the network check. When offline, the
		// subclass runnable posted 100 ms later handles it instead of a request.
		loadingView.setVisibility(View.VISIBLE);
		loadingView.startSpinning();
		loadMoreText.setText(R.string.dataloading);
		if (!NetworkUtil.isNetConnected(context)) {
			new Handler().postDelayed(newLoadFailedRunnable(), 100);
			return;
		}
		AppUtil.startTask(new LoadTask(true), new Void[0]);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The end is reached when the rows counted from the first visible one cover every item.
		// For example, first 8 plus 4 visible equals 12 total.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == totalItemCount) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
		View first = view.getChildAt(0);
		// The first child's top is 0 or negative, so it is negated. A top of -30 reports 30, and
		// an empty list reports 0.
		onScrolled(first == null ? 0 : -first.getTop());
	}

	/** 列表第一行滚出去的高度，子类记在自己的字段里 */
	abstract void onScrolled(int y);

	private void expandAll() {
		// Every group is expanded so the replies under each post are shown. This runs after each
		// data change, when the group count is current.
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
			// A refresh sends 0. Load-more sends the cursor from the previous page.
			return loadPage(more ? oldTimeStamp : 0);
		}

		@Override
		protected void onPostExecute(Result<CommunityMessageList> result) {
			// Cleared before the activity check, so loading never stays stuck at true.
			loading = false;
			if (getActivity() == null) {
				return;
			}
			progressView.stopSpinning();
			progressView.setVisibility(View.GONE);
			loadingView.stopSpinning();
			loadingView.setVisibility(View.GONE);
			loadMoreText.setText(R.string.loadmoretext_comment);
			stopRefresh();
			// Counts as success only with code 0 and non-null data and post list.
			if (result != null && result.getCode() == 0 && result.getData() != null
					&& result.getData().getCommunitySquareAllModels() != null) {
				List<CommunitySquareAllModel> models = result.getData().getCommunitySquareAllModels();
				if (!more) {
					allsa.clear();
				}
				allsa.addAll(models);
				oldTimeStamp = result.getData().getOldTimeStamp();
				// For example, 10 posts with timestamp 0 still sets hasMore to false.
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
	 * 同一目标再次点击时收起输入框，返回true
	 */
	boolean closeInput(boolean sameTarget) {
		// The same-target toggle is disabled while returned contacts are waiting to be merged.
		if (inputLayout.getVisibility() == View.VISIBLE && sameTarget && pendingContacts == null) {
			HideInputManager();
			return true;
		}
		return false;
	}

	/**
	 * 用opener打开回复name、回复类型type的输入框；输入框里有别的内容时先问一下。scroll在加进选好的联系人后滚动列表
	 */
	void openInput(View.OnClickListener opener, int type, Runnable scroll, String name) {
		// When the box is already open with non-blank text, the user is asked first. The comment
		// menu layout is reused with only its copy item, relabelled as a reply to name and bound
		// to opener.
		if (inputLayout.getVisibility() == View.VISIBLE && pendingContacts == null
				&& !TextUtils.isEmpty(commentEditText.getText().toString().trim())) {
			View menu = LayoutInflater.from(context).inflate(R.layout.communitycommentselect, null, false);
			menu.findViewById(R.id.communitycommentreplyTextView).setVisibility(View.GONE);
			menu.findViewById(R.id.communitycommentreportTextView).setVisibility(View.GONE);
			TextView reply = (TextView) menu.findViewById(R.id.communitycommentcopyTextView);
			reply.setText("回复" + name + ":");
			reply.setOnClickListener(opener);
			showPopup(menu);
			return;
		}
		// opener receives the input view as the clicked view, exactly as if the prompt had been
		// tapped.
		opener.onClick(commentEditText);
		// After returning from the contact list, the selected names are merged into the current
		// text.
		if (pendingContacts != null) {
			fillCommentText(commentEditText.getText().toString(), type, scroll);
		}
	}

	private void showPopup(View menu) {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		// The popup is the screen width minus 10 and focusable. Together with outside-touchable, a
		// touch outside dismisses it.
		popupWindow = new PopupWindow(menu, VivaApplication.config.getWidth() - 10, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(listView, Gravity.CENTER, 0, 0);
	}

	/**
	 * 点帖子或回复：复制、回复、举报；自己的只能复制。输入框开着时只收起它
	 */
	void showCommentMenu(boolean isSelf, View.OnClickListener replyListener, View.OnClickListener copyListener,
			View.OnClickListener reportListener) {
		// While the box is open, tapping any post or reply only closes the box, with no menu.
		if (inputLayout.getVisibility() == View.VISIBLE) {
			HideInputManager();
			return;
		}
		View menu = LayoutInflater.from(context).inflate(R.layout.communitycommentselect, null, false);
		View reply = menu.findViewById(R.id.communitycommentreplyTextView);
		View report = menu.findViewById(R.id.communitycommentreportTextView);
		// The user's own items show only Copy.
		if (isSelf) {
			reply.setVisibility(View.GONE);
			report.setVisibility(View.GONE);
		}
		reply.setOnClickListener(replyListener);
		menu.findViewById(R.id.communitycommentcopyTextView).setOnClickListener(copyListener);
		report.setOnClickListener(reportListener);
		showPopup(menu);
	}

	/**
	 * 收起键盘和输入框，清空输入
	 */
	void hideInput() {
		// setText("") fires text watchers. The subclass HideInputManager guards draft saving
		// around this call.
		commentEditText.setText("");
		commentEditText.setHint(R.string.i_say_words);
		commentEditText.clearFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		inputLayout.setVisibility(View.GONE);
		// Shows the bottom tab bar again, which is hidden while the box is open.
		TabHome.show();
	}

	/**
	 * 键盘弹出后记下键盘高度：height还没有时量一下并存起来，返回新的高度
	 */
	int measureKeyboardHeight(int height) {
		// Measured only when no positive height is known. For example, root height 1920 with
		// visible bottom 1100 gives 820, which is then stored.
		if (height <= 0) {
			Rect r = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
			height = activity.getWindow().getDecorView().getRootView().getHeight() - r.bottom;
			SharedPreferencesUtil.setKeyboardHeight(context, height);
		}
		return height;
	}

	/**
	 * 把输入框的内容存成key的草稿，一个文件只留一条
	 */
	void saveDraft(String prefsName, String key) {
		// clear() drops every key before putting, so each file holds only the latest draft.
		// commit() writes synchronously.
		activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear()
				.putString(key, commentEditText.getText().toString()).commit();
	}

	/**
	 * 光标前刚输入的是@时打开联系人列表，带上输入框里还在的@
	 */
	void openContacts(Editable s, int type) {
		int start = commentEditText.getSelectionStart();
		// The cursor must lie within the text. At cursor 0, the first character is checked
		// instead.
		if (s.length() > 0 && s.length() >= start) {
			// For example, text "hi @" with the cursor at 4 checks charAt(3), which is '@'.
			char c = start > 0 ? s.charAt(start - 1) : s.charAt(0);
			if (c == '@') {
				atPosition = commentEditText.getSelectionStart();
				Intent intent = new Intent(activity, ContactListActivity.class);
				List<ContactsInfo> contacts = getContacts(type);
				// With no earlier selection for this type, an empty list is sent.
				if (contacts == null) {
					contacts = new ArrayList<ContactsInfo>(0);
				} else {
					String text = commentEditText.getText().toString();
					// Contacts whose "@nick" plus U+2005 no longer appears in the text are
					// dropped. --i re-checks the index that shifted down after a removal. This
					// edits the list stored in contactsMap.
					for (int i = 0; i < contacts.size(); i++) {
						if (!text.contains("@" + contacts.get(i).getNickName() + "\u2005")) {
							contacts.remove(i);
							--i;
						}
					}
				}
				intent.putExtra("selected_contacts", (Serializable) contacts);
				// The selection comes back as a result that takeContacts recognises by result code
				// 100.
				startActivityForResult(intent, 100);
			}
		}
	}

	List<ContactsInfo> getContacts(int type) {
		return contactsMap.get(type);
	}

	/**
	 * 联系人列表选好后带回的人，返回true；子类随后再打开输入框
	 */
	boolean takeContacts(int resultCode, Intent data) {
		if (resultCode == 100) {
			// Null data or a missing extra becomes an empty list, meaning every mention was
			// deselected.
			Serializable serializable = data == null ? null : data.getSerializableExtra("selected_contacts");
			pendingContacts = serializable != null ? (List<ContactsInfo>) serializable : new ArrayList<ContactsInfo>(0);
			return true;
		}
		return false;
	}

	/**
	 * 把选好的联系人以“@昵称”加进输入内容：新选的插在@的位置，没再选的从内容里删掉
	 */
	private void fillCommentText(String content, int type, Runnable scroll) {
		StringBuilder text = new StringBuilder(content == null ? "" : content);
		List<ContactsInfo> old = getContacts(type);
		List<ContactsInfo> added = new ArrayList<ContactsInfo>(3);
		for (ContactsInfo contact : pendingContacts) {
			// Contacts not already selected for this type, compared with equals, count as new.
			if (old == null || !old.contains(contact)) {
				added.add(contact);
			}
		}
		// The typed '@' is removed only when new names are added and it is still just before
		// atPosition, so the names take its place.
		if (added.size() > 0 && atPosition > 0 && atPosition <= text.length() && text.charAt(atPosition - 1) == '@') {
			text.delete(atPosition - 1, atPosition);
			atPosition--;
		}
		// Deselected names are cut from the text, and atPosition shifts if they came before it.
		// For example, atPosition 10 with a 5-character name at index 2 becomes 5.
		if (old != null) {
			for (ContactsInfo contact : old) {
				if (!pendingContacts.contains(contact)) {
					String name = "@" + contact.getNickName() + "\u2005";
					int index = text.indexOf(name);
					if (index != -1) {
						text.delete(index, index + name.length());
						if (index < atPosition) {
							atPosition -= name.length();
						}
					}
				}
			}
		}
		StringBuilder names = new StringBuilder();
		for (ContactsInfo contact : added) {
			names.append("@" + contact.getNickName() + "\u2005");
		}
		// Clamped to the end of the text when out of range.
		if (atPosition < 0 || atPosition > text.length()) {
			atPosition = text.length();
		}
		text.insert(atPosition, names.toString());
		// The stored selection for this type is replaced. An empty selection removes the entry.
		contactsMap.remove(type);
		if (pendingContacts.size() > 0) {
			contactsMap.put(type, pendingContacts);
		}
		pendingContacts = null;
		commentEditText.setText(text.toString());
		// The cursor is placed just after the inserted names.
		commentEditText.setSelection(atPosition + names.length());
		Log.d("fillCommentText", text);
		// The scroll is posted to the main looper, so it runs after the text change is applied.
		new Handler(Looper.getMainLooper()).post(scroll);
	}

	/**
	 * “起点:终点:用户id”以逗号分隔，如"3:8:12345"；格式不对的一段跳过，数字出错时保留已读出的
	 */
	private List<CommentListNewModel.ContentMeta> parseContentMeta(String meta) {
		// Example: "3:8:12345,10:15:678" gives two entries, and null or empty input gives an empty
		// list.
		List<CommentListNewModel.ContentMeta> list = new ArrayList<CommentListNewModel.ContentMeta>(3);
		if (!TextUtils.isEmpty(meta)) {
			try {
				for (String str : meta.split(",")) {
					String[] parts = str.split(":");
					// A segment without exactly three parts is skipped silently.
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
	 * 发送回复：type 1回复帖子，2回复帖子下的回复。其余参数是创建时的回复目标
	 */
	class CommitTask extends AsyncTask<Void, Void, Result<String>> {
		/**
		 * The target is captured at construction, so later changes to the fragment's fields do not
		 * affect this send.
		 */
		final String content;
		final int type;
		final int sendGroup;
		final String sendPostId;
		final int sendToUserId;
		final String sendToName;
		final String sendToContent;
		final String sendTag;
		final int sendObjectType;
		String nickName;
		String contentMeta;
		DialogFragment dialogFragment;

		CommitTask(String content, int type, int group, String postId, int toUserId, String toName, String toContent,
				String tag, int objectType) {
			this.content = content;
			this.type = type;
			this.sendGroup = group;
			this.sendPostId = postId;
			this.sendToUserId = toUserId;
			this.sendToName = toName;
			this.sendToContent = toContent;
			this.sendTag = tag;
			this.sendObjectType = objectType;
		}

		@Override
		protected void onPreExecute() {
			// The loading dialog is dismissed first in onPostExecute, even when the fragment has
			// been detached.
			dialogFragment = AppUtil.showLoadingDialog(getFragmentManager());
		}

		@Override
		protected Result<String> doInBackground(Void... params) {
			// The current user's nickname is read from the local user DAO on the background
			// thread. It is also set on the local copy of the reply.
			nickName = DAOFactory.getUserDAO().getUser(Login.getLoginId(VivaApplication.getAppContext())).getNickName();
			List<ContactsInfo> contacts = getContacts(type);
			// contentMeta stays null without mentions, and parseContentMeta then returns an empty
			// list.
			if (contacts != null && contacts.size() > 0) {
				contentMeta = StringUtil.getContentMeta(contacts, content);
			}
			if (type == 1) {
				// A post reply passes 2 and the post tag. A reply to a reply passes 3 and the
				// target user, name and content. These are the same values later set as the local
				// comment's grade.
				return new HttpHelper().commitComment(sendPostId, sendObjectType + "", nickName, content, "", "", "", "", 2,
						sendTag, 0, "", "", contentMeta);
			}
			return new HttpHelper().commitComment(sendPostId, sendObjectType + "", nickName, content, "", "", "", "", 3,
					sendPostId, sendToUserId, sendToName, sendToContent, contentMeta);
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
				// On success, the draft file for this reply type is cleared.
				activity.getSharedPreferences(draftPrefsName(type), Context.MODE_PRIVATE).edit().clear().commit();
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
				contactsMap.remove(type);
				// The reply is inserted locally only when sendGroup still points at the same post,
				// because a refresh may have replaced allsa since the send began.
				if (sendGroup < allsa.size() && sendPostId.equals(allsa.get(sendGroup).getCommentObject().getCommunityMessageId())) {
					List<CommentList> comments = allsa.get(sendGroup).getCommunityCommentInfo().getCommentList();
					// At most three preview replies are kept. With three present, index 2 is
					// removed and the new reply is added at 0, leaving three.
					if (comments.size() > 2) {
						comments.remove(2);
					}
					comments.add(0, comment);
					allsa.get(sendGroup).getCommunityCommentInfo().setCommentCount(allsa.get(sendGroup).getCommunityCommentInfo().getCommentCount() + 1);
				}
				// The box is closed before notifying the adapter and expanding groups, so the list
				// refreshes with the input gone.
				HideInputManager();
				adapter.notifyDataSetChanged();
				expandAll();
				new Handler(Looper.getMainLooper()).post(newReplyScrollRunnable());
			} else if (result != null && result.getCode() == -1605) {
				activity.getSharedPreferences(draftPrefsName(type), Context.MODE_PRIVATE).edit().clear().commit();
				HideInputManager();
				ToastUtils.instance().showTextToast(R.string.commentbanned);
			} else if (result != null && result.getCode() == -1611) {
				activity.getSharedPreferences(draftPrefsName(type), Context.MODE_PRIVATE).edit().clear().commit();
				HideInputManager();
				ToastUtils.instance().showTextToast(R.string.commentcannot);
			} else if (result != null && result.getCode() == -1609) {
				activity.getSharedPreferences(draftPrefsName(type), Context.MODE_PRIVATE).edit().clear().commit();
				HideInputManager();
				ToastUtils.instance().showTextToast(R.string.magshow_cannot_fire);
			} else {
				ToastUtils.instance().showTextToast(R.string.commentfail);
			}
		}
	}
}

/*
 * Shows the community square post list with a reply box under it, built on
 * CommunityPostListFragment. onCreateView builds the shared view, copies the inherited widgets
 * into local fields and attaches focus, text, key and keyboard listeners. Pages load through
 * loadPage with the logged-in id. The two showInput overloads write the reply target into fields.
 * The same fields are later read by openInput, newCommitTask, the draft saving and
 * ShowInputRunnable. Drafts go to one of two preference files chosen by the reply type.
 */
package viva.reader.fragment.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import viva.reader.R;
import viva.reader.adapter.CommunitySquareAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.home.CommunityActivity;
import viva.reader.meta.Login;
import viva.reader.meta.community.CommunityMessageList;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.widget.CircularProgress;
import viva.reader.widget.KeyboardListenRelativeLayout;

/**
 * 社区广场：所有人的帖子，帖子下可直接回复、点赞、复制、举报。回复框在列表下方，弹出时隐藏底部标签栏。
 */
public class CommunitySquareFragement extends CommunityPostListFragment {

	/** 社区标签页，输入框打开时由它决定返回键 */
	CommunityActivity rootLayout;
	/** 同inputLayout、commentEditText、loadingView，这里的辅助类用这些名字 */
	LinearLayout inputBarLayout;
	RelativeLayout inputBar;
	EditText inputEdit;
	CircularProgress loadMoreProgress;

	/**
	 * Starts from the height stored by SharedPreferencesUtil in onCreateView and is replaced by
	 * measureKeyboardHeight each time onKeyboardHidden runs.
	 */
	int keyboardHeight = 0;
	boolean inputVisible = false;
	/** 代码改动输入框时置位，CommentTextWatcher2这时不保存草稿 */
	boolean hintReset = false;
	/**
	 * While true, checkAtMention does not open the contacts list; onActivityResult sets it once a
	 * contact has been taken.
	 */
	boolean deleteInProgress = false;
	int scrollY = 0;

	/**
	 * 回复目标。showInput把参数按次序放在下面的字段里，ShowInputRunnable用同样的次序再打开输入框。
	 * 回复帖子 (inputType 1): rowOffset = 列表位置, groupPosition = 帖子序号, postId = 帖子id, toCommentId = text (调用方都传空串),
	 * postTag = 帖子标签, replyName = 帖子作者, objectType = 对象类型。
	 * 回复回复 (inputType 2): childPosition = 回复序号, groupPosition = 帖子序号, toCommentId = 被回复的评论id, replyName = 被回复的人,
	 * toUserId = 被回复的人的id, draftKey = 草稿键, postId = 帖子id, toContent = 被回复的内容, objectType = 对象类型。
	 */
	int rowOffset = 0;
	int groupPosition = 0;
	String postId = "";
	String toCommentId = "";
	String postTag = "";
	String replyName = "";
	int objectType = 0;
	int childPosition = 0;
	int toUserId = 0;
	String draftKey = "";
	String toContent = "";
	int inputType = 1;
	int replyType = 1;

	/**
	 * Type 1 (reply to a post) drafts go to defaultPrefsName and any other type to topicPrefsName,
	 * both here and in draftPrefsName.
	 */
	String defaultPrefsName = "COMMUNITY_COMMENTS_SQUARE";
	String topicPrefsName = "COMMUNITY_COMMENTS_SQUARE_TWO";
	/**
	 * Compared with postId and draftKey to tell a repeated tap on the same target;
	 * HideInputManager resets both.
	 */
	String lastDefaultKey = "";
	String lastTopicKey = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any other host leaves rootLayout null.
		if (activity instanceof CommunityActivity) {
			rootLayout = (CommunityActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The aliases below copy the inherited references as they are after createView; if the
		// inherited fields were reassigned later, these copies would not follow.
		View view = createView(inflater, container);
		inputBarLayout = inputLayout;
		inputBar = (RelativeLayout) view.findViewById(R.id.comment_menu_layout);
		inputEdit = commentEditText;
		loadMoreProgress = loadingView;
		inputEdit.setOnFocusChangeListener(new InputFocusListener2(this));
		inputEdit.addTextChangedListener(new CommentTextWatcher2(this));
		inputEdit.setOnKeyListener(new MentionDeleteKeyListener2(this));
		KeyboardListenRelativeLayout keyboardLayout = (KeyboardListenRelativeLayout) view.findViewById(R.id.community_square_root);
		keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardStateListener4(this));
		listView.setOnGroupClickListener(new GroupClickBlockListener(this));
		// Replaces the adapter with the square adapter over allsa before startLoading runs.
		adapter = new CommunitySquareAdapter(context, this, allsa);
		keyboardHeight = SharedPreferencesUtil.getKeyboardHeight(context);
		return startLoading(view);
	}

	@Override
	Result<CommunityMessageList> loadPage(long timeStamp) {
		// The Result is returned directly, so this call blocks whatever thread the base class runs
		// it on until the request finishes.
		return new HttpHelper().getCommunityMessageList(1, Login.getLoginId(VivaApplication.getAppContext()), timeStamp);
	}

	@Override
	void stopRefresh() {
		// Posted to the main looper so stopRefresh can be called from the loading thread.
		new Handler(Looper.getMainLooper()).post(new StopRefreshRunnable(this));
	}

	@Override
	Runnable newLoadFailedRunnable() {
		return new SquareNetworkDisabledRunnable(this);
	}

	@Override
	void onScrolled(int y) {
		scrollY = y;
	}

	/**
	 * 回复帖子：offset大于0时列表先滚到这条帖子
	 */
	public void showInput(int offset, int group, String postId, String text, String postTag, String nickName, int objType) {
		this.rowOffset = offset;
		this.groupPosition = group;
		this.postId = postId;
		this.toCommentId = text;
		this.postTag = postTag;
		this.replyName = nickName;
		this.objectType = objType;
		this.inputType = 1;
		// A reply to a post passes child -1; the target counts as the same one when postId equals
		// lastDefaultKey.
		openInput(-1, group, this.postId.equals(lastDefaultKey));
	}

	/**
	 * 回复帖子下的一条回复
	 */
	public void showInput(int child, int group, String toCommentId, String toNickName, int toUserId,
			String draftKey, String postId, String toContent, int objType) {
		this.childPosition = child;
		this.groupPosition = group;
		this.toCommentId = toCommentId;
		this.replyName = toNickName;
		this.toUserId = toUserId;
		this.draftKey = draftKey;
		this.postId = postId;
		this.toContent = toContent;
		this.objectType = objType;
		// child + 1 keeps rowOffset above 0 even for the first reply (child 0 gives 1), so
		// onKeyboardHidden always scrolls for a reply to a reply.
		this.rowOffset = child + 1;
		this.inputType = 2;
		openInput(child, group, this.draftKey.equals(lastTopicKey));
	}

	/**
	 * 同一目标再次点击时收起输入框；输入框里有别的内容时先问一下
	 */
	private void openInput(int child, int group, boolean sameTarget) {
		// When closeInput reports it handled the tap (closed the box or asked first), nothing is
		// opened.
		if (closeInput(sameTarget)) {
			return;
		}
		// replyType is fixed when the box opens; updateSendState and checkAtMention read it rather
		// than inputType.
		replyType = inputType;
		openInput(new CommentReplyClickListener2(this, child, group), replyType, new CommentScrollRunnable(this), replyName);
	}

	@Override
	CommitTask newCommitTask(String content) {
		// Uses inputType and the target fields from the last showInput call, so the fields must
		// not change between opening and sending.
		return new CommitTask(content, inputType, groupPosition, postId, toUserId, replyName, toContent, postTag, objectType);
	}

	@Override
	String draftPrefsName(int type) {
		// For example type 2 gives "COMMUNITY_COMMENTS_SQUARE_TWO".
		return type == 1 ? defaultPrefsName : topicPrefsName;
	}

	@Override
	Runnable newReplyScrollRunnable() {
		return new ReplyScrollRunnable(this);
	}

	/**
	 * 点帖子正文：复制、回复、举报；自己的帖子只能复制
	 */
	public void copyUserComment(int offset, int group, String text, boolean isSelf) {
		showCommentMenu(isSelf, new SquareReplyClickListener(this, offset, group, text), new CopySquareCommentClickListener(this, group),
				new SquareReportClickListener(this, group));
	}

	/**
	 * 点帖子下的一条回复：复制、回复、举报；自己的回复只能复制
	 */
	public void copyUserComment(int group, int child, String text, String toCommentId, int uid, String nickName,
			String content, String draftKey, Boolean isSelf) {
		showCommentMenu(isSelf, new SquareReplyInputClickListener(this, child, group, toCommentId, nickName, uid, draftKey, content),
				new CopySquareTextClickListener(this, content), new ReportClickListener(this, group, child));
	}

	/**
	 * 收起键盘和输入框，清空输入
	 */
	@Override
	public void HideInputManager() {
		// hintReset stays true only while hideInput runs, so the text watcher skips saving a draft
		// for the text being cleared.
		hintReset = true;
		lastDefaultKey = "";
		lastTopicKey = "";
		hideInput();
		hintReset = false;
	}

	/**
	 * 键盘弹出后记下键盘高度，并把要回复的那一行滚到输入框上方
	 */
	void onKeyboardHidden() {
		keyboardHeight = measureKeyboardHeight(keyboardHeight);
		// Reply to a reply always scrolls (rowOffset is child + 1); reply to a post scrolls only
		// when the caller gave an offset above 0.
		if (rowOffset > 0) {
			new Handler(Looper.getMainLooper()).post(new KeyboardScrollRunnable(this));
		}
	}

	/**
	 * 把输入框的内容存成当前回复目标的草稿，一个文件只留一条
	 */
	void updateSendState() {
		// Type 2 keys the draft by draftKey in the second file; otherwise by postId in the first.
		if (replyType == 2) {
			saveDraft(topicPrefsName, draftKey);
		} else {
			saveDraft(defaultPrefsName, postId);
		}
	}

	/**
	 * 光标前刚输入的是@时打开联系人列表，带上输入框里还在的@
	 */
	void checkAtMention(Editable s) {
		// Contacts open only while the input bar is on screen and not right after a contact was
		// taken.
		if (inputBarLayout.getVisibility() == View.VISIBLE && !deleteInProgress) {
			openContacts(s, replyType);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (takeContacts(resultCode, data)) {
			deleteInProgress = true;
			// new Handler() here binds to the main thread, which runs onActivityResult; the input
			// reopens 100 ms later.
			new Handler().postDelayed(new ShowInputRunnable(this), 100);
		}
	}
}

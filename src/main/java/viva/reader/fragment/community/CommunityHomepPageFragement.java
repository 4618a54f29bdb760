/*
 * Posts of one user on top of the community post list: loadPage asks for list kind 3 for the uid
 * from the arguments, which defaults to the logged-in user. When attached to
 * TaCommunityDetailActivity, isFullScreen is set and that activity is kept as backController. Both
 * showInput overloads store a reply target, then openInput stops when closeInput returns true or
 * else opens the box with replyName. commentType picks the draft file (commentPrefsName or
 * tagPrefsName), keyed by postId or by draftKey. After contacts are picked, ignoreTextChange
 * blocks checkMention, and PendingInputRunnable reopens the input 100 ms later.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.adapter.CommunitySquareAdapter;
import viva.reader.meta.Login;
import viva.reader.meta.community.CommunityMessageList;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.widget.KeyboardListenRelativeLayout;

/**
 * 一个用户的帖子(社区主页、我的评论、他人圈子)，帖子下可直接回复、点赞、复制、举报。参数uid为该用户，
 * 不给时是当前登录的用户；在TaCommunityDetailActivity里全屏显示，输入框打开时由它决定返回键。
 */
public class CommunityHomepPageFragement extends CommunityPostListFragment {

	/** 全屏时所在的界面 */
	TaCommunityDetailActivity backController;
	/**
	 * True only when the host is TaCommunityDetailActivity.
	 */
	boolean isFullScreen = false;
	private int uid;
	/** 同sendButton，这里的辅助类用这个名字 */
	TextView commitButton;
	RelativeLayout headerView;

	/**
	 * Holds the keyboard height: it is loaded from preferences in onCreateView and updated by
	 * resetInput.
	 */
	int headerHeight = 0;
	boolean inputVisible = false;
	/** 代码改动输入框时置位，ReplyTextWatcher这时不保存草稿 */
	boolean defaultHint = false;
	/**
	 * Set in onActivityResult once contacts are taken; while it is true, checkMention does not
	 * open contacts again.
	 */
	boolean ignoreTextChange = false;
	/**
	 * Last list scroll position reported through onScrolled.
	 */
	int scrollY = 0;

	/**
	 * 回复目标。showInput把参数按次序放在下面的字段里，PendingInputRunnable用同样的次序再打开输入框。
	 * 回复帖子 (replyMode 1): rowOffset = 列表位置, groupPosition = 帖子序号, postId = 帖子id, toCommentId = text (调用方都传空串),
	 * postTag = 帖子标签, replyName = 帖子作者, objectType = 对象类型。
	 * 回复回复 (replyMode 2): childPosition = 回复序号, groupPosition = 帖子序号, toCommentId = 被回复的评论id, replyName = 被回复的人,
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
	/**
	 * 1 for a reply to a post, 2 for a reply to a reply; it is copied into commentType only when
	 * the box opens.
	 */
	int replyMode = 1;
	/**
	 * Type of the open box: it picks the draft file and contacts type, while newCommitTask reads
	 * replyMode.
	 */
	int commentType = 1;

	String commentPrefsName = "COMMUNITY_COMMENTS_HOME";
	String tagPrefsName = "COMMUNITY_COMMENTS_HOME_TWO";
	/**
	 * Compared with the new target in showInput to spot a repeated tap; cleared by
	 * HideInputManager.
	 */
	String pendingCommentKey = "";
	String pendingTagKey = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof TaCommunityDetailActivity) {
			backController = (TaCommunityDetailActivity) activity;
			isFullScreen = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// No arguments, or no uid among them, means the logged-in user.
		uid = bundle != null ? bundle.getInt("uid", Login.getLoginId(context)) : Login.getLoginId(context);
		// createView builds the input views and listView, so the alias and listeners below must
		// follow it.
		View view = createView(inflater, container);
		headerView = (RelativeLayout) view.findViewById(R.id.comment_menu_layout);
		commitButton = sendButton;
		commentEditText.setOnFocusChangeListener(new InputFocusListener(this));
		commentEditText.addTextChangedListener(new ReplyTextWatcher(this));
		commentEditText.setOnKeyListener(new MentionDeleteKeyListener(this));
		KeyboardListenRelativeLayout keyboardLayout = (KeyboardListenRelativeLayout) view.findViewById(R.id.community_square_root);
		keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardStateListener2(this));
		listView.setOnGroupClickListener(new HomepageGroupClickBlocker(this));
		adapter = new CommunitySquareAdapter(context, this, allsa);
		headerHeight = SharedPreferencesUtil.getKeyboardHeight(context);
		return startLoading(view);
	}

	@Override
	Result<CommunityMessageList> loadPage(long timeStamp) {
		// 3 selects this list kind, for the uid chosen in onCreateView.
		return new HttpHelper().getCommunityMessageList(3, uid, timeStamp);
	}

	@Override
	void stopRefresh() {
		// Stops both the pull refresh and the load-more footer on the calling thread.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	Runnable newLoadFailedRunnable() {
		return new CommentLoadFailedTask(this);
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
		this.replyMode = 1;
		// The tap counts as the same target when this post's id equals pendingCommentKey.
		openInput(-1, group, this.postId.equals(pendingCommentKey));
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
		// One more than the child index, so a reply to child 0 gives rowOffset 1 and resetInput
		// scrolls to it.
		this.rowOffset = child + 1;
		this.replyMode = 2;
		openInput(child, group, this.draftKey.equals(pendingTagKey));
	}

	/**
	 * 同一目标再次点击时收起输入框；输入框里有别的内容时先问一下
	 */
	private void openInput(int child, int group, boolean sameTarget) {
		// When closeInput returns true nothing opens, and commentType keeps its old value.
		if (closeInput(sameTarget)) {
			return;
		}
		commentType = replyMode;
		openInput(new ReplyInputClick(this, child, group), commentType, new HomepageScrollDelayTask(this), replyName);
	}

	@Override
	CommitTask newCommitTask(String content) {
		// Reads replyMode and the target fields as the last showInput stored them.
		return new CommitTask(content, replyMode, groupPosition, postId, toUserId, replyName, toContent, postTag, objectType);
	}

	@Override
	String draftPrefsName(int type) {
		// Any type other than 1 maps to tagPrefsName.
		return type == 1 ? commentPrefsName : tagPrefsName;
	}

	@Override
	Runnable newReplyScrollRunnable() {
		return new HomepageScrollRetryTask(this);
	}

	/**
	 * 点帖子正文：复制、回复、举报；自己的帖子只能复制
	 */
	public void copyUserComment(int offset, int group, String text, boolean isSelf) {
		showCommentMenu(isSelf, new ReplyCommentClick(this, offset, group, text), new CopyCommentContentClick(this, group),
				new ReportCommentClick(this, group));
	}

	/**
	 * 点帖子下的一条回复：复制、回复、举报；自己的回复只能复制
	 */
	public void copyUserComment(int group, int child, String text, String toCommentId, int uid, String nickName,
			String content, String draftKey, Boolean isSelf) {
		showCommentMenu(isSelf, new ReplySecondCommentClick(this, child, group, toCommentId, nickName, uid, draftKey, content),
				new CopyTextClick(this, content), new ReportSecondCommentClick(this, group, child));
	}

	/**
	 * 收起键盘和输入框，清空输入
	 */
	@Override
	public void HideInputManager() {
		// The flag stays set while hideInput empties the box, so the cleared text is not saved as
		// a draft.
		defaultHint = true;
		pendingCommentKey = "";
		pendingTagKey = "";
		hideInput();
		defaultHint = false;
	}

	/**
	 * 键盘弹出后记下键盘高度，并把要回复的那一行滚到输入框上方
	 */
	void resetInput() {
		// The old height is passed in and the result replaces it.
		headerHeight = measureKeyboardHeight(headerHeight);
		// A post reply with offset 0 skips the scroll.
		if (rowOffset > 0) {
			new Handler(Looper.getMainLooper()).post(new HomepageScrollTask(this));
		}
	}

	/**
	 * 把输入框的内容存成当前回复目标的草稿，一个文件只留一条
	 */
	void updateCommitState() {
		// Type 2 stores under draftKey in the second file; anything else stores under postId in
		// the first.
		if (commentType == 2) {
			saveDraft(tagPrefsName, draftKey);
		} else {
			saveDraft(commentPrefsName, postId);
		}
	}

	/**
	 * 光标前刚输入的是@时打开联系人列表，带上输入框里还在的@
	 */
	void checkMention(Editable s) {
		// Contacts open only while the input bar is shown and no contacts result is being applied.
		if (inputLayout.getVisibility() == View.VISIBLE && !ignoreTextChange) {
			openContacts(s, commentType);
		}
	}

	/**
	 * Static entry point for helper classes that hold the fragment; it just calls checkMention.
	 */
	static void checkAtMention(CommunityHomepPageFragement fragment, Editable s) {
		fragment.checkMention(s);
	}

	/**
	 * 滚动列表，y为正时内容上移
	 */
	public void scrollVertical(ListView view, Activity activity, int y) {
		// Passes everything through to the list's own scrollVertical.
		listView.scrollVertical(view, activity, y);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only when takeContacts accepted the result.
		if (takeContacts(resultCode, data)) {
			ignoreTextChange = true;
			// new Handler() binds to this thread's looper; the stored target is reopened 100 ms
			// later.
			new Handler().postDelayed(new PendingInputRunnable(this), 100);
		}
	}
}

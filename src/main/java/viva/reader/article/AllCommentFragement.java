/*
 * Shows one community comment in full, loads its replies from the server, and lets the user like
 * it, reply to it, or reply to one of its replies, with per-mode drafts and @mentions. invoke
 * stores the launching CommentActivity and the self-media flag in static fields and starts the
 * screen. onCreate reads the Intent extras and starts CommentLoadTask, whose success builds the
 * adapter and calls init to bind the header and the input bar. Sending goes from onClick through
 * CommitCommentTask, which prepends the new reply locally and, when ISFROMMECOMMENT is set,
 * rewrites the matching item in sourceActivity. commentMode (1 for the header comment, 2 for a
 * listed reply) selects the draft file, the server grade and the mentionsByMode entry, and
 * HideInputManager resets it to 1. Typing @ opens ContactListActivity; onActivityResult and
 * setCommentText store the result, and restoreComment with mergeMentions later merges it into the
 * text and the stored mentions.
 */
package viva.reader.article;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import viva.reader.R;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.activity.CommentActivity;
import viva.reader.activity.ContactListActivity;
import viva.reader.adapter.CommunityCommentAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.bean.ContactsInfo;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.community.TaCommunityActivity;
import viva.reader.glideutil.GlideUtil;
import viva.reader.indexLib.SpannableTextView;
import viva.reader.meta.Login;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.meta.community.CommentList;
import viva.reader.meta.community.CommunityCommentInfo;
import viva.reader.meta.community.LikeInfo;
import viva.reader.meta.community.LikeUser;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.store.VivaDBContract;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.DateUtil;
import viva.reader.util.Log;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.StringUtil;
import viva.reader.widget.CircleProgressBar;
import viva.reader.widget.KeyboardListenRelativeLayout;
import viva.reader.widget.MasterTextView;
import viva.reader.widget.ToastUtils;

public class AllCommentFragement extends BaseFragmentActivity implements View.OnClickListener,
        View.OnTouchListener {
    Button backButton;

    ListView commentListView;//评论列表
    CommunityCommentAdapter commentAdapter;//数据适配器
    View headerView;//活动头部
    ImageView hotIcon;//点赞
    TextView hotSizeText;//点赞文字
    ImageView likeOne;//点赞第一个头像
    ImageView likeTwo;//点赞第二个头像
    ImageView likeThree;//点赞第三个头像
    private RelativeLayout commitNumLayout;//底部发送栏控件容器
    private RelativeLayout failedLayout;
    private ImageView netErrorImage;
    private TextView netErrorFlushText;
    EditText commentEdit;
    TextView commitButton;
    /**
     * Replaced in onCreate by the "allModel" extra, so the screen needs that extra: onCreate reads
     * its id at once, and init reads its user and like info.
     */
    CommentListNewModel.CommentListNewModelItem commentItem = new CommentListNewModel.CommentListNewModelItem();
    KeyboardListenRelativeLayout keyboardLayout;//底部布局
    /**
     * Swapped for the server's list in onCommentsLoaded and handed to the adapter. onCommitResult
     * prepends each sent reply here and then notifies that adapter.
     */
    List<CommentList> commentList = new ArrayList<CommentList>();//评论列表数据
    /**
     * Looked up by login id in onCreate. Its image, type and id feed the local like entry and the
     * own-comment check in copyUserComment.
     */
    UserInfoModel currentUser;//用户信息
    private View progressBar;//加载提示

    String userImage = "";//保存用户头像
    /**
     * Source screen code from the "mFromId" extra, -1 when absent. It picks the pingback ids on
     * send and reaches the adapter as fromId + 6.
     */
    int fromId;
    private String objectType;
    String commentText = "";//评论内容文本
    boolean keyboardShown = false;//是否显示键盘
    /**
     * Id of the comment shown in the header. It keys the mode-1 draft and is the value
     * focusedCommentId takes while the top-level input is open.
     */
    String commentId = "";
    /**
     * Uid of the replied-to author, as text, set by showInput. It keys the mode-2 draft, so
     * replies to two comments by the same author share one draft.
     */
    String replyCommentId = "";
    /**
     * Sent as the parent id when a mode-1 reply is committed, and never reassigned after onCreate.
     */
    String baseCommentId = "";
    /**
     * Equals commentId while toggleCommentInput has the top-level input open, and is empty
     * otherwise. A second toggle with it set closes the input.
     */
    String focusedCommentId = "";
    /**
     * replyCommentId of the reply whose input is open, or empty. showInput compares against it to
     * choose between reopening, closing and switching targets.
     */
    String activeReplyId = "";
    /**
     * 1 replies to the header comment and is sent as grade 2; 2 replies to a listed reply and is
     * sent as grade 3. It also picks the draft file and the mentionsByMode key.
     */
    int commentMode = 1;//评论方式 一级还是二级
    /**
     * Defaults to the header author's nickname in init and toggleCommentInput, and showInput sets
     * it to the reply's author. It is shown in the reply dialog and stored on each locally added
     * comment.
     */
    String replyName = "";//回复
    /**
     * Author uid of the reply being answered. It is sent only with mode-2 commits but copied onto
     * every locally added comment.
     */
    int replyUid = 0;
    /**
     * Read from the "ISFROMMECOMMENT" extra. When true, likes and sends also rewrite the item at
     * listPosition in sourceActivity.
     */
    Boolean fromMeComment = false;
    /**
     * Becomes true after the first successful load. From then on onResume hides the input;
     * commentEdit is bound only in init.
     */
    Boolean loaded = false;
    Boolean hintReset = true;
    /**
     * Index into sourceActivity.commentListNewModelItems from the "pos" extra, default 0. It must
     * still point at the same item when a like or send finishes.
     */
    int listPosition;
    /**
     * Caret index just after the typed @, captured in checkMentionTrigger. mergeMentions and
     * restoreComment shift it as text is removed and insert the chosen names there.
     */
    private int mentionPosition;
    int inputPosition;
    /**
     * 0 means not yet known. updateKeyboardHeight measures and stores it, and onCommentsLoaded
     * reloads the stored value for getInputOffset.
     */
    int keyboardHeight = 0;
    /**
     * List position of the last reply passed to showInput, -1 before any. A repeat tap on the same
     * position and author closes the input.
     */
    int lastReplyPos = -1;
    /**
     * Static, so invoke writes it before the activity exists and it keeps its value for later
     * instances too. null counts as false.
     */
    private static Boolean fromSelfMedia;
    /**
     * Quote sent with mode-2 commits, set by showInput.
     */
    String replyQuote = "";
    /**
     * Latest picker result. Non-null means restoreComment must merge it when the input next opens,
     * and restoreComment then sets it back to null.
     */
    List<ContactsInfo> selectedContacts;
    /**
     * Contacts from the latest pick whose tag still has to be inserted. mergeMentions builds it,
     * and restoreComment inserts and clears it.
     */
    private List<ContactsInfo> pendingContacts;
    /**
     * Mentions currently in the text, one list per commentMode, so a top-level draft and a reply
     * draft keep separate mentions. A mode's entry is removed after a successful send.
     */
    private Map<Integer, List<ContactsInfo>> mentionsByMode = new HashMap<Integer, List<ContactsInfo>>(3);
    /**
     * One-shot flag. setCommentText sets it so the next text change does not reopen the picker,
     * and checkMentionTrigger clears it on that change.
     */
    boolean suppressMention = false;
    List<LikeUser> likeUsers;
    Dialog dialog;
    /**
     * commentMode at the moment @ was typed; -1 until then.
     */
    int mentionMode = -1;

    /**
     * Reads the extras and starts the load. init and the input setup wait for the data, so
     * commentEdit and the header views stay unbound until CommentLoadTask succeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.communitycomment);
        progressBar = findViewById(R.id.sign_progressbar);
        failedLayout = (RelativeLayout) findViewById(R.id.community_comment_failed);
        netErrorImage = (ImageView) findViewById(R.id.discover_net_error_image);
        netErrorFlushText = (TextView) findViewById(R.id.discover_net_error_flush_text);
        netErrorImage.setOnClickListener(this);
        netErrorFlushText.setOnClickListener(this);
        Intent intent = getIntent();
        // A missing extra leaves commentItem null, and the getId call below then throws.
        commentItem = (CommentListNewModel.CommentListNewModelItem) intent.getSerializableExtra("allModel");//评论数据
        objectType = intent.getStringExtra("ObjectType");
        listPosition = intent.getIntExtra("pos", 0);
        fromId = intent.getIntExtra("mFromId", -1);
        // Opening from self media overrides any mFromId passed in with 5. That value selects the
        // pingback ids in onClick and goes, plus 6, to the adapter.
        if (fromSelfMedia != null && fromSelfMedia) {
            fromId = 5;
        }
        // Both start as the header comment's id. baseCommentId stays fixed as the mode-1 parent,
        // while commentId also keys the mode-1 draft.
        commentId = commentItem.getId();
        baseCommentId = commentItem.getId();
        fromMeComment = intent.getBooleanExtra("ISFROMMECOMMENT", false);
        backButton = (Button) findViewById(R.id.community_comment_back);
        // Inflated without a parent and added before any adapter is set. ListView on older Android
        // versions requires header views to be added before setAdapter.
        headerView = LayoutInflater.from(this).inflate(R.layout.community_comment_header, null, false);
        backButton.setOnClickListener(this);
        commentListView = (ListView) findViewById(R.id.community_comment_listView);
        commentListView.setBackgroundColor(Color.parseColor("#ededed"));
        commentListView.addHeaderView(headerView);
        // onTouch hides the keyboard on any touch of the list and returns false, so scrolling and
        // row clicks still work.
        commentListView.setOnTouchListener(this);//点击事件
        // Expects a stored user for the login id; getUser_image is called on the result without a
        // null check.
        currentUser = DAOFactory.getUserDAO().getUser(Login.getLoginId(AllCommentFragement.this));
        userImage = currentUser.getUser_image();
        //加载评论数据
        AppUtil.startTask(new CommentLoadTask());
        //设置背景
        AppUtil.showBlackBackground(this);

    }

    /**
     * Binds the header to commentItem and sets up the input bar. It runs after each successful
     * load, retries included, so every view is found again and every listener registered again
     * each time.
     */
    public void init() {
        commitNumLayout = (RelativeLayout) findViewById(R.id.comment_menu_commit_num_l);
        // The comment-count area is hidden and the send button shown, turning the bottom bar into
        // a plain input.
        commitNumLayout.setVisibility(View.GONE);
        commitButton = (TextView) findViewById(R.id.comment_menu_commit);
        commitButton.setVisibility(View.VISIBLE);
        commentEdit = (EditText) findViewById(R.id.comment_menu_edit);
        keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.comment_menu_layout);
        setupInput();//评论编辑框
        //评论列表页标题设置
        headerView.findViewById(R.id.community_square_line).setVisibility(View.GONE);
        ImageView communitySquareIcon = (ImageView) headerView.findViewById(R.id.community_square_icon);
        TextView communitySquareName = (TextView) headerView.findViewById(R.id.community_square_name);
        TextView communitySquareTime = (TextView) headerView.findViewById(R.id.community_square_time);
        TextView communitySquareContent = (TextView) headerView.findViewById(R.id.community_square_content);
        MasterTextView communitySquareIconName = (MasterTextView) headerView.findViewById(R.id.community_square_icon_name);
        CircleProgressBar communitySquareProgressLevel = (CircleProgressBar) headerView.findViewById(R.id.me_layout_new_header_experience);
        CircleProgressBar communitySquareBlackCircle = (CircleProgressBar) headerView.findViewById(R.id.me_layout_black_circle);
        ImageView communitySquareIconFlower = (ImageView) headerView.findViewById(R.id.me_layout_new_header_upper_miter);
        ImageView communitySquareIconLevel = (ImageView) headerView.findViewById(R.id.me_layout_new_header_middle_milter);
        RelativeLayout communitySquareContentLayout = (RelativeLayout) headerView.findViewById(R.id.community_content_lay);
        TextView communitySquareContact = (TextView) headerView.findViewById(R.id.contact_contact);
        ImageView communitySquareContactIcon = (ImageView) headerView.findViewById(R.id.contact_icon);
        ImageView communitySquareComment = (ImageView) headerView.findViewById(R.id.community_comment);
        ImageView communityCommentStamp = (ImageView) headerView.findViewById(R.id.community_comment_stamp);
        hotIcon = (ImageView) headerView.findViewById(R.id.community_hot);
        hotSizeText = (TextView) headerView.findViewById(R.id.community_hot_size);
        likeOne = (ImageView) headerView.findViewById(R.id.like_one);
        likeTwo = (ImageView) headerView.findViewById(R.id.like_two);
        likeThree = (ImageView) headerView.findViewById(R.id.like_three);
        //设置标题布局里的数据
        GlideUtil.loadUserImg(AllCommentFragement.this, commentItem.getCommunityUser().getHeadIcon(), 0.1f, communitySquareIcon, commentItem.getCommunityUser().getStatus());
        //点击社区用户体验
        communitySquareIcon.setOnClickListener(new OpenCommunityClickListener(this));
        communitySquareContentLayout.setVisibility(View.GONE);
        communitySquareBlackCircle.setSignleColor(true, 0x333333);
        GlideUtil.loadUserGoods(AllCommentFragement.this, commentItem.getCommunityUser().getGoods(), communitySquareIconFlower, communitySquareIconLevel);
        // Each level maps to a fixed value passed to both the progress ring and the title view.
        // Levels at or below 1 take the first branch and 7 or more the last, so every level gets a
        // value.
        if (commentItem.getCommunityUser().getLvl() <= 1) {
            communitySquareProgressLevel.setSignleColor(114, false);
            communitySquareIconName.setProgressNotUi(114);
        } else if (commentItem.getCommunityUser().getLvl() == 2) {
            communitySquareProgressLevel.setSignleColor(399, false);
            communitySquareIconName.setProgressNotUi(399);
        } else if (commentItem.getCommunityUser().getLvl() == 3) {
            communitySquareProgressLevel.setSignleColor(855, false);
            communitySquareIconName.setProgressNotUi(855);
        } else if (commentItem.getCommunityUser().getLvl() == 4) {
            communitySquareProgressLevel.setSignleColor(1710, false);
            communitySquareIconName.setProgressNotUi(1710);
        } else if (commentItem.getCommunityUser().getLvl() == 5) {
            communitySquareProgressLevel.setSignleColor(3420, false);
            communitySquareIconName.setProgressNotUi(3420);
        } else if (commentItem.getCommunityUser().getLvl() == 6) {
            communitySquareProgressLevel.setSignleColor(5130, false);
            communitySquareIconName.setProgressNotUi(5130);
        } else if (commentItem.getCommunityUser().getLvl() >= 7) {
            communitySquareProgressLevel.setSignleColor(10374, false);
            communitySquareIconName.setProgressNotUi(10374);
        }
        communitySquareName.setTextColor(getResources().getColor(R.color.community_ta));
        // Starts as the header author, so a reply dialog or a mode-1 send before any showInput
        // names that author.
        replyName = commentItem.getCommunityUser().getNickName();
        communitySquareName.setText(commentItem.getCommunityUser().getNickName());
        communitySquareTime.setText(" " + DateUtil.getDistanceTime(commentItem.getCreatedAt()));
        communityCommentStamp.setImageResource(CommonUtils.setCommentStamp(commentItem.getStamp()));
        List<CommentListNewModel.ContentMeta> contentMetas = commentItem.getContentMeta();
        // Mentions are highlighted only when contentMeta is present. End indexes are inclusive, so
        // a meta of 0..4 spans the five characters at 0 through 4, hence the + 1.
        if (contentMetas != null && contentMetas.size() > 0) {
            SpannableString spannableString = new SpannableString(commentItem.getContent());
            for (CommentListNewModel.ContentMeta meta : contentMetas) {
                MentionSpan span = new MentionSpan(meta, Color.parseColor("#2C7CC6"));
                spannableString.setSpan(span, meta.getStartIndex(), meta.getEndIndex() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A transparent highlight hides the tap flash, and the custom movement method lets
            // clicks on a MentionSpan reach its onClick.
            communitySquareContent.setHighlightColor(Color.TRANSPARENT);
            communitySquareContent.setMovementMethod(SpannableTextView.CustomLinkMovementMethod.getInstance());
            communitySquareContent.setText(spannableString);
        } else {
            communitySquareContent.setText(commentItem.getContent());
        }
        communitySquareContent.setOnClickListener(new CopyUserCommentClickListener(this));

        // The title view is shown only for a non-null, non-empty title.
        if (commentItem.getCommunityUser().getTitle() != null && !commentItem.getCommunityUser().getTitle().isEmpty()) {
            communitySquareIconName.setVisibility(View.VISIBLE);
            communitySquareIconName.setText(commentItem.getCommunityUser().getTitle());
        } else {
            communitySquareIconName.setVisibility(View.GONE);
        }


        // getLikeInfo must be non-null here and in LikeTask. LikeTask prepends the user's own
        // entry to the list kept here.
        likeUsers = commentItem.getLikeInfo().getLikeUser();
        if (likeUsers != null && likeUsers.size() > 0) {
            int userCount = likeUsers.size();//获取点赞用户数量
            likeOne.setVisibility(View.GONE);
            likeTwo.setVisibility(View.GONE);
            likeThree.setVisibility(View.GONE);
            // Fills the avatars in list order. Entries past index 2 change nothing, so five likers
            // still show three heads.
            for (int i = 0; i < userCount; i++) {
                if (i == 0) {
                    likeOne.setVisibility(View.VISIBLE);
                    GlideUtil.loadUserImg(AllCommentFragement.this, likeUsers.get(i).getHeadIcon(), 1.0f, likeOne, likeUsers.get(i).getStatus());
                } else if (i == 1) {
                    likeTwo.setVisibility(View.VISIBLE);
                    GlideUtil.loadUserImg(AllCommentFragement.this, likeUsers.get(i).getHeadIcon(), 1.0f, likeTwo, likeUsers.get(i).getStatus());
                } else if (i == 2) {
                    likeThree.setVisibility(View.VISIBLE);
                    GlideUtil.loadUserImg(AllCommentFragement.this, likeUsers.get(i).getHeadIcon(), 1.0f, likeThree, likeUsers.get(i).getStatus());
                }
            }
        } else {
            likeOne.setVisibility(View.GONE);
            likeTwo.setVisibility(View.GONE);
            likeThree.setVisibility(View.GONE);
            // With no likers the count label is hidden as well; LikeTask makes it visible again
            // after a successful like.
            hotSizeText.setVisibility(View.GONE);
        }
        likeOne.setOnClickListener(new LikeListClickListener5(this));
        likeTwo.setOnClickListener(new LikeCountClickListener(this));
        likeThree.setOnClickListener(new LikeUserClickListener(this));
        hotSizeText.setOnClickListener(new LikeIconClickListener(this));
        int likeCount = commentItem.getLikeInfo().getLikeCount();
        String likeCountString = "";
        // Counts of 10000 and up are shown in units of 万 with one decimal. The decimal is the
        // thousands rounded up, capped at 9. For example, 12345 gives "1.3万", 10000 gives
        // "1.0万", and 19500 gives "1.9万".
        if (likeCount >= 10000) {
            likeCountString = likeCount % 10000 >= 9000 ? (likeCount / 10000) + ".9万" : (likeCount / 10000) + "." + ((likeCount % 10000 + 999) / 1000) + "万";
        } else if (likeCount < 10000) {
            likeCountString = likeCount + "";
        }
        hotSizeText.setText(likeCountString + " " + "人赞过");
        // If the user has already liked, the icon is disabled and drawn in the liked state, so no
        // like request can start from it. Otherwise ZanClickListener handles the tap.
        if (!commentItem.getLikeInfo().getLiked()) {
            hotIcon.setOnClickListener(new ZanClickListener(this));
        } else {
            hotIcon.setEnabled(false);
            hotIcon.setBackgroundResource(R.drawable.comment_zan_button);
        }
        communitySquareComment.setOnClickListener(this);
    }

    /**
     * Styles the input bar, restores the mode-1 draft for commentId, and wires the edit box's
     * listeners. It is called once per init.
     */
    private void setupInput() {
        //评论提交框
        commitButton.setBackgroundResource(R.drawable.comment_send_day_one);
        commitButton.setTextColor(Color.parseColor("#C8C8C8"));
        keyboardLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));
        //获取评论的草稿
        SharedPreferences sharedPreferences = getSharedPreferences(
                "COMMUNITY_COMMENTS_COMMENT", Context.MODE_PRIVATE);
        // Only the mode-1 file is read here, because commentMode starts at 1.
        String value = sharedPreferences.getString(commentId,
                null);
        //如果草稿不为空
        if (!TextUtils.isEmpty(value)) {
            //将草稿内容设置到评论内容编辑框中
            commentEdit.setText(value);
            //设置评论编辑框的位置，光标
            commentEdit.setSelection(value.length());
        } else {//否则显示为空
            commentEdit.setHint(R.string.i_say_words);
            commentEdit.setText("");
            commentEdit.setSelection(0);
        }
        //发表评论按钮监听器
        commitButton.setOnClickListener(this);
        // Long press is turned off. From API 11, where setCustomSelectionActionModeCallback
        // exists, the selection menu goes through SelectionActionCallback.
        commentEdit.setLongClickable(false);
        if (Build.VERSION.SDK_INT >= 11) {
            commentEdit
                    .setCustomSelectionActionModeCallback(new SelectionActionCallback(
                            this));
        }
        commentEdit.setOnFocusChangeListener(new ReplyFocusListener(this));
        keyboardLayout
                .setOnKeyboardStateChangedListener(new KeyboardStateListener(this));
        commentEdit.addTextChangedListener(new CommentInputWatcher(this));
        commentEdit.setOnKeyListener(new MentionDeleteKeyListener(this));
    }

    /**
     * Writes the draft for the current commentMode: mode 1 under commentId, mode 2 under
     * replyCommentId. clear() first wipes the whole file, so each mode keeps one draft at a time.
     * Saving "hi" for one reply author drops the draft for any other, and an empty draft leaves
     * the file empty.
     */
    void saveDraft(String draft) {
        SharedPreferences.Editor editor;
        if (commentMode == 1) {
            editor = getSharedPreferences(
                    "COMMUNITY_COMMENTS_COMMENT", Context.MODE_PRIVATE).edit();
            editor.clear();
            if (!TextUtils.isEmpty(draft))
                editor.putString(commentId, draft);
        } else {
            editor = getSharedPreferences(
                    "COMMUNITY_COMMENTS_COMMENT_TWO", Context.MODE_PRIVATE).edit();
            editor.clear();
            if (!TextUtils.isEmpty(draft))
                editor.putString(replyCommentId, draft);
        }
        // commit() writes synchronously on the calling thread before returning.
        editor.commit();
    }

    /**
     * Static link to the launching CommentActivity. It is read only when fromMeComment is true,
     * for its item list and its adapter.
     */
    static CommentActivity sourceActivity;

    /**
     * Entry point. The statics are set before startActivity so that onCreate sees them, and
     * ISFROMMECOMMENT is always true on this path.
     */
    public static void invoke(CommentActivity fragmentActivity, Context context, int pos, CommentListNewModel.CommentListNewModelItem allModel, int mFromId, Boolean isFromSelfMedia, String objectType) {
        sourceActivity = fragmentActivity;
        Intent intent = new Intent(context, AllCommentFragement.class);
        intent.putExtra("ISFROMMECOMMENT", true);
        intent.putExtra("ObjectType", objectType);
        intent.putExtra("pos", pos);
        intent.putExtra("allModel", allModel);
        intent.putExtra("mFromId", mFromId);
        fromSelfMedia = isFromSelfMedia;
        context.startActivity(intent);
    }

    //点赞
    class LikeTask extends AsyncTask<Void, Void, Result<Boolean>> {
        /**
         * Sends one like for the header comment on a worker thread; onPostExecute then updates the
         * header on the main thread. Success means non-null data, whatever the result code.
         */
        protected Result<Boolean> doInBackground(Void... params) {
            return requestLike(params);
        }
        protected void onPostExecute(Result<Boolean> result) {
            onLikeResult(result);
        }

        protected Result<Boolean> requestLike(Void... params) {
            HttpHelper httpHelper = new HttpHelper();
            return httpHelper.subLike(commentItem.getId());
        }

        /**
         * The user's own entry goes to the front, so the first avatar becomes the user's. The
         * count is raised locally by one instead of reloading.
         */
        protected void onLikeResult(Result<Boolean> likeResult) {
            if (likeResult != null && likeResult.getData() != null) {
                LikeUser likeUser = new LikeUser();
                likeUser.setStatus(currentUser.getUser_type());
                likeUser.setHeadIcon(userImage);
                likeUser.setUid(Login.getLoginId(VivaApplication.getAppContext()));
                if (likeUsers == null) {
                    likeUsers = new ArrayList<LikeUser>();
                }
                likeUsers.add(0, likeUser);
                commentItem.getLikeInfo().setLikeCount(commentItem.getLikeInfo().getLikeCount() + 1);
                if (likeUsers != null && likeUsers.size() > 0) {
                    hotSizeText.setVisibility(View.VISIBLE);
                    int userCount = likeUsers.size();//获取点赞用户数量
                    likeOne.setVisibility(View.GONE);
                    likeTwo.setVisibility(View.GONE);
                    likeThree.setVisibility(View.GONE);
                    for (int i = 0; i < userCount; i++) {
                        if (i == 0) {
                            likeOne.setVisibility(View.VISIBLE);
                            GlideUtil.loadUserImg(AllCommentFragement.this, likeUsers.get(i).getHeadIcon(), 1.0f, likeOne, likeUsers.get(i).getStatus());
                        } else if (i == 1) {
                            likeTwo.setVisibility(View.VISIBLE);
                            GlideUtil.loadUserImg(AllCommentFragement.this, likeUsers.get(i).getHeadIcon(), 1.0f, likeTwo, likeUsers.get(i).getStatus());
                        } else if (i == 2) {
                            likeThree.setVisibility(View.VISIBLE);
                            GlideUtil.loadUserImg(AllCommentFragement.this, likeUsers.get(i).getHeadIcon(), 1.0f, likeThree, likeUsers.get(i).getStatus());
                        }
                    }
                } else {
                    likeOne.setVisibility(View.GONE);
                    likeTwo.setVisibility(View.GONE);
                    likeThree.setVisibility(View.GONE);
                    hotSizeText.setVisibility(View.GONE);
                }
                int likeCount = commentItem.getLikeInfo().getLikeCount();
                String likeCountString = "";
                if (likeCount >= 10000) {
                    likeCountString = likeCount % 10000 >= 9000 ? (likeCount / 10000) + ".9万" : (likeCount / 10000) + "." + ((likeCount % 10000 + 999) / 1000) + "万";
                } else if (likeCount < 10000) {
                    likeCountString = likeCount + "";
                }
                hotSizeText.setText(likeCountString + " " + "V星人留爪");
                // Builds a fresh item for sourceActivity from the entry at listPosition. The user
                // is appended to that entry's liker list, liked is set and the count rises by one;
                // the item is then swapped in at the same index and that adapter refreshed.
                if (fromMeComment) {
                    CommentListNewModel.CommentListNewModelItem item = new CommentListNewModel.CommentListNewModelItem();
                    List<CommentList> commentLists = new ArrayList<>();
                    LikeInfo likeInfo = new LikeInfo();
                    List<LikeUser> likeUserList = sourceActivity.commentListNewModelItems.get(listPosition).getLikeInfo().getLikeUser();
                    if (likeUserList == null) {
                        likeUserList = new ArrayList<LikeUser>();
                    }
                    likeUserList.add(likeUser);
                    likeInfo.setLikeUser(likeUserList);
                    likeInfo.setLiked(true);
                    likeInfo.setLikeCount(sourceActivity.commentListNewModelItems.get(listPosition).getLikeInfo().getLikeCount() + 1);
                    item.setContent(sourceActivity.commentListNewModelItems.get(listPosition).getContent());
                    item.setCreatedAt(sourceActivity.commentListNewModelItems.get(listPosition).getCreatedAt());
                    item.setId(sourceActivity.commentListNewModelItems.get(listPosition).getId());
                    item.setCommunityUser(sourceActivity.commentListNewModelItems.get(listPosition).getCommunityUser());
                    item.setCommunityCommentInfo(sourceActivity.commentListNewModelItems.get(listPosition).getCommunityCommentInfo());
                    item.setLikeInfo(likeInfo);
                    sourceActivity.commentListNewModelItems.remove(listPosition);
                    sourceActivity.commentListNewModelItems.add(listPosition, item);
                    sourceActivity.mAdapter.notifyDataSetChanged();
                }
            } else {
                // On failure the icon is enabled again so it can be tapped to retry, and a failure
                // toast shows.
                hotIcon.setEnabled(true);
                ToastUtils.instance().showTextToast(R.string.commentfail);
            }
        }
    }

    //提交评论
    private class CommitCommentTask extends AsyncTask<Void, Void, Result<String>> {
        /**
         * content and mode are fixed when the task is built. replyUid, replyName, replyQuote,
         * objectType and this mode's mentions are read from the activity when doInBackground runs.
         */
        String content;
        String nickName;
        String itemId;
        int mode;
        String contentMetaStr;
        long startTime;
        DialogFragment loadingDialog;

        public CommitCommentTask(String content, int commentMode) {
            this.content = content;
            mode = commentMode;
        }

        @Override
        protected void onPreExecute() {
            startTime = System.currentTimeMillis();
            // A loading dialog covers the screen from the start of the request until
            // onCommitResult dismisses it.
            loadingDialog = AppUtil.showLoadingDialog(getSupportFragmentManager());
        }

        @Override
        protected Result<String> doInBackground(Void... params) {
            return requestCommit(params);
        }

        /**
         * Runs off the main thread. It looks up the sender's nickname in the user table for the
         * login id and turns this mode's mentions into contentMetaStr. Any exception there is
         * printed and the request still goes out, possibly with a null nickname or no metadata.
         */
        protected Result<String> requestCommit(Void... params) {
            itemId = commentItem.getId();
            Cursor cursor = null;
            StringBuilder meta = new StringBuilder("");
            try {
                String loginUserId = Login.getLoginId(VivaApplication.getAppContext()) + "";
                cursor = getContentResolver().query(VivaDBContract.USER_URI, null,
                        "user_id =?",
                        new String[]{loginUserId}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    //得到用户表中的nickname
                    nickName = cursor.getString(cursor.getColumnIndex("nickname"));
                }

                List<ContactsInfo> mentions = getMentions(mode);
                if (mentions != null && mentions.size() > 0) {
                    contentMetaStr = StringUtil.getContentMeta(mentions, content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed in finally, on both success and failure.
                if (cursor != null)
                    cursor.close();
            }

            Result<String> commentResult = null;
            // Mode 1 sends grade 2 with baseCommentId. Mode 2 sends grade 3 with the header id and
            // the reply target's uid, name and quote. Both pass the header id as the first
            // argument.
            if (mode == 1) {

                HttpHelper httpHelper = new HttpHelper();
                commentResult = httpHelper.commitComment(itemId, objectType, nickName, content, "", "", "", "", 2, baseCommentId, 0, "", "", contentMetaStr);
            } else {

                HttpHelper httpHelper = new HttpHelper();
                commentResult = httpHelper.commitComment(itemId, objectType, nickName, content, "", "", "", "", 3, itemId, replyUid, replyName, replyQuote, contentMetaStr);
            }
            return commentResult;
        }

        @Override
        protected void onPostExecute(Result<String> result) {
            onCommitResult(result);
        }

        protected void onCommitResult(Result<String> result) {

            // dismissAllowingStateLoss does not throw if the activity state was already saved when
            // the request ends.
            if (loadingDialog != null) {
                loadingDialog.dismissAllowingStateLoss();
            }
            // On success this mode's draft file is wiped and the reply is added locally as grade 2
            // or 3, so the list updates without a reload.
            if (result != null && result.getCode() == Result.RESULT_CODE_OK) {
                if (mode == 1) {
                    SharedPreferences sharedPreferences = getSharedPreferences(
                            "COMMUNITY_COMMENTS_COMMENT", Context.MODE_PRIVATE);
                    sharedPreferences.edit().clear().commit();
                } else {
                    SharedPreferences sharedPreferences = getSharedPreferences(
                            "COMMUNITY_COMMENTS_COMMENT_TWO", Context.MODE_PRIVATE);
                    sharedPreferences.edit().clear().commit();
                }

                CommentList comment = new CommentList();
                comment.setNickName(nickName);
                comment.setCommunityCommentId(itemId);
                comment.setCommentContent(content);
                comment.setUid(Login.getLoginId(VivaApplication.getAppContext()));
                comment.setReplyName(replyName);
                comment.setReplyUid(replyUid);
                if (mode == 1) {
                    comment.setGrade(2);
                } else {
                    comment.setGrade(3);
                }
                // contentMetaStr is parsed as comma-separated start:end:uid triples, so
                // "0:4:12,6:9:34" yields two metas. Chunks without three parts are skipped; a
                // single non-numeric value stops the parse and leaves the comment without
                // metadata.
                if (!TextUtils.isEmpty(contentMetaStr)) {
                    try {
                        List<CommentListNewModel.ContentMeta> metaList = new ArrayList<CommentListNewModel.ContentMeta>(3);
                        String[] chunks = contentMetaStr.split(",");
                        for (String c : chunks) {
                            String[] values = c.split(":");
                            if (values.length == 3) {
                                int startIndex = Integer.parseInt(values[0]);
                                int endIndex = Integer.parseInt(values[1]);
                                long uid = Long.parseLong(values[2]);
                                CommentListNewModel.ContentMeta meta = new CommentListNewModel.ContentMeta(startIndex, endIndex, uid);
                                metaList.add(meta);
                            }
                        }
                        comment.setContentMeta(metaList);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // This mode's mentions are dropped so the next comment starts with none.
                removeMentions(mode);
                commentList.add(0, comment);
                // Keeps at most three previews in the source item. With [a, b, c] the last is
                // removed and the new one goes first, giving [new, a, b]; the count rises by one.
                if (fromMeComment) {

                    CommentListNewModel.CommentListNewModelItem item = new CommentListNewModel.CommentListNewModelItem();
                    CommunityCommentInfo commentInfo = new CommunityCommentInfo();
                    List<CommentList> comments = new ArrayList<>();
                    comments = sourceActivity.commentListNewModelItems.get(listPosition).getCommunityCommentInfo().getCommentList();
                    if (comments.size() > 2) {
                        comments.remove(2);
                    }
                    comments.add(0, comment);
                    commentInfo.setCommentList(comments);
                    commentInfo.setCommentCount(sourceActivity.commentListNewModelItems.get(listPosition).getCommunityCommentInfo().getCommentCount() + 1);
                    item.setCommunityUser(sourceActivity.commentListNewModelItems.get(listPosition).getCommunityUser());
                    item.setLikeInfo(sourceActivity.commentListNewModelItems.get(listPosition).getLikeInfo());
                    item.setContent(sourceActivity.commentListNewModelItems.get(listPosition).getContent());
                    item.setCreatedAt(sourceActivity.commentListNewModelItems.get(listPosition).getCreatedAt());
                    item.setId(sourceActivity.commentListNewModelItems.get(listPosition).getId());
                    item.setCommunityCommentInfo(commentInfo);
                    sourceActivity.commentListNewModelItems.remove(listPosition);
                    sourceActivity.commentListNewModelItems.add(listPosition, item);
                    sourceActivity.mAdapter.notifyDataSetChanged();
                }
                // The adapter built in onCommentsLoaded is refreshed to show the prepended
                // comment. The input is then emptied and closed, which also returns the activity
                // to mode 1.
                commentAdapter.notifyDataSetChanged();
                commentEdit.setText("");
                mode = 1;
                HideInputManager();
            } else if (result != null && result.getCode() == Result.RESULT_CODE_BANNED) {
                if (mode == 1) {
                    SharedPreferences sharedPreferences = getSharedPreferences(
                            "COMMUNITY_COMMENTS_COMMENT", Context.MODE_PRIVATE);
                    sharedPreferences.edit().clear().commit();
                } else {
                    SharedPreferences sharedPreferences = getSharedPreferences(
                            "COMMUNITY_COMMENTS_COMMENT_TWO", Context.MODE_PRIVATE);
                    sharedPreferences.edit().clear().commit();
                }
                HideInputManager();
                ToastUtils.instance().showTextToast(R.string.commentbanned);
            } else if (result != null && result.getCode() == Result.RESULT_CODE_CANNOT) {
                if (mode == 1) {
                    SharedPreferences sharedPreferences = getSharedPreferences(
                            "COMMUNITY_COMMENTS_COMMENT", Context.MODE_PRIVATE);
                    sharedPreferences.edit().clear().commit();
                } else {
                    SharedPreferences sharedPreferences = getSharedPreferences(
                            "COMMUNITY_COMMENTS_COMMENT_TWO", Context.MODE_PRIVATE);
                    sharedPreferences.edit().clear().commit();
                }
                HideInputManager();
                ToastUtils.instance().showTextToast(R.string.commentcannot);
            } else {
                ToastUtils.instance().showTextToast(R.string.commentfail);
            }
        }

    }


    //获取评论
    private class CommentLoadTask extends AsyncTask<Void, Void, Result<CommunityCommentInfo>> {

        @Override
        protected Result<CommunityCommentInfo> doInBackground(Void... params) {
            return loadComments(params);
        }

        @Override
        protected void onPostExecute(Result<CommunityCommentInfo> result) {
            onCommentsLoaded(result);
        }

        /**
         * Fetches the replies for the header comment's id. It runs at start and again from the
         * retry views.
         */
        protected Result<CommunityCommentInfo> loadComments(Void... params) {
            HttpHelper httpHelper = new HttpHelper();
            return httpHelper.getComments(commentItem.getId());
        }

        /**
         * init() runs whenever data arrives. A null comment list is replaced by an empty one, so
         * the adapter is always set and the header is bound. A failed load shows the retry layout
         * instead.
         */
        protected void onCommentsLoaded(Result<CommunityCommentInfo> result) {
            if (result != null && result.getData() != null) {
                progressBar.setVisibility(View.GONE);
                CommunityCommentInfo commentInfo = new CommunityCommentInfo();
                commentInfo = result.getData();
                commentList = commentInfo.getCommentList();
                if (commentList == null) {
                    commentList = new ArrayList<CommentList>();
                }
                if (commentList != null) {
                    // The adapter receives fromId + 6. For example, the self-media value 5 arrives
                    // as 11, and an absent fromId of -1 arrives as 5.
                    commentAdapter = new CommunityCommentAdapter(AllCommentFragement.this, AllCommentFragement.this, commentList, fromId + 6);
                    commentListView.setAdapter(commentAdapter);
                }

                init();
                // The keyboard height saved in earlier sessions is read here for getInputOffset.
                keyboardHeight = SharedPreferencesUtil.getKeyboardHeight(AllCommentFragement.this);
                loaded = true;
            } else {
                progressBar.setVisibility(View.GONE);
                failedLayout.setVisibility(View.VISIBLE);
                ToastUtils.instance().showTextToast(R.string.not_net);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the back button, the header's comment icon, send, and both retry views. Other ids
        // do nothing.
        switch (v.getId()) {
            case R.id.community_comment_back: {//返回按钮
                finish();
                break;

            }
            case R.id.community_comment: {//评论按钮
                toggleCommentInput();
                break;
            }
            case R.id.comment_menu_commit: {//评论发表

                String pingEvevtID = "";
                String pingPageID = "";
                // fromId picks the pingback event and page ids. Any other value, such as -1, sends
                // a pingback with empty ids.
                switch (fromId) {
                    case 1:
                        pingEvevtID = "011730001";
                        pingPageID = "01178";
                        break;
                    case 2:
                        pingEvevtID = "011730004";
                        pingPageID = "01181";
                        break;
                    case 3:
                        pingEvevtID = "011730002";
                        pingPageID = "01179";
                        break;
                    case 4:
                        pingEvevtID = "011730006";
                        pingPageID = "01183";
                        break;
                    case 5:
                        pingEvevtID = "011730003";
                        pingPageID = "01180";
                        break;
                }
                PingBackUtil.JsonToString(new PingBackBean(pingEvevtID, "", pingPageID, ""), this);

                // Whitespace-only text is rejected. Accepted text is sent untrimmed, in the
                // current commentMode.
                commentText = commentEdit.getText().toString();
                String commentString = commentText + "";
                if (TextUtils.isEmpty(commentText.trim()) || commentString == null) {
                    ToastUtils.instance().showTextToast(R.string.input_comment_articlecotent);
                } else {
                    AppUtil.startTask(new CommitCommentTask(commentText, commentMode));
                }
                break;
            }
            case R.id.discover_net_error_image:
            case R.id.discover_net_error_flush_text://重新刷新网络
                // A retry hides the error layout and reloads only when a network is connected.
                if (NetworkUtil.isNetConnected(this)) {
                    failedLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    AppUtil.startTask(new CommentLoadTask());
                } else {
                    ToastUtils.instance().showTextToast(R.string.network_not_available);
                }
                break;
        }
    }

    //透明部分获取键盘高度
    final void updateKeyboardHeight() {
        // Measures once: the keyboard height is the decor height minus the bottom of the visible
        // frame, e.g. 1920 - 1100 = 820, and it is saved for later sessions. It has to run while
        // the keyboard is up; a result of 0 leaves the height to be measured again on the next
        // call.
        if (keyboardHeight <= 0) {
            Rect r = new Rect();
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(r);
            keyboardHeight = decorView.getHeight() - r.bottom;
            SharedPreferencesUtil.setKeyboardHeight(this, keyboardHeight);
        } else {
            int h = keyboardHeight;
        }
    }

    //打开输入法
    final void toggleCommentInput() {

        // With the keyboard up this only closes the input. Otherwise it switches to mode 1 for the
        // header author. A call while focusedCommentId equals commentId closes the input; any
        // other call restores the mode-1 draft or the picker result and opens the keyboard.
        if (keyboardShown) {
            //点击输入框 如果键盘是打开状态 则隐藏
            HideInputManager();
        } else {
            //评论类型
            // 二级评论
            commentMode = 1;
            activeReplyId = "";
            //二级回复显示内容
            replyName = commentItem.getCommunityUser().getNickName();
            if (focusedCommentId.equals(commentId)) {
                focusedCommentId = "";
                HideInputManager();
            } else if (keyboardShown
                    && !TextUtils.isEmpty(commentEdit.getText().toString()
                    .trim())) {
                showReplyDialog(0, 1);
            } else {
                focusedCommentId = commentId;
                //获取草稿内容
                SharedPreferences sharedPreferences = getSharedPreferences(
                        "COMMUNITY_COMMENTS_COMMENT", Context.MODE_PRIVATE);
                String value = sharedPreferences.getString(commentId,
                        null);
                // A pending picker result is merged into the draft by restoreComment, which takes
                // the place of loading the draft directly.
                if (selectedContacts != null) {
                    restoreComment(value);
                } else {
                    //如果草稿不为空，编辑框显示草稿内容，否则显示回复默认
                    if (!TextUtils.isEmpty(value)) {

                        commentEdit.setText(value);
                        commentEdit.setSelection(value.length());
                    } else {
                        commentEdit.setHint("回复" + commentItem.getCommunityUser().getNickName() + ":");
                        commentEdit.setText("");
                        commentEdit.setSelection(0);
                    }
                }
                //获取焦点
                commentEdit.requestFocus();
                // toggleSoftInput opens the keyboard here, because it is known to be hidden.
                if (!keyboardShown) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    //取得可见区域顶部偏移
    private int getStatusBarHeight() {
        // The top of the visible frame is the space taken above the window content, normally the
        // status bar.
        Rect r = new Rect();
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.getWindowVisibleDisplayFrame(r);
        return r.top;
    }

    /**
     * Clickable mention in the header text. It draws in the given color without an underline and
     * opens the mentioned user's community page. A color of 0 falls back to black.
     */
    class MentionSpan extends ClickableSpan {

        private int color;
        private CommentListNewModel.ContentMeta meta;

        public MentionSpan(CommentListNewModel.ContentMeta meta, int color) {
            this.meta = meta;
            this.color = color;
            if (color == 0) this.color = Color.BLACK;
        }

        @Override
        public void onClick(View widget) {
            // The long uid is narrowed to int for the bundle, which keeps only its low 32 bits.
            int uid = (int) meta.getUid();
            Intent intent = new Intent(AllCommentFragement.this, TaCommunityActivity.class);
            // CLEAR_TOP reuses an existing TaCommunityActivity in the task and finishes the
            // activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putInt("id", uid);
            bundle.putInt("posititon", 0);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Top offset that showInput passes to setSelectionFromTop when it scrolls to the tapped reply:
     * config height minus keyboard height minus bar height plus status bar. With 1920, 800, 120
     * and 60 it gives 1060.
     */
    public int getInputOffset() {
        return (VivaApplication.config.getHeight() - keyboardHeight) - keyboardLayout.getMeasuredHeight() + getStatusBarHeight();
    }

    /**
     * Opens the reply input for a listed reply in mode 2. Tapping the author whose input is open,
     * at a different position, moves the input there; the same position closes it. A different
     * author opens the input, or shows the reply dialog first if the keyboard is up with typed
     * text. Opening scrolls row superPosition + 2 to getInputOffset and loads that author's draft,
     * merging any picker result.
     */
    public void showInput(int superPosition, String commentAuthorName, int commentAuthorUid, String quote) {
        inputPosition = superPosition;
        replyQuote = quote;
        commentMode = 2;
        replyCommentId = commentAuthorUid + "";
        //二级回复显示内容
        focusedCommentId = "";
        replyName = commentAuthorName;
        replyUid = commentAuthorUid;
        commentId = commentItem.getId();
        if (activeReplyId.equals(replyCommentId)) {
            if (superPosition != lastReplyPos) {
                lastReplyPos = superPosition;
                activeReplyId = replyCommentId;
                commentListView.setSelectionFromTop(superPosition + 2, getInputOffset());
                SharedPreferences sharedPreferences = getSharedPreferences(
                        "COMMUNITY_COMMENTS_COMMENT_TWO", Context.MODE_PRIVATE);
                String value = sharedPreferences.getString(replyCommentId, null);
                if (selectedContacts != null) {
                    restoreComment(value);
                } else {
                    if (!TextUtils.isEmpty(value)) {
                        commentEdit.setText(value);
                        commentEdit.setSelection(value.length());
                    } else {
                        commentEdit.setHint("回复" + commentAuthorName + ":");
                        hintReset = true;
                        commentEdit.setText("");
                        commentEdit.setSelection(0);
                    }
                }
                commentEdit.requestFocus();
                if (!keyboardShown) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {
                activeReplyId = "";
                HideInputManager();
            }

        } else {
            lastReplyPos = superPosition;
            //调用到底部默认输入页面
            if (keyboardShown
                    && !TextUtils.isEmpty(commentEdit.getText().toString()
                    .trim())) {
                showReplyDialog(superPosition, 2);
            } else {
                activeReplyId = replyCommentId;
                commentListView.setSelectionFromTop(superPosition + 2, getInputOffset());
                SharedPreferences sharedPreferences = getSharedPreferences(
                        "COMMUNITY_COMMENTS_COMMENT_TWO", Context.MODE_PRIVATE);
                String value = sharedPreferences.getString(replyCommentId,
                        null);
                if (selectedContacts != null) {
                    restoreComment(value);
                } else {
                    if (!TextUtils.isEmpty(value)) {
                        commentEdit.setText(value);
                        commentEdit.setSelection(value.length());
                    } else {
                        commentEdit.setHint("回复" + commentAuthorName + ":");
                        hintReset = true;
                        commentEdit.setText("");
                        commentEdit.setSelection(0);
                    }
                }
                commentEdit.requestFocus();
                if (!keyboardShown) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    //回复键盘弹出
    private void showReplyDialog(int superPosition, int pos) {
        // pos is the comment mode the choice leads to: toggleCommentInput passes 1, and showInput
        // passes 2 together with the reply's position. The dialog is the screen width less 10 and
        // shows a single "回复name:" line. The keyboard is opened if hidden.
        dialog = new Dialog(this, R.style.person_info_dialog);
        dialog.setContentView(R.layout.communitycommentselect);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = VivaApplication.config.getWidth() - 10;
        dialog.getWindow().setAttributes(lp);
        TextView textView = (TextView) dialog.findViewById((R.id.communitycommentcopyTextView));
        textView.setText("回复" + replyName + ":");
        dialog.findViewById((R.id.communitycommentcopyTextView)).setOnClickListener(new ReplyModeClickListener(this, pos, superPosition));
        dialog.show();
        if (!keyboardShown) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //评论区域点击弹出操作对话框
    public void copyUserComment() {

        // For the header comment, a tap with the keyboard up only closes it. Otherwise a
        // copy/reply/report dialog opens, with reply and report hidden when the current user wrote
        // the comment.
        if (keyboardShown) {

            HideInputManager();

        } else {

            dialog = new Dialog(this, R.style.person_info_dialog);
            dialog.setContentView(R.layout.communitycommentselect);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = VivaApplication.config.getWidth() - 10;

            dialog.getWindow().setAttributes(lp);
            TextView replyView = (TextView) dialog.findViewById((R.id.communitycommentreplyTextView));
            TextView copyView = (TextView) dialog.findViewById((R.id.communitycommentcopyTextView));
            TextView reportView = (TextView) dialog.findViewById((R.id.communitycommentreportTextView));
            if (commentItem.getCommunityUser().getUid() == currentUser.getId()) {
                replyView.setVisibility(View.GONE);
                reportView.setVisibility(View.GONE);
            }

            copyView.setOnClickListener(new CopyContentClickListener(this));
            replyView.setOnClickListener(new PopupDismissClickListener(this));
            reportView.setOnClickListener(new ReportCommentClickListener(this));
            dialog.show();
        }
    }


    /**
     * Shows the same dialog for a listed reply, with the caller saying whether it is the user's
     * own. The reply and report options go to listeners given pos and the author's details. isSelf
     * is unboxed, so a null value throws.
     */
    public void copyUserComment(final int pos, final String name, final int uid, final String comment, final String content, Boolean isSelf) {

        if (keyboardShown) {

            HideInputManager();

        } else {

            dialog = new Dialog(this, R.style.person_info_dialog);
            dialog.setContentView(R.layout.communitycommentselect);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = VivaApplication.config.getWidth() - 10;

            dialog.getWindow().setAttributes(lp);
            TextView replyView = (TextView) dialog.findViewById((R.id.communitycommentreplyTextView));
            TextView copyView = (TextView) dialog.findViewById((R.id.communitycommentcopyTextView));
            TextView reportView = (TextView) dialog.findViewById((R.id.communitycommentreportTextView));
            if (isSelf) {
                replyView.setVisibility(View.GONE);
                reportView.setVisibility(View.GONE);
            }

            copyView.setOnClickListener(new CopyTextClickListener(this, content));


            replyView.setOnClickListener(new ShowInputClickListener(this, pos, name, uid, comment));
            reportView.setOnClickListener(new ReportSecondCommentClickListener(this, pos));

            dialog.show();
        }

    }

    @Override
    protected void onResume() {

        // Once data is loaded, returning to the screen closes and empties the input. Android calls
        // onResume after onActivityResult, so the runnable that setCommentText posts runs after
        // this reset.
        if (loaded) {
            HideInputManager();
        }

        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the list handle the same touch.
        HideInputManager();
        return false;
    }

    public void HideInputManager() {

        // Resets to mode 1 with no open target and empties the field. The soft keyboard is
        // dismissed only when keyboardShown is true. Drafts already saved stay in their files.
        hintReset = true;
        commentMode = 1;
        focusedCommentId = "";
        activeReplyId = "";

        // 评论数据加载完成前输入框尚未初始化
        if (commentEdit != null) {
            commentEdit.setText("");

            commentEdit.setHint(R.string.i_say_words);

            commentEdit.clearFocus();
        }
        if (commentEdit != null && keyboardShown) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentEdit.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 100 is handled. A missing list becomes an empty one, which
        // mergeMentions later treats as everything deselected, stripping every stored tag.
        if (resultCode == 100) {
            List<ContactsInfo> contacts = null;
            if (data != null) {
                contacts = (List<ContactsInfo>) data.getSerializableExtra("selected_contacts");
            }
            if (contacts == null) {
                contacts = new ArrayList<ContactsInfo>(0);
            }
            setCommentText(contacts);
        }
    }

    /**
     * Opens the contact picker when the character just before the caret is @, e.g. "hi @" with the
     * caret at 4. It does nothing while the keyboard is hidden or once after setCommentText, and
     * clears the suppress flag on each such skip. With the caret at 0 the first character is
     * checked.
     */
    void checkMentionTrigger(Editable s) {
        if (!keyboardShown || suppressMention) {
            suppressMention = false;
            return;
        }

        boolean launched = false;

        int selectionIndex = commentEdit.getSelectionStart();
        if (s.length() > 0 && s.length() >= selectionIndex) {
            char at;
            if (selectionIndex > 0) {
                at = s.charAt(selectionIndex - 1);
            } else {
                at = s.charAt(0);
            }
            if (at == "@".charAt(0)) {
                launched = true;
            }
        }
        if (launched) {
            mentionPosition = commentEdit.getSelectionStart();
            mentionMode = commentMode;
            Log.d("ArticleCommentBar\u2014\u2014afterTextChanged", "commentID:" + commentMode);
            Intent intent = new Intent(this, ContactListActivity.class);
            List<ContactsInfo> mentions = getMentions(commentMode);
            // Stored mentions whose "@name" tag plus the U+2005 space is gone from the text are
            // removed before the list goes to the picker. This edits the stored list itself, and
            // i-- keeps the index on the next element.
            if (mentions == null) {
                mentions = new ArrayList<ContactsInfo>(0);
            } else if (mentions.size() > 0) {
                String plain = commentEdit.getText().toString();
                for (int i = 0; i < mentions.size(); i++) {
                    ContactsInfo contact = mentions.get(i);
                    String tag = "@" + contact.getNickName() + "\u2005";
                    if (!plain.contains(tag)) {
                        mentions.remove(contact);
                        i--;
                    }
                }
            }
            intent.putExtra("selected_contacts", (Serializable) mentions);
            // Request code 100; the result is handled in onActivityResult.
            startActivityForResult(intent, 100);
        }
    }

    //@效果
    public void setCommentText(List<ContactsInfo> selectedContacts) {
        // Stores the picker result for restoreComment and blocks the next mention trigger. It then
        // posts PendingActionRunnable with a 100 ms delay on a Handler bound to the current
        // thread's looper.
        this.selectedContacts = selectedContacts;
        Log.d("setCommentText", selectedContacts != null ? selectedContacts.size() : "null");
        suppressMention = true;
        Handler handler = new Handler();

        handler.postDelayed(new PendingActionRunnable(this), 100);
    }

    void restoreComment(String value) {
        StringBuilder text;
        if (!TextUtils.isEmpty(value)) {
            text = new StringBuilder(value);
        } else {
            text = new StringBuilder("");
        }
        text = mergeMentions(selectedContacts, text);
        // The picker result is used once.
        selectedContacts = null;
        if (pendingContacts != null && pendingContacts.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (ContactsInfo info : pendingContacts) {
                sb.append("@" + info.getNickName() + "\u2005");
            }
            // Tags go in at mentionPosition when it lies after 0 and within the text. At 0 or past
            // the end they are appended.
            if (mentionPosition > 0 && mentionPosition <= text.length()) {
                text.insert(mentionPosition, sb.toString());
            } else {
                text.append(sb.toString());
            }
            pendingContacts = null;
            commentEdit.setText(text);
            commentEdit.setSelection(mentionPosition + sb.length());
            saveDraft(text.toString());
        } else if (!TextUtils.isEmpty(text.toString())) {
            commentEdit.setText(text.toString());
            commentEdit.setSelection(mentionPosition);
            saveDraft(text.toString());
        } else {
            // An empty result shows the header author's hint and saves nothing.
            commentEdit.setHint("回复" + commentItem.getCommunityUser().getNickName() + ":");
            commentEdit.setText("");
            commentEdit.setSelection(0);
        }
    }

    /**
     * Reconciles the text and the picker result with the stored mentions of commentMode. New
     * contacts, and known ones whose nickname changed, become pendingContacts; if there are any,
     * the @ that opened the picker is deleted. Tags of deselected and renamed contacts are
     * removed, shifting mentionPosition when they lay before it, and the stored list is replaced
     * by the selection. An empty selection strips every stored tag and forgets the list.
     */
    private StringBuilder mergeMentions(List<ContactsInfo> selectedContacts, StringBuilder text) {
        Log.d("setContent", mentionPosition + ":" + text);

        List<ContactsInfo> mentions = getMentions(commentMode);
        if (selectedContacts != null && selectedContacts.size() > 0) {
            if (mentions == null) mentions = new ArrayList<ContactsInfo>(0);
            pendingContacts = new ArrayList<ContactsInfo>(3);
            List<ContactsInfo> mentionsToUpdate = null;
            for (ContactsInfo newContact : selectedContacts) {
                // contains and equals come from ContactsInfo. A contact equal to a stored one but
                // with another nickname counts as new, and its old tag is queued for removal.
                if (!mentions.contains(newContact)) {
                    pendingContacts.add(newContact);
                } else {
                    for (ContactsInfo oldContact : mentions) {
                        if (oldContact.equals(newContact) && !oldContact.getNickName().equals(newContact.getNickName())) {
                            pendingContacts.add(newContact);
                            if (mentionsToUpdate == null) {
                                mentionsToUpdate = new ArrayList<ContactsInfo>(3);
                            }
                            mentionsToUpdate.add(oldContact);
                            Log.d("update_nickname-1", newContact.getNickName());
                            break;
                        }
                    }
                }
            }
            if (pendingContacts.size() > 0) {
                // Deleting the @: at or past the end, the last character goes, so "hi @" at 4
                // becomes "hi " at 3. Inside the text, the character before the caret goes; at 0,
                // the first character goes.
                if (mentionPosition != 0 && mentionPosition >= text.length()) {
                    text.delete(text.length() - 1, text.length());
                    mentionPosition = text.length();
                } else if (mentionPosition > 0) {
                    text.delete(mentionPosition - 1, mentionPosition);
                    --mentionPosition;
                } else {
                    text.delete(mentionPosition, 1);
                    mentionPosition = 0;
                }
            }
            // Example: with "@Bob" plus U+2005 followed by "hi", mentionPosition 7 and Bob
            // deselected, the five-character tag at 0 is removed, leaving "hi" and position 2.
            // Only the first occurrence of a tag is removed.
            for (ContactsInfo contact : mentions) {
                if (!selectedContacts.contains(contact)) {
                    String tag = "@" + contact.getNickName() + "\u2005";
                    int index = text.indexOf(tag);
                    if (index != -1) {
                        text.delete(index, index + tag.length());
                        if (index < mentionPosition) {
                            mentionPosition -= tag.length();
                        }
                    }
                }
            }
            if (mentionsToUpdate != null) {
                for (ContactsInfo mention : mentionsToUpdate) {
                    String tag = "@" + mention.getNickName() + "\u2005";
                    int tagStart = text.indexOf(tag);
                    if (tagStart != -1) {
                        text.delete(tagStart, tagStart + tag.length());
                        if (tagStart < mentionPosition) mentionPosition -= tag.length();
                    }
                    Log.d("update_nickname-2", text);
                }
            }
            // The new selection becomes this mode's stored list, as the same list object.
            removeMentions(commentMode);
            storeMentions(selectedContacts, commentMode);
        } else if (mentions != null && mentions.size() > 0) {
            for (ContactsInfo contact : mentions) {
                String tag = "@" + contact.getNickName() + "\u2005";
                int index = text.indexOf(tag);
                if (index != -1) {
                    text.delete(index, index + tag.length());
                    if (index < mentionPosition) {
                        mentionPosition -= tag.length();
                    }
                }
            }
            removeMentions(commentMode);
        }
        return text;
    }

    /**
     * Returns the stored list itself, or null when the mode has none. Callers that edit the result
     * edit the stored list.
     */
    List<ContactsInfo> getMentions(int commentMode) {
        return mentionsByMode.get(commentMode);
    }

    /**
     * Called after a successful send and whenever the selection for a mode is replaced or emptied.
     */
    private void removeMentions(int commentMode) {
        mentionsByMode.remove(commentMode);
    }

    private void storeMentions(List<ContactsInfo> selectedContacts, int commentMode) {
        // A null selection leaves any stored list in place.
        if (selectedContacts != null) {
            mentionsByMode.put(commentMode, selectedContacts);
        }
    }

}

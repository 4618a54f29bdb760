/*
 * Shows one community post with its comment thread and lets the user like it, comment on it or
 * reply to a comment, mentioning contacts with @. Data comes by one of two paths. From a feed, a
 * serialized model arrives in the intent and only the comments are fetched; from a message, the
 * whole post is fetched by id. Both paths end by building the header, adding it to the list and
 * restoring a draft into the input bar. Drafts live in SharedPreferences files chosen by fromType
 * and by commentType, 1 for the post and 2 for a comment, while picked contacts are kept per
 * commentType in contactsMap until a send uses them. After a successful like or comment, the feed
 * fragment stored statically by invoke is patched at the same row so the feed matches this screen.
 */
package viva.reader.fragment.community;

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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import viva.reader.activity.ContactListActivity;
import viva.reader.adapter.CommunityCommentAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.bean.ContactsInfo;
import viva.reader.db.DAOFactory;
import viva.reader.glideutil.GlideUtil;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.meta.Login;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.meta.community.CommentList;
import viva.reader.meta.community.CommentReplyCommentVo;
import viva.reader.meta.community.CommunityCommentInfo;
import viva.reader.meta.community.CommunitySquareAllModel;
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

/**
 * An activity despite its name. It is its own click listener for the back, send, retry and header
 * comment views, and its own touch listener for the list, where any touch closes the input bar.
 */
public class CommunityCommentFragement extends BaseFragmentActivity implements View.OnClickListener ,View.OnTouchListener{
	
	/**
	 * Feed fragments that opened this screen, one per feed overload of invoke. Only the one
	 * matching fromType is read, when a like or comment is copied back into its list at position,
	 * and onDestroy nulls all four.
	 */
	static CommunitySquareFragement communitySquareFragment;
	static CommunityFriendsFragement communityFriendsFragment;
	static CommunityHomepPageFragement communityHomePageFragment;
	static CommunityMagShowFragement communityMagShowFragment;
	private RelativeLayout commentNumLayout;
	TextView commitText;
	EditText commentEditText;
	ListView commentListView;
	Dialog dialog;
	private LinearLayout defaultView;
	private View progressBar;
	private RelativeLayout failedLayout;
    private ImageView netErrorImage;
    private TextView netErrorText;
	Button backButton;
	/**
	 * Set in onCreate only when the application was not already running; finish reads it together
	 * with openFromPush to decide whether to open the interest page.
	 */
	private String pushAction;
	/**
	 * selectedContacts holds, for a single fillCommentText call, the contacts that buildContent
	 * found new or renamed, and it is nulled once their mentions are inserted.
	 */
	private List<ContactsInfo> selectedContacts;
	/**
	 * pendingContacts holds the list returned by the contact picker until the next restore of the
	 * input passes it to fillCommentText, which consumes it.
	 */
	private List<ContactsInfo> pendingContacts;
	/**
	 * Cursor index just after the typed @ that opened the picker. buildContent moves it left as
	 * text before it is deleted, and fillCommentText inserts the new mentions there.
	 */
	private int atPosition;
	private boolean openFromPush;
	List<LikeUser> likeUsers;
	KeyboardListenRelativeLayout keyboardLayout;
	CommunityCommentAdapter commentAdapter;
	ImageView hotIcon;
	TextView hotSizeText;
	ImageView likeOne;
	ImageView likeTwo;
	ImageView likeThree;
	View headerView;
	/**
	 * Row index in the opening feed and the kind of feed, 1 to 4, both taken from the intent.
	 * fromType selects the draft files and the static fragment to patch, and the message path
	 * fixes it at 1.
	 */
	int position;
	int fromType;
	UserInfoModel currentUser;
	CommunitySquareAllModel squareModel = new CommunitySquareAllModel();
	List<CommentList> commentList = new ArrayList<CommentList>();
	CommunityCommentInfo commentInfo = new CommunityCommentInfo();
	CommentReplyCommentVo replyCommentVo =new CommentReplyCommentVo();
	String userImage = "";
	String commentText = ""; 
	boolean inputVisible = false;
	/**
	 * Keys the draft for a comment on the post; CommitCommentTask reads the message id from
	 * squareModel instead.
	 */
	String commentMessageId = "";
	/**
	 * The replied user's uid as text, keying reply drafts, so replies to two comments by the same
	 * user share one draft.
	 */
	String secondCommentId = "";
	String tagId = "";
	/**
	 * lastReplyTarget equals commentMessageId while the bar is aimed at the post, and
	 * replyTargetId equals secondCommentId while it is aimed at a reply. A second tap on the same
	 * target uses them to close the bar, and HideInputManager empties both.
	 */
	String lastReplyTarget = "";
	String replyTargetId = "";
	/**
	 * 1 while the bar targets the post and 2 while it targets a comment. It picks the draft files,
	 * the contactsMap key and the kind of request CommitCommentTask sends.
	 */
	int commentType = 1;
	String replyName = "";
	int replyUid = 0;
	private Boolean isFromMessage = false;
	private Boolean isFromAnswer = false;
	private String commentId = "";
	private Boolean headerInflated = false;
	Boolean scrollFlag = true;
	/**
	 * Zero until loaded from preferences when the data arrives or measured by saveKeyboardHeight;
	 * getReplyRowOffset subtracts it.
	 */
	int keyboardHeight = 0;
	/**
	 * Row of the last reply target, used by showInput to tell a tap on another comment by the same
	 * user from a repeat tap on the same row.
	 */
	int lastPosition = -1;
	String replyContent = "";
	int selectedPos = -1;
	String copiedContent = "";
	/**
	 * Mentioned contacts per commentType, key 1 for the post and 2 for a reply; the helpers below
	 * ignore every other key.
	 */
	private Map<Integer, List<ContactsInfo>> contactsMap = new HashMap<>(3);
	/**
	 * Set by setCommentText so the text change from inserting mentions does not reopen the picker;
	 * checkAtMention resets it on every call.
	 */
	boolean ignoreTextChange = false;
	/**
	 * Records the commentType in force when the picker was opened.
	 */
	int contactsCommentId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Checked before super.onCreate, so the push fallback depends on whether the application
		// was running when this screen started.
		if(!VivaApplication.isRunning){
			pushAction="viva.intent.action.odp_view";
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.communitycomment);
		Intent fromMessage = getIntent();
		// Only the commentId overload of invoke sets ISFROMMESSAGE, choosing the fetch-by-id path;
		// the feed overloads leave it false and send the model instead.
		isFromMessage = fromMessage.getBooleanExtra("ISFROMMESSAGE", false);
		isFromAnswer = fromMessage.getBooleanExtra("ISFROMANSWER", false);
		commentId = fromMessage.getStringExtra("COMMENTID");
		openFromPush = fromMessage.getBooleanExtra("content_open_from_push",false);
		defaultView = (LinearLayout) findViewById(R.id.activity_magshowcheck_default_view);
		commentListView = (ListView) findViewById(R.id.community_comment_listView);
		backButton = (Button) findViewById(R.id.community_comment_back);
		backButton.setOnClickListener(this);
		progressBar = findViewById(R.id.sign_progressbar);
        failedLayout = (RelativeLayout) findViewById(R.id.community_comment_failed);
		netErrorImage = (ImageView) findViewById(R.id.discover_net_error_image);
		netErrorText = (TextView) findViewById(R.id.discover_net_error_flush_text);
		// Both the error image and its text retry whichever load matches isFromMessage; see
		// onClick.
		netErrorImage.setOnClickListener(this);
        netErrorText.setOnClickListener(this);
		if(isFromMessage){
			loadFromMessage();
		}else{	
			loadFromFeed();
		}
		AppUtil.showBlackBackground(this); 
	}

	private void loadFromMessage(){
		// The message path has no feed, so fromType 1 makes it use the square draft files, and the
		// isFromMessage checks keep the feed patching from running.
		fromType = 1;
		progressBar.setVisibility(View.VISIBLE);
		AppUtil.startTask(new LoadCommentDetailTask(commentId), new Void[0]);
	}

	private void loadFromFeed(){
		Intent fromSquareAdapter = getIntent();
		// The model is read back from intent extras, so changes to it stay on this screen; the
		// feed row is patched separately through the static references. The comment list itself is
		// fetched by LoadCommentsTask with the post's message id.
		squareModel = (CommunitySquareAllModel) fromSquareAdapter.getSerializableExtra("allModel");
		fromType = fromSquareAdapter.getIntExtra("fr", 0);
		position = fromSquareAdapter.getIntExtra("pos", 0);
		commentId = squareModel.getCommentObject().getCommunityMessageId();
		AppUtil.startTask(new LoadCommentsTask(), new Void[0]);
	}

	/**
	 * Fetches the comment list for commentId off the main thread; the header and the ids still
	 * come from the model in the intent.
	 */
	private class LoadCommentsTask extends AsyncTask<Void, Void, Result<CommunityCommentInfo>>{
		
		public LoadCommentsTask() {
		}
		
		@Override
		protected Result<CommunityCommentInfo> doInBackground(Void... params) {
			
			HttpHelper httpHelper = new HttpHelper();
			return httpHelper.getComments(""+commentId);
		}
		
		@Override
		protected void onPostExecute(final Result<CommunityCommentInfo> result) {
			// Four outcomes. Code 0 with data shows the thread; code 0 without data shows the
			// failure layout and a no-network toast; code -8602 shows defaultView; any other code
			// or a null result shows the failure layout. The input bar is hidden in every case but
			// the first.
			progressBar.setVisibility(View.GONE);
		if (result != null && result.getCode() == 0) {
			if (result.getData() != null) {
			commentListView.setVisibility(View.VISIBLE);
			findViewById(R.id.community_square_comment_input).setVisibility(View.VISIBLE);
			CommunityCommentInfo info = new CommunityCommentInfo();
			info = result.getData();
			commentInfo = info;
			commentList = commentInfo.getCommentList();
			// The ids are set before init because initInputBar looks up the post draft by
			// commentMessageId.
			commentMessageId = squareModel.getCommentObject().getCommunityMessageId();
			tagId = squareModel.getCommentObject().getTagId();
			commentListView.setBackgroundColor(Color.parseColor("#ededed"));
			init();
			// The header is added before setAdapter, which ListView needs on older platform
			// versions; with it in place the adapter row pos is list position pos + 1.
			commentListView.addHeaderView(headerView);
			commentListView.setOnTouchListener(CommunityCommentFragement.this);
			// With a null list no adapter is set, so only the header shows.
			if (commentList != null) {
				commentAdapter = new CommunityCommentAdapter(
						CommunityCommentFragement.this, CommunityCommentFragement.this, commentList, 6);
				commentListView.setAdapter(commentAdapter);
			}
			// currentUser is used later for the owner check in copyUserComment and for the new
			// liker's status in SubLikeTask.
			currentUser = DAOFactory.getUserDAO().getUser(Login.getLoginId(CommunityCommentFragement.this));
			userImage = currentUser.getUser_image();
			// A stored height lets saveKeyboardHeight skip measuring.
			keyboardHeight = SharedPreferencesUtil.getKeyboardHeight(CommunityCommentFragement.this);
		} else {
		    commentListView.setVisibility(View.GONE);
            failedLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.community_square_comment_input).setVisibility(View.GONE);
		    ToastUtils.instance().showTextToast(R.string.not_net);
		}
		}else if(result != null && result.getCode() == -8602){
			commentListView.setVisibility(View.GONE);
			defaultView.setVisibility(View.VISIBLE);
			findViewById(R.id.community_square_comment_input).setVisibility(View.GONE);
		}else {
            commentListView.setVisibility(View.GONE);
            failedLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.community_square_comment_input).setVisibility(View.GONE);
		}
		}
	}
	
	/**
	 * Writes text as the only draft for the active target. Post drafts go to the fromType's file
	 * under commentMessageId, reply drafts to its _TWO file under secondCommentId, with fromType 1
	 * to 4 naming the square, friends, home and mag files.
	 */
	void saveDraft(String text){
		SharedPreferences sp = null;
		if (commentType == 1) {
        	Log.d("afterTextChanged-fr", fromType);
        	switch(fromType){
        	case 1:
        		sp = getSharedPreferences("COMMUNITY_COMMENTS_SQUARE", MODE_PRIVATE);
        		break;
        	case 2:
        		sp = getSharedPreferences("COMMUNITY_COMMENTS_FRIENDS", MODE_PRIVATE);
        		break;
        	case 3:
        		sp = getSharedPreferences("COMMUNITY_COMMENTS_HOME", MODE_PRIVATE);
        		break;
        	case 4:
        		sp = getSharedPreferences("COMMUNITY_COMMENTS_MAG", MODE_PRIVATE);
        		break;
        	}
            SharedPreferences.Editor editor = sp.edit(); 
            // Clearing before the put keeps at most one draft per file, so saving for a new target
            // drops the previous target's draft. Empty text leaves the file empty.
            editor.clear();
            if(!TextUtils.isEmpty(text)){
            	editor.putString(commentMessageId, text);
            }
            // commit() writes synchronously, so the next getString in initInputBar,
            // onCommentClicked or showInput sees this draft.
            editor.commit();
		}else{
		        switch(fromType){
	        	case 1:
	        		sp = getSharedPreferences("COMMUNITY_COMMENTS_SQUARE_TWO", MODE_PRIVATE);
	        		break;
	        	case 2:
	        		sp = getSharedPreferences("COMMUNITY_COMMENTS_FRIENDS_TWO", MODE_PRIVATE);
	        		break;
	        	case 3:
	        		sp = getSharedPreferences("COMMUNITY_COMMENTS_HOME_TWO", MODE_PRIVATE);
	        		break;
	        	case 4:
	        		sp = getSharedPreferences("COMMUNITY_COMMENTS_MAG_TWO", MODE_PRIVATE);
	        		break;
		        }
		        SharedPreferences.Editor editor = sp.edit(); 
		        editor.clear();
            if(!TextUtils.isEmpty(text)){
				editor.putString(secondCommentId, text);
            }
					editor.commit();
		}
	}

	/**
	 * Opens the screen from a message. Only the comment id travels and the whole post is fetched;
	 * fromType 9 selects the answer header built by initAnswer, and any other value only leaves
	 * that choice off.
	 */
	public static void invoke(Context context, String commentId, int fromType) {
		Intent intent = new Intent(context, CommunityCommentFragement.class);
		intent.putExtra("ISFROMMESSAGE", true);
		if(fromType==9){
			intent.putExtra("ISFROMANSWER", true);
		}else{
			intent.putExtra("ISFROMANSWER", false);
		}
		intent.putExtra("COMMENTID", commentId);
		context.startActivity(intent);
	}
	
	/**
	 * Feed overload. The caller is kept in a static field, and the model, feed kind fr and row pos
	 * go in the intent. fr must match the fragment type, 1 square, 2 friends, 3 home or 4 mag
	 * show, because later patches pick the fragment by fromType.
	 */
	public static void invoke(CommunitySquareFragement communitySquareFragement, Context context, int fr, int pos, CommunitySquareAllModel model) {
		communitySquareFragment = communitySquareFragement;
		Intent intent = new Intent(context, CommunityCommentFragement.class);
		intent.putExtra("fr", fr);
		intent.putExtra("pos", pos);
		intent.putExtra("allModel", model);
		context.startActivity(intent);
	}
	
	/**
	 * Same as the square overload for the friends feed, where fr is expected to be 2.
	 */
	public static void invoke(CommunityFriendsFragement communityFriendsFragement, Context context, int fr, int pos, CommunitySquareAllModel model) {
		communityFriendsFragment = communityFriendsFragement;
		Intent intent = new Intent(context, CommunityCommentFragement.class);
		intent.putExtra("fr", fr);
		intent.putExtra("pos", pos);
		intent.putExtra("allModel", model);
		context.startActivity(intent);
	}

	/**
	 * Same as the square overload for the home page feed, where fr is expected to be 3.
	 */
	public static void invoke(CommunityHomepPageFragement communityHomePageFragement, Context context, int fr, int pos, CommunitySquareAllModel model) {
		communityHomePageFragment = communityHomePageFragement;
		Intent intent = new Intent(context, CommunityCommentFragement.class);
		intent.putExtra("fr", fr);
		intent.putExtra("pos", pos);
		intent.putExtra("allModel", model);
		context.startActivity(intent);
	}
	
	/**
	 * Same as the square overload for the mag show feed, where fr is expected to be 4.
	 */
	public static void invoke(CommunityMagShowFragement communityMagShowFragement, Context context, int fr, int pos, CommunitySquareAllModel model) {
		communityMagShowFragment = communityMagShowFragement;
		Intent intent = new Intent(context, CommunityCommentFragement.class);
		intent.putExtra("fr", fr);
		intent.putExtra("pos", pos);
		intent.putExtra("allModel", model);
		context.startActivity(intent);
	}

	/**
	 * Builds the input bar and the header for an ordinary post from squareModel, then sets
	 * headerInflated. It only inflates headerView, so the caller adds it to the list, and
	 * squareModel, commentMessageId and fromType must be set first.
	 */
	public void init(){
		commentNumLayout = (RelativeLayout) findViewById(R.id.comment_menu_commit_num_l);
		commentNumLayout.setVisibility(View.GONE);
		commitText = (TextView) findViewById(R.id.comment_menu_commit);
		commitText.setVisibility(View.VISIBLE);
		commentEditText = (EditText) findViewById(R.id.comment_menu_edit);					
		commentEditText.setBackgroundResource(R.drawable.channel_default);	
			
		keyboardLayout = (KeyboardListenRelativeLayout)findViewById(R.id.comment_menu_layout);
		initInputBar();
		
		// Inflated with no parent because the list gives header views their own layout params when
		// they are added.
		headerView = LayoutInflater.from(this).inflate(R.layout.community_comment_header, null, false);
		headerView.findViewById(R.id.community_square_line).setVisibility(View.GONE);
		ImageView commentIcon;
		TextView contactText;
		MasterTextView commentTaName;
		TextView commentTa;
		TextView time;
		TextView commentText;
		ImageView commentHotIcon;
		ImageView commentArticleIcon;
		CircleProgressBar myProgressBar;
		CircleProgressBar blackBackgroundProgressBar;
		ImageView upperMilter;
		ImageView middleMilter;
		commentIcon = (ImageView) headerView.findViewById(R.id.community_square_icon);
		commentTaName = (MasterTextView) headerView.findViewById(R.id.community_square_icon_name);
		myProgressBar = (CircleProgressBar) headerView.findViewById(R.id.me_layout_new_header_experience);
		blackBackgroundProgressBar = (CircleProgressBar) headerView.findViewById(R.id.me_layout_black_circle);
		upperMilter = (ImageView) headerView.findViewById(R.id.me_layout_new_header_upper_miter);
		middleMilter = (ImageView) headerView.findViewById(R.id.me_layout_new_header_middle_milter);
		commentTa = (TextView) headerView.findViewById(R.id.community_square_name);
		time = (TextView) headerView.findViewById(R.id.community_square_time);
		commentText = (TextView) headerView.findViewById(R.id.community_square_content);
		RelativeLayout commentContentLayout = (RelativeLayout) headerView.findViewById(R.id.community_content_lay);
		contactText = (TextView) headerView.findViewById(R.id.contact_contact);
		ImageView commentContactIcon = (ImageView) headerView.findViewById(R.id.contact_icon);
		RelativeLayout videoLayout = (RelativeLayout) headerView.findViewById(R.id.contact_video_lay);
		TextView videoTime = (TextView) headerView.findViewById(R.id.contact_video_duration);
		ImageView videoIcon = (ImageView) headerView.findViewById(R.id.contact_video_icon);
		RelativeLayout magCheck = (RelativeLayout) headerView.findViewById(R.id.community_magshow_lay);
		ImageView magCheckIcon = (ImageView) headerView.findViewById(R.id.magshow_icon);
		TextView magCheckName = (TextView) headerView.findViewById(R.id.magshow_title);
		TextView magCheckTime = (TextView) headerView.findViewById(R.id.magshow_time);
		TextView magCheckFrom = (TextView) headerView.findViewById(R.id.magshow_from);
		commentHotIcon = (ImageView) headerView.findViewById(R.id.community_comment);
		commentArticleIcon = (ImageView) headerView.findViewById(R.id.community_comment_stamp);
		hotIcon = (ImageView) headerView.findViewById(R.id.community_hot);
		hotSizeText = (TextView) headerView.findViewById(R.id.community_hot_size);
		likeOne = (ImageView) headerView.findViewById(R.id.like_one);
		likeTwo = (ImageView) headerView.findViewById(R.id.like_two);
		likeThree = (ImageView) headerView.findViewById(R.id.like_three);
		GlideUtil.loadUserImg(this,squareModel.getCommunityUser().getHeadIcon(), 1, commentIcon,squareModel.getCommunityUser().getStatus());
		commentIcon.setOnClickListener(new CommentAvatarTaClickListener(this));
		
		blackBackgroundProgressBar.setSignleColor(true,0x333333);
		GlideUtil.loadUserGoods(this, squareModel.getCommunityUser().getGoods(), upperMilter, middleMilter);
		
		// Each level maps to one fixed value passed to both the ring and the title view. Level 1
		// and below share the first value and 7 and above share the last, so every level gets one.
		if (squareModel.getCommunityUser().getLvl() <= 1) {
			myProgressBar.setSignleColor(114, false);
			commentTaName.setProgressNotUi(114);
		} else if (squareModel.getCommunityUser().getLvl() == 2) {
			myProgressBar.setSignleColor(399, false);
			commentTaName.setProgressNotUi(399);
		} else if (squareModel.getCommunityUser().getLvl() == 3) {
			myProgressBar.setSignleColor(855, false);
			commentTaName.setProgressNotUi(855);
		} else if (squareModel.getCommunityUser().getLvl() == 4) {
			myProgressBar.setSignleColor(1710, false);
			commentTaName.setProgressNotUi(1710);
		} else if (squareModel.getCommunityUser().getLvl() == 5) {
			myProgressBar.setSignleColor(3420, false);
			commentTaName.setProgressNotUi(3420);
		} else if (squareModel.getCommunityUser().getLvl() == 6) {
			myProgressBar.setSignleColor(5130, false);
			commentTaName.setProgressNotUi(5130);
		} else if (squareModel.getCommunityUser().getLvl() >= 7) {
			myProgressBar.setSignleColor(10374, false);
			commentTaName.setProgressNotUi(10374);
		}

		commentTa.setTextColor(getResources().getColor(R.color.community_ta));
		// replyName starts as the author, so the reply dialog and the hint name the author until
		// showInput names someone else.
		replyName = squareModel.getCommunityUser().getNickName();
		commentTa.setText(squareModel.getCommunityUser().getNickName());
		time.setText(" "+DateUtil.getDistanceTime(squareModel.getCommentObject().getCreateTime()));
		commentArticleIcon.setImageResource(CommonUtils.setCommentStamp(squareModel.getCommentObject().getStamp()));
		commentText.setText(squareModel.getCommentObject().getContent());
		commentText.setOnClickListener(new HeaderContentClickListener(this));
		if(squareModel.getCommunityUser().getTitle() != null && !squareModel.getCommunityUser().getTitle().isEmpty()){
			commentTaName.setVisibility(View.VISIBLE);
			commentTaName.setText(squareModel.getCommunityUser().getTitle());
		}else {
			commentTaName.setVisibility(View.GONE);
		}
		// Template 141 swaps the content block for the mag-show block. Every other template uses
		// the content block, and only that branch sets the block's click listener.
		if(squareModel.getCommentObject().getTemplate()==141){
			magCheck.setVisibility(View.VISIBLE);
			commentContentLayout.setVisibility(View.GONE);
			GlideUtil.loadImage(this, squareModel.getCommentObject().getObjectImg(), 0.1f, 0, magCheckIcon, null);
			GlideUtil.loadImage(CommunityCommentFragement.this, squareModel.getCommentObject().getObjectImg(), 1, 0, magCheckIcon, null);
			magCheckName.setText(squareModel.getCommentObject().getObjectTitle());
			magCheckTime.setText(DateUtil.parserFeedBackTimeLongToMD(squareModel.getCommentObject().getIssueTime())+"刊");
			magCheck.setOnClickListener(new MagShowCheckClickListener(this));
		}else{
			magCheck.setVisibility(View.GONE);
			commentContentLayout.setVisibility(View.VISIBLE);
			commentContentLayout.setOnClickListener(new ObjectJumpClickListener(this));
			// Only template 139 shows the content thumbnail here, while every other template hides
			// it; the video layout is hidden either way.
			if(squareModel.getCommentObject().getTemplate()==139){
				commentContactIcon.setVisibility(View.VISIBLE);
				GlideUtil.loadImage(this, squareModel.getCommentObject().getObjectImg(), 0.1f, 0, commentContactIcon, null);
				videoLayout.setVisibility(View.GONE);
			}else{
				headerView.findViewById(R.id.contact_icon).setVisibility(View.GONE);
				videoLayout.setVisibility(View.GONE);
			}
			
			// Runs after the template check, so objectType 4 shows the thumbnail and the video
			// duration even where the template hid them.
			if(squareModel.getCommentObject().getObjectType()==4){
				commentContactIcon.setVisibility(View.VISIBLE);
				GlideUtil.loadImage(this, squareModel.getCommentObject().getObjectImg(), 0.1f, 0, commentContactIcon, null);
				videoLayout.setVisibility(View.VISIBLE);
				videoTime.setText(""+DateUtil.parserTimeLongToHMS(squareModel.getCommentObject().getVideoDuration()));
			}
			contactText.setText(squareModel.getCommentObject().getObjectTitle());
		}
		
		// Likers fill at most three avatar slots in list order. Slots past the list size stay
		// hidden and users after the third are not drawn; with no likers the count text is hidden
		// too.
		likeUsers = squareModel.getLikeInfo().getLikeUser();
		if(likeUsers != null &&  likeUsers.size()>0){
			int size = likeUsers.size();
			likeOne.setVisibility(View.GONE);
			likeTwo.setVisibility(View.GONE);
			likeThree.setVisibility(View.GONE);
			for(int i = 0;i<size;i++){
				if(i == 0){
					likeOne.setVisibility(View.VISIBLE);
					GlideUtil.loadUserImg(this,likeUsers.get(i).getHeadIcon(), 1, likeOne,likeUsers.get(i).getStatus());
				}else if(i == 1){
					likeTwo.setVisibility(View.VISIBLE);
					GlideUtil.loadUserImg(this,likeUsers.get(i).getHeadIcon(), 1, likeTwo,likeUsers.get(i).getStatus());
				}else if(i == 2){
					likeThree.setVisibility(View.VISIBLE);
					GlideUtil.loadUserImg(this,likeUsers.get(i).getHeadIcon(), 1, likeThree,likeUsers.get(i).getStatus());
				}
			}
		}else{
			likeOne.setVisibility(View.GONE);
			likeTwo.setVisibility(View.GONE);
			likeThree.setVisibility(View.GONE);
			hotSizeText.setVisibility(View.GONE);
		}

		// Each avatar and the count text get their own listener, attached even when the view is
		// hidden.
		likeOne.setOnClickListener(new CommentLikeListOpenerOne(this));
		likeTwo.setOnClickListener(new CommentLikeListOpenerTwo(this));
		likeThree.setOnClickListener(new CommentLikeListOpenerThree(this));
		hotSizeText.setOnClickListener(new LikeListClickListener(this));
		// Counts of 10000 and up are shown in units of 万 with one decimal that rounds up. 12345
		// gives 1.3万, 10000 gives 1.0万, and any remainder of 9000 or more is capped at .9, so
		// 19500 gives 1.9万 and never 1.10万.
		int likeCount = squareModel.getLikeInfo().getLikeCount();
		String likeText = "";
		if(likeCount >= 10000){
			likeText = (likeCount%10000)>=9000?(likeCount/10000)+".9万":(likeCount/10000)+"."+((likeCount%10000+999)/1000)+"万";
		}else if(likeCount < 10000){
			likeText=likeCount+"";
		}
		hotSizeText.setText(likeText + " 人赞过");
		// A post already liked gets a disabled heart with the liked background and no listener, so
		// the like path can start only for a post not yet liked.
		if(!squareModel.getLikeInfo().getLiked()){
			hotIcon.setOnClickListener(new CommentZanClickListener(this));
		}else{
			hotIcon.setEnabled(false);
			hotIcon.setBackgroundResource(R.drawable.comment_zan_button);
		}
		commentHotIcon.setOnClickListener(this);
		headerInflated = true;

	}
	
	/**
	 * Variant of init for a post opened as an answer. It inflates a header that also shows the
	 * reply from squareModel's reply object under the post, and it attaches answer-specific
	 * listeners. The content, mag-show and stamp views that init fills are not set here.
	 */
	public void initAnswer(){
		commentNumLayout = (RelativeLayout) findViewById(R.id.comment_menu_commit_num_l);
		commentNumLayout.setVisibility(View.GONE);
		commitText = (TextView) findViewById(R.id.comment_menu_commit);
		commitText.setVisibility(View.VISIBLE);
		commentEditText = (EditText) findViewById(R.id.comment_menu_edit);					
		commentEditText.setBackgroundResource(R.drawable.channel_default);	
			
		keyboardLayout = (KeyboardListenRelativeLayout)findViewById(R.id.comment_menu_layout);
		initInputBar();
		
		headerView = LayoutInflater.from(this).inflate(R.layout.community_comment_ans_header, null, false);
		RelativeLayout layout = (RelativeLayout) headerView.findViewById(R.id.community_comment_like_lay);
		layout.setBackgroundColor(getResources().getColor(R.color.day_eded2626));
		ImageView commentIcon;
		TextView commentTa;
		TextView time;
		TextView commentText;
		TextView commentTaAnswer;
		TextView timeAnswer;
		TextView commentTextAnswer;
		ImageView commentIconAnswer;
		ImageView commentHotIcon;
		MasterTextView commentTaName;
		CircleProgressBar myProgressBar;
		CircleProgressBar blackBackgroundProgressBar;
		ImageView upperMilter;
		ImageView middleMilter;
		
		commentIcon = (ImageView)headerView.findViewById(R.id.community_square_icon);
		commentTa = (TextView)headerView.findViewById(R.id.community_square_name);
		commentTaName = (MasterTextView) headerView.findViewById(R.id.community_square_icon_name);
		myProgressBar = (CircleProgressBar) headerView.findViewById(R.id.me_layout_new_header_experience);
		blackBackgroundProgressBar = (CircleProgressBar) headerView.findViewById(R.id.me_layout_black_circle);
		upperMilter = (ImageView) headerView.findViewById(R.id.me_layout_new_header_upper_miter);
		middleMilter = (ImageView) headerView.findViewById(R.id.me_layout_new_header_middle_milter);
		time = (TextView)headerView.findViewById(R.id.community_square_time);
		commentText = (TextView)headerView.findViewById(R.id.community_square_content);
		commentIconAnswer = (ImageView)headerView.findViewById(R.id.community_square_icon_ans);
		commentTaAnswer = (TextView)headerView.findViewById(R.id.community_square_name_ans);
		timeAnswer = (TextView)headerView.findViewById(R.id.community_square_time_ans);
		commentTextAnswer = (TextView)headerView.findViewById(R.id.community_square_content_ans);
		commentHotIcon = (ImageView)headerView.findViewById(R.id.community_comment);
		hotIcon = (ImageView)headerView.findViewById(R.id.community_hot);
		hotSizeText = (TextView)headerView.findViewById(R.id.community_hot_size);
		likeOne = (ImageView)headerView.findViewById(R.id.like_one);
		likeTwo = (ImageView)headerView.findViewById(R.id.like_two);
		likeThree = (ImageView)headerView.findViewById(R.id.like_three);
		GlideUtil.loadUserImg(this,squareModel.getCommunityUser().getHeadIcon(), 1, commentIcon,squareModel.getCommunityUser().getStatus());
		commentIcon.setOnClickListener(new CommunityCommentTaClickListener(this));
		
		blackBackgroundProgressBar.setSignleColor(true,0x333333);
		GlideUtil.loadUserGoods(this, squareModel.getCommunityUser().getGoods(), upperMilter, middleMilter);
		
		if (squareModel.getCommunityUser().getLvl() <= 1) {
			myProgressBar.setSignleColor(114, false);
			commentTaName.setProgressNotUi(114);
		} else if (squareModel.getCommunityUser().getLvl() == 2) {
			myProgressBar.setSignleColor(399, false);
			commentTaName.setProgressNotUi(399);
		} else if (squareModel.getCommunityUser().getLvl() == 3) {
			myProgressBar.setSignleColor(855, false);
			commentTaName.setProgressNotUi(855);
		} else if (squareModel.getCommunityUser().getLvl() == 4) {
			myProgressBar.setSignleColor(1710, false);
			commentTaName.setProgressNotUi(1710);
		} else if (squareModel.getCommunityUser().getLvl() == 5) {
			myProgressBar.setSignleColor(3420, false);
			commentTaName.setProgressNotUi(3420);
		} else if (squareModel.getCommunityUser().getLvl() == 6) {
			myProgressBar.setSignleColor(5130, false);
			commentTaName.setProgressNotUi(5130);
		} else if (squareModel.getCommunityUser().getLvl() >= 7) {
			myProgressBar.setSignleColor(10374, false);
			commentTaName.setProgressNotUi(10374);
		}
		commentTa.setTextColor(getResources().getColor(R.color.community_ta));
		replyName = squareModel.getCommunityUser().getNickName();
		commentTa.setText(squareModel.getCommunityUser().getNickName());
		time.setText(" "+DateUtil.getDistanceTime(squareModel.getCommentObject().getCreateTime()));
		commentText.setText(squareModel.getCommentObject().getContent());
		commentText.setOnClickListener(new CopyCommentClickListener(this));
		if(squareModel.getCommunityUser().getTitle() != null && !squareModel.getCommunityUser().getTitle().isEmpty()){
			commentTaName.setVisibility(View.VISIBLE);
			commentTaName.setText(squareModel.getCommunityUser().getTitle());
		}else {
			commentTaName.setVisibility(View.GONE);
		}
		
		// The reply author's avatar is drawn with status 2 rather than a status from the data.
		GlideUtil.loadUserImg(this,squareModel.getCommentReplyCommentVo().getHeadIcon(), 1, commentIconAnswer,2);
		commentTaAnswer.setText(squareModel.getCommentReplyCommentVo().getNickName());
		timeAnswer.setText(" "+DateUtil.getDistanceTime(squareModel.getCommentReplyCommentVo().getCreatedAt()));
		commentTextAnswer.setText(squareModel.getCommentReplyCommentVo().getCommentContent());
		// The post text and the reply text get separate copy listeners, matching the two content
		// choices in the first copyUserComment.
		commentTextAnswer.setOnClickListener(new CopyCommentClickListener2(this));
		
		likeUsers = squareModel.getLikeInfo().getLikeUser();
		if(likeUsers != null &&  likeUsers.size()>0){
			int size = likeUsers.size();
			likeOne.setVisibility(View.GONE);
			likeTwo.setVisibility(View.GONE);
			likeThree.setVisibility(View.GONE);
			for(int i = 0;i<size;i++){
				if(i == 0){
					likeOne.setVisibility(View.VISIBLE);
					GlideUtil.loadUserImg(this,likeUsers.get(i).getHeadIcon(), 1, likeOne,likeUsers.get(i).getStatus());
				}else if(i == 1){
					likeTwo.setVisibility(View.VISIBLE);
					GlideUtil.loadUserImg(this,likeUsers.get(i).getHeadIcon(), 1, likeTwo,likeUsers.get(i).getStatus());
				}else if(i == 2){
					likeThree.setVisibility(View.VISIBLE);
					GlideUtil.loadUserImg(this,likeUsers.get(i).getHeadIcon(), 1, likeThree,likeUsers.get(i).getStatus());
				}
			}
		}else{
			likeOne.setVisibility(View.GONE);
			likeTwo.setVisibility(View.GONE);
			likeThree.setVisibility(View.GONE);
			hotSizeText.setVisibility(View.GONE);
		}

		likeOne.setOnClickListener(new LikeUsersClickListener(this));
		likeTwo.setOnClickListener(new LikeUsersButtonListener(this));
		likeThree.setOnClickListener(new LikeUsersViewListener(this));
		hotSizeText.setOnClickListener(new LikeListClickListener2(this));
		// Same formatting as in init; 25001 gives 25001 / 10000 = 2 and (5001 + 999) / 1000 = 6,
		// so the text reads 2.6万.
		int likeCount = squareModel.getLikeInfo().getLikeCount();
		String likeText = "";
		if(likeCount >= 10000){
			likeText = (likeCount%10000)>=9000?(likeCount/10000)+".9万":(likeCount/10000)+"."+((likeCount%10000+999)/1000)+"万";
		}else if(likeCount < 10000){
			likeText=likeCount+"";
		}
		hotSizeText.setText(likeText + " 人赞过");
		if(!squareModel.getLikeInfo().getLiked()){
			hotIcon.setOnClickListener(new PraiseClickListener(this));
		}else{
			hotIcon.setEnabled(false);
			hotIcon.setBackgroundResource(R.drawable.comment_zan_button);
		}
		commentHotIcon.setOnClickListener(this);
		headerInflated = true;

	}

	/**
	 * Resets the bar's colors, then restores the post draft for this fromType into the edit box
	 * with the cursor at its end, or shows the default hint. It then wires the send button and the
	 * edit box listeners, and needs commentMessageId and fromType set before it runs.
	 */
	private void initInputBar(){
		commitText.setBackgroundResource(R.drawable.comment_send_day_one);
		commitText.setTextColor(Color.parseColor("#C8C8C8"));
		keyboardLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));
		String content = "";
		switch(fromType){
		case 1:
			// getString with a null default gives null when no draft exists, and TextUtils.isEmpty
			// treats null and empty alike.
			content = getSharedPreferences("COMMUNITY_COMMENTS_SQUARE", MODE_PRIVATE).getString(commentMessageId, null);
			break;
		case 2:
			content = getSharedPreferences("COMMUNITY_COMMENTS_FRIENDS", MODE_PRIVATE).getString(commentMessageId, null);
			break;
		case 3:
			content = getSharedPreferences("COMMUNITY_COMMENTS_HOME", MODE_PRIVATE).getString(commentMessageId, null);
			break;
		case 4:
			content = getSharedPreferences("COMMUNITY_COMMENTS_MAG", MODE_PRIVATE).getString(commentMessageId, null);
			break;
		}
		if (!TextUtils.isEmpty(content)) {
			commentEditText.setText(content);
			commentEditText.setSelection(content.length());
		}else{
			commentEditText.setHint(R.string.i_say_words);
			commentEditText.setText("");
			commentEditText.setSelection(0);
		}
		commitText.setOnClickListener(this);
		// Long press is turned off and, from Honeycomb on where
		// setCustomSelectionActionModeCallback exists, a custom callback takes over the selection
		// action mode.
		commentEditText.setLongClickable(false);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			commentEditText.setCustomSelectionActionModeCallback(new CommentActionModeCallback(this));
		}
		commentEditText.setOnFocusChangeListener(new CommentFocusListener(this));
		// The keyboard, focus, text and key listeners are added each time a header is built.
		keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardStateListener5(this));
		commentEditText.addTextChangedListener(new CommentTextWatcher3(this));
		commentEditText.setOnKeyListener(new MentionDeleteKeyListener3(this));
	}

	/**
	 * Opens the input bar for a comment on the post itself, restoring its saved draft.
	 */
	final void onCommentClicked(){
		// A tap while the bar is showing closes it, whatever the current target.
		if(inputVisible){
			HideInputManager();
		}else{
			commentType = 1;
		replyTargetId = "";
		replyName = squareModel.getCommunityUser().getNickName();
		// lastReplyTarget already equal to the post id means the bar was aimed at the post, so the
		// tap closes it and forgets the target.
		if(lastReplyTarget.equals(commentMessageId)){
			lastReplyTarget = "";
			HideInputManager();
		}else{
			if (inputVisible && !TextUtils.isEmpty(commentEditText.getText().toString().trim())) {
				showCopyDialog(0,1);
			}else{
				lastReplyTarget = commentMessageId;
				String content = "";
				switch(fromType){
	        	case 1:
	        		content = getSharedPreferences("COMMUNITY_COMMENTS_SQUARE", MODE_PRIVATE).getString(commentMessageId, null);
	        		break;
	        	case 2:
	        		content = getSharedPreferences("COMMUNITY_COMMENTS_FRIENDS", MODE_PRIVATE).getString(commentMessageId, null);
	        		break;
	        	case 3:
	        		content = getSharedPreferences("COMMUNITY_COMMENTS_HOME", MODE_PRIVATE).getString(commentMessageId, null);
	        		break;
	        	case 4:
	        		content = getSharedPreferences("COMMUNITY_COMMENTS_MAG", MODE_PRIVATE).getString(commentMessageId, null);
	        		break;
				}
				// A picker result waiting in pendingContacts is merged into the draft by
				// fillCommentText instead of the plain restore.
				if (pendingContacts != null) {
		    		fillCommentText(content);
				}else{
					if (!TextUtils.isEmpty(content)) {
						commentEditText.setText(content);
						commentEditText.setSelection(content.length());
            		}else{
            			// With no draft the hint names the author after the prefix 回复.
            			commentEditText.setHint("回复" + squareModel.getCommunityUser().getNickName() + ":");
            			commentEditText.setText("");
    			        commentEditText.setSelection(0);
            		}
				}
				commentEditText.requestFocus();
				// toggleSoftInput flips the keyboard, so it runs only while inputVisible is false,
				// showing a hidden keyboard rather than hiding a shown one.
				if (!inputVisible) {
					InputMethodManager manager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
			        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.community_comment:
			
			onCommentClicked();  
			
			break;
		case R.id.comment_menu_commit:
			// Logs a ping-back event first. The text is sent only when its trimmed form is not
			// empty, and commentType decides post or reply.
			PingBackUtil.JsonToString(new PingBackBean("011730005","","01182",""), CommunityCommentFragement.this);
			commentText = commentEditText.getText().toString();
            String sth = String.valueOf(commentText);
			if (TextUtils.isEmpty(commentText.trim())||sth==null) {
				ToastUtils.instance().showTextToast(R.string.input_comment_articlecotent);
			} else {
				// The type is copied into the task here, so changing the target afterwards does
				// not change what this request sends.
				AppUtil.startTask(new CommitCommentTask(commentText,commentType), new Void[0]);
			}
			break;
		case R.id.discover_net_error_image:
		case R.id.discover_net_error_flush_text:
			// Retry runs only when connected; it hides the failure layout, shows the progress bar
			// and reruns the load that matches isFromMessage.
			if(NetworkUtil.isNetConnected(this)){
                failedLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
		        if(isFromMessage){
					AppUtil.startTask(new LoadCommentDetailTask(commentId), new Void[0]);
		        }else{	
					AppUtil.startTask(new LoadCommentsTask(), new Void[0]);
		        }
            }else {
                ToastUtils.instance().showTextToast(R.string.network_not_available);
            }
		    break;
		case R.id.community_comment_back:
			// The edit box is cleared and the keyboard hidden before the activity finishes.
			HideInputManager();
			finish();
		}

	}

	/**
	 * Saves the keyboard height, below the visible window frame, the first time it is measured.
	 */
	final void saveKeyboardHeight()
	{
		// Example: a decor view 1920 px tall with a visible frame ending at 1120 gives 800. Only a
		// height of zero or less is measured, so the first value is kept and also stored, which is
		// what the loads read next time.
		if(keyboardHeight <= 0) 
		{
			Rect r = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
			keyboardHeight = getWindow().getDecorView().getHeight() - r.bottom;
			SharedPreferencesUtil.setKeyboardHeight(this, keyboardHeight);
		}else{
			keyboardHeight = keyboardHeight;
		}
	}
	
	private int getStatusBarTop()
	{
		// The top of the visible display frame is where the window content starts, below the
		// status bar when it shows.
		Rect r = new Rect();
		this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		return r.top;
	}
	
	/**
	 * Offset from the list top that keeps the selected row above the keyboard and the input bar.
	 */
	public int getReplyRowOffset()
	{
        // Example: config height 1920, keyboard 800, input bar 120 and frame top 60 give 1920 -
        // 800 - 120 + 60 = 1060.
        return VivaApplication.config.getHeight()  - keyboardHeight-  keyboardLayout.getMeasuredHeight() + getStatusBarTop(); 
	}
	
	/**
	 * Scrolls the list to the replied comment and opens the input bar for a reply.
	 */
	public void showInput(int pos, String name, int uid,  String replyContentText)
	{
		// Every call aims the bar at a reply: commentType 2, drafts keyed by the replied user's
		// uid, and the post target forgotten.
		replyContent = replyContentText;
		commentType = 2;
		secondCommentId = uid + "";
		lastReplyTarget = "";
		replyName = name;
		replyUid = uid;
		selectedPos = pos;
		commentMessageId = squareModel.getCommentObject().getCommunityMessageId();
		// Same user as the current reply target: another row moves the target there, while the
		// same row closes the bar.
		if(replyTargetId.equals(secondCommentId)){
			if(pos != lastPosition){
				lastPosition = pos;
				replyTargetId = secondCommentId;
				String content = "";
				// The adapter row pos is list position pos + 1 behind the header, so pos + 2 is
				// the row below it. Putting that row's top at the offset leaves the replied
				// comment just above the input bar.
				commentListView.setSelectionFromTop(pos + 2, getReplyRowOffset());
				switch(fromType){
	        	case 1:
	        		content = getSharedPreferences("COMMUNITY_COMMENTS_SQUARE_TWO", MODE_PRIVATE).getString(secondCommentId, null);
	        		break;
	        	case 2:
	        		content = getSharedPreferences("COMMUNITY_COMMENTS_FRIENDS_TWO", MODE_PRIVATE).getString(secondCommentId, null);
	        		break;
	        	case 3:
	        		content = getSharedPreferences("COMMUNITY_COMMENTS_HOME_TWO", MODE_PRIVATE).getString(secondCommentId, null);
	        		break;
	        	case 4:
	        		content = getSharedPreferences("COMMUNITY_COMMENTS_MAG_TWO", MODE_PRIVATE).getString(secondCommentId, null);
	        		break;
				}
				// As in onCommentClicked, a waiting picker result is merged into the restored
				// reply draft.
				if(pendingContacts != null){
					fillCommentText(content);
				}else{
					if (!TextUtils.isEmpty(content)) {
						commentEditText.setText(content);
						commentEditText.setSelection(content.length());
	        		}else{
	        			commentEditText.setHint("回复" + name + ":");
	        			scrollFlag = true;
						commentEditText.setText("");
				        commentEditText.setSelection(0);
	        		}
				}
				commentEditText.requestFocus();
				if (!inputVisible) {
					InputMethodManager manager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
			        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}else{
				replyTargetId = "";
				HideInputManager();
			}
		}else{
			// A new target. lastPosition is updated even when the confirm dialog is shown instead
			// of switching.
			lastPosition = pos;
			// With unsent text in the open bar, showCopyDialog asks before the target changes.
			if (inputVisible && !TextUtils.isEmpty(commentEditText.getText().toString().trim())) {
				showCopyDialog(pos, 2);
			}else{
				replyTargetId = secondCommentId;
				String content = "";
				commentListView.setSelectionFromTop(pos + 2, getReplyRowOffset());
				switch(fromType){
	        	case 1:
	        		content = getSharedPreferences("COMMUNITY_COMMENTS_SQUARE_TWO", MODE_PRIVATE).getString(secondCommentId, null);
	        		break;
	        	case 2:
	        		content = getSharedPreferences("COMMUNITY_COMMENTS_FRIENDS_TWO", MODE_PRIVATE).getString(secondCommentId, null);
	        		break;
	        	case 3:
	        		content = getSharedPreferences("COMMUNITY_COMMENTS_HOME_TWO", MODE_PRIVATE).getString(secondCommentId, null);
	        		break;
	        	case 4:
	        		content = getSharedPreferences("COMMUNITY_COMMENTS_MAG_TWO", MODE_PRIVATE).getString(secondCommentId, null);
	        		break;
				}
				if(pendingContacts != null){
					fillCommentText(content);
				}else{
					if (!TextUtils.isEmpty(content)) {
						commentEditText.setText(content);
						commentEditText.setSelection(content.length());
	        		}else{
	        			commentEditText.setHint("回复" + name + ":");
	        			scrollFlag = true;
						commentEditText.setText("");
				        commentEditText.setSelection(0);
	        		}
				}
				commentEditText.requestFocus();
				if (!inputVisible) {
					InputMethodManager manager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
			        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	}
	
	/**
	 * Shows a single-item dialog whose text names replyName. Its listener gets the target type, 1
	 * for the post or 2 for a reply, and the row, so the switch can finish there. The width is
	 * VivaApplication.config's width less 10, and the keyboard is shown if hidden, as in the input
	 * paths.
	 */
	private void showCopyDialog(int pos, final int type){
		dialog = new Dialog(this, R.style.person_info_dialog);
		dialog.setContentView(R.layout.communitycommentselect);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = VivaApplication.config.getWidth() - 10;
		dialog.getWindow().setAttributes(lp);
		TextView copy = (TextView) dialog.findViewById(R.id.communitycommentcopyTextView);
		copy.setText("回复" + replyName + ":");
		copy.setOnClickListener(new ReplyClickListener2(this, type, pos));
		dialog.show();
		if (!inputVisible) {
			InputMethodManager manager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
	        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Menu for the header text. If the bar is open the call only closes it; otherwise it offers
	 * copy, reply and report, and hides reply and report when the post's author is the logged-in
	 * user. hideActions true copies the reply object's content and false copies the post's
	 * content, through copiedContent.
	 */
	public void copyUserComment(Boolean hideActions){
        if (inputVisible) {
        	HideInputManager();
		}else{
		
		dialog = new Dialog(this, R.style.person_info_dialog);
		dialog.setContentView(R.layout.communitycommentselect);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = VivaApplication.config.getWidth() - 10;
		dialog.getWindow().setAttributes(lp);
		TextView reply = (TextView) dialog.findViewById(R.id.communitycommentreplyTextView);
		TextView copy = (TextView) dialog.findViewById(R.id.communitycommentcopyTextView);
		TextView report = (TextView) dialog.findViewById(R.id.communitycommentreportTextView);
		if(squareModel.getCommunityUser().getUid() == currentUser.getId()){
			reply.setVisibility(View.GONE);
			report.setVisibility(View.GONE);
        }
		if(hideActions){
			copiedContent = squareModel.getCommentReplyCommentVo().getCommentContent();
		}else{
			copiedContent = squareModel.getCommentObject().getContent();
		}
		copy.setOnClickListener(new CopyClickListener(this));
		reply.setOnClickListener(new CommentDismissClickListener(this));
		report.setOnClickListener(new ReportCommentClickListener2(this));
		dialog.show();
		}
	}
	/**
	 * Menu for a row of the list. The copy listener gets the row's content directly, and the reply
	 * listener gets the row, name, uid and comment id. hideActions true hides reply and report;
	 * this overload makes no owner check.
	 */
	public void copyUserComment(int position, String nickName, int uid, String commentId, String content, Boolean hideActions){
        if (inputVisible) {
			HideInputManager();
		}else{
		dialog = new Dialog(this, R.style.person_info_dialog);
		dialog.setContentView(R.layout.communitycommentselect);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = VivaApplication.config.getWidth() - 10;
		dialog.getWindow().setAttributes(lp);
		TextView reply = (TextView) dialog.findViewById(R.id.communitycommentreplyTextView);
		TextView copy = (TextView) dialog.findViewById(R.id.communitycommentcopyTextView);
		TextView report = (TextView) dialog.findViewById(R.id.communitycommentreportTextView);
		if(hideActions){
			reply.setVisibility(View.GONE);
			report.setVisibility(View.GONE);
		}
		copy.setOnClickListener(new CopyTextClickListener2(this, content));
		reply.setOnClickListener(new ShowInputClickListener(this, position, nickName, uid, commentId));
		report.setOnClickListener(new ReportReplyClickListener(this, position));
		dialog.show();
		}
	}
	
	@Override
	protected void onResume() {
		// There is an input to reset only once the header exists; after that, every return to the
		// screen drops the reply target and empties the edit box.
		if(headerInflated){
			HideInputManager();
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
        // Clearing the static references stops this class from holding the feed fragments once the
        // screen is gone.
        if (communitySquareFragment != null) {
        	communitySquareFragment = null;
		}
        if (communityFriendsFragment != null) {
        	communityFriendsFragment = null;
		}
        if (communityHomePageFragment != null) {
        	communityHomePageFragment = null;
		}
        if (communityMagShowFragment != null) {
        	communityMagShowFragment = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the list closes the input. Returning false leaves the event to the list, so
		// it still scrolls and handles clicks.
		HideInputManager();
		return false;
	}
	
	public void HideInputManager() {
		// Returns the bar to idle: target reset to the post, both target markers empty, text and
		// hint reset and focus cleared. setText notifies the text watcher as any edit does.
		commentType = 1;
		scrollFlag = true;
		lastReplyTarget = "";
		replyTargetId = "";
		if (commentEditText != null) {
			commentEditText.setText("");
            commentEditText.setHint(R.string.i_say_words);
            commentEditText.clearFocus();
		}
		// The keyboard is hidden only when inputVisible says it is up.
		if (commentEditText != null && inputVisible) {
			InputMethodManager imm = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(commentEditText.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker is started with request code 100, and its result is matched on resultCode
		// 100. A missing extra becomes an empty list, which buildContent treats as removing every
		// stored mention for the current target.
		if(resultCode == 100){
			Serializable serializable = null;
			if(data != null){
				serializable = data.getSerializableExtra("selected_contacts");
			}
			setCommentText(serializable != null ? (List<ContactsInfo>) serializable : new ArrayList<ContactsInfo>(0));
		}
	}

	void checkAtMention(Editable s) {
		// Opens the contact picker when the character just before the cursor is @. It runs only
		// while the input is visible and not right after an insert by setCommentText; with the
		// cursor at 0 the first character is tested instead.
		if (inputVisible && !this.ignoreTextChange) {
			int start = commentEditText.getSelectionStart();
			if (s.length() > 0 && s.length() >= start) {
				char c;
				if (start > 0) {
					c = s.charAt(start - 1);
				}else{
					c = s.charAt(0);
				}
				char c0 = "@".charAt(0);
				if (c == c0) {
					// Example: typing @ after hi gives hi@ with the cursor at 3, so atPosition is
					// 3, just after the @.
					atPosition = commentEditText.getSelectionStart();
					contactsCommentId = commentType;
					Log.d("ArticleCommentBar——afterTextChanged", "commentID:" + commentType);
					Intent intent = new Intent(this, ContactListActivity.class);
					List<ContactsInfo> contactsInfos = getContacts(commentType);
					if (contactsInfos == null) {
						contactsInfos = new ArrayList<>(0);
					}else if(contactsInfos.size() > 0){
						// getContacts returns the list kept in contactsMap, so removing entries
						// here drops them from the stored mentions too. The --i keeps the loop on
						// the element that moved into the removed slot.
						String commentText = commentEditText.getText().toString();
						for (int i = 0; i < contactsInfos.size(); i++) {
							ContactsInfo info = contactsInfos.get(i);
							// U+2005, the four-per-em space, ends every mention that
							// fillCommentText inserts, so a contact stays only while its whole
							// mention text is present.
							if (!commentText.contains("@" + info.getNickName() + "\u2005")) {
								contactsInfos.remove(info);
		                        --i;
							}
						}
					}
					intent.putExtra("selected_contacts", (Serializable) contactsInfos);
					startActivityForResult(intent, 100);
				}
			}
		}
		// Reset on every call, so one setCommentText suppresses exactly one check.
		this.ignoreTextChange = false;
	}

	public void setCommentText(List<ContactsInfo> contactsInfos) {
		// Stores the picker result for the next restore and suppresses the @ check that the coming
		// text change would cause. CommentTempIdRunnable is posted 100 ms later on this thread's
		// looper.
		pendingContacts = contactsInfos;
		Log.d("setCommentText", pendingContacts != null ? pendingContacts.size() : "null");
		ignoreTextChange = true;
		new Handler().postDelayed(new CommentTempIdRunnable(this), 100);
	}

	private void fillCommentText(String content) {
		StringBuilder contentBuilder = 
				!TextUtils.isEmpty(content)?
				new StringBuilder(content) :
				new StringBuilder("");
		contentBuilder = buildContent(pendingContacts, contentBuilder);
		pendingContacts = null;
		if (selectedContacts != null && selectedContacts.size() > 0) {
			StringBuilder selStrBuilder = new StringBuilder();
			for (ContactsInfo contact : selectedContacts) {
				selStrBuilder.append("@" + contact.getNickName() + "\u2005");
			}
			// When atPosition is 0 or past the end the mentions are appended instead, though the
			// cursor is still set from atPosition.
			if (atPosition > 0 && atPosition <= contentBuilder.length()) {
				contentBuilder.insert(atPosition, selStrBuilder.toString());
			} else {
				contentBuilder.append(selStrBuilder.toString());
			}
			selectedContacts = null;
			commentEditText.setText(contentBuilder);
			commentEditText.setSelection(atPosition + selStrBuilder.length());
			saveDraft(contentBuilder.toString());
		} else if (!TextUtils.isEmpty(contentBuilder.toString())) {
			commentEditText.setText(contentBuilder.toString());
			commentEditText.setSelection(atPosition);
			saveDraft(contentBuilder.toString());
		} else {
			// Nothing left: the hint names the post's author even when the target is a reply.
			commentEditText.setHint("回复" + squareModel.getCommunityUser().getNickName() + ":");
			commentEditText.setText("");
			commentEditText.setSelection(0);
		}
	}
	
	private StringBuilder buildContent(List<ContactsInfo> contactsInfos,
			StringBuilder contentStr) {
		// 找到联系人列表不同的地方
		// 获得的联系人和原来输入框中的联系人的匹配
		// 多的添加,少的删除
		Log.d("setContent", atPosition + ":" + contentStr);
		// 原来输入框中的联系人
		List<ContactsInfo> info = getContacts(commentType);
		// Contacts not stored before, or stored under another nickname as matched by
		// ContactsInfo.equals, become selectedContacts. Then the typed @ is removed, mentions of
		// dropped contacts and old nicknames are cut with atPosition shifted, and the chosen list
		// replaces the stored one. An empty choice removes every stored mention and the stored
		// list.
		if (contactsInfos != null && contactsInfos.size() > 0) {
			if (info == null){
				info = new ArrayList<>(0);
			}
			selectedContacts = new ArrayList<>(3);
			List<ContactsInfo> changeIds = null;
			for (ContactsInfo contact : contactsInfos) {
				// 把新添加到输入框中的联系人添加到selectedContacts
				if (!info.contains(contact)) {
					selectedContacts.add(contact);
				} else {
					for (ContactsInfo existing : info) {
						// An equal contact under a different nickname: the old entry goes to
						// changeIds so its old mention text is cut below, and the contact is
						// inserted again under the new name.
						if (existing.equals(contact) && !existing.getNickName().equals(contact.getNickName())) {
							selectedContacts.add(contact);
							if (changeIds == null) {
								changeIds = new ArrayList<>(3);
							}
							changeIds.add(existing);
							Log.d("update_nickname-1", contact.getNickName());
							break;
						}
					}
				}
			}
			// 删掉触发选择联系人的@符号
			if (selectedContacts.size() > 0) {
				// Three cases for the @. At or past the end it is the last character; inside the
				// text it sits at atPosition - 1; at 0 the first character is deleted. Example:
				// a@b with atPosition 2 loses index 1, giving ab and atPosition 1.
				if (atPosition != 0 && atPosition >= contentStr.length()) {
					contentStr.delete(contentStr.length() - 1, contentStr.length());
					atPosition = contentStr.length();
				} else if (atPosition > 0) {
					contentStr.delete(atPosition - 1, atPosition);
					atPosition -= 1;
				}else{
					contentStr.delete(atPosition, 1);
					atPosition = 0;
				}
			}
			// 把输入框中不在最新联系人列表中的联系人删除
			// 注意如果删除的联系人位置在输入框中@符号的位置之前
			// 应该把这个@符号的位置减掉删除的字符串长度
			for (ContactsInfo inf : info) {
				// Only the first occurrence of each mention is cut. Example: stored Bo and Cy,
				// chosen Cy only, text x @Bo plus U+2005 then y, with atPosition after it. The
				// mention starts at 2 and is cut, and atPosition drops by its length of 4.
				if (!contactsInfos.contains(inf)) {
					String contname = "@"+inf.getNickName()+"\u2005";
					int index = contentStr.indexOf(contname);
					if (index != -1) {
						contentStr.delete(index, index + contname.length());
						if (index < atPosition) {
							atPosition -=contname.length();
						}
					}
				}
			}
			if(changeIds != null) {
				for (ContactsInfo renamedContact : changeIds) {
					String contname = "@" + renamedContact.getNickName() + "\u2005";
					int index = contentStr.indexOf(contname);
					if (index != -1) {
						contentStr.delete(index, index + contname.length());
						if (index < atPosition) {
							atPosition -= contname.length();
						}
					}
					Log.d("update_nickname-2", contentStr);
				}
			}
			// Remove then put replaces the stored list with the picker's list as given.
			removeContacts(commentType);
			putContacts(contactsInfos, commentType);
		} else if (info != null && info.size() > 0) {
			for (ContactsInfo inf : info) {
				String contname = "@"+inf.getNickName()+"\u2005";
				int index = contentStr.indexOf(contname);
				if (index != -1) {
					contentStr.delete(index, index + contname.length());
					if (index < atPosition) {
						atPosition -=contname.length();
					}
				}
			}
			removeContacts(commentType);
		}
		return contentStr;
	}
	
	List<ContactsInfo> getContacts(int id){
		// Returns the stored list itself, not a copy, or null when nothing is stored or the key is
		// neither 1 nor 2.
		List<ContactsInfo> contactsInfos = null;
		switch (id) {
		case 1:
			contactsInfos = contactsMap.get(1);
			break;
		case 2:
			contactsInfos = contactsMap.get(2);
			break;
		}
		return contactsInfos;
	}
	
	private void removeContacts(int id){
		switch (id) {
		case 1:
			contactsMap.remove(1);
			break;
		case 2:
			contactsMap.remove(2);
			break;
		}
	}
	
	private void putContacts(List<ContactsInfo> contactsInfos, int id){
		// A null list is ignored and only keys 1 and 2 are stored, so the map never holds more
		// than two lists.
		if(contactsInfos == null){
			return;
		}
		if(id <= 2){
			switch (id) {
			case 1:
				contactsMap.put(1, contactsInfos);
				break;
			case 2:
				contactsMap.put(2, contactsInfos);
				break;
			}
		}
		
	}

	@Override
	public void finish() {
		// After a push launch with the push action set, the interest page is opened before
		// closing. Both flags are cleared so a second finish does not repeat it, and the zero
		// transition removes the close animation.
		if(openFromPush && !TextUtils.isEmpty(pushAction)){
			openFromPush = false;
			pushAction = null;
			InterestPageFragmentActivity.invokeFromOdp(this);
		}
		super.finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Fetches the whole post by id. On success it replaces squareModel, takes the comment list,
	 * ids and reply object from the fetched data, and builds the answer header if ISFROMANSWER was
	 * set or the normal one otherwise. Its outcomes match LoadCommentsTask.
	 */
	private class LoadCommentDetailTask extends AsyncTask<Void, Void, Result<CommunitySquareAllModel>>{
		
		String commentId;
		
		public LoadCommentDetailTask(String commentId) {
			this.commentId = commentId;
		}

		@Override
		protected Result<CommunitySquareAllModel> doInBackground(Void... params) {
			
			HttpHelper httpHelper = new HttpHelper();
			return httpHelper.getCommentDetail(commentId);
		}
		
		@Override
		protected void onPostExecute(final Result<CommunitySquareAllModel> result) {
			progressBar.setVisibility(View.GONE);
		if (result != null && result.getCode() == 0) {
			if (result.getData() != null ) {
			commentListView.setVisibility(View.VISIBLE);
			findViewById(R.id.community_square_comment_input).setVisibility(View.VISIBLE);
			squareModel = result.getData();
			CommunityCommentInfo info = new CommunityCommentInfo();
			info = squareModel.getCommunityCommentInfo();
			commentInfo = info;
			commentList = commentInfo.getCommentList();
			commentMessageId = squareModel.getCommentObject().getCommunityMessageId();
			tagId = squareModel.getCommentObject().getTagId();
			replyCommentVo = squareModel.getCommentReplyCommentVo();
			commentListView.setBackgroundColor(Color.parseColor("#ededed"));
			if(isFromAnswer){
				initAnswer();
			}else{
				init();
			}
			commentListView.addHeaderView(headerView);
			commentListView.setOnTouchListener(CommunityCommentFragement.this);
			if (commentList != null) {
				commentAdapter = new CommunityCommentAdapter(
						CommunityCommentFragement.this, CommunityCommentFragement.this, commentList, 6);
				commentListView.setAdapter(commentAdapter);
			}
			currentUser = DAOFactory.getUserDAO().getUser(Login.getLoginId(CommunityCommentFragement.this));
			userImage = currentUser.getUser_image();
			keyboardHeight = SharedPreferencesUtil.getKeyboardHeight(CommunityCommentFragement.this);
		} else {
				// The progress bar is hidden on every outcome, including the empty, -8602 and
				// failure branches.
				progressBar.setVisibility(View.GONE);
                commentListView.setVisibility(View.GONE);
                failedLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.community_square_comment_input).setVisibility(View.GONE);
                ToastUtils.instance().showTextToast(R.string.not_net);
            }
		}else if(result != null && result.getCode() == -8602){
				progressBar.setVisibility(View.GONE);
			commentListView.setVisibility(View.GONE);
			defaultView.setVisibility(View.VISIBLE);
			findViewById(R.id.community_square_comment_input).setVisibility(View.GONE);
		}else{
				progressBar.setVisibility(View.GONE);
                commentListView.setVisibility(View.GONE);
                failedLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.community_square_comment_input).setVisibility(View.GONE);
		}
		}

	}
	
	/**
	 * Likes the post on the server. On success with true data the user goes first in likeUsers,
	 * the count rises by one and the slots are redrawn, and for a feed launch the feed row is
	 * rebuilt as liked. Code -8603 and any other failure re-enable the heart and show a toast.
	 */
	class SubLikeTask extends AsyncTask<Void, Void, Result<Boolean>>{

		@Override
		protected Result<Boolean> doInBackground(Void... params) {
			
			HttpHelper httpHelper = new HttpHelper();
			return httpHelper.subLike(squareModel.getCommentObject().getCommunityMessageId());
		}
		
		@Override
		protected void onPostExecute(Result<Boolean> result) {
			
			if(result != null && result.getCode() == 0 && Boolean.TRUE.equals(result.getData())){
				LikeUser likeUser = new LikeUser();
				likeUser.setStatus(currentUser.getUser_type());
				likeUser.setHeadIcon(userImage);
				likeUser.setUid(Login.getLoginId(VivaApplication.getAppContext()));
				// With no likers yet a new list is made and set on the model, so the model and the
				// avatar code share it.
				if(likeUsers == null){
					likeUsers = new ArrayList<LikeUser>();
					squareModel.getLikeInfo().setLikeUser(likeUsers);
				}
				likeUsers.add(0,likeUser);
				squareModel.getLikeInfo().setLikeCount(squareModel.getLikeInfo().getLikeCount() + 1);
				if(likeUsers != null &&  likeUsers.size()>0){
					int size = likeUsers.size();
					likeOne.setVisibility(View.GONE);
					likeTwo.setVisibility(View.GONE);
					likeThree.setVisibility(View.GONE);
					for(int i = 0;i<size;i++){
						if(i == 0){
							likeOne.setVisibility(View.VISIBLE);
							GlideUtil.loadUserImg(CommunityCommentFragement.this,
									likeUsers.get(i).getHeadIcon(), 1, likeOne,likeUsers.get(i).getStatus());
						}else if(i == 1){
							likeTwo.setVisibility(View.VISIBLE);
							GlideUtil.loadUserImg(CommunityCommentFragement.this,
									likeUsers.get(i).getHeadIcon(), 1, likeTwo,likeUsers.get(i).getStatus());
						}else if(i == 2){
							likeThree.setVisibility(View.VISIBLE);
							GlideUtil.loadUserImg(CommunityCommentFragement.this,
									likeUsers.get(i).getHeadIcon(), 1, likeThree,likeUsers.get(i).getStatus());
						}
					}
				}else{
					likeOne.setVisibility(View.GONE);
					likeTwo.setVisibility(View.GONE);
					likeThree.setVisibility(View.GONE);
					hotSizeText.setVisibility(View.GONE);
				}
				// Same formatting as in init but with the suffix V星人留爪 instead of 人赞过. The count
				// is then made visible, since it may have been hidden when there were no likers.
				int likeCount = squareModel.getLikeInfo().getLikeCount();
				String likeText = "";
				if(likeCount >= 10000){
					likeText = (likeCount%10000)>=9000?(likeCount/10000)+".9万":(likeCount/10000)+"."+((likeCount%10000+999)/1000)+"万";
				}else if(likeCount < 10000){
					likeText=likeCount+"";
				}
				hotSizeText.setText(likeText + " V星人留爪");	
				hotSizeText.setVisibility(View.VISIBLE);
				if(!isFromMessage){
					CommunitySquareAllModel m = new CommunitySquareAllModel();
					new ArrayList<LikeUser>();
					LikeInfo likeInfo = new LikeInfo();
					switch (fromType) {
					case 1:
						// Feed patch for fromType 1: the new liker is appended to the row's list.
						// A new model with the row's object, user and comment info and a fresh
						// liked LikeInfo then replaces the row at position, and the feed adapter
						// is notified; cases 2 to 4 do the same on the other feeds.
						List<LikeUser> squareLikeUsers = communitySquareFragment.allsa.get(position).getLikeInfo().getLikeUser();
						squareLikeUsers.add(likeUser);
						likeInfo.setLikeUser(squareLikeUsers);
						likeInfo.setLiked(true);
						likeInfo.setLikeCount(communitySquareFragment.allsa.get(position).getLikeInfo().getLikeCount() + 1);
						m.setCommentObject(communitySquareFragment.allsa.get(position).getCommentObject());
						m.setCommunityUser(communitySquareFragment.allsa.get(position).getCommunityUser());
						m.setCommunityCommentInfo(communitySquareFragment.allsa.get(position).getCommunityCommentInfo());
						m.setLikeInfo(likeInfo);
						communitySquareFragment.allsa.remove(position);
						communitySquareFragment.allsa.add(position, m);
						communitySquareFragment.adapter.notifyDataSetChanged();
						break;
					case 2:
						List<LikeUser> friendsLikeUsers = communityFriendsFragment.allsa.get(position).getLikeInfo().getLikeUser();
						friendsLikeUsers.add(likeUser);
						likeInfo.setLikeUser(friendsLikeUsers);
						likeInfo.setLiked(true);
						likeInfo.setLikeCount(communityFriendsFragment.allsa.get(position).getLikeInfo().getLikeCount() + 1);
						m.setCommentObject(communityFriendsFragment.allsa.get(position).getCommentObject());
						m.setCommunityUser(communityFriendsFragment.allsa.get(position).getCommunityUser());
						m.setCommunityCommentInfo(communityFriendsFragment.allsa.get(position).getCommunityCommentInfo());
						m.setLikeInfo(likeInfo);
						communityFriendsFragment.allsa.remove(position);
						communityFriendsFragment.allsa.add(position, m);
						communityFriendsFragment.adapter.notifyDataSetChanged();
						break;
					case 3:
						List<LikeUser> homePageLikeUsers = communityHomePageFragment.allsa.get(position).getLikeInfo().getLikeUser();
						homePageLikeUsers.add(likeUser);
						likeInfo.setLikeUser(homePageLikeUsers);
						likeInfo.setLiked(true);
						likeInfo.setLikeCount(communityHomePageFragment.allsa.get(position).getLikeInfo().getLikeCount() + 1);
						m.setCommentObject(communityHomePageFragment.allsa.get(position).getCommentObject());
						m.setCommunityUser(communityHomePageFragment.allsa.get(position).getCommunityUser());
						m.setCommunityCommentInfo(communityHomePageFragment.allsa.get(position).getCommunityCommentInfo());
						m.setLikeInfo(likeInfo);
						communityHomePageFragment.allsa.remove(position);
						communityHomePageFragment.allsa.add(position, m);
						communityHomePageFragment.adapter.notifyDataSetChanged();
						break;
					case 4:
						List<LikeUser> magShowLikeUsers = communityMagShowFragment.allsa.get(position).getLikeInfo().getLikeUser();
						magShowLikeUsers.add(likeUser);
						likeInfo.setLikeUser(magShowLikeUsers);
						likeInfo.setLiked(true);
						likeInfo.setLikeCount(communityMagShowFragment.allsa.get(position).getLikeInfo().getLikeCount() + 1);
						m.setCommentObject(communityMagShowFragment.allsa.get(position).getCommentObject());
						m.setCommunityUser(communityMagShowFragment.allsa.get(position).getCommunityUser());
						m.setCommunityCommentInfo(communityMagShowFragment.allsa.get(position).getCommunityCommentInfo());
						m.setLikeInfo(likeInfo);
						communityMagShowFragment.allsa.remove(position);
						communityMagShowFragment.allsa.add(position, m);
						communityMagShowFragment.adapter.notifyDataSetChanged();
						break;
					}
				}
			}else if(result != null && result.getCode() == -8603){
				// The heart is enabled again so another attempt can be made; the generic failure
				// below does the same.
				hotIcon.setEnabled(true);
		        ToastUtils.instance().showTextToast(R.string.magshow_cannot_fire);
			}else{
				hotIcon.setEnabled(true);
				ToastUtils.instance().showTextToast(R.string.commentfail);
			}
		}
		
	}
	
	/**
	 * Sends the text as a comment on the post (replyType 1) or a reply (2) while a loading dialog
	 * shows. Success clears the drafts, puts the new comment first here and patches the feed row;
	 * three known error codes clear the drafts and close the input with their own toast; any other
	 * failure only shows a toast.
	 */
	private class CommitCommentTask extends AsyncTask<Void, Void, Result<String>> {
		int replyType;
		DialogFragment dialogFragment;
		String content;
		String comments;
		String messageId;
		String commentsString;
		long startTime;
		public CommitCommentTask(String content, int type) {
			this.replyType = type;
			this.content = content;
		}

		@Override
		protected void onPreExecute() {
			startTime = System.currentTimeMillis();
			dialogFragment = AppUtil.showLoadingDialog(getSupportFragmentManager());
		}

		@Override
		protected Result<String> doInBackground(Void... arg) {
			 // Read on the background thread. The nickname comes from the local user row for the
			 // logged-in id and stays null if no row is found.
			 messageId = squareModel.getCommentObject().getCommunityMessageId();
				Cursor c = null;
				try {
					String userId = "" + Login.getLoginId(VivaApplication.getAppContext());
					c = CommunityCommentFragement.this.getContentResolver().query(VivaDBContract.USER_URI, null, "user_id =?", new String[]{userId}, null);
					if (c != null) {
						if (c.moveToFirst()) {
							comments = c.getString(c.getColumnIndex("nickname"));
						}
					}
					// Mentions stored under the same key as the input become commentsString
					// through StringUtil.getContentMeta; without mentions it stays null.
					List<ContactsInfo> meta = getContacts(replyType);
					if (meta != null && meta.size() > 0) {
						commentsString = StringUtil.getContentMeta(meta, content);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(c != null){
						c.close();
					}
				}
			// A post comment passes 2, tagId and uid 0 with empty reply fields; a reply passes 3,
			// the message id, and the reply's uid, name and content. Those reply fields are the
			// activity's, read now on the background thread.
			if (replyType == 1) {
				return new HttpHelper().commitComment(messageId, squareModel
						.getCommentObject().getObjectType()+"", comments,
						content, "", "", "", "", 2, tagId, 0,"","", commentsString);
			}else{
				return new HttpHelper().commitComment(messageId, squareModel
						.getCommentObject().getObjectType()+"", comments,
						content, "", "", "", "", 3, messageId, replyUid,replyName,replyContent, commentsString);
			}
			
		}

		@Override
		protected void onPostExecute(final Result<String> result) {
			if (dialogFragment != null) {
				dialogFragment.dismissAllowingStateLoss();
			}
			if (result != null && result.getCode() == 0) {
				
				if (replyType == 1) {
					
					// All drafts for the sent target kind are dropped; saveDraft keeps at most one
					// per file.
					getSharedPreferences("COMMUNITY_COMMENTS_COMMENT", MODE_PRIVATE).edit().clear().commit();
					switch(fromType){
					case 1:
						getSharedPreferences("COMMUNITY_COMMENTS_SQUARE", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 2:
						getSharedPreferences("COMMUNITY_COMMENTS_FRIENDS", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 3:
						getSharedPreferences("COMMUNITY_COMMENTS_HOME", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 4:
						getSharedPreferences("COMMUNITY_COMMENTS_MAG", MODE_PRIVATE).edit().clear().commit();
						break;
					}
				}else{
					getSharedPreferences("COMMUNITY_COMMENTS_COMMENT_TWO", MODE_PRIVATE).edit().clear().commit();
					switch(fromType){
					case 1:
						getSharedPreferences("COMMUNITY_COMMENTS_SQUARE_TWO", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 2:
						getSharedPreferences("COMMUNITY_COMMENTS_FRIENDS_TWO", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 3:
						getSharedPreferences("COMMUNITY_COMMENTS_HOME_TWO", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 4:
						getSharedPreferences("COMMUNITY_COMMENTS_MAG_TWO", MODE_PRIVATE).edit().clear().commit();
						break;
					}
				}
				List<CommentListNewModel.ContentMeta> metaList = new ArrayList<CommentListNewModel.ContentMeta>(3);
				// commentsString holds comma-separated start:end:id triples, so 0:4:123 gives
				// ContentMeta(0, 4, 123). Pieces without exactly three parts are skipped, and a
				// bad number stops parsing but keeps what was already added.
				if (!TextUtils.isEmpty(commentsString)) {
					try {
						String[] split = commentsString.split(",");
						for (String str : split) {
							String[] parts = str.split(":");
							if (parts.length == 3) {
								int start = Integer.parseInt(parts[0]);
								int end = Integer.parseInt(parts[1]);
								long nickName = Long.parseLong(parts[2]);
								metaList.add(new CommentListNewModel.ContentMeta(
										start, end, nickName));
							}
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				// The sent mentions are forgotten for this target kind.
				CommunityCommentFragement.this.removeContacts(replyType);
				CommentList communityComment = new CommentList();
				communityComment.setNickName(comments);
				communityComment.setCommunityCommentId(messageId);
				communityComment.setCommentContent(content);
				communityComment.setUid(Login
						.getLoginId(VivaApplication.getAppContext()));
				communityComment.setReplyName(replyName);
				communityComment.setReplyUid(replyUid);
				if (replyType == 1) {
					communityComment.setGrade(2);
				}else{
					communityComment.setGrade(3);
				}
				communityComment.setContentMeta(metaList);
				// Put at the front of the list the adapter shows, so the notify below puts it at
				// the top.
				commentList.add(0, communityComment);
				if(!isFromMessage){
					CommunitySquareAllModel m = new CommunitySquareAllModel();
					CommunityCommentInfo cInfo = new CommunityCommentInfo();
					new ArrayList<LikeUser>();
					switch (fromType) {
					case 1:
						// Feed preview for fromType 1. With more than two comments the third is
						// dropped before the new one goes first, so a three-item preview stays at
						// three; the count rises by one and a rebuilt model replaces the row.
						// Cases 2 to 4 repeat this on the other feeds.
						List<CommentList> squareComments = communitySquareFragment.allsa.get(position).getCommunityCommentInfo().getCommentList();
						if(squareComments.size() > 2){
							squareComments.remove(2);
						}
						squareComments.add(0,communityComment);
						cInfo.setCommentList(squareComments);
						cInfo.setCommentCount(communitySquareFragment.allsa.get(position).getCommunityCommentInfo().getCommentCount() + 1);
						m.setCommentObject(communitySquareFragment.allsa.get(position).getCommentObject());
						m.setCommunityUser(communitySquareFragment.allsa.get(position).getCommunityUser());
						m.setLikeInfo(communitySquareFragment.allsa.get(position).getLikeInfo());
						m.setCommunityCommentInfo(cInfo);
						communitySquareFragment.allsa.remove(position);
						communitySquareFragment.allsa.add(position, m);
						communitySquareFragment.adapter.notifyDataSetChanged();
						break;
					case 2:
						List<CommentList> friendsComments = communityFriendsFragment.allsa.get(position).getCommunityCommentInfo().getCommentList();
						if(friendsComments.size() > 2){
							friendsComments.remove(2);
						}
						friendsComments.add(0,communityComment);
						cInfo.setCommentList(friendsComments);
						cInfo.setCommentCount(communityFriendsFragment.allsa.get(position).getCommunityCommentInfo().getCommentCount() + 1);
						m.setCommentObject(communityFriendsFragment.allsa.get(position).getCommentObject());
						m.setCommunityUser(communityFriendsFragment.allsa.get(position).getCommunityUser());
						m.setLikeInfo(communityFriendsFragment.allsa.get(position).getLikeInfo());
						m.setCommunityCommentInfo(cInfo);
						communityFriendsFragment.allsa.remove(position);
						communityFriendsFragment.allsa.add(position, m);
						communityFriendsFragment.adapter.notifyDataSetChanged();
						break;
					case 3:
						List<CommentList> homePageComments = communityHomePageFragment.allsa.get(position).getCommunityCommentInfo().getCommentList();
						if(homePageComments.size() > 2){
							homePageComments.remove(2);
						}
						homePageComments.add(0,communityComment);
						cInfo.setCommentList(homePageComments);
						cInfo.setCommentCount(communityHomePageFragment.allsa.get(position).getCommunityCommentInfo().getCommentCount() + 1);
						m.setCommentObject(communityHomePageFragment.allsa.get(position).getCommentObject());
						m.setCommunityUser(communityHomePageFragment.allsa.get(position).getCommunityUser());
						m.setLikeInfo(communityHomePageFragment.allsa.get(position).getLikeInfo());
						m.setCommunityCommentInfo(cInfo);
						communityHomePageFragment.allsa.remove(position);
						communityHomePageFragment.allsa.add(position, m);
						communityHomePageFragment.adapter.notifyDataSetChanged();
						break;
					case 4:
						List<CommentList> magShowComments = communityMagShowFragment.allsa.get(position).getCommunityCommentInfo().getCommentList();
						if(magShowComments.size() > 2){
							magShowComments.remove(2);
						}
						magShowComments.add(0,communityComment);
						cInfo.setCommentList(magShowComments);
						cInfo.setCommentCount(communityMagShowFragment.allsa.get(position).getCommunityCommentInfo().getCommentCount() + 1);
						m.setCommentObject(communityMagShowFragment.allsa.get(position).getCommentObject());
						m.setCommunityUser(communityMagShowFragment.allsa.get(position).getCommunityUser());
						m.setLikeInfo(communityMagShowFragment.allsa.get(position).getLikeInfo());
						m.setCommunityCommentInfo(cInfo);
						communityMagShowFragment.allsa.remove(position);
						communityMagShowFragment.allsa.add(position, m);
						communityMagShowFragment.adapter.notifyDataSetChanged();
						break;
					}
				}
				commentAdapter.notifyDataSetChanged();
				// The text is cleared before HideInputManager so the bar returns to idle with the
				// new comment showing.
				commentEditText.setText("");
				HideInputManager();
			} else if (result != null && result.getCode() == -1605) {
				if (replyType == 1) {
					getSharedPreferences("COMMUNITY_COMMENTS_COMMENT", MODE_PRIVATE).edit().clear().commit();
					switch(fromType){
					case 1:
						getSharedPreferences("COMMUNITY_COMMENTS_SQUARE", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 2:
						getSharedPreferences("COMMUNITY_COMMENTS_FRIENDS", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 3:
						getSharedPreferences("COMMUNITY_COMMENTS_HOME", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 4:
						getSharedPreferences("COMMUNITY_COMMENTS_MAG", MODE_PRIVATE).edit().clear().commit();
						break;
					}
				}else{
					getSharedPreferences("COMMUNITY_COMMENTS_COMMENT_TWO", MODE_PRIVATE).edit().clear().commit();
					switch(fromType){
					case 1:
						getSharedPreferences("COMMUNITY_COMMENTS_SQUARE_TWO", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 2:
						getSharedPreferences("COMMUNITY_COMMENTS_FRIENDS_TWO", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 3:
						getSharedPreferences("COMMUNITY_COMMENTS_HOME_TWO", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 4:
						getSharedPreferences("COMMUNITY_COMMENTS_MAG_TWO", MODE_PRIVATE).edit().clear().commit();
						break;
					}
				}
				HideInputManager();
				ToastUtils.instance().showTextToast(R.string.commentbanned);
			}else if (result != null && result.getCode() == -1611) {
				if (replyType == 1) {
					getSharedPreferences("COMMUNITY_COMMENTS_COMMENT", MODE_PRIVATE).edit().clear().commit();
					switch(fromType){
					case 1:
						getSharedPreferences("COMMUNITY_COMMENTS_SQUARE", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 2:
						getSharedPreferences("COMMUNITY_COMMENTS_FRIENDS", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 3:
						getSharedPreferences("COMMUNITY_COMMENTS_HOME", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 4:
						getSharedPreferences("COMMUNITY_COMMENTS_MAG", MODE_PRIVATE).edit().clear().commit();
						break;
					}
				}else{
					getSharedPreferences("COMMUNITY_COMMENTS_COMMENT_TWO", MODE_PRIVATE).edit().clear().commit();
					switch(fromType){
					case 1:
						getSharedPreferences("COMMUNITY_COMMENTS_SQUARE_TWO", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 2:
						getSharedPreferences("COMMUNITY_COMMENTS_FRIENDS_TWO", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 3:
						getSharedPreferences("COMMUNITY_COMMENTS_HOME_TWO", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 4:
						getSharedPreferences("COMMUNITY_COMMENTS_MAG_TWO", MODE_PRIVATE).edit().clear().commit();
						break;
					}
				}
				HideInputManager();
				ToastUtils.instance().showTextToast(R.string.commentcannot);
			}else if (result != null && result.getCode() == -1609) {
				if (replyType == 1) {
					getSharedPreferences("COMMUNITY_COMMENTS_COMMENT", MODE_PRIVATE).edit().clear().commit();
					switch(fromType){
					case 1:
						getSharedPreferences("COMMUNITY_COMMENTS_SQUARE", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 2:
						getSharedPreferences("COMMUNITY_COMMENTS_FRIENDS", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 3:
						getSharedPreferences("COMMUNITY_COMMENTS_HOME", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 4:
						getSharedPreferences("COMMUNITY_COMMENTS_MAG", MODE_PRIVATE).edit().clear().commit();
						break;
					}
				}else{
					getSharedPreferences("COMMUNITY_COMMENTS_COMMENT_TWO", MODE_PRIVATE).edit().clear().commit();
					switch(fromType){
					case 1:
						getSharedPreferences("COMMUNITY_COMMENTS_SQUARE_TWO", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 2:
						getSharedPreferences("COMMUNITY_COMMENTS_FRIENDS_TWO", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 3:
						getSharedPreferences("COMMUNITY_COMMENTS_HOME_TWO", MODE_PRIVATE).edit().clear().commit();
		        		break;
		        	case 4:
						getSharedPreferences("COMMUNITY_COMMENTS_MAG_TWO", MODE_PRIVATE).edit().clear().commit();
						break;
					}
				}
				HideInputManager();
				ToastUtils.instance().showTextToast(R.string.magshow_cannot_fire);
				}
			 else {
				// Any other failure keeps the text and the drafts so the user can send again.
				ToastUtils.instance().showTextToast(R.string.commentfail);
			}
		}
		
	}
	
}

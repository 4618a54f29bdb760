/*
 * Screen for writing a topic with a title, body, up to nine images and an anonymity choice. It is
 * reused for editing an existing topic, given by TOPIC_ID, and for a recommend flow started with a
 * TopicBean under FROM_ACTIVITY. In edit mode, onCreate leaves create mode and loads the topic
 * detail, whose callback hands results back through postMessage and postToMainThread. Submitting
 * checks the title and login, builds a TopicBean from the inputs and images, and hands it with the
 * shared handler to UploadImgUtils. Images come back from LoadImgActivity under request code 12306
 * and are kept in imagePaths, a list shared with the grid adapter.
 */
package viva.reader.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import viva.reader.R;
import viva.reader.adapter.AddImageAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.bean.magshow.TopicBean;
import viva.reader.home.TopicActivity;
import viva.reader.meta.topicfeed.TopicModel;
import viva.reader.mine.activity.UserLoginActivityNew;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.network.NetworkUtil;
import viva.reader.network.VivaHttpRequest;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.activity.RecordSetActivity;
import viva.reader.util.AndroidUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.FileUtil;
import viva.reader.util.Log;
import viva.reader.util.MD5Util;
import viva.reader.util.UploadImgUtils;
import viva.reader.util.VivaGeneralUtil;
import viva.reader.widget.ToastUtils;

public class CreateTopicActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Intent key for the id of a topic to edit; invoke writes it and onCreate reads it.
     */
    public static final String TOPIC_ID = "topic_id";
	private GridView gridView;
	AddImageAdapter imageAdapter;
	EditText titleEdit;
	EditText contentEdit;
	private Button topBarLeft;
	CheckBox anonymityCheck;
	private ImageView addImageView;
	RelativeLayout submitSucceedLayout;
	TextView commitText;
	TextView titleText;
	RelativeLayout progressContainer;
	RelativeLayout failedLoadLayout;
	private ScrollView messageCenterPart;

	TopicModel topicModel;
	private String topicId;
	TopicBean topicBean;
	Dialog backDialog;
	/**
	 * This list is shared by reference with AddImageAdapter. getList and loadImg treat an entry
	 * equal to "add_icon" differently from image paths.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * checkInput sets this to 1 when the anonymity box is checked and 0 otherwise, and uploadTopic
	 * sends it.
	 */
	int permissionState = 1;
    public int fromWhere = 1;

	public static final String FROM_ACTIVITY = "from_activiy";
	public static final int REFLUSH = 110;
	/**
	 * Stays true unless a topic id arrives; it is passed to UploadImgUtils with the bean.
	 */
	private boolean createMode = true;
	/**
	 * This one handler is given to both the image adapter and UploadImgUtils.
	 */
	private Handler handler = new CreateTopicHandler(this);
	/**
	 * Mirrors the checkbox via onCheckedChanged; submission uses permissionState instead.
	 */
	boolean anonymous = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate to suppress the opening transition.
		overridePendingTransition(0,0);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_topic_fragment_layout);
	    initViews();
		initAdapter();

		initListeners();

		createMode = true;
		topicId = getIntent().getStringExtra(TOPIC_ID);

		topicBean = (TopicBean) getIntent().getSerializableExtra(FROM_ACTIVITY);
		// Recommend mode: the title view becomes a clickable text to the right of the back button
		// and shares its click case. The commit text is relabelled and starts disabled and grey.
		if(topicBean != null){
			titleText = (TextView)findViewById(R.id.title);
			titleText.setText("取消推荐");
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text101));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
			params.addRule(RelativeLayout.RIGHT_OF, topBarLeft.getId());
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			titleText.setLayoutParams(params);
			titleText.setOnClickListener(this);
			commitText.setText("推荐");
			commitText.setEnabled(false);
			commitText.setTextColor(getResources().getColor(R.color.color_999999));

		}


        // A non-empty id switches to edit mode. The TopicModel exists only in this mode, which
        // uploadTopic relies on for the topic type.
        if (!TextUtils.isEmpty(topicId)) {
			createMode = false;
			topicModel = new TopicModel();
			loadTopicDetail();
		}
		AppUtil.showBlackBackground(this);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When the commit text equals the finish string there is nothing to discard, so Back
			// closes at once. Otherwise the discard dialog is shown.
			if(commitText.getText().equals(getResources().getText(R.string.create_topic_for_finish))){
				finish();
			}else {
				showBackDialog(false);
			}

			// The Back key is consumed here so the system does not also finish the activity.
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}



	}

    private void initAdapter() {

        imageAdapter = new AddImageAdapter(imagePaths, this, handler);
        gridView.setAdapter(imageAdapter);
        // A transparent selector removes the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(0));

    }


    private void initListeners() {
        topBarLeft.setOnClickListener(this);
        commitText.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        findViewById(R.id.create_topic_add_img_txt).setOnClickListener(this);
        anonymityCheck.setOnCheckedChangeListener(this);
        findViewById(R.id.create_topic_for_anonymity_tx).setOnClickListener(this);

    }

    private void initViews() {
		gridView = (GridView) findViewById(R.id.create_topic_add_img_gv);
        topBarLeft = (Button) findViewById(R.id.create_topic_top_bar_left);
        titleEdit = (EditText) findViewById(R.id.create_topic_input_title);
        titleEdit.addTextChangedListener(new TopicTextWatcher(this));
        contentEdit = (EditText) findViewById(R.id.create_topic_content_inputs);
        anonymityCheck = (CheckBox) findViewById(R.id.create_topic_anonymity_check);
        addImageView = (ImageView) findViewById(R.id.create_topic_add_img);

		submitSucceedLayout = (RelativeLayout) findViewById(R.id.submit_topic_succeed_rl);
		commitText = (TextView)findViewById(R.id.topic_commit_tv);
		progressContainer = (RelativeLayout) findViewById(R.id.progress_container);
		progressContainer.setVisibility(View.GONE);
		failedLoadLayout = (RelativeLayout) findViewById(R.id.failed_load_refresh_rl);
		failedLoadLayout.setVisibility(View.GONE);
		messageCenterPart =(ScrollView) findViewById(R.id.message_center_part);
    }

	/**
	 * The topic id is added only when it is non-empty, so onCreate stays in create mode for null
	 * or "".
	 */
	public static void invoke(Context ct, String topicId, Bundle bundle){
	    Intent it = new Intent(ct, CreateTopicActivity.class);
	    if(bundle!=null){
	        it.putExtra("creae_topic_bundle", bundle);
	    }
		if (!TextUtils.isEmpty(topicId)) {
			it.putExtra(TOPIC_ID, topicId);
		}
        ct.startActivity(it);
	}

	/**
	 * 推荐
	 * @param activity
	 * @param topicBean
	 */
	public static void startForResult(Context activity,TopicBean topicBean ){

		// Request code 200 is used for most callers and 210 for RecordSetActivity. A Context of
		// any other type starts nothing.
		Intent it = new Intent(activity, CreateTopicActivity.class);
		it.putExtra(FROM_ACTIVITY, topicBean);
		if (activity instanceof TopicActivity) {
			((TopicActivity)activity).startActivityForResult(it, 200);
		}else if(activity instanceof ArticleActivity){
			((ArticleActivity)activity).startActivityForResult(it, 200);
		}else if(activity instanceof PictureActivity){
			((PictureActivity)activity).startActivityForResult(it, 200);
		}else if(activity instanceof ReflashListActivity){
			((ReflashListActivity)activity).startActivityForResult(it, 200);
		}else if(activity instanceof RecordSetActivity){
			((RecordSetActivity)activity).startActivityForResult(it, 210);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Sizes the grid from the image count and screen width. With 0 images the height is 0, with 1
	 * to 5 it is 15% of the width, and with 6 or more it is 22%. For a 1080 px width that gives
	 * 162 px or round(237.6) = 238 px.
	 */
	final void updateGridHeight() {
		if(imagePaths.size()<1){
			gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		}else if(imagePaths.size()>0&&imagePaths.size()<6){
			int height = (int)Math.round(VivaApplication.config.getWidth()*0.15);
			gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		}else {
			int height = (int)Math.round(VivaApplication.config.getWidth()*0.22);
			gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		}
	}

	@Override
	protected void onResume() {
		// Recomputed on every resume, so the height reflects images just returned by the picker.
		updateGridHeight();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.title:
            case R.id.create_topic_top_bar_left: {
				if(commitText.getText().equals(getResources().getText(R.string.create_topic_for_finish))){
					finish();
				}else{
					showBackDialog(false);
				}

            }
            break;
			case R.id.topic_commit_tv: {
				if(commitText.getText().equals(getResources().getText(R.string.create_topic_for_finish))){
					finish();
				}else{
					PingBackUtil.JsonToString(new PingBackBean("011940001", "", "01194", "01194"), this);
					hideKeyboard(titleEdit);
					hideKeyboard(contentEdit);
					// The network check applies only in recommend mode; create and edit go
					// straight to submit.
					if (topicBean != null && !NetworkUtil.isNetConnected(CreateTopicActivity.this)) {
                        ToastUtils.instance().showTextToast(this, getResources().getString(R.string.network_not_available));
					} else {
						submit();
					}

				}

			}
			break;
            case R.id.create_topic_add_img:
			case R.id.create_topic_add_img_txt: {
				PingBackUtil.JsonToString(new PingBackBean("011940003", "", "01194", "01194"), this);
				loadImg();
			}
			break;
            case R.id.create_topic_anonymity_check:
            // Tapping the label toggles the box, which in turn fires onCheckedChanged.
            case R.id.create_topic_for_anonymity_tx: {
                if (anonymityCheck.isChecked()) {
                    anonymityCheck.setChecked(false);
                }else{
                    anonymityCheck.setChecked(true);
                }
            }
			break;
        }
	}

	// 提交数据
	private void submit() {
		// checkInput also sets permissionState, so it must run before uploadTopic reads it.
		if (checkInput()) {
			if (VivaApplication.config.isLogin()) {
				uploadTopic();
			} else {
				// A user who is not logged in is sent to login; the submission is not retried here
				// afterwards.
				UserLoginActivityNew.invoke(this);
			}
		}
	}

	private void uploadTopic() {
		TopicBean bean = new TopicBean();
		bean.permissionState = permissionState;
		bean.title = titleEdit.getText().toString();

		bean.content = contentEdit.getText().toString();
		bean.picList = getFinalList();
		bean.topicId = topicId;
		// topicModel exists only in edit mode, so the type is set only when editing.
		if (topicModel != null)
			bean.type = topicModel.getTopicType();
		// In recommend mode the target object's identifiers are copied from the incoming bean.
		if (topicBean != null) {
			bean.objId = topicBean.objId;
			bean.objAction = topicBean.objAction;
			bean.accessId = topicBean.accessId;
			bean.channeIno = topicBean.channeIno;
			bean.platform = topicBean.platform;

		}
		// UploadImgUtils receives the handler, the bean and the mode together, and reports back
		// through the handler.
		UploadImgUtils imgUtils = new UploadImgUtils(this, handler, bean,createMode);
		imgUtils.uploadImg();
	}

	private boolean checkInput() {
		// Only an empty title is rejected; a title of spaces passes.
		if (TextUtils.isEmpty(titleEdit.getText().toString())||titleEdit.length() < 1) {
			ToastUtils.instance().showTextToast("话题不能缺少标题哦！");
			return false;
		}

		if (anonymityCheck.isChecked()) {
			permissionState = 1;
		}else{
			permissionState = 0;
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 12306 matches the request code in loadImg. The result code is not checked, and null data
		// is handled in collectPhotos.
		if (requestCode==12306) {
			handleResult(data);
			 // Scrolls to the bottom so the newly added images are in view.
			 messageCenterPart.fullScroll(ScrollView.FOCUS_DOWN);
		}
	}

	private void handleResult(Intent data) {
		collectPhotos(data);
		imageAdapter.resetAdapter();
	}

	private void collectPhotos(Intent data) {
		if(data != null && data.hasExtra("photo_list")){
			// Picked paths are appended to the existing ones. The global mPhotoPathList is then
			// cleared.
			imagePaths.addAll(data.getStringArrayListExtra("photo_list"));
			VivaApplication.config.mPhotoPathList.clear();
		}
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {

        case R.id.create_topic_anonymity_check: {
            PingBackUtil.JsonToString(new PingBackBean("011940002", "", "01194", "01194"), this);
			this.anonymous = isChecked;
        }
		break;
	}
	}

	/**
	 * Removes "add_icon" entries from imagePaths in place and returns that same list, so the
	 * adapter sees the change too.
	 */
	public ArrayList<String> getList() {
		for (int i = 0; i < imagePaths.size(); i++) {
			String path = imagePaths.get(i);
			if ("add_icon".equals(path)) {
				imagePaths.remove(i);
			}
		}
		return imagePaths;
	}

	/**
	 * Builds a new list for upload and skips empty paths. A network URL is mapped to a file in the
	 * image directory named by the URL's MD5; a local path is kept as it is.
	 */
	public ArrayList<String> getFinalList(){
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < imagePaths.size(); i++) {
			String path = imagePaths.get(i);
			if (!TextUtils.isEmpty(path)) {
				if(URLUtil.isNetworkUrl(path)){
					path = FileUtil.instance().getImgDir() + File.separator + MD5Util.getMD5(path);
				}
				list.add(path);
			}
		}
		return list;
	}

	public void loadImg(){
		// The limit is nine images. If there are more than 8 entries and index 8 is not
		// "add_icon", nine real images are already present and the picker is not opened. For
		// example, 8 images plus "add_icon" at index 8 still opens it.
		if ( imagePaths.size()>8&&!"add_icon".equals(imagePaths.get(8))) {
			ToastUtils.instance().showMaxSelectCount(9);
		}else {
			Intent intent = new Intent();
			intent.setClass(this,LoadImgActivity.class);
			intent.putExtra("max_pick_num", 9);
			// The picker gets the current paths without the "add_icon" entry, via getList.
			intent.putStringArrayListExtra("photo_list", getList());
			startActivityForResult(intent, 12306);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 取消发表的弹框
	void showBackDialog(boolean errorState) {
		// Builds a fresh dialog on each call.
		backDialog = new Dialog(CreateTopicActivity.this, R.style.person_info_dialog);
		backDialog.setContentView(R.layout.topic_back_dialog);


		TextView textView = (TextView) backDialog.findViewById(R.id.me_person_name_title);

		// Recommend mode changes the dialog's message text.
		if(topicBean != null){
			textView.setText(getResources().getString(R.string.topic_cancle_tuijian));
		}

		WindowManager.LayoutParams lp = backDialog.getWindow().getAttributes();
		// The width is the screen width minus 10 px.
		lp.width = VivaApplication.config.getWidth() - 10;// 设置dialog宽度
		backDialog.getWindow().setAttributes(lp);

		// In the error state the cancel button is hidden and the dialog cannot be cancelled, so
		// the save button's finish action is the only way out.
		if (errorState) {
			backDialog.findViewById(R.id.me_nickname_cancel).setVisibility(View.GONE);
			TextView message = (TextView) backDialog.findViewById(R.id.me_person_name_title);
			message.setText(R.string.topic_edit_error_state);
			backDialog.setCancelable(false);
		}

		backDialog.findViewById(R.id.me_nickname_cancel).setOnClickListener(new DismissPopupClickListener(this));
		backDialog.findViewById(R.id.me_nickname_save).setOnClickListener(new FinishClickListener(this));

		backDialog.show();
	}

	private void hideKeyboard(EditText edit) {
		// Focus is cleared before hiding the keyboard so the field does not bring it back.
		edit.clearFocus();
		AndroidUtil.hideSoftInput(CreateTopicActivity.this, edit);
	}


	// 获取话题详情
    private void loadTopicDetail() {
		progressContainer.setVisibility(View.VISIBLE);
		failedLoadLayout.setVisibility(View.GONE);
		// The URL is the detail endpoint, then the shared public parameters, then the topicid
		// query value.
		StringBuilder builder = new StringBuilder();
		builder.append(HttpHelper.URL_GET_TOPIC_DETAIL);
		builder.append(HttpReq.buildPublicParams(this, null, false));

		builder.append("&topicid=").append(topicId);
		String url = builder.toString();
		builder.setLength(0);

        Log.d("info", "getCategory---url" + url);

		VivaHttpRequest req = new VivaHttpRequest(url, VivaHttpRequest.GET);
		// The response goes to CreateTopicHttpCallback, which holds this activity. The request is
		// sent with the application context.
		req.setOnHttpResponse(new CreateTopicHttpCallback(this));

        VivaGeneralUtil.sendHttpRequest(VivaApplication.getAppContext(), req);
    }

	/**
	 * Lets any thread hand the raw detail result to TopicDetailRunnable, which runs on the main
	 * looper where views may be touched.
	 */
	void postMessage(final String result) {
		// 更新界面
		new Handler(Looper.getMainLooper()).post(new TopicDetailRunnable(this, result));
	}

	/**
	 * Runs ToggleLoadingRunnable on the main looper in the same way.
	 */
	final void postToMainThread() {
		new Handler(Looper.getMainLooper()).post(new ToggleLoadingRunnable(this));
	}

}

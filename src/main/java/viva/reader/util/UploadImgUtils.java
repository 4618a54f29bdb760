/*
 * Uploads a topic's text and pictures to the server as one multipart POST. uploadImg checks the
 * network, shows a non-cancelable progress dialog and starts UploadTask. On a background thread,
 * UploadTask saves each picture through saveImg and loadBitmap, has MagshowXmlUtil zip the topic
 * and read the zip back as bytes, then calls uploadTopic. uploadTopic builds the request URL from
 * the TopicBean and the new/edit choice, wraps the zip with buildMultipartBody and hands the
 * request to VivaGeneralUtil. Every step reads context, topic and isNewTopic, which only the
 * four-argument constructor sets.
 */
package viva.reader.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import viva.reader.R;
import viva.reader.bean.magshow.TopicBean;
import viva.reader.meta.Login;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.widget.ToastUtils;

public class UploadImgUtils {
	/**
	 * Public result codes with the same values as HTTP 404 and 200; nothing in this class reads
	 * them.
	 */
	public static final int UPLOAD_FAIL = 404;
	public static final int UPLOAD_OK = 200;
	/**
	 * Picks the endpoint and query parameters in uploadTopic: the topic-upload URL with
	 * objId/objAction when true, the change-topic URL with topicid when false.
	 */
	private boolean isNewTopic = true;
	private TopicBean topic;
	/**
	 * uploadTopic returns without sending while this is true; uploadImg sets it back to false
	 * before each new task.
	 */
	boolean isUploading = false;
	AlertDialog progressDialog;
	Handler handler;
	Context context;
	/**
	 * Built once per instance and attached to every progress dialog that showProgressDialog
	 * creates, so back-key handling reaches this object.
	 */
	private DialogInterface.OnKeyListener keyListener= new UploadBackKeyListener(this);
	/**
	 * The saving, zipping and network steps run here, off the UI thread. Their order matters:
	 * images must be saved before the zip is generated, and the zip must exist before its bytes
	 * are read. The task returns null and has no onPostExecute, so the outcome arrives only
	 * through the request's callbacks.
	 */
	class UploadTask extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params) {
			saveImg();
			MagshowXmlUtil.getInstance().generateTopicZip();
			// The bytes returned by getFile(2) become the ok.zip file part of the multipart body.
			byte[] b = MagshowXmlUtil.getInstance().getFile(2);
			uploadTopic(b);
			return null;
		}		
	}
	/**
	 * 执行上传任务
	 */
	public void uploadImg()
	{
		// When offline, only a toast is shown: no dialog appears and no task starts.
		if(NetworkUtil.isNetConnected(context))
		{
			isUploading = false;
			// The dialog is shown on the calling thread before the task starts, so it is visible
			// for the whole background run.
			showProgressDialog();
			//启动异步任务
			AppUtil.startTask(new UploadTask());
		}else
		{
			ToastUtils.instance().showTextToast(R.string.network_not_available);
		}
		
	}
	/**
	 * Handed to uploadFileRequest with uploadTopic's request. The start, progress, success and
	 * failure hooks do nothing, and getHttpResult returns null. The only state is a cancel flag,
	 * which setCancel turns on and nothing turns off.
	 */
	public class TopicUploadCallback implements UploadCallback {

		@Override
		public void onStart(long totalSize) {

		}

		@Override
		public void onProgressUpdate(long completedSize, long totalSize) {

		}

		@Override
		public void onSucceed(Object obj) {

		}

		@Override
		public void onFailed() {

		}

		@Override
		public VivaHttpResponse getHttpResult(VivaHttpRequest request) {
			return null;
		}

		private boolean cancelled = false;

		@Override
		public boolean getCancel() {
			return cancelled;
		}

		@Override
		public void setCancel() {
			cancelled = true;
		}
	}
	private void uploadTopic(byte[] b)
	{
		if (isUploading)
			return;
		
		StringBuilder strUrl = new StringBuilder();
		// A new topic sends objId and objAction. accessId, channelno and platform are added only
		// when channeIno is non-empty.
		if (isNewTopic) {
			strUrl.append(HttpHelper.URL_TOPIC_UPLOAD)
					.append(new HttpHelper(context).buildPublicParams())
					.append("&objId=" + topic.objId).append("&objAction=" + topic.objAction);
			if (topic != null && !TextUtils.isEmpty(topic.channeIno)) {
				strUrl.append("&accessId=" + topic.accessId)
						.append("&channelno=" + topic.channeIno)
						.append("&platform=" + topic.platform);
			}
		} else {
			strUrl.append(HttpHelper.URL_CHANGE_TOPIC).append(new HttpHelper(context).buildPublicParams());
		}
		// uid is sent for both new and edited topics. For an anonymous user it is whatever
		// Login.getLoginId returns.
		strUrl.append("&uid=" + Login.getLoginId(context));
		// Edits always carry topicid. A topic of type 2 also sends type=2.
		if (!isNewTopic) {
			if (topic != null && topic.type == 2)
				strUrl.append("&topicid=" + topic.topicId).append("&type=" + topic.type);
			else
				strUrl.append("&topicid=" + topic.topicId);
		}
		try {
			// The title is URL-encoded as UTF-8. If that encoding is reported unsupported, the raw
			// title is appended instead.
			strUrl.append("&title=" + URLEncoder.encode(topic.title,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			strUrl.append("&title=" + topic.title);
		}
		strUrl.append("&anonymous=" + topic.permissionState); 
		 request = new VivaHttpRequest(strUrl.toString(), VivaHttpRequest.POST);
			// The boundary "*****" here must match the one buildMultipartBody writes; if only one
			// of them changes, the server cannot split the parts.
			request.addHeader("Content-Type", "multipart/form-data;boundary=" + "*****"); 
		byte[] imgContent = buildMultipartBody(b);
		 request.setBody(imgContent);		
			// Responses go to UploadCallback2, which receives this object. TopicUploadCallback is
			// the separate transfer callback given to uploadFileRequest.
			request.setOnHttpResponse(new UploadCallback2(this));
		 VivaGeneralUtil.uploadFileRequest(context, request, new TopicUploadCallback()); 

	}
	/**
	 * 组装request
	 */
	private byte[] buildMultipartBody(byte[] b){
		// Writes six parts in this order: platform, channelno, installversion, content, uid, and
		// the file part ok.zip. Each part is a boundary line, its headers, a blank line, the value
		// and CRLF. The body ends with the closing boundary.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
			//要上传的参数放在流中 
			 DataOutputStream ds = null;  
			 try{
		     ds = new DataOutputStream(bos); 
		    // writeBytes keeps only the low byte of each char, so every header and text value
		    // written this way must be ASCII.
		    ds.writeBytes("--" + "*****" + "\r\n");      
		     ds.writeBytes("Content-Disposition: form-data; name=\"platform\"" + "\r\n"); 
		     ds.writeBytes("Content-Type: text/plain; charset=" + "UTF-8" + "\r\n");     
		     ds.writeBytes("\r\n");    
		     ds.writeBytes("android");  
		     ds.writeBytes("\r\n");  
		     
		     ds.writeBytes("--" + "*****" + "\r\n");      
		     ds.writeBytes("Content-Disposition: form-data; name=\"channelno\"" + "\r\n"); 
		     ds.writeBytes("Content-Type: text/plain; charset=" + "UTF-8" + "\r\n");     
		     ds.writeBytes("\r\n");    
		     ds.writeBytes("12dddd");  
		     ds.writeBytes("\r\n");  
		     
		     ds.writeBytes("--" + "*****" + "\r\n");      
		     ds.writeBytes("Content-Disposition: form-data; name=\"installversion\"" + "\r\n"); 
		     ds.writeBytes("Content-Type: text/plain; charset=" + "UTF-8" + "\r\n");     
		     ds.writeBytes("\r\n");    
		     ds.writeBytes("5.5");
		     ds.writeBytes("\r\n");  
		     
		     ds.writeBytes("--" + "*****" + "\r\n");      
		     ds.writeBytes("Content-Disposition: form-data; name=\"content\"" + "\r\n"); 
		     ds.writeBytes("Content-Type: text/plain; charset=" + "UTF-8" + "\r\n");     
		     ds.writeBytes("\r\n");    
		     // An empty content still produces a content part, with an empty value.
		     if(!TextUtils.isEmpty(topic.content)){
		    	 try {
					// URL encoding turns non-ASCII text into ASCII %XX escapes, which writeBytes
					// can write without losing data.
					ds.writeBytes(URLEncoder.encode(topic.content,"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					ds.writeBytes("content=" + topic.content);
				}
		     }
		     ds.writeBytes("\r\n");  
		     
		     ds.writeBytes("--" + "*****" + "\r\n");      
		     ds.writeBytes("Content-Disposition: form-data; name=\"uid\"" + "\r\n"); 
		     ds.writeBytes("Content-Type: text/plain; charset=" + "UTF-8" + "\r\n");     
		     ds.writeBytes("\r\n");    
		     ds.writeBytes(Login.getLoginId(context)+"");         
		     ds.writeBytes("\r\n"); 
		     
		     ds.writeBytes("--" + "*****" + "\r\n");
		     // The file part has no Content-Type header. Its raw zip bytes follow the blank line
		     // unchanged.
		     ds.writeBytes("Content-Disposition: form-data; name=ok;"
		    		 + "filename=ok.zip" + "\r\n");   
		     ds.writeBytes("\r\n");//数据与上面之间有一个空行
		     ds.write(b);   
		     ds.writeBytes("\r\n");//数据与下面的分隔符之间有一个空行 
		     
			ds.writeBytes("--" + "*****" + "--" + "\r\n");//结尾分界符以"--"结束
		    
		     ds.flush();
			 } catch (Exception e) {
				 e.printStackTrace();
			 }finally{
				 if(ds != null){
					 try {
						ds.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				 }
			 }
		     // Reading the buffer after close is fine, because closing a ByteArrayOutputStream
		     // does not discard its contents.
		     return bos.toByteArray();

	}
	
	/**
	 * Creates a new dialog on each call. setCancelable(false) keeps the back key from dismissing
	 * it, and key events go to keyListener instead. The custom layout is set on the window after
	 * show(), replacing the AlertDialog's own content.
	 */
	public void showProgressDialog()
	{	
		View view = LayoutInflater.from(context).inflate(R.layout.magshow_make_progress, null);
		progressDialog = new AlertDialog.Builder(context).create();
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(keyListener);
		progressDialog.show();
		progressDialog.getWindow().setContentView(view);
		ImageView img = (ImageView)view.findViewById(R.id.make_progress_img);
		ImageView close = (ImageView)view.findViewById(R.id.make_progress_img_close);
		TextView progressText = (TextView)view.findViewById(R.id.make_progress_text);
		TextView consumingText = (TextView)view.findViewById(R.id.make_progress_text_consuming);
		progressText.setText("上传中");
		consumingText.setText("上传相对耗时 请不要放弃");
		img.setImageResource(R.drawable.mag_make_progress);
		// The cast requires mag_make_progress to be an animation drawable. The running animation
		// is kept in progressAnimation.
		progressAnimation = (AnimationDrawable)img.getDrawable();
		progressAnimation.start();
		// The close icon is handed to UploadCancelClickListener along with this object.
		close.setOnClickListener(new UploadCancelClickListener(this));
	}

	public UploadImgUtils()
	{
	
	}
	/**
	 * This is the constructor the upload path needs, since it supplies context, handler, topic and
	 * the new/edit choice.
	 */
	public UploadImgUtils(Context context,Handler handler,TopicBean topic,boolean isNew)
	{
		this.context = context;
		this.handler = handler;
		this.topic = topic;
		this.isNewTopic = isNew;
		isUploading = false;
	}

	VivaHttpRequest request;

	AnimationDrawable progressAnimation;
	Dialog resitePhotoDialog;
	Boolean resiteFlag = true;
	/**
	 * Creates the dialog on the first call only. Later calls just re-show it if it is hidden, but
	 * resiteFlag is updated on every call, so listeners see the latest flag. A Holo no-action-bar
	 * theme is used from API 11, where that theme exists. Touching outside or pressing back
	 * cancels the dialog.
	 */
	void showResitePhotoDialog(Boolean flag) {
		resiteFlag = flag;
		if (resitePhotoDialog != null) {
			if (!resitePhotoDialog.isShowing())
				resitePhotoDialog.show();
		} else {
			// 使用不含标题的dialog.
			if (Build.VERSION.SDK_INT >= 11){
				resitePhotoDialog = new Dialog(context,
						android.R.style.Theme_Holo_Dialog_NoActionBar);
			}else{
				resitePhotoDialog = new Dialog(context);
			}
			View resitePhotoView = LayoutInflater.from(context).inflate(
					R.layout.magshow_resite_photo, null);
			resitePhotoDialog.setContentView(resitePhotoView);
			resitePhotoDialog.setCanceledOnTouchOutside(true);
			resitePhotoDialog.setCancelable(true);
			TextView tv = (TextView) resitePhotoView
					.findViewById(R.id.magshow_resit_photo_tv);
			TextView agreeButton = (TextView) resitePhotoView
					.findViewById(R.id.agree_button);
			TextView disagreeButton = (TextView) resitePhotoView
					.findViewById(R.id.no_button);
			
			// Both photo rows are hidden, so the dialog shows only the upload message and the two
			// buttons.
			resitePhotoView.findViewById(R.id.magshow_resit_photo_one).setVisibility(View.GONE);
			resitePhotoView.findViewById(R.id.magshow_resit_photo_two).setVisibility(View.GONE);
			tv.setText(R.string.topic_upload_msg);
			agreeButton.setOnClickListener(new UploadDialogButtonListener(this));
			disagreeButton.setOnClickListener(new DismissDialogClickListener(this));
			resitePhotoDialog.show();
		}
	}
	
	/**
	 * Clears the previous saved images, then saves each picture under its index followed by the
	 * file name after the last slash. For example, "/sdcard/a/b.jpg" at index 3 becomes "3b.jpg".
	 * The prefix keeps names distinct when two paths end in the same file name. Returns this so
	 * calls can be chained.
	 */
	public UploadImgUtils saveImg()
	{
		MagshowXmlUtil.getInstance().clearPath();
		ArrayList<String> ls = topic.picList;
		for(int i=0;i<ls.size();i++)
		{
			String url = ls.get(i);
			String s = i +""+ url.substring(url.lastIndexOf("/")+1,url.length());
			MagshowXmlUtil.getInstance().saveTopicImg(s, loadBitmap(url)); 
		}
		return this;
	}
	/**
	 * Files larger than 512000 bytes are loaded through BitmapUtil.getTopicBitmap with their
	 * length. Smaller or missing files go to BitmapFactory.decodeFile, which returns null when it
	 * cannot decode.
	 */
	private Bitmap loadBitmap(String url)
	{
		Bitmap b = null;
		File file = new File(url);
		if(file!= null && file.exists() && file.length()>512000)
		{
			b = BitmapUtil.getTopicBitmap(url, file.length());
		}else
		{
			b = BitmapFactory.decodeFile(url);
		}
		return b;
	}
}

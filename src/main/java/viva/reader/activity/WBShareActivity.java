/*
 * Shares a ShareModel to Weibo and closes once the outcome is known. invoke passes the model as a
 * serializable extra, and onCreate finishes at once if the model is absent. Otherwise onCreate
 * registers the share API, reads the stored access token and calls shareToWeibo. shareToWeibo
 * chooses the message shape: a multi-message request when the Weibo app is missing, a single image
 * for share types 2 and 3, a rich message for newer clients and text only for older ones. The
 * client's reply returns through onNewIntent into onResponse, which shows a toast, reports a
 * successful share and finishes.
 */
package viva.reader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboShareException;

import viva.reader.R;
import viva.reader.ad.util.GetAd;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.meta.ShareModel;
import viva.reader.network.HttpHelper;
import viva.reader.share.AccessTokenKeeper;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.Log;
import viva.reader.util.StringUtil;
import viva.reader.widget.ToastUtils;

public class WBShareActivity extends Activity implements IWeiboHandler.Response {
	private static final String TAG = WBShareActivity.class.getSimpleName();

	/**
	 * Set in onCreate only after a share model has been found. Every share path and the response
	 * handling go through this instance.
	 */
	private IWeiboShareAPI weiboShareApi = null;
	
	/**
	 * Read once in onCreate. Its token string is passed with every sendRequest call that also
	 * takes AuthInfo. sendTextOnly sends without it.
	 */
	private Oauth2AccessToken accessToken;
	
	ShareModel shareModel;

	public static void invoke(Context context, ShareModel model) {
		
		Intent intent = new Intent(context, WBShareActivity.class);
		intent.putExtra("shareModel", model);
		context.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		shareModel = (ShareModel) getIntent().getSerializableExtra("shareModel");
		if (shareModel == null) {
			finish();
			return;
		}

		weiboShareApi = WeiboShareSDK.createWeiboAPI(this, "WEIBO_APP_KEY");
		weiboShareApi.registerApp();
		
		// 接收微客户端博请求的数据
		if (savedInstanceState != null) {
			// Only a recreated activity checks its launching intent for a reply. The share below
			// still runs afterwards.
			weiboShareApi.handleWeiboResponse(getIntent(), this);
		}
		
		//get accessToken
		accessToken = AccessTokenKeeper.readAccessToken(this);

		shareToWeibo();
		AppUtil.showBlackBackground(this);
	}
	
	@Override
  protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent); 
      // The Weibo client comes back to this activity with a new intent, and handleWeiboResponse
      // routes it to onResponse.
      weiboShareApi.handleWeiboResponse(intent, this);
  }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any returned activity result ends this screen, whatever its request or result code.
		finish();
	}
	
	/**
	 * 分享
	 */
	private void shareToWeibo(){
		// Without the Weibo app, the multi-message request goes out with AuthInfo and the stored
		// token. The type and version checks below are skipped.
		if (!weiboShareApi.isWeiboAppInstalled()) {
			shareMultiMessage();
			GetAd.instance().closeAdWindow();
			return;
		}
		
		try {
			weiboShareApi.registerApp();
			if (weiboShareApi.isWeiboAppSupportAPI() && shareModel != null) {
				// 以上判断是否支持微博客户端提供给第三方应用调用
				if (shareModel.getShareType() == 2 || shareModel.getShareType() == 3) {
					sendSingleImage();
				}else{
					int wbversion = weiboShareApi.getWeiboAppSupportAPI();
					// Message 1 goes to the menu fragment's static handler only on this branch. It
					// is not sent for types 2 and 3 or when the app is missing.
					ShareMenuFragment.mHandler.sendEmptyMessage(1);
					if (wbversion >= 10351) {
						// 如果微博客户端版本过低，则无法消息混排等操作
						prepareShareMessage();
					} else {
						// 如果微博客户端版本过低，只能分享文字
						sendTextOnly();
					}
				}
			} else{
				ToastUtils.instance().showTextToast(R.string.weibo_not_support_api_hint);
			}
		} catch (WeiboShareException e) {
			e.printStackTrace();
		}
		// The ad window is closed on every path: after the early return above, after an
		// unsupported-API toast, and after a caught WeiboShareException.
		GetAd.instance().closeAdWindow();
	}
	
	/**
	 * 分享文本和图片
	 */
	private void shareMultiMessage() {
		if (shareModel == null) {
			return;
		}
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// 添加文本
		TextObject textObj = new TextObject();
		textObj.text = shareModel.title + " " + shareModel.link;
		weiboMessage.textObject = textObj;
		// 添加图片
		if(!TextUtils.isEmpty(shareModel.picPath)){
			Bitmap bitmap = BitmapFactory.decodeFile(shareModel.picPath);
			ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(bitmap);
			imageObject.description = shareModel.content;
			weiboMessage.mediaObject = imageObject;
		}else if (!TextUtils.isEmpty(shareModel.getType())&&shareModel.getType().equals(String.valueOf(4))) {
				ImageObject imageObject = new ImageObject();
				imageObject.setImageObject(BitmapFactory.decodeFile(CommonUtils.getViodePic(shareModel.getId())));
				imageObject.description = shareModel.content;
				weiboMessage.mediaObject = imageObject;
		}else if(!TextUtils.isEmpty(shareModel.getType())&&shareModel.getType().equals(String.valueOf(18))){
				ImageObject imageObject = new ImageObject();
				imageObject.setImageObject(BitmapFactory.decodeFile(CommonUtils.getViodePic(shareModel.getId())));
				imageObject.description = shareModel.content;
				weiboMessage.mediaObject = imageObject;
		}
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The transaction id is the current time in milliseconds, created fresh for each request.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		AuthInfo mAuthInfo = new AuthInfo(this, "WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		weiboShareApi.sendRequest(this, request, mAuthInfo, accessToken.getToken(),
				new WBShareAuthListener(this));
	}
	
	private void prepareShareMessage() {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObj = new TextObject();
		textObj.text = shareModel.title + " " + shareModel.link;
		weiboMessage.mediaObject = textObj;
		ImageObject imageObject = new ImageObject();
		// Branch order with picPath set: an imageUrl goes to shareWithVideoFrame, otherwise the
		// text message is sent. Without picPath, an imageUrl again wins. After that, types "4" and
		// "18" use the cached picture or the default icon, and anything else uses the default
		// icon. For example, an empty picPath with imageUrl "x" takes the video-frame path.
		if(!TextUtils.isEmpty(shareModel.picPath)){
			imageObject.description = shareModel.content;
				if(!TextUtils.isEmpty(shareModel.imageUrl)){
					Log.d("WX-INFO", "xxxxxxxx==2");
					shareWithVideoFrame();
					return;
				}
				 else{
					sendMultiMessage(weiboMessage); 
					return;
				}
			 
			
		}
		else if(!TextUtils.isEmpty(shareModel.imageUrl)){
			shareWithVideoFrame();
			return;
		}
		else if(!TextUtils.isEmpty(shareModel.getType())&&shareModel.getType().equals(String.valueOf(4))){
			Bitmap bitmap = BitmapFactory.decodeFile(CommonUtils.getViodePic(shareModel.getId()));
			// When the cached picture does not decode, the 90x90 default icon is used. If the icon
			// is also null, the image object is attached without a bitmap.
			if(bitmap==null){
			    Bitmap tbs=getDefaultIconBitmap();
				if(tbs!=null){
					imageObject.setImageObject(tbs);
				}
			}else{
				imageObject.setImageObject(bitmap);
			}
			    weiboMessage.imageObject=imageObject;
			    sendMultiMessage(weiboMessage);
				return;
		}else if(!TextUtils.isEmpty(shareModel.getType())&&shareModel.getType().equals(String.valueOf(18))){
			Bitmap bitmap = BitmapFactory.decodeFile(CommonUtils.getViodePic(shareModel.getId()));
			if(bitmap==null){
			    Bitmap tbs=getDefaultIconBitmap();
				if(tbs!=null){
					imageObject.setImageObject(tbs);
				}
			}else{
				imageObject.setImageObject(bitmap);
			}
			weiboMessage.imageObject = imageObject;
			sendMultiMessage(weiboMessage);
			return;
		}else {
			imageObject.description = shareModel.content;
			Bitmap tbs = getDefaultIconBitmap();
			// Here the image object is attached only when the icon exists, so a failed decode
			// sends the text alone.
			if(tbs!=null){
				imageObject.setImageObject(tbs);
			weiboMessage.imageObject = imageObject;
			}
			sendMultiMessage(weiboMessage);
		 return;
	}
	}
	/**
	 * Returns the share icon scaled to 90x90; the full-size decode is recycled once the scaled
	 * copy exists, unless it is that copy.
	 */
	private Bitmap getDefaultIconBitmap(){
		Bitmap defaultBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_default_icon);
		Bitmap tbs = Bitmap.createScaledBitmap(defaultBitmap, 90, 90, true);
		// createScaledBitmap can return the same instance when the size already matches. Recycling
		// it in that case would return an unusable bitmap.
		if (tbs != defaultBitmap)
			defaultBitmap.recycle();
		return tbs;
	}

	private void shareWithVideoFrame() {
		// Types "4" and "18" use the cached picture for the model id and send nothing when no path
		// is found. Every other type hands the work to WBShareImageTask.
		if (!TextUtils.isEmpty(shareModel.getType())&& 
				(shareModel.getType().equals(String.valueOf(4)) || shareModel.getType().equals(String.valueOf(18)))) {
			String imgPath = CommonUtils.getViodePic(shareModel.getId());
			if (!StringUtil.isEmpty(imgPath)) {
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				TextObject textObj = new TextObject();
				textObj.text = shareModel.title + " " + shareModel.link;
				weiboMessage.mediaObject = textObj;
				
				ImageObject imageObject = new ImageObject();
				imageObject.setImageObject(BitmapFactory.decodeFile(imgPath));
				weiboMessage.imageObject = imageObject;
				sendMultiMessage(weiboMessage);
			}
			return;
		}
		// The task receives this activity and is started with no arguments. This method itself
		// sends nothing on this path.
		AppUtil.startTask(new WBShareImageTask(WBShareActivity.this), new Void[0]);
	}

		/**
		 * Shared sender for prepareShareMessage and shareWithVideoFrame. Each call builds a new
		 * request and a new AuthInfo, passes the stored token, and uses WBShareAuthCallback as the
		 * listener.
		 */
		final void sendMultiMessage(WeiboMultiMessage weiboMessage) {
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			AuthInfo mAuthInfo = new AuthInfo(this, "WEIBO_APP_KEY", "http://www.sina.com",
	                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			weiboShareApi.sendRequest(this, request, mAuthInfo, accessToken.getToken(), new WBShareAuthCallback(this));
		}

	/**
	 * 分享单张图片
	 */
	private void sendSingleImage() {
		// An empty picPath shows an error toast. A path that fails to decode returns quietly with
		// nothing sent.
		if(!TextUtils.isEmpty(shareModel.picPath)){
			Bitmap bitmap = BitmapFactory.decodeFile(shareModel.picPath);
			if(bitmap!=null){
				// 1. 初始化微博的分享消息
				WeiboMessage weiboMessage = new WeiboMessage();
				ImageObject imageObject = new ImageObject();
				imageObject.description = ("VIVA图片分享");
				imageObject.setImageObject(bitmap);
				weiboMessage.mediaObject = imageObject;
				// 2. 初始化从第三方到微博的消息请求
				SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
				// 用transaction唯一标识一个请求
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.message = weiboMessage;
				AuthInfo mAuthInfo = new AuthInfo(this, "WEIBO_APP_KEY", "http://www.sina.com",
		                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
				// Uses WBShareAuthContextCallback, a different listener from the multi-message
				// senders.
				weiboShareApi.sendRequest(this, request, mAuthInfo, accessToken.getToken(), new WBShareAuthContextCallback(this));
			}
		}else{
			ToastUtils.instance().showTextToast("picture path error");
		}
		
		

	}
	/**
	 * 只分享文字
	 */
	private void sendTextOnly() {
		// 1. 初始化微博的分享消息
		WeiboMessage weiboMessage = new WeiboMessage();
		TextObject textObject = new TextObject();
		textObject.text = shareModel.title + " " + shareModel.link;
		weiboMessage.mediaObject = textObject;
		// 2. 初始化从第三方到微博的消息请求
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		// Unlike the other senders, this call passes no AuthInfo or token. It is reached only when
		// the installed client supports the API.
		weiboShareApi.sendRequest(this, request);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes 0, 1 and 2 map to the success, cancel and failure toasts, and each one finishes.
		// Any other code leaves the activity open.
		switch (baseResp.errCode) {
		case 0:
			ToastUtils.instance().shareSuccess();
			String id = shareModel.getId();
			String type = shareModel.getType();
			String tagId = shareModel.getTagId();
			// The share is reported to the server only when both id and type are non-empty. tagId
			// may be empty or null.
			if(!TextUtils.isEmpty(id)&&!TextUtils.isEmpty(type)){
				HttpHelper httpHelper = new HttpHelper();
				httpHelper.reportShare(id, type, tagId);
			}
			finish();
			break;
		case 1:
			ToastUtils.instance().shareCancel();
			finish();
			break;
		case 2:
			ToastUtils.instance().shareFail();
			finish();
			break;
		}
		if (!weiboShareApi.isWeiboAppInstalled()) {
			invoke(this, null);
		}
	}
}

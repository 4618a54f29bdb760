/*
 * Shares to WeChat, either to a chat or to the timeline as chosen by the constructor flag. share()
 * first checks that WeChat is installed and, for the timeline, that its API level reaches a fixed
 * minimum. It then dispatches on share type: 1 sends a webpage article, 2 sends the image file at
 * picPath, 3 sends the image at the shared image path. Article thumbnails come, in order, from a
 * video cover, picPath, imageUrl (loaded by WxThumbTask) or a bundled icon. mediaMessage is the
 * state shared with WxThumbTask, which sets the thumbnail and calls sendArticle.
 */
package viva.reader.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import viva.reader.R;
import viva.reader.ad.util.GetAd;
import viva.reader.app.ShareConfig;
import viva.reader.magazine.Zine;
import viva.reader.meta.ShareModel;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.widget.ToastUtils;

public class WxShare {
	private final static String TAG = WxShare.class.getSimpleName();
	Context context;
	/**
	 * Set by shareArticle before any send. sendArticle and WxThumbTask read it, so sendArticle
	 * must not run before shareArticle has built it.
	 */
	WXMediaMessage mediaMessage;
	private boolean shareToTimeline;
	private IWXAPI wxApi;
	/**
	 * Checked only for type 4: when true, the video cover is skipped and the picPath, imageUrl and
	 * default-icon chain applies instead.
	 */
	private boolean useLocalThumb;
	ShareModel shareModel;

	public WxShare(Context context, boolean isSharedToWxTimeline,
			ShareModel mShareModel, Boolean needThumb) {
		this.context = context;
		shareToTimeline = isSharedToWxTimeline;
		// needThumb is a boxed Boolean, and unboxing it throws if the caller passes null.
		useLocalThumb = needThumb;
		shareModel = mShareModel;
		wxApi = WXAPIFactory
				.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	public void share() {
		if (!wxApi.isWXAppInstalled()) {
			String text = context.getResources().getString(
					R.string.fail_no_weixin);
			ToastUtils.instance().showTextToast(text);
		} else if (shareToTimeline
				&& wxApi.getWXAppSupportAPI() < 553779201) {
			String text = context.getResources().getString(
					R.string.fail_not_support_wx_timeline);
			ToastUtils.instance().showTextToast(text, Toast.LENGTH_LONG);
		} else {
			// Share types other than 1, 2 and 3 send nothing and show no toast.
			switch (shareModel.getShareType()) {
			case 1:
				shareArticle();
				break;
			case 2:
				shareImageFile();
				break;
			case 3:
				shareImage();
				break;
			}
		}
	}

	/**
	 * 分享图片
	 */
	private void shareImage() {
		// 把需要发送的文件，放入WXImageObject中
		Bitmap bitmap = BitmapFactory.decodeFile(ShareConfig.SHARE_IMG_PATH);
		// A missing or undecodable file at the shared path ends the share silently.
		if (bitmap == null) {
			return;
		}

		WXImageObject imgObj = new WXImageObject(bitmap);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		// 设置缩略图
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
				(int) (bitmap.getWidth() * 0.4),
				(int) (bitmap.getHeight() * 0.4), true);
		// Each side of the thumbnail is cut to 40% and truncated; for example, 1000x800 becomes
		// 400x320 before JPEG compression.
		msg.thumbData = compressThumb(scaledBitmap);

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = shareToTimeline ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		// 调用api接口发送数据到微信
		wxApi.sendReq(req);

	}

	/**
	 * Re-encodes as JPEG until the data is at most 31 whole KB, i.e. under 32768 bytes, or
	 * quality zero has been tried.
	 */
	private byte[] compressThumb(Bitmap bitmap) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int quality = 100;
		// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到output中
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
		// Sizes are compared in whole KB, so 40000 bytes gives 39 and another pass runs. The first
		// pass repeats quality 100, then tries 90, 80 and so on down to 0; after 0 the quality is
		// -10 and the loop stops with the last output, whatever its size.
		while ((output.toByteArray().length / 1024) > 31 && quality >= 0) { // 循环判断如果压缩后图片是否大于31kb,大于继续压缩
			// Without the reset, each pass would append to the previous bytes instead of replacing
			// them.
			output.reset();// 重置output即清空output
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);// 这里压缩quality%，把压缩后的数据存放到output中
			quality -= 10;
		}
		return output.toByteArray();
	}

	/**
	 * 将Bitmap转换成byte[]
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect on the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// With needRecycle true, the caller must not use bmp afterwards; the bytes are already
		// copied out.
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private void shareImageFile() {
		// 把需要发送的文件，放入WXImageObject中
		WXImageObject imgObj = new WXImageObject();
		// The image goes to WeChat by path. The decoded bitmap only feeds the thumbnail, so an
		// undecodable file still sends without one.
		imgObj.setImagePath(shareModel.picPath);
		Bitmap bitmap = BitmapFactory.decodeFile(shareModel.picPath);
		Bitmap thumb = null;
		if (bitmap != null) {
			// 150x150 does not keep the aspect ratio; the full bitmap is freed once the thumbnail
			// exists, unless it is the thumbnail itself.
			thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
			if (thumb != bitmap)
				bitmap.recycle();
		}
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		if (thumb != null)
			msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = shareToTimeline ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}

	@Deprecated
	public void shareCover(int type, String from, Zine zine) {
		String intro = zine.getMagName();
		shareWebpage(
				type,
				"http://wap.magreader.example/u.ashx?i=fenxiang;"+from,
				intro, decodeThumb(zine.getFirstImgFromPage(0)));
	}

	private Bitmap decodeThumb(String path) {
		Bitmap bitmap = null;

		if (path != null) {
			// Here it uses a scale of 1/10
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// The decoder rounds the sample size down to a power of two, so 10 acts as 8; a
			// 1600-pixel side decodes to 200.
			options.inSampleSize = 10;
			bitmap = BitmapFactory.decodeFile(path, options);
		}

		return bitmap;
	}

	private void shareWebpage(int type, String url, String intro, Bitmap bmp) {
		// 初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;

		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webpage;
		msg.title = intro;
		msg.description = url;
		if (bmp != null)
			msg.setThumbImage(bmp);

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// The scene comes from the caller's type, not from the timeline flag.
		req.scene = type;

		// 调用api接口发送数据到微信
		wxApi.sendReq(req);
	}

	public String shareArticle() {
		if (!wxApi.isWXAppInstalled()) {
			String text = context.getResources().getString(
					R.string.fail_no_weixin);
			ToastUtils.instance().showTextToast(text);
		} else if (shareToTimeline
				&& wxApi.getWXAppSupportAPI() < 553779201) {
			String text = context.getResources().getString(
					R.string.fail_not_support_wx_timeline);
			ToastUtils.instance().showTextToast(text, Toast.LENGTH_LONG);
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareModel.link;

			mediaMessage = new WXMediaMessage();
			mediaMessage.mediaObject = webpage;

			// Timeline posts carry only the title, while chat messages also carry the content as
			// their description.
			if (shareToTimeline) {
				mediaMessage.title = shareModel.title;
			} else {
				mediaMessage.title = shareModel.title;
				mediaMessage.description = shareModel.content;
			}
			// Type 4 (unless useLocalThumb is set) and type 18 use the video cover file. For
			// either type, the article is still sent without a thumbnail when that file does not
			// decode.
			if (!useLocalThumb && !TextUtils.isEmpty(shareModel.getType())
					&& shareModel.getType().equals(String.valueOf(4))) {
				Bitmap bitmap = BitmapFactory.decodeFile(CommonUtils
						.getViodePic(shareModel.getId()));
				if (bitmap != null) {
					setThumbBimap(mediaMessage, bitmap);
				}
				sendArticle();
			} else if (!TextUtils.isEmpty(shareModel.getType())
					&& shareModel.getType().equals(String.valueOf(18))) {
				Bitmap bitmap = BitmapFactory.decodeFile(CommonUtils
						.getViodePic(shareModel.getId()));
				if (bitmap != null) {
					setThumbBimap(mediaMessage, bitmap);
				}
				sendArticle();
			} else if (!TextUtils.isEmpty(shareModel.picPath)) {
				Bitmap mBitmap = BitmapFactory.decodeFile(shareModel.picPath);
				// If picPath does not decode, the remote imageUrl is tried next; with neither, the
				// article goes without a thumbnail.
				if (mBitmap != null) {
					setThumbBimap(mediaMessage, mBitmap);
					sendArticle();
				} else if (!TextUtils.isEmpty(shareModel.imageUrl)) {
					// This path sends later from WxThumbTask, so shareArticle returns before
					// anything reaches WeChat.
					shareArticleWithRemoteThumb();
				} else {
					sendArticle();
				}
			} else if (!TextUtils.isEmpty(shareModel.imageUrl)) {
				shareArticleWithRemoteThumb();
			} else {
				// The bundled default icon is scaled to 150x150 and used as the last resort.
				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.share_default_icon);
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 150,
						150, true);
				if (scaledBitmap != bitmap)
					bitmap.recycle();
				if (scaledBitmap != null)
					mediaMessage.setThumbImage(scaledBitmap);
				sendArticle();
			}
		}
		// Always returns null; the result is reported only by WeChat and by toasts.
		return null;
	}

	private void shareArticleWithRemoteThumb() {
		// The task runs with no parameters and reads everything from this WxShare.
		AppUtil.startTask(new WxThumbTask(this), new Void[0]);
	}

	final void sendArticle() {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = mediaMessage;
		req.scene = shareToTimeline ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;

		// The ad window is closed just before the request goes out, on every article path.
		GetAd.instance().closeAdWindow();

		wxApi.sendReq(req);
	}

	public void setThumbBimap(WXMediaMessage mediaMessage, Bitmap bitmap) {
		final int bitmapWidth = bitmap.getWidth();
		final int bitmapHeight = bitmap.getHeight();
		// Sides are divided by the sample size, so a thumbnail never keeps more than about 32768
		// ARGB bytes.
		int inSampleSize = calcSampleSize(bitmapWidth, bitmapHeight);
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth
				/ inSampleSize, bitmapHeight / inSampleSize, true);
		if (bitmap != scaledBitmap) {
			bitmap.recycle();
		}
		if (scaledBitmap != null)
			mediaMessage.setThumbImage(scaledBitmap);
	}

	// halves the size until the ARGB thumbnail fits in 32 KB
	private int calcSampleSize(int width, int height) {
		int inSampleSize = 1;
		// Each pass halves both sides, which quarters the byte count. For 300x200, 240000 bytes
		// becomes 60000 and then 15000, giving a sample size of 4 and a 75x50 thumbnail.
		while ((width * height * 4) > 32768) {
			width /= 2;
			height /= 2;
			inSampleSize *= 2;
		}
		return inSampleSize;
	}



}

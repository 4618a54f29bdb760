/*
 * Builds the intents for picking, shooting and cropping a photo, resolves the result to a file
 * path or Uri, decodes and rotates the bitmap, and uploads image bytes as a multipart POST. Crop
 * output goes to one shared temp file under the external storage folder viva5, and the camera and
 * crop Uri getters read that same file back. Compression runs through RxJava: the work runs on the
 * io scheduler and the result reaches an observer on the main thread. The static setters hold
 * settings shared by every caller in the process.
 */
package viva.reader.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.meta.Login;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.network.VivaHttpRequest;
import viva.reader.recordset.activity.CreateArticleActivity;
import viva.reader.recordset.activity.RecordSetActivity;

/**
 * Description: 照片相关操作的工具类
 */
public class PicChooseUtil {

	public static final int FILE_CHOOSER_RESULT_CODE = 1001;
	public static final int GET_PIC_RESULT_CODE = 1002;
	public static final int GET_CROP_RESULT_CODE = 1003;
	public static final int REQ_WIDTH_FOR_SAMPLE = 700;
	public static final int REQ_WIDTH_FOR_SMALL_PIC = 200;
	/**
	 * No method in this class reads these static fields; they only hold values that callers set
	 * and read back, and being static, one value is shared by every screen in the process.
	 */
	private static int aspectX;
	private static int aspectY;
	private static int reqWidth;
	private static int reqHeight;
	private static String picType;

	public static void setAspectX(int x) {
		aspectX = x;
	}

	public static int getAspectX() {
		return aspectX;
	}

	public static void setAspectY(int y) {
		aspectY = y;
	}

	public static int getAspectY() {
		return aspectY;
	}

	public static void setPicType(String type) {
		picType = type;
	}

	public static String getPicType() {
		return picType;
	}

	public static int getReqWidth() {
		return reqWidth;
	}

	public static void setReqWidth(int reqWidth) {
		PicChooseUtil.reqWidth = reqWidth;
	}

	public static int getReqHeight() {
		return reqHeight;
	}

	public static void setReqHeight(int reqHeight) {
		PicChooseUtil.reqHeight = reqHeight;
	}

	private static Handler uiHandler = new ToastHandler();
	public static final String ARTICLE_HEAD_PIC = "pageTop";
	public static final String ARTICLE_PASSAGE_PIC = "pageTest";
	public static final String ARTICLE_OTHER_PIC = "pageOther";
	public static final String ARTICLE_COLLECTION_COVER_PIC = "assembleCover";
	public static final String ARTICLE_COLLECTION_BACK_COVER_PIC = "assembleBack";
	public static final String ARTICLE_COLLECTION_DIRECTORY_PIC = "assembleList";
	/**
	 * These three values pick the URL in getUploadUrl; any other value leaves the URL null.
	 */
	public static final int HEAD_PORTRAIT_UPLOAD_TYPE = 0;
	public static final int BACKGROUND_UPLOAD_TYPE = 1;
	public static final int ARTICLE_EDIT_UPLOAD_TYPE = 2;

	public interface onCompressCompletedListener {
		public void onCompressCompleted(byte[] data, int requestCode);
	}

	public interface OnReceiveUrlListener {
		public void onReceiveUrl(String pathUrl);
	}

	public interface OnHideLoadingListener {
		public void hideLoading();
	}

	/**
	 * 创建挑小视频对话框
	 * 
	 * @param title
	 *            :要上传的视频类型[video/*]
	 * @return
	 */
	public static Intent createOpenVideoIntent(String title) {
		Intent openIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openIntent.addCategory(Intent.CATEGORY_OPENABLE);
		openIntent.setType(title);
		// The content picker goes in EXTRA_INTENT, so it fills the main list, while the capture
		// intent rides in EXTRA_INITIAL_INTENTS as an extra entry; no output file is given, so the
		// recorder chooses where the video goes.
		Intent pickIntent = createChooserIntent(createVideoCaptureIntent());
		pickIntent.putExtra(Intent.EXTRA_TITLE, "请选择");
		pickIntent.putExtra(Intent.EXTRA_INTENT, openIntent);
		return pickIntent;
	}

	/**
	 * 创建挑图片对话框
	 * 
	 * @param title
	 *            :要上传的图片类型[image/*]
	 * @param context
	 * @param file
	 * @return
	 */
	public static Intent createOpenPicIntent(String title, Context context,
			File file) {
		Intent openIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openIntent.addCategory(Intent.CATEGORY_OPENABLE);
		openIntent.setType(title);
		// Same layout as the video chooser, but the camera writes its shot to file, which is read
		// back through getUriFromChoosePicResultIntent when the result carries no data.
		Intent pickIntent = createChooserIntent(createImageCaptureIntent(
				context, file));
		pickIntent.putExtra(Intent.EXTRA_TITLE, "请选择");
		pickIntent.putExtra(Intent.EXTRA_INTENT, openIntent);
		return pickIntent;
	}

	private static Intent createChooserIntent(Intent... intents) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		return chooser;
	}

	private static Intent createImageCaptureIntent(Context context, File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (AppUtil.hasNougat()) {
			Uri contentUri = FileProvider.getUriForFile(context,
					"viva.reader.fileprovider", file);
			// 添加临时授权
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		}
		return intent;
	}

	private static Intent createVideoCaptureIntent() {
		return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
	}

	public static void cropPic(Activity activity, Uri uri, int aspectX,
			int aspectY, int outputX, int outputY, int result_code) {
		// A null uri starts nothing, so the caller gets no result callback.
		if (uri != null) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			// The crop goes to the shared temp file and return-data is false, so the result intent
			// carries no bitmap; read it back with getUriFromCameraOrCropResultIntent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(getPicTempFile()));
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", true);
			intent.putExtra("aspectX", aspectX);
			intent.putExtra("aspectY", aspectY);
			// Output size is sent only when both sides are non-zero; with either one zero the crop
			// app keeps its own size.
			if (!(outputX == 0 || outputY == 0)) {
				intent.putExtra("outputX", outputX);
				intent.putExtra("outputY", outputY);
			}
			intent.putExtra("return-data", false);
			intent.putExtra("circleCrop", false);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);

			// For these two activities the intent is started from their edit fragment, so the
			// result reaches that fragment's onActivityResult and not the activity's.
			if (activity instanceof CreateArticleActivity) {
				((CreateArticleActivity) activity)
						.getRecordSetEditTextPaeFragemnt().startActivityForResult(
								intent, result_code);
			} else if (activity instanceof RecordSetActivity) {
				((RecordSetActivity) activity)
						.getRecordSetEditTextPaeFragemnt().startActivityForResult(
								intent, result_code);
			} else {
				activity.startActivityForResult(intent, result_code);
			}
		}
	}

	/**
	 * The empty string only seeds the chain: ImageCompressFunction does the decoding and
	 * compressing on the io scheduler, and CompressResultObserver gets its result on the main
	 * thread together with requestCode.
	 */
	public static void compressPic(Context context, Uri uri, String path,
			boolean isStartTransplantingFromFolder, int isAdjust,
			int requestCode, int reqWidth, int reqHeight) {
		// With no image, the loading state of the two article screens is ended here, since no
		// observer will run; any other context just returns.
		if (uri == null) {
			if (context instanceof CreateArticleActivity) {
				((CreateArticleActivity) context)
						.getRecordSetEditTextPaeFragemnt().hideLoading();
			} else if (context instanceof RecordSetActivity) {
				((RecordSetActivity) context).getRecordSetEditTextPaeFragemnt()
						.hideLoading();
			}
			return;
		}
		// 运行
		Observable.just("")
				// 把任务放到子线程
				.map(new ImageCompressFunction(context, uri, reqWidth,
						reqHeight, path, isStartTransplantingFromFolder,
						isAdjust))
				.subscribeOn(Schedulers.io())
				// 在主线程显示结果
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CompressResultObserver(context, requestCode));
	}

	/**
	 * 把图片以multipart/form-data的方式上传到服务器,上传地址由uploadType(头像,背景,文章编辑)决定
	 * 
	 * @param context
	 */

	public static void uploadPic(Context context, byte[] data, int uploadType,
			VivaHttpRequest.OnHttpCallback httpCallback) {
		// An uploadType outside the three constants leaves action null, and it is passed to
		// VivaHttpRequest as is.
		String action = getUploadUrl(context, uploadType);
		VivaHttpRequest httpRequest = new VivaHttpRequest(action,
				VivaHttpRequest.POST);
		httpRequest.addHeader("ENCTYPE", "multipart/form-data");
		// This boundary and the one written by buildMultipartBody must be the same string, or the
		// server cannot split the parts; change both together.
		httpRequest.addHeader("Content-Type",
				"multipart/form-data;boundary=" + "*****");
		byte[] requestBody = buildMultipartBody(context, data);
		httpRequest.setBody(requestBody);
		httpRequest.setOnHttpResponse(httpCallback);
		VivaGeneralUtil
				.sendHttpRequest(VivaApplication.getAppContext(), httpRequest);
	}

	private static String getUploadUrl(Context context, int uploadType) {
		String actionUrl = null;
		switch (uploadType) {
		case HEAD_PORTRAIT_UPLOAD_TYPE:
			actionUrl = getChangeImageUrl(context);
			break;
		case BACKGROUND_UPLOAD_TYPE:
			actionUrl = getChangeBgUrl(context);
			break;
		case ARTICLE_EDIT_UPLOAD_TYPE:
			actionUrl = getUploadPicUrl(context);
			break;
		default:
			break;
		}
		return actionUrl;
	}

	// 获得上传头像url
	private static String getChangeImageUrl(Context context) {
		// 获取固定参数
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(HttpHelper.URL_CHANGE_IMAGE);
		String url = urlBuilder.append(HttpReq.buildUpImamgeParams(context,
				null, false)).toString();
		// The avatar URL takes its parameters from buildUpImamgeParams while the background and
		// article URLs use buildPublicParams; setLength(0) runs after toString, so it does not
		// touch the returned url.
		urlBuilder.setLength(0);
		return url;

	}

	// 获取上传背景图片url
	private static String getChangeBgUrl(Context context) {
		// 获取固定参数
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(HttpHelper.URL_CHANGE_BG);
		String url = urlBuilder.append(HttpReq.buildPublicParams(context,
				null, false)).toString();
		urlBuilder.setLength(0);
		return url;

	}

	// 获取编辑文章需要的上传图片url,后缀img1
	private static String getUploadPicUrl(Context context) {
		// 获取固定参数
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(HttpHelper.URL_UPLOAD_PIC);
		urlBuilder.append(HttpReq.buildPublicParams(context, null, false));
		// The file name is the current time in milliseconds plus ".jpg", so each call gives a new
		// name.
		String fileName = System.currentTimeMillis() + ".jpg";
		String url = urlBuilder.append("&img1=").append(fileName).toString();
		urlBuilder.setLength(0);
		return url;

	}

	/**
	 * Desc:拼装一个post请求的multipart/form-data body,
	 * 包含platform,channelno,installversion,uid参数和图片数据
	 * 
	 * @param content
	 * @param context
	 * @return
	 */
	private static byte[] buildMultipartBody(Context context, byte[] content) {
		// Each text part is written as boundary line, Content-Disposition, Content-Type, blank
		// line, value and CRLF; the image part has no Content-Type and is followed by the closing
		// boundary with two trailing hyphens.
		DataOutputStream dos = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			dos = new DataOutputStream(bos);

			String twoHyphens = "--";
			String boundary = "*****";
			String lineEnd = "\r\n";
			String charset = "UTF-8";
			// 第一个参数
			dos.writeBytes(twoHyphens + boundary + lineEnd);
			dos.writeBytes("Content-Disposition: form-data; name=\"platform\""
					+ lineEnd);
			dos.writeBytes("Content-Type: text/plain; charset=" + charset
					+ lineEnd);
			dos.writeBytes(lineEnd);
			dos.writeBytes("android");
			dos.writeBytes(lineEnd);
			// 第二个参数
			dos.writeBytes(twoHyphens + boundary + lineEnd);
			dos.writeBytes("Content-Disposition: form-data; name=\"channelno\""
					+ lineEnd);
			dos.writeBytes("Content-Type: text/plain; charset=" + charset
					+ lineEnd);
			dos.writeBytes(lineEnd);
			dos.writeBytes("12dddd");
			dos.writeBytes(lineEnd);
			// 第三个参数
			dos.writeBytes(twoHyphens + boundary + lineEnd);
			dos.writeBytes("Content-Disposition: form-data; name=\"installversion\""
					+ lineEnd);
			dos.writeBytes("Content-Type: text/plain; charset=" + charset
					+ lineEnd);
			dos.writeBytes(lineEnd);
			dos.writeBytes("5.5");
			dos.writeBytes(lineEnd);
			// 第四个参数
			dos.writeBytes(twoHyphens + boundary + lineEnd);
			dos.writeBytes("Content-Disposition: form-data; name=\"uid\""
					+ lineEnd);
			dos.writeBytes("Content-Type: text/plain; charset=" + charset
					+ lineEnd);
			dos.writeBytes(lineEnd);
			dos.writeBytes(Login.getLoginId(context) + "");
			dos.writeBytes(lineEnd);
			// 写入图片
			dos.writeBytes(twoHyphens + boundary + lineEnd);
			dos.writeBytes("Content-Disposition: form-data; name=ok;filename=ok.png"
					+ lineEnd);
			dos.writeBytes(lineEnd);
			dos.write(content);
			dos.writeBytes(lineEnd);
			dos.writeBytes(twoHyphens + boundary
					+ twoHyphens + lineEnd);// 结束边界
			dos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bos.toByteArray();
	}

	/**
	 * 短信息提示
	 * 
	 * @param context
	 *            上下文
	 * @param resId
	 *            字符资源id
	 */
	public static void showTipMessage(Context context, int resId) {
		// The string is resolved on the calling thread and handed to uiHandler as obj with what 0;
		// showing it is left to that handler.
		String tip = context.getResources().getString(resId);
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = tip;
		uiHandler.sendMessage(msg);
	}

	/**
	 * 创建一个文件对象用来存储拍照图片
	 * 
	 * @return
	 */
	public static File getPicTempFile() {
		// Creates the viva5 folder on first use so the camera or crop app has somewhere to write;
		// the file itself is not created here.
		File dir = new File(Environment.getExternalStorageDirectory(),
				"viva5");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, "pic_tmp.jpg");
	}

	/**
	 * 删除拍照临时图片
	 */
	public static void deletePicTempFile() {
		// Rebuilds the same path as getPicTempFile without creating the folder; a missing file is
		// left alone.
		File dir = new File(Environment.getExternalStorageDirectory(),
				"viva5");
		File picTempFile = new File(dir, "pic_tmp.jpg");
		if (picTempFile.exists()) {
			picTempFile.delete();
		}
	}

	/**
	 * 计算图片的缩放值
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Sampling starts only when both sides exceed the target; otherwise 1 is returned and the
		// image decodes at full size.
		if (height > reqHeight && width > reqWidth) {
			// 取实际宽高的一半
			final int heightRatio = height / 2;
			final int widthRatio = width / 2;
			// 不断加倍inSampleSize，保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			while (widthRatio / inSampleSize >= reqWidth
					&& heightRatio / inSampleSize >= reqHeight) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * 根据计算的inSampleSize，得到压缩后图片
	 * 
	 * @param context
	 * @param imgUri
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static Bitmap decodeSampledBitmapFromUri(Context context, Uri imgUri,
			int reqWidth, int reqHeight) {
		Bitmap bmp = null;
		// Either target side being zero returns null at once, without opening the Uri.
		if (reqWidth == 0 || reqHeight == 0) {
			Log.w("TAG", "大概是忘记设置目标宽高了吧！");
			return bmp;
		}
		try {
			if (imgUri != null) {
				// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
				final BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass reads only the bounds into options and allocates no pixels; the
				// stream is then closed and reopened, because a consumed content stream cannot be
				// rewound for the second pass.
				options.inJustDecodeBounds = true;
				InputStream in = context.getContentResolver()
						.openInputStream(imgUri);
				try {
					BitmapFactory.decodeStream(in, null, options);
				} finally {
					FileUtil.closeQuietly(in);
				}
				Log.w("TAG", "width:" + reqWidth);
				Log.w("TAG", "height:" + reqHeight);
				// 调用上面定义的方法计算inSampleSize值
				options.inSampleSize = calculateInSampleSize(options, reqWidth,
						reqHeight);
				Log.w("TAG", "inSampleSize:" + options.inSampleSize);
				// 使用获取到的inSampleSize值再次解析图片
				options.inJustDecodeBounds = false;
				in = context.getContentResolver().openInputStream(imgUri);
				try {
					// Second pass at the computed sample size; a Uri that cannot be opened throws
					// FileNotFoundException and the method returns null, and a stream
					// BitmapFactory cannot decode also yields null.
					bmp = BitmapFactory.decodeStream(in, null, options);
				} finally {
					FileUtil.closeQuietly(in);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bmp;
	}

	/***
	 * 功能：获取选图结果对应的图片路径
	 * 
	 * @param context
	 * @param intent
	 * 
	 *            注意：intent为空或没有数据时返回拍照临时图片的路径
	 */
	public static String getPathFromChoosePicResultIntent(Context context,
			Intent intent) {
		String path = null;
		// A result with no data means the camera wrote to the temp file, so that fixed path is
		// returned without checking that the file exists.
		if (intent == null || intent.getData() == null) {
			path = Environment.getExternalStorageDirectory() + File.separator
					+ "viva5" + File.separator + "pic_tmp.jpg";
		} else {
			if (intent != null) {
				path = FileUtil.getPath(context, intent.getData());
			}
		}
		return path;
	}

	/***
	 * 功能：获取相机或者剪裁结果的临时图片路径
	 */
	public static String getPathFromCameraOrCropResultIntent() {
		// Same location as getPicTempFile, built as a string without creating the folder.
		return Environment.getExternalStorageDirectory()
				+ File.separator + "viva5" + File.separator + "pic_tmp.jpg";
	}

	/**
	 * 通过选图结果获得Uri
	 * 
	 * @param context
	 * @return
	 */
	public static Uri getUriFromChoosePicResultIntent(Context context,
			Intent intent) {
		File file = null;
		Uri imgUri = null;
		// With no data the temp file is used, and the Uri stays null if that file does not exist.
		if (intent == null || intent.getData() == null) {
			file = getPicTempFile();
			if (file.exists()) {
				imgUri = AppUtil.hasNougat() ? FileProvider.getUriForFile(
						context, "viva.reader.fileprovider", file) : Uri
						.fromFile(file);
			}
		} else {
			if (intent != null) {
				String picFilePath = FileUtil.getPath(context, intent.getData());
				file = new File(picFilePath);
				if (file.exists()) {
				    // A file with an unaccepted header ends the article screen's loading, shows a
				    // toast and leaves the result null, so callers must handle null.
				    if (!isSupportedImage(file)) {
			        // 停止loading
                    if (context instanceof CreateArticleActivity) {
                        ((CreateArticleActivity) context)
                                .upLoadOver();
                    }
                        Toast.makeText(context,
                                context.getResources().getString(R.string.just_support_jpg_png_gif), Toast.LENGTH_SHORT).show();
    			    } else {
    		            // The Uri is rebuilt from the resolved file path with the same
    		            // FileProvider or file Uri switch as the capture intent, not taken from
    		            // the intent's own Uri.
    		            imgUri = AppUtil.hasNougat() ? FileProvider.getUriForFile(
    		                    context, "viva.reader.fileprovider", file) : Uri
    		                    .fromFile(file);
    			    }
		        }
			}
		}
		return imgUri;
	}


	/**
	 * 判断图片是否支持，规则是通过文件头判断
	 *
	 * jpeg FF D8 FF   gif 47 49 46 png 89 50 4E
	 * @param file
	 * @return
	 */
	private static boolean isSupportedImage(File file) {
		// Only the first three bytes are compared, as uppercase hex with two digits per byte,
		// against three fixed signatures; a null or empty header matches none and gives false.
		String fileHeader = readFileHeaderHex(file);
		if ("FFD8FF".equals(fileHeader) || "89504E".equals(fileHeader) || "474946".equals(fileHeader)) {
			return true;
		} else {
			return false;
		}
	}

    /**
	 * 读取前三个字节图片文件头数据
	 *
	 * @param file
	 * @return
	 */
	private static String readFileHeaderHex(File file) {

		// Files under four bytes return "" and a read error leaves null; both make
		// isSupportedImage return false.
		if(!file.exists() || file.length() < 4){
			return "";
		}
		FileInputStream fis = null;
		String hex = null;
		try {
			fis = new FileInputStream(file);
			byte[] b = new byte[3];
			fis.read(b, 0, b.length);
			hex = bytesToHex(b);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return hex;

	}

	/**
	 * 将字节数组转换为hex
	 *
	 * @param b
	 * @return
	 */
	private static String bytesToHex(byte[] b) {
		StringBuilder builder = new StringBuilder();
		if (null != b && b.length > 0) {
			for (int i = 0; i < b.length; i++) {
				// Masking with 0xFF turns a negative byte into 0..255, so -1 becomes 255 and "FF";
				// one-digit values get a leading zero, so 5 becomes "05" and each byte takes two
				// characters.
				String hex = Integer.toHexString( b[i] & 0xFF).toUpperCase();
				if (hex.length() < 2) {
					builder.append(0);
				}
				builder.append(hex);
			}
			return builder.toString();
		} else {
			// A null or empty array gives null, not "".
			return null;
		}
	}


	/**
	 * 通过相机或者剪裁获得Uri
	 * 
	 * @param context
	 * @return
	 */
	public static Uri getUriFromCameraOrCropResultIntent(Context context) {
		// Null when no camera or crop result has been written to the temp file.
		File file = getPicTempFile();
		Uri imgUri = null;
		if (file.exists()) {
			imgUri = AppUtil.hasNougat() ? FileProvider.getUriForFile(context,
					"viva.reader.fileprovider", file) : Uri.fromFile(file);
		}
		return imgUri;
	}

	/**
	 * 通过相册获得Uri
	 * 
	 * @param context
	 * @return
	 */
	public static Uri getUriFromAlbumResultIntent(Context context, Intent intent) {
		// Unlike getUriFromChoosePicResultIntent, this skips the header check and does not fall
		// back to the temp file when the intent has no data.
		Uri imgUri = null;
		if (intent != null) {
			String filePath = FileUtil.getPath(context, intent.getData());
			File file = new File(filePath);
			if (file.exists()) {
				imgUri = AppUtil.hasNougat() ? FileProvider.getUriForFile(
						context, "viva.reader.fileprovider", file) : Uri
						.fromFile(file);
			}

		}
		return imgUri;
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	static int readExifRotation(String path) {
		// Only the three rotate tags map to an angle; normal, flipped, transposed or missing
		// orientation, and any read error, give 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 使图片正常旋转
	 * 
	 * @param bmp
	 * @param degree
	 * @return
	 */
	static Bitmap rotateBitmap(Bitmap bmp, int degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap result = null;
		try {
			// 由于该方法可能报outofmemory错误，在此捕获，可能不会进行旋转
			result = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
					bmp.getHeight(), matrix, true);
		} catch (OutOfMemoryError iOutOfMemException) {

		}
		// An OutOfMemoryError during rotation leaves result null, so the unrotated input is
		// returned.
		if (result == null) {
			result = bmp;
		}
		// The input is recycled only when a new bitmap replaced it, since createBitmap may return
		// the input itself; after a different bitmap comes back, callers must not use bmp.
		if ((bmp != null) && (bmp != result)) {
			bmp.recycle();
		}
		return result;
	}

}

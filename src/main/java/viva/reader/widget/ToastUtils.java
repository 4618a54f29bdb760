/*
 * A lazily created shared helper that shows toasts and a loading dialog through one reused Toast
 * and one reused Dialog. Every toast overload ends in showTextToast(Context, String[, int]), which
 * builds the Toast on the application context the first time and afterwards only swaps its text,
 * so any duration passed after the first call has no effect. cancle drops the shared instance, so
 * the next instance() starts with a new Toast and dialog.
 */
package viva.reader.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import viva.reader.R;
import viva.reader.app.VivaApplication;

/**文件描述：弹出框公共类
 * 类名：ToastUtils
 */
public class ToastUtils {

	private Toast toast=null;
	private Dialog loadingDialog=null;
	private static ToastUtils sInstance = null;
	int shortDuration=Toast.LENGTH_SHORT;
	int longDuration=Toast.LENGTH_LONG;
	
	public static ToastUtils instance() {
		if (sInstance == null) {
			sInstance = new ToastUtils();
		}
		return sInstance;
	}
	
	public void showTextToast(int id) {
		showTextToast(VivaApplication.getAppContext(), VivaApplication.getAppContext().getResources().getString(id));
	}
	public void showTextToast(int id, int duration) {
		showTextToast(VivaApplication.getAppContext(), VivaApplication.getAppContext().getResources().getString(id),duration);
	}
	
	
	/**
	 * A null context shows nothing.
	 */
	public void showTextToast(Context context,int id) {
		if(context!=null)
			showTextToast(context, context.getResources().getString(id));
	}
	public void showTextToast(Context context,int id, int duration) {
		showTextToast(context, context.getResources().getString(id),duration);
	}
	public void showTextToast(String text) {
		showTextToast(VivaApplication.getAppContext(), text);
	}
	/**
	 * URL escapes are decoded as UTF-8 first, e.g. "a%20b" shows as "a b"; a malformed escape
	 * throws IllegalArgumentException, which is caught, and then no toast is shown.
	 */
	public void showTextH5Toast(String text) {
		try {
			showTextToast(VivaApplication.getAppContext(), URLDecoder.decode(text, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	public void showTextToast(String text, int duration) {
		showTextToast(VivaApplication.getAppContext(), text, duration);
	}
	
	/**文件描述：Toast提示
	 * 方法名：showTextToast
	 */
	public void showTextToast(Context context, String msg) {
		// The context argument is unused; the Toast is always built on the application context.
		try {
			if (toast == null) {
				toast = Toast.makeText(VivaApplication.getAppContext(), msg, shortDuration);
			} else {
				toast.setText(msg);
			}
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void showTextToast(Context context, String msg, int duration) {
		try {
			if (toast == null) {
				toast = Toast.makeText(VivaApplication.getAppContext(), msg, duration);
			} else {
				toast.setText(msg);
			}
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void shareSuccess(){
		showTextToast(VivaApplication.getAppContext(), R.string.share_success, shortDuration);
	}

	public void shareFail(){
		showTextToast(VivaApplication.getAppContext(), R.string.share_fail, shortDuration);
	}

	public void shareCancel(){
		showTextToast(VivaApplication.getAppContext(), R.string.share_canceled, shortDuration);
	}
	
	/**
	 * 取消Toast
	 */
	public void cancelToast(){
		// Cancels the shared Toast; the object is kept and reused by the next show.
		if (toast != null){
			toast.cancel();
		}
	}
	/**文件描述：Loading
	 * 方法名：showLoadingDialog
	 */
	public void showLoadingDialog(Context context) {
		// Built once on the application context with a system-alert window type, because a
		// non-activity context has no window token; later calls show the same dialog, and the back
		// key cannot dismiss it.
		if (loadingDialog == null) {
			loadingDialog = new Dialog(context.getApplicationContext(), R.style.Loading_Dialog);
			loadingDialog.setContentView(R.layout.dialog_loading);
			loadingDialog.setCancelable(false);
			loadingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}
	
	/**文件描述：销毁Loading
	 * 方法名：dismissLoadingDialog
	 */
	public void dismissLoadingDialog() {
			// Only a showing dialog is dismissed; it stays cached for the next show.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
	}
	 
 	/**
 	 * Only clears the static reference; a toast or dialog already on screen stays up.
 	 */
 	public void cancle() {
 		sInstance = null;
 	}
 	
 	public void showMaxSelectCount(int count){
 		// Fills count into the format placeholders of the create_topic_choose_count string
 		// resource.
 		showTextToast(String.format(VivaApplication.getAppContext().getResources().getString(R.string.create_topic_choose_count),count));
 	}
	
}

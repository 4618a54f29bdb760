/*
 * Shows a loading dialog built from the dialog_loading layout, with an optional caption added
 * under it, and reports cancel and dismiss to two optional listeners. The caption is read only
 * once, in onCreateDialog, so setText must come before the dialog is shown. The cancel listener is
 * attached in onActivityCreated, after the base class sets up the dialog. dismissIfAdded lets a
 * caller close the dialog whether or not it was ever shown.
 */
package viva.reader.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import viva.reader.R;

/**
 * 加载框：可以按返回键取消，取消时通知LoadingCancel，关闭时通知OnLoadingDimissListener。
 */
public class LoadingDialogFragment extends DialogFragment {

	public interface LoadingCancel {
		void onOnCancel();
	}

	public interface OnLoadingDimissListener {
		void onDismiss();
	}

	LoadingCancel cancelListener;
	private String text;
	private OnLoadingDimissListener dismissListener;

	public static LoadingDialogFragment getLoadingDialogInstance() {
		return new LoadingDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.Loading_Dialog);
		View content = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loading, null);
		// 有提示文字时显示在进度圈下面
		if (text != null) {
			TextView textView = new TextView(getActivity());
			textView.setText(text);
			((ViewGroup) content).addView(textView);
		}
		dialog.setContentView(content);
		// Touching outside does not cancel, but the back key still can, which is what reaches the
		// cancel listener.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 加载框的提示文字，显示之前设置
	 */
	public void setText(String text) {
		this.text = text;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// DialogFragment sets itself as the cancel listener above, so ours goes in afterwards.
		if (getDialog() != null) {
			getDialog().setOnCancelListener(new DialogCancelListener(this));
		}
	}

	public void setOnCancel(LoadingCancel cancel) {
		this.cancelListener = cancel;
	}

	public void setOnLoadingDimissListener(OnLoadingDimissListener listener) {
		this.dismissListener = listener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Both listeners are optional, so each callback is checked for null before use.
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	/**
	 * 关闭加载框；还没有显示(未加入FragmentManager)时什么也不做
	 */
	public void dismissIfAdded() {
		if (getFragmentManager() != null) {
			// The state-loss variant still dismisses after the host has saved its state, where a
			// plain dismiss would throw.
			dismissAllowingStateLoss();
		}
	}
}

/*
 * Builds a non-cancelable-by-outside-touch progress dialog from the dialog_progress layout in the
 * Dialog style. Builder.setMessage stores the text. create inflates the layout, fills the text
 * view and returns the new dialog. Builder.dismiss closes the dialog that the builder created
 * last.
 */
package viva.reader.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import viva.reader.R;

public class Dialog_Progress extends Dialog {
	/**
	 * Static, so the message is shared by every Builder; the last setMessage call before any
	 * create wins.
	 */
	private static String sMessage;

	public Dialog_Progress(Context context) {
		super(context);
	}

	public Dialog_Progress(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context mContext;

		private Dialog_Progress mDialog;

		public Builder(Context context) {
			this.mContext = context;
		}

		/**
		 * Set the Dialog Message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			sMessage = message;
			return this;
		}

		
		/**
		 * Each call makes a new dialog and replaces mDialog, so dismiss reaches only the most
		 * recent one.
		 */
		public Dialog_Progress create() {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			mDialog = new Dialog_Progress(mContext, R.style.Dialog);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Inflated without a parent; its width and height come from layoutParams passed to
			// setContentView.
			View layout = inflater.inflate(R.layout.dialog_progress, null);
			mDialog.setContentView(layout, layoutParams);
			TextView tx = (TextView) mDialog.findViewById(R.id.dialog_progressbar_tx);  
			tx.setText(sMessage);  
			mDialog.setCanceledOnTouchOutside(false);
			return mDialog;
		}
		
		/**
		 * Clearing the reference makes a second dismiss call do nothing.
		 */
		public void dismiss(){
			if(mDialog!=null){
				mDialog.dismiss();
				mDialog = null;
			}
		}
		
	}
}

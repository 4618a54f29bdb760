/*
 * An edit text that tells a registered listener when the back key is released, before the input
 * method gets the key.
 */
package viva.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CommentEditTextView extends EditText{
	
	CmEdTextViewInterface backListener ;
	
	public interface CmEdTextViewInterface{
		void back(boolean isBack);
	}

	public CommentEditTextView(Context context) {
		super(context);
	}

	public CommentEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommentEditTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the release of back is reported. The super call still runs, and returning false
		// lets the key go on to normal dispatch, so back keeps its usual effect.
		if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_UP){
			if(backListener != null){
				backListener.back(true);
			}
			super.onKeyPreIme(keyCode, event);
			return false;
		}
		return super.onKeyPreIme(keyCode, event);
	}
	
	
	/**
	 * Sets the listener notified when the back key is released while the input method is shown.
	 */
	public void setCmEdTextViewInterface(CmEdTextViewInterface cmEdTextViewInterface)
	{
		this.backListener = cmEdTextViewInterface;
	}
}

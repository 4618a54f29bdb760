/*
 * Shows a shared, non-cancelable dialog whose body is either one line of text or a caller-supplied
 * view, with up to two buttons. Callers get the single instance from newInstance and then call one
 * of the showView overloads. These store the listener, pack the type and button labels into the
 * arguments, and show the fragment under the tag "alert". onCreateView reads those arguments back
 * to fill the layout. The showing flag is set by showView and cleared in onDismiss, so a call made
 * while the dialog is up returns without effect.
 */
package viva.reader.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import viva.reader.R;

public class AlertDialogFragment extends DialogFragment {
	/**
	 * Single instance reused by every newInstance call. onDestroy clears its listener and custom
	 * view, but the instance itself stays in this field.
	 */
	private static AlertDialogFragment instance = null;
	OnButtonListener listener;
	String leftText;
	String rightText;
	View customView = null;

	public static final byte SHOW_TYPE_TEXT1ROW = 0;
	public static final byte SHOW_TYPE_TEXT2ROW = 1;
	public static final byte SHOW_TYPE_VIEW = 100;
	private boolean showing = false;

	public static AlertDialogFragment newInstance(){
		if (instance == null) {
			instance = new AlertDialogFragment();
		}
		return instance;
	}
	
	/**
	 * Both overloads are synchronized on the instance, so two concurrent callers cannot both pass
	 * the showing check.
	 */
	public synchronized void showView(FragmentManager manager,View view,String left,String right,OnButtonListener listener) {
		if(showing){
			return;
		}
		showing = true;
		this.listener = listener;
		this.customView = view;
		Bundle bundle = new Bundle();
		bundle.putByte("type", SHOW_TYPE_VIEW);
		bundle.putString("strLeft", left);
		bundle.putString("strRight", right);
		setArguments(bundle);
		show(manager, "alert");
	}
	
	public synchronized void showView(FragmentManager manager,String msg,String left,String right,OnButtonListener listener) {
		if(showing){
			return;
		}
		showing = true;
		this.listener = listener;
		Bundle bundle = new Bundle();
		bundle.putByte("type", SHOW_TYPE_TEXT1ROW);
		bundle.putString("strCon", msg);
		bundle.putString("strLeft", left);
		bundle.putString("strRight", right);
		setArguments(bundle);
		show(manager, "alert");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// requestFeature has to run before the window content is set, so it comes first here.
		this.getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
		// Neither the back key nor a touch outside the dialog closes it.
		this.getDialog().setCancelable(false);
		this.getDialog().setCanceledOnTouchOutside(false);
		this.getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_shape);
		
		View contentView = inflater.inflate(R.layout.fragment_dialog, null);
		FrameLayout content = (FrameLayout) contentView.findViewById(R.id.dialog_content);
		
		// SHOW_TYPE_TEXT2ROW and any unknown type fall to default and add nothing to the content
		// frame. SHOW_TYPE_VIEW adds customView only when it is non-null.
		switch (getArguments().getByte("type")) {
		case SHOW_TYPE_TEXT1ROW:
			View view = inflater.inflate(R.layout.fragment_dialog_content_text1, null);
			String str = getArguments().getString("strCon");
			((TextView)view.findViewById(R.id.dialog_content_text1)).setText(str);
			content.addView(view);
			break;
		case SHOW_TYPE_VIEW :
			if(customView != null){
				content.addView(customView);
			}
			break;
		default:
			break;
		}

		leftText = getArguments().getString("strLeft");
		rightText = getArguments().getString("strRight");
		Button btnLeft = (Button)contentView.findViewById(R.id.dialog_button_left);
		// A null label hides its button, so passing null for left gives a dialog with only the
		// right button.
		if(leftText == null){
			btnLeft.setVisibility(View.GONE);
		}
		else{
			btnLeft.setVisibility(View.VISIBLE);
			btnLeft.setText(leftText);
			btnLeft.setOnClickListener(new AlertDialogLeftClickListener(this));
		}
		
		Button btnRight = (Button)contentView.findViewById(R.id.dialog_button_right);
		if(rightText == null){
			btnRight.setVisibility(View.GONE);
		}
		else{
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setText(rightText);
			btnRight.setOnClickListener(new DialogClickListener(this));
		}
		return contentView;
	}

	public interface OnButtonListener {
		public void onClickLeft(String s);

		public void onClickRight();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Clearing the flag here lets the next showView call go through.
		showing = false;
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		listener = null;
		customView = null;
	}
}

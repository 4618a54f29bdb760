/*
 * A row holding a left and a right button. initViews runs from onFinishInflate and attaches one
 * shared Template20002ClickListener to both buttons. Every getData overload is empty, so the row
 * never takes anything from bound data.
 */
package viva.reader.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import viva.reader.R;
import viva.reader.interface_viva.TopicFragmentData;

public class Template20002View extends LinearLayout implements TopicFragmentData {

	private Button rightButton; // 右边btn
	private Button leftButton; // 左边btn


	/**
	 * Created during field initialization with this view, before the constructor body runs. Both
	 * buttons share this single instance.
	 */
	private View.OnClickListener clickListener = new Template20002ClickListener(this);
	Context context;

	public Template20002View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public Template20002View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Template20002View(Context context) {
		super(context);
		this.context = context;
	}

	void initViews() {

		rightButton = (Button) findViewById(R.id.template101_btn_right);
		leftButton = (Button) findViewById(R.id.template101_btn_left);
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In edit mode initViews is skipped, so the buttons have no listener.
		if (!isInEditMode())
			initViews();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	};

	@Override
	public void getData(Object data, int position, int padding) {
		
	}

	@Override
	public void getData(Object data, ArticleCommentBar commentBar, XListView listView,
						int listViewItemPadding, int listViewWidth,
						boolean isImageShrink, int padding, int pageType) {
		
	}

	@Override
	public void getData(Object data, Bundle extras, LayoutInflater inflater,
						String source) {

	}

}

package viva.reader.fragment.magshow.template;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.activity.MagshowMakeActivity;

/**
 * 模板三：一张图带焦点框，标题和正文在图下。参数是该页的页面数据(photo、title、text)。
 */
public class MagshowTemp03 extends Fragment {

	MagshowMakeActivity hostActivity;
	MagshowMakeActivity topBarContainer;
	Bundle templateData;

	ImageView photoView;
	Bitmap photoBitmap;
	TouchListener photoTouchListener;
	View photoOverlay;
	View photoFocusFrame;
	private TextView titleView;
	private TextView textView;

	boolean isMoved = false;
	int moveCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		hostActivity = (MagshowMakeActivity) getActivity();
		topBarContainer = hostActivity;
		templateData = getArguments();
		View view = inflater.inflate(R.layout.magshow_temp03, container, false);
		view.setOnTouchListener(new Temp03TopBarTouchListener(this));

		photoView = (ImageView) view.findViewById(R.id.magshow_temp_photo);
		photoOverlay = view.findViewById(R.id.magshow_temp_photo_overlay);
		photoFocusFrame = view.findViewById(R.id.magshow_temp_photo_frame);
		photoView.getViewTreeObserver().addOnGlobalLayoutListener(new Temp03LayoutListener(this));
		photoView.setOnFocusChangeListener(new Temp03FocusListener(this));

		titleView = (TextView) view.findViewById(R.id.magshow_temp_title);
		textView = (TextView) view.findViewById(R.id.magshow_temp_text);
		hostActivity.bindPageText(templateData, "title", titleView);
		hostActivity.bindPageText(templateData, "text", textView);
		return view;
	}

	/**
	 * 去掉文字的编辑框背景
	 */
	void hideTvBg() {
		titleView.setBackgroundResource(0);
		textView.setBackgroundResource(0);
	}
}

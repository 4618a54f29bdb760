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
 * 模板五：一大一小两张图，标题和正文。参数是该页的页面数据(photo_01、photo_02、title、text)。
 */
public class MagshowTemp05 extends Fragment {

	MagshowMakeActivity activity;
	MagshowMakeActivity topBarContainer;
	Bundle photoPaths;

	ImageView photo1View;
	ImageView photo2View;
	Bitmap photo1Bitmap;
	Bitmap photo2Bitmap;
	TouchListener photo1TouchListener;
	TouchListener photo2TouchListener;
	View photo1ShareBar;
	View photo1PublishBar;
	View photo2ShareBar;
	View photo2PublishBar;
	private TextView titleView;
	private TextView textView;

	boolean isMoved = false;
	int moveCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (MagshowMakeActivity) getActivity();
		topBarContainer = activity;
		photoPaths = getArguments();
		View view = inflater.inflate(R.layout.magshow_temp05, container, false);
		view.setOnTouchListener(new Temp05TopBarTouchListener(this));

		photo1View = (ImageView) view.findViewById(R.id.magshow_temp_photo1);
		photo2View = (ImageView) view.findViewById(R.id.magshow_temp_photo2);
		photo1ShareBar = view.findViewById(R.id.magshow_temp_photo1_share);
		photo1PublishBar = view.findViewById(R.id.magshow_temp_photo1_publish);
		photo2ShareBar = view.findViewById(R.id.magshow_temp_photo2_share);
		photo2PublishBar = view.findViewById(R.id.magshow_temp_photo2_publish);
		photo1View.getViewTreeObserver().addOnGlobalLayoutListener(new Temp05Photo1LayoutListener(this));
		photo2View.getViewTreeObserver().addOnGlobalLayoutListener(new Temp05Photo2LayoutListener(this));
		photo1View.setOnFocusChangeListener(new Temp05Photo1FocusListener(this));
		photo2View.setOnFocusChangeListener(new Temp05Photo2FocusListener(this));

		titleView = (TextView) view.findViewById(R.id.magshow_temp_title);
		textView = (TextView) view.findViewById(R.id.magshow_temp_text);
		activity.bindPageText(photoPaths, "title", titleView);
		activity.bindPageText(photoPaths, "text", textView);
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

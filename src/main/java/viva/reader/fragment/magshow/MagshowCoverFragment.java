/*
 * Builds the cover page from the fragment's arguments Bundle. The cover path comes from photo_fir,
 * the title is bound through the host's bindPageText, and the date comes from the time entry. The
 * fragment then registers itself as the host's coverView. Touch, layout and focus events of the
 * page and the cover image go to listener classes that are given this fragment, so the fields stay
 * package-visible. Arguments must be set before the view is created.
 */
package viva.reader.fragment.magshow;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import viva.reader.R;
import viva.reader.activity.MagshowMakeActivity;
import viva.reader.fragment.magshow.template.TouchListener;

/**
 * 杂志秀封面：封面图(photo_fir)、封面标题和日期。参数是封面的页面数据。
 */
public class MagshowCoverFragment extends Fragment implements View.OnClickListener {

	MagshowMakeActivity activity;
	MagshowMakeActivity hostActivity;
	Bundle photoPaths;

	ImageView coverImage;
	Bitmap coverBitmap;
	TouchListener coverTouchListener;
	View shareBar;
	View publishBar;
	/** 封面标题 */
	public TextView mCoverTitle;
	/** 封面图的本地路径 */
	public String path;

	boolean isMoving = false;
	int moveCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (MagshowMakeActivity) getActivity();
		hostActivity = activity;
		photoPaths = getArguments();
		// Without arguments photoPaths is null, and this call throws NullPointerException.
		path = photoPaths.getString("photo_fir");
		View view = inflater.inflate(R.layout.magshow_cover, container, false);
		view.setOnTouchListener(new CoverTouchListener(this));

		coverImage = (ImageView) view.findViewById(R.id.magshow_cover_img);
		shareBar = view.findViewById(R.id.magshow_cover_share);
		publishBar = view.findViewById(R.id.magshow_cover_publish);
		coverImage.getViewTreeObserver().addOnGlobalLayoutListener(new CoverLayoutListener(this));
		coverImage.setOnFocusChangeListener(new CoverFocusListener(this));

		mCoverTitle = (TextView) view.findViewById(R.id.magshow_cover_title);
		activity.bindPageText(photoPaths, "title", mCoverTitle);
		TextView timeText = (TextView) view.findViewById(R.id.magshow_cover_time);
		// A missing time reads as 0, the epoch start, so it shows as 1970.01.01 in UTC. The
		// formatter uses the device's default time zone, so the date can shift by a day.
		timeText.setText(new SimpleDateFormat("yyyy.MM.dd").format(new Date(photoPaths.getLong("time"))));
		// This is set last, so the host only sees the fragment once mCoverTitle has been found.
		activity.coverView = this;
		return view;
	}

	@Override
	public void onClick(View v) {
		// A click becomes a focus request, so a click on the cover image reaches
		// CoverFocusListener as a focus change.
		v.requestFocus();
	}

	/**
	 * 去掉标题的编辑框背景
	 */
	void hideTvBg() {
		// Resource id 0 removes the background entirely.
		mCoverTitle.setBackgroundResource(0);
	}
}

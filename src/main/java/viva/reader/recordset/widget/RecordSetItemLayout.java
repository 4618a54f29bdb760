/*
 * Tile for one album set in a three-column grid, showing a cover image, a magazine label, a count
 * badge and a title. Its size is computed once at construction from the screen width so that three
 * tiles and their gaps fit in a row. setData then binds an AlbumSet and keeps it, the edit flag
 * and the operate listener in package-visible fields.
 */
package viva.reader.recordset.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.app.VivaApplication;
import viva.reader.glideutil.GlideUtil;
import viva.reader.recordset.bean.AlbumSet;
import viva.reader.util.AndroidUtil;
import viva.reader.util.StringUtil;

public class RecordSetItemLayout extends LinearLayout {
	private Context context;
	private View rootView;

	private ImageView coverIv;
	private ImageView magLabelIv;
	private RelativeLayout numberLayout;
	private TextView numberTv;
	private TextView titleTv;

	AlbumSet album;
	boolean edit = false;

	OnOperateRecordListener listener;

	private int itemWidth;
	private int itemHeight;

	long lastClickTime = 0;
	int count;
	int position;

	boolean pressed = false;

	public RecordSetItemLayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public RecordSetItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.layout_record_set_item, null);

		coverIv = (ImageView) rootView.findViewById(R.id.iv_cover);
		magLabelIv = (ImageView) rootView.findViewById(R.id.iv_mag_label);
		numberLayout = (RelativeLayout) rootView.findViewById(R.id.layout_number);
		numberTv = (TextView) rootView.findViewById(R.id.tv_number);
		titleTv = (TextView) rootView.findViewById(R.id.tv_title);

		int screenWidth = VivaApplication.config.getWidth();
		// A zero configured width falls back to the window's display metrics, which needs the
		// context to be a BaseFragmentActivity, or the cast throws.
		if (screenWidth == 0) {
			// 屏幕宽度
			DisplayMetrics metrics = new DisplayMetrics();
			((BaseFragmentActivity) context).getWindowManager()
					.getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;
		}
		// 条目宽度
		itemWidth = (screenWidth - AndroidUtil.dip2px(context, 36.0F)) / 3;
		// The width subtracts 36dp of gaps and splits the rest three ways, and the height keeps a
		// 216:288 (3:4) ratio. For example, a width of 1080 with 36dp at 108px gives (1080-108)/3
		// = 324 wide and 324*288/216 = 432 tall.
		itemHeight = (itemWidth * 288) / 216;
		rootView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));

		// The listener fields are set by field initializers, which run before this constructor
		// body, so they are already non-null here even though they are declared below.
		setOnClickListener(clickListener);
		setOnLongClickListener(longClickListener);

		addView(rootView);
	}

	private View.OnLongClickListener longClickListener = new ItemLongClickListener(this);

	private View.OnClickListener clickListener = new ItemClickListener(this);

	// Created but not attached to the view
	private View.OnTouchListener touchListener = new ItemTouchListener(this);

	public void setData(AlbumSet albumSet, boolean isMy,
			OnOperateRecordListener operateListener, Typeface fgfont) {
		// A null album set changes nothing and keeps the previous binding.
		if (albumSet != null) {
			album = albumSet;
			edit = isMy;
			listener = operateListener;
			titleTv.setTypeface(fgfont);

			if (StringUtil.isEmpty(albumSet.getImg()) == false) {
				GlideUtil.loadImage(context, albumSet.getImg(), 0f, R.color.color_e9e9e9, coverIv, itemWidth, itemHeight, null);
			} else {
				GlideUtil.loadImage(context, "", 0f, R.color.color_e9e9e9, coverIv, itemWidth, itemHeight, null);
			}

			// Type 2 shows the magazine label
			if (albumSet.getType() == 2) {
				magLabelIv.setVisibility(View.VISIBLE);
			} else {
				magLabelIv.setVisibility(View.GONE);
			}
			titleTv.setText(StringUtil.isEmpty(albumSet.getTitle()) ? ""
					: albumSet.getTitle());
			// Counts above 99 are capped in the text, so 150 shows "99+" and 42 shows "42".
			if (albumSet.getCount() > 99) {
				numberTv.setText("99+");
			} else {
				numberTv.setText("" + albumSet.getCount());
			}
			// The badge is hidden only for a type-2 set with no items; other types show the count
			// even when it is zero.
			if ((albumSet.getCount() <= 0) && (albumSet.getType() == 2)) {
				numberLayout.setVisibility(View.GONE);
			} else {
				numberLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public interface OnOperateRecordListener {
		void onOpen(AlbumSet albumSet, boolean isMy);

		void onDelete(AlbumSet albumSet);
	}
}

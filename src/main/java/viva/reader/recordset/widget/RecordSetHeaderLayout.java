/*
 * Header with two tappable entries, my articles and my favorites, each showing a label built from
 * string resources. setData puts the count into a label when the count is positive and uses the
 * plain label otherwise, while setMyData sets fixed labels. A tap on either entry goes through
 * onClick to the OnOpenListener, if one is set.
 */
package viva.reader.recordset.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import viva.reader.R;

public class RecordSetHeaderLayout extends LinearLayout implements
		View.OnClickListener {
	private Context context;
	private View rootView;

	private TextView articleTv;
	private TextView favoriteTv;

	private OnOpenListener listener;

	public RecordSetHeaderLayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public RecordSetHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.layout_record_set_header, null);

		articleTv = (TextView) rootView.findViewById(R.id.tv_article);
		favoriteTv = (TextView) rootView.findViewById(R.id.tv_favorite);
		// Both containers share this view as their click listener, and onClick tells them apart by
		// id.
		rootView.findViewById(R.id.layout_my_article).setOnClickListener(this);
		rootView.findViewById(R.id.layout_my_favorite).setOnClickListener(this);

		addView(rootView);
	}

	public void setData(int articleNumber, int favoriteNumber) {
		if (articleNumber > 0) {
			// The count is passed as a string format argument, so 12 becomes "12"; a zero or
			// negative count falls back to the label without a number.
			articleTv.setText(context.getResources().getString(
					R.string.record_set_article_num, "" + articleNumber));
		} else {
			articleTv.setText(context.getResources().getString(
					R.string.record_set_article));
		}
		if (favoriteNumber > 0) {
			favoriteTv.setText(context.getResources().getString(
					R.string.record_set_favorite_num, "" + favoriteNumber));
		} else {
			favoriteTv.setText(context.getResources().getString(
					R.string.record_set_favorite));
		}
	}
	public void setMyData(int articleNumber, int favoriteNumber) {
		articleTv.setText(context.getResources().getString(
				R.string.record_set_article_my));
		favoriteTv.setText(context.getResources().getString(
				R.string.record_set_favorite_my));	
	}

	public void setListener(OnOpenListener l) {
		listener = l;
	}

	@Override
	public void onClick(View v) {
		// Ids other than the two containers are ignored, and a tap before setListener is called is
		// dropped.
		switch (v.getId()) {
		case R.id.layout_my_article:
			if (listener != null)
				listener.onOpenCreate();
			break;
		case R.id.layout_my_favorite:
			if (listener != null)
				listener.onOpenCollect();
			break;
		}
	}

	public interface OnOpenListener {
		void onOpenCreate();

		void onOpenCollect();
	}
}

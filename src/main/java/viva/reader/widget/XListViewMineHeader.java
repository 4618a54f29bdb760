package viva.reader.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import viva.reader.R;

/**
 * 个人中心列表头部: the refresh bar, the user's information and the ad line of the personal
 * center list, in one container whose shown height XListView changes while the list is pulled.
 * It starts at its full height.
 */
public class XListViewMineHeader extends LinearLayout {
	private View container;

	public XListViewMineHeader(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// Bottom gravity keeps the information in sight and reveals the refresh bar above it as
		// the container grows.
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		container = LayoutInflater.from(context).inflate(R.layout.xlistview_mine_header, null);
		addView(container, lp);
		setGravity(Gravity.BOTTOM);
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped to 0.
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// This is the laid-out height, so it lags setVisiableHeight until the next layout pass.
		return container.getHeight();
	}
}

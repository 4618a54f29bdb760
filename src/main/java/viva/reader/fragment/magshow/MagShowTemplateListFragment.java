/*
 * Offers six magazine page templates in a two-column grid. Each cell shows a preview bitmap drawn
 * from TEMPLATE_PHOTOS, a name and a tip, and the three arrays are indexed together by template.
 * onCreateView computes itemWidth first and then posts TemplateListAdapterInit to the grid, which
 * can use getTemplateList once that width is set. A tap stores the template number and opens photo
 * picking with it, and the back view finishes the activity.
 */
package viva.reader.fragment.magshow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import viva.reader.R;
import viva.reader.activity.MagshowPhotoActivity;
import viva.reader.util.SharedPreferencesUtil;

/**
 * 杂志秀模板列表：六种内页模板，选中后去选照片
 */
public class MagShowTemplateListFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * getTemplateList loops over TEMPLATE_NAMES, so TEMPLATE_TIPS and TEMPLATE_PHOTOS must have at
	 * least as many entries, in the same order.
	 */
	private static final String[] TEMPLATE_NAMES = {"上下双图", "左右双图", "单图焦点", "双图焦点", "大小双图", "整页大图"};
	private static final String[] TEMPLATE_TIPS = {"两张照片上下排列", "两张照片左右并排", "一张照片，点击显示焦点框",
			"两张照片，点击显示焦点框", "一大一小两张照片", "一张照片铺满整页"};
	/** 每个模板里照片的位置，按页面宽高的比例：左、上、右、下 */
	private static final float[][][] TEMPLATE_PHOTOS = {
			{{0.06f, 0.06f, 0.94f, 0.40f}, {0.06f, 0.44f, 0.94f, 0.78f}},
			{{0.06f, 0.06f, 0.48f, 0.70f}, {0.52f, 0.06f, 0.94f, 0.70f}},
			{{0.06f, 0.06f, 0.94f, 0.70f}},
			{{0.06f, 0.06f, 0.62f, 0.70f}, {0.66f, 0.06f, 0.94f, 0.70f}},
			{{0.06f, 0.06f, 0.94f, 0.52f}, {0.50f, 0.56f, 0.94f, 0.90f}},
			{{0f, 0f, 1f, 0.80f}}};

	SimpleAdapter adapter;
	GridView templateListView;
	int itemWidth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_magshow_templist, container, false);
		view.findViewById(R.id.magshow_templist_back).setOnClickListener(this);
		templateListView = (GridView) view.findViewById(R.id.magshow_templist_grid);
		// 两列，每列宽度减去左右边距
		itemWidth = getResources().getDisplayMetrics().widthPixels / 2
				- (int) (24 * getResources().getDisplayMetrics().density);
		templateListView.post(new TemplateListAdapterInit(this));
		return view;
	}

	/**
	 * 模板列表的数据："bg"是模板的示意图，"temp_name"名称，"tips"说明
	 */
	List<Map<String, Object>> getTemplateList() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < TEMPLATE_NAMES.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Previews are 3:4, so an itemWidth of 300 gives a height of 400.
			map.put("bg", drawTemplate(i, itemWidth, itemWidth * 4 / 3));
			map.put("temp_name", TEMPLATE_NAMES[i]);
			map.put("tips", TEMPLATE_TIPS[i]);
			list.add(map);
		}
		return list;
	}

	/**
	 * 画出模板的示意图：白底，照片位置为灰色，照片下面两条线表示标题和正文
	 */
	private Bitmap drawTemplate(int index, int width, int height) {
		// Bitmap.createBitmap rejects sizes of 0 or less. On a very narrow screen itemWidth can
		// fall that low, so each side is clamped to at least 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setColor(Color.LTGRAY);
		float bottom = 0;
		for (float[] r : TEMPLATE_PHOTOS[index]) {
			canvas.drawRect(r[0] * width, r[1] * height, r[2] * width, r[3] * height, paint);
			// bottom keeps the lowest photo edge, so the text lines go below every photo.
			bottom = Math.max(bottom, r[3]);
		}
		paint.setColor(Color.DKGRAY);
		// The title line sits 0.05 below the photos, capped at 0.88 so both lines stay on the
		// page. Photos ending at 0.78 give 0.83, and the body line runs from 0.88 to 0.89. Photos
		// ending at 0.90 would give 0.95, so the cap moves it to 0.88, and the body line runs from
		// 0.93 to 0.94.
		float line = Math.min(bottom + 0.05f, 0.88f);
		canvas.drawRect(0.06f * width, line * height, 0.6f * width, (line + 0.02f) * height, paint);
		paint.setColor(Color.GRAY);
		canvas.drawRect(0.06f * width, (line + 0.05f) * height, 0.94f * width, (line + 0.06f) * height, paint);
		return bitmap;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 模板号从1开始
		SharedPreferencesUtil.setMagshowTempStyle(getActivity(), position + 1);
		// The activity gets the same 1-based number that was just stored.
		MagshowPhotoActivity.invoke(getActivity(), position + 1);
	}

	@Override
	public void onClick(View v) {
		getActivity().finish();
	}
}

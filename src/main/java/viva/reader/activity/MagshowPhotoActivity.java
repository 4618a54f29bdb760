/*
 * Lets the user pick up to nine device photos for the chosen template and passes them on in the
 * order they were picked. A background task loads the first album that PhotoFolderFragment returns
 * into the grid. Each grid tap checks the limit and duplicates, then stores the path in the static
 * selectedPhotos map under a key built from an ever-increasing index. It also adds a thumbnail to
 * the bottom strip and scrolls that strip. photoCount tracks how many photos are picked right now,
 * while photoIndex only grows, so Next reads the map back by walking indices from zero.
 */
package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import viva.reader.R;
import viva.reader.adapter.PhotoAdapter;
import viva.reader.bean.AlbumInfo;
import viva.reader.bean.PhotoInfo;
import viva.reader.fragment.magshow.PhotoFolderFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.util.AppUtil;
import viva.reader.widget.ToastUtils;

/**
 * 制作杂志秀的第二步：从手机图片里选照片。选中的照片排在底部一行，点缩略图或右上角的叉可以去掉。
 * 选中的照片记在selectedPhotos里，键是"selected_photo"加选中时的序号。
 */
public class MagshowPhotoActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/** 最多选几张 */
	public static final int MAX_PHOTO = 9;

	/**
	 * Static handle to the live screen, set in onCreate. onDestroy clears it only when it still
	 * points at this screen, so an older screen finishing does not wipe a newer one.
	 */
	public static MagshowPhotoActivity instance;
	/**
	 * Static and shared by every instance; onCreate clears it, so each new selection session
	 * starts empty.
	 */
	public static HashMap<String, String> selectedPhotos = new HashMap<String, String>();

	LinearLayout container;
	HorizontalScrollView scrollView;
	/**
	 * Number of photos picked right now. It is compared with MAX_PHOTO to refuse more picks and
	 * with zero to block Next.
	 */
	int photoCount = 0;
	/** 下一张选中照片的序号 */
	private int photoIndex = 0;
	private int style;
	private TextView countText;
	private TextView emptyText;
	private GridView gridView;
	private final List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
	private PhotoAdapter adapter;

	/**
	 * @param style 选中的模板，1~6
	 */
	public static void invoke(Context context, int style) {
		Intent intent = new Intent(context, MagshowPhotoActivity.class);
		intent.putExtra("style", style);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_magshow_photo);
		// Falls back to template 1 when the extra is missing.
		style = getIntent().getIntExtra("style", 1);
		selectedPhotos.clear();

		findViewById(R.id.magshow_photo_back).setOnClickListener(this);
		findViewById(R.id.magshow_photo_next).setOnClickListener(this);
		countText = (TextView) findViewById(R.id.magshow_photo_count);
		emptyText = (TextView) findViewById(R.id.magshow_photo_empty);
		container = (LinearLayout) findViewById(R.id.magshow_photo_container);
		scrollView = (HorizontalScrollView) findViewById(R.id.magshow_photo_scroll);
		gridView = (GridView) findViewById(R.id.magshow_photo_grid);
		adapter = new PhotoAdapter(this, photos);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		refreshCount();

		// Albums are queried off the main thread, and the grid stays empty until onPostExecute
		// fills it.
		AppUtil.startTask(new PhotoLoadTask(), getApplicationContext());
		AppUtil.showBlackBackground(this);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private class PhotoLoadTask extends AsyncTask<Context, Void, List<AlbumInfo>> {

		@Override
		protected List<AlbumInfo> doInBackground(Context... params) {
			return PhotoFolderFragment.queryAlbums(params[0]);
		}

		@Override
		protected void onPostExecute(List<AlbumInfo> result) {
			// Replaces rather than appends, so the grid holds exactly the photos of the first
			// album.
			photos.clear();
			// 第一项是全部照片
			if (!result.isEmpty()) {
				photos.addAll(result.get(0).getList());
			}
			adapter.notifyDataSetChanged();
			// An empty result, or a first album with no photos, leaves the grid empty and shows
			// the empty hint.
			emptyText.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	void refreshCount() {
		// With three photos picked, this reads 已选3/9张.
		countText.setText("已选" + photoCount + "/" + MAX_PHOTO + "张");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The limit is checked before the duplicate test, so at nine picks every tap only shows
		// the limit toast.
		if (photoCount >= MAX_PHOTO) {
			ToastUtils.instance().showTextToast("最多选" + MAX_PHOTO + "张照片");
			return;
		}
		String path = photos.get(position).getPath_absolute();
		// Duplicates are found by scanning the map's values, so the same path cannot be picked
		// twice while it is still selected.
		if (selectedPhotos.containsValue(path)) {
			ToastUtils.instance().showTextToast("这张照片已经选过了");
			return;
		}
		// The index is read before incrementing and is never reused, so keys stay unique even
		// after removals. The same index also tags the icon and goes to the remove listener.
		int index = photoIndex++;
		selectedPhotos.put("selected_photo" + index, path);
		addSelectedView(path, index);
		photoCount++;
		refreshCount();
		// Posting delays the scroll until the strip has laid out the new thumbnail.
		scrollView.post(new ScrollToBottomRunnable(this));
	}

	/**
	 * 底部加一张选中的缩略图：点图或点叉都把它去掉
	 */
	private void addSelectedView(String path, int index) {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.item_magshow_selected_photo, container, false);
		ImageView image = (ImageView) layout.findViewById(R.id.magshow_selected_image);
		ImageView imageShade = (ImageView) layout.findViewById(R.id.magshow_selected_image_shade);
		ImageView icon = (ImageView) layout.findViewById(R.id.magshow_selected_image_icon);
		ImageView iconShade = (ImageView) layout.findViewById(R.id.magshow_selected_icon_shade);
		GlideUtil.loadImage(this, path, 1.0f, 0, image, 200, 200, null);
		// The tag, keyed by the icon's own id, carries the selection index for the icon's remove
		// listener.
		icon.setTag(R.id.magshow_selected_image_icon, index);
		image.setOnClickListener(new PhotoRemoveClickListener(this, layout, index));
		image.setOnTouchListener(new PhotoTouchVisibilityListener(this, imageShade));
		icon.setOnClickListener(new PhotoIconRemoveClickListener(this, layout, icon));
		icon.setOnTouchListener(new PhotoIconTouchVisibilityListener(this, iconShade));
		container.addView(layout);
	}

	/**
	 * 选中的照片，按选中的先后
	 */
	private ArrayList<String> getSelectedPaths() {
		ArrayList<String> paths = new ArrayList<String>();
		// Walks every index handed out so far, below photoIndex, and skips keys that are no longer
		// in the map. For example, with indices 0 to 2 used and key 1 gone, the result is the
		// paths for 0 and 2, in that order.
		for (int i = 0; i < photoIndex; i++) {
			String path = selectedPhotos.get("selected_photo" + i);
			if (path != null) {
				paths.add(path);
			}
		}
		return paths;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.magshow_photo_back:
			finish();
			break;
		case R.id.magshow_photo_next:
			// photoCount, not the map size, decides whether anything is picked.
			if (photoCount <= 0) {
				ToastUtils.instance().showTextToast("请先选择照片");
			} else {
				MagshowMakeActivity.invoke(this, style, getSelectedPaths());
			}
			break;
		default:
			break;
		}
	}
}

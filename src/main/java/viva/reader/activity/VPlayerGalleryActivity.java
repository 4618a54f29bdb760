/*
 * Shows full-screen images in one of two modes: a single image loaded by resource id, or a
 * swipeable pager over an array of image paths with an "n / total" label. Callers start it through
 * the static invoke overloads, which set the extras that onCreate reads. A nonzero "imgurl" extra
 * picks single mode; otherwise imagePaths must be non-null. The share and save buttons act on the
 * page currently shown. Saving writes the cached image into the photo directory under the MD5 of
 * its path and then registers the copy with the media store. Ping-backs are sent on share, on save
 * and on every finish.
 */
package viva.reader.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.ShareModel;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.FileUtil;
import viva.reader.util.Log;
import viva.reader.util.MD5;
import viva.reader.util.VivaGeneralUtil;
import viva.reader.widget.ImageRoundProgress;
import viva.reader.widget.ToastUtils;

public class VPlayerGalleryActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	public static final String KEY_CUR_ITEM = "cur_item";
	public static final String KEY_IMAGE_PATHS = "image_paths";
	/**
	 * Set from the serializable extra in onCreate; it is null when the activity is started through
	 * the single-image overload, which is why shareCurrentPage checks it.
	 */
	String[] imagePaths;
	public static final String KEY_LINK = "share_link";
	public static final String KEY_TITLE = "share_title";
	public static final String FROM_WHERE = "from_where";
	private ViewPager pager;
	private TextView pageIndexView;
	public static final String TAG = VPlayerGalleryActivity.class
			.getSimpleName();

	private String shareLink = null;
	private String shareTitle = null;
	/**
	 * Defaults to 0 when the extra is absent; both invoke overloads set FROM_TOPIC, which turns on
	 * the per-page progress view in the adapter.
	 */
	private int fromWhere = 0;
	public static final int FROM_TOPIC = -1;
	private boolean saveSucceeded;
	/**
	 * Nonzero selects single-image mode; 0, the default for a missing "imgurl" extra, selects
	 * pager mode.
	 */
	private int imageResId;
	private SubsamplingScaleImageView scaleImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vp_layout_gallary);
		int curItem;
		Intent intent = getIntent();
		curItem = intent.getIntExtra(KEY_CUR_ITEM, 0);
		imagePaths = (String[]) intent
				.getSerializableExtra(KEY_IMAGE_PATHS);
		shareLink = intent.getStringExtra(KEY_LINK);
		shareTitle = intent.getStringExtra(KEY_TITLE);
		fromWhere = intent.getIntExtra(FROM_WHERE, 0);
		imageResId = intent.getIntExtra("imgurl", 0);

		findViewById(R.id.share_picture).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.gally_linearlayout).setOnClickListener(this);

		pager = (ViewPager) findViewById(R.id.gallery);

		scaleImageView = (SubsamplingScaleImageView) findViewById(R.id.picture_scale_local_img);
		// In single mode pageIndexView is never assigned, which is harmless only because the page
		// listener that reads it is registered in the else branch alone.
		if (imageResId != 0) {
			pager.setVisibility(View.GONE);
			scaleImageView.setVisibility(View.VISIBLE);
			GlideUtil.loadImage(this, imageResId, 1.0f, scaleImageView);
			scaleImageView
					.setOnClickListener(new GalleryFinishClickListener(this));
		} else {
			pageIndexView = (TextView) findViewById(R.id.page_index_textview);
			pageIndexView
					.setText(buildPageIndex(curItem, imagePaths.length));

			pager.setOnPageChangeListener(this);
			pager.setAdapter(new GalleryPagerAdapter());
			// ViewPager ignores setCurrentItem while it has no adapter, so this call must follow
			// setAdapter.
			pager.setCurrentItem(curItem);
		}
		AppUtil.showBlackBackground(this);
	}

	/**
	 * Builds one page per entry of imagePaths; each page is a freshly inflated layout added in
	 * instantiateItem and removed in destroyItem, and that same layout is the key that
	 * isViewFromObject compares by identity.
	 */
	class GalleryPagerAdapter extends PagerAdapter {

		final VPlayerGalleryActivity host = VPlayerGalleryActivity.this;

		/**
		 * Reset to 0 whenever a topic-mode page is created.
		 */
		int pendingLoads;

		@Override
		public int getCount() {
			return imagePaths.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			RelativeLayout layout = (RelativeLayout) getLayoutInflater()
					.inflate(R.layout.picture_view, container, false);
			SubsamplingScaleImageView view = (SubsamplingScaleImageView) layout
					.findViewById(R.id.picture_scale_img);
			view.setMinimumScaleType(3);
			view.setOnClickListener(new NestedGalleryFinishClickListener(
					GalleryPagerAdapter.this));
			view.setVisibility(View.VISIBLE);

			final ImageRoundProgress progress = (ImageRoundProgress) layout
					.findViewById(R.id.picture_view_progress);

			// Topic-mode pages keep the progress view and pass a load listener tied to this
			// position; other pages hide the progress view and load with no listener.
			if (fromWhere == FROM_TOPIC) {
				pendingLoads = 0;
				final ImageProgressHandler progressHandler = new ImageProgressHandler(
						this, progress, position);

				GlideUtil.loadScaleImage(VPlayerGalleryActivity.this,
						imagePaths[position], 1.0f, view,
						new ImageLoadProgressListener(this, position,
								progressHandler));

			} else {

				progress.setVisibility(View.GONE);
				GlideUtil.loadScaleImage(VPlayerGalleryActivity.this,
						imagePaths[position], 1.0f, view, null);
			}

			// The page is attached to the container before it is returned, so the pager's key
			// always has a view in place.
			container.addView(layout);
			return layout;
		}

		@Override
		public boolean isViewFromObject(View lhs, Object rhs) {
			return lhs == rhs;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}

	}

	public static void invoke(Context context, int curItem, String[] paths) {
		Intent intent = new Intent(context, VPlayerGalleryActivity.class);
		intent.putExtra(KEY_CUR_ITEM, curItem);
		intent.putExtra(KEY_IMAGE_PATHS, paths);
		intent.putExtra(FROM_WHERE, FROM_TOPIC);
		context.startActivity(intent);
	}

	/**
	 * imageResId must be nonzero. Zero falls into pager mode, which needs image paths that this
	 * overload does not supply.
	 */
	public static void invoke(Context context, int imageResId) {
		Intent intent = new Intent(context, VPlayerGalleryActivity.class);
		intent.putExtra(FROM_WHERE, FROM_TOPIC);
		intent.putExtra("imgurl", imageResId);
		context.startActivity(intent);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		pageIndexView.setText(buildPageIndex(position, imagePaths.length));
	}

	/**
	 * Turns the zero-based index into a one-based label; for example, curItem 2 with pageCount 5
	 * gives "3 / 5".
	 */
	public static String buildPageIndex(int curItem, int pageCount) {
		return (curItem + 1) + " / " + pageCount;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Shares the path of the page currently shown, with the install version appended to the share
	 * link as an extra query parameter.
	 */
	private void shareCurrentPage() {
		if (imagePaths == null) {
			return;
		}
		ShareModel share = new ShareModel(2);
		int currentItemIndex = pager.getCurrentItem();
		share.picPath = imagePaths[currentItemIndex];
		share.link = shareLink + "&installversion=" + VivaApplication.sVersion;
		share.title = shareTitle;
		ShareMenuFragment.newInstance(share, TAG).show(getSupportFragmentManager());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_picture:
			shareCurrentPage();
			PingBackUtil.JsonToString(new PingBackBean(
					"011350002", "",
					"01134", ""), this);
			break;
		case R.id.save:
			try {
				// In pager mode the cache file of the current path is saved, and the path itself
				// is the bitmap cache key. In single mode the cache key is imageResId in decimal and
				// no bitmap key is passed.
				if (imageResId == 0) {// 多图
					saveImg(
							this,
							GlideUtil
									.getImageCacheFile(
											imagePaths[pager.getCurrentItem()])
									.getAbsolutePath(),
							imagePaths[pager.getCurrentItem()]);
				} else {// 单图
					saveImg(this, GlideUtil.getImageCacheFile("" + imageResId)
							.getAbsolutePath(), "");
				}

				// Sent only when saveImg returns without throwing; any exception jumps to the
				// catch below and skips this ping-back.
				PingBackUtil.JsonToString(
						new PingBackBean("011350003", "",
								"01134", ""), this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}

	@Override
	public void finish() {

		// Runs on every call, before the activity actually finishes.
		PingBackUtil.JsonToString(new PingBackBean(
				"011350001", "", "01134", ""),
				this);
		super.finish();
	}

	/**
	 * 保存图片到VIVA目录(文件名取MD5)
	 * 
	 * @param imgPath
	 *            图片的物理路径
	 * @param cacheKey
	 *            图片的网络路径
	 */
	public static void saveImg(Context context, String imgPath, String cacheKey) {

		// isImageSaved hashes imgPath, the same string SaveImageTask hashes to name the copy, so a
		// second save of the same cache file shows only the already-saved toast.
		if (isImageSaved(imgPath, cacheKey)) {
			ToastUtils.instance().showTextToast(R.string.picture_already_saved);
			return;
		}

		File file = new File(imgPath);
		// When the cache file is missing, it is rebuilt from the in-memory bitmap for cacheKey;
		// with no bitmap the method returns without any toast.
		if (!file.exists()) {
			Bitmap bitmap = VivaGeneralUtil.getCacheBitmap(cacheKey);
			if (bitmap == null)
				return;

			try {
				file.createNewFile();
				// Writes only into an empty file, as JPEG at quality 90.
				if (file.length() == 0) {
					FileOutputStream out = new FileOutputStream(file);
					try {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
						out.flush();
					} finally {
						out.close();
					}
				}
			} catch (IOException e) {
				// A write failure is only logged; the copy task below still runs and reports
				// success or failure based on the copy alone.
				Log.d(TAG, e.getMessage());
			}
			new SaveImageTask(context).execute(imgPath);
		} else {
			new SaveImageTask(context).execute(imgPath);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 保存话题列表的图片 保存图片到VIVA目录
	 * 
	 * @param cacheKey
	 *            手机上面缓存key
	 * @param imgUrl
	 *            图片的网络路径
	 */
	public void saveTopicImg(Context context, String cacheKey, String imgUrl) {

		if (isImageSaved(cacheKey, imgUrl)) {
			ToastUtils.instance().showTextToast(R.string.picture_already_saved);
			return;
		}

		saveSucceeded = false;
		// A missing bitmap leaves saveSucceeded false, so the failure toast is shown.
		Bitmap bitmap = VivaGeneralUtil.getCacheBitmap(cacheKey);
		if (bitmap != null) {
			File dir = FileUtil.instance().getSavePhotoDir();
			String saveName = MD5.md5(cacheKey) + ".jpg";
			File imgFile = new File(dir, saveName);

			// If the file already exists, nothing is written. saveSucceeded stays false, as it is
			// reset at the start of each call.
			if (!imgFile.exists()) {
				try {
					imgFile.createNewFile();

					BufferedOutputStream stream = new BufferedOutputStream(
							new FileOutputStream(imgFile));
					try {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
						stream.flush();
					} finally {
						stream.close();
					}
					saveSucceeded = true;
					// Registration happens only after the stream is closed, so the media store
					// sees the finished file.
					insertMediaImage(imgFile.getAbsolutePath());
				} catch (IOException ioe) {
					ioe.printStackTrace();
					saveSucceeded = false;
				}
			}
		}

		if (saveSucceeded) {
			ToastUtils.instance().showTextToast(R.string.save_picture_succ);
		} else {
			ToastUtils.instance().showTextToast(R.string.save_picture_fail);
		}

	}

	/**
	 * Adds a media store row with the JPEG MIME type and the file path, then asks the media
	 * scanner to scan the same file; any exception is printed and null is returned.
	 */
	private Uri insertMediaImage(String path) {

		Uri result = null;
		try {
			ContentValues values = new ContentValues(2);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			values.put(MediaStore.Images.Media.DATA, path);

			result = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse("file://" + path)));

		} catch (Exception exception) {
			exception.printStackTrace();

		}
		return result;
	}

	/**
	 * 根据图片url判断该图片是否已经被保存到相册了
	 */
	private static boolean isImageSaved(String url, String key) {
		// A missing or non-directory save folder counts as not saved, so the caller goes on to
		// save.
		File dirFile = FileUtil.instance().getSavePhotoDir();
		if (dirFile == null || !dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		Log.w(TAG, "isImageSaved的dirFile:" + dirFile.getAbsolutePath());

		// The name is the MD5 of the first argument plus ".jpg", matching the names that
		// SaveImageTask and saveTopicImg write.
		String fileName = MD5.md5(url) + ".jpg";
		File imgFile = new File(dirFile, fileName);
		Log.w(TAG, "isImageSaved的imgFile:" + imgFile.getAbsolutePath());
		return imgFile.exists();
	}

	/**
	 * Lets the media store copy the file at path into the gallery with the title "viva pictures";
	 * a null result or a missing file shows the failure toast and returns false.
	 */
	@Deprecated
	public static boolean addBitmapToAlbum(Context context, String path) {
		try {
			String savedImage = MediaStore.Images.Media.insertImage(
					context.getContentResolver(), path, "viva pictures", "");
			if (savedImage != null) {
				ToastUtils.instance().showTextToast(R.string.save_img_succ);
				return true;
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		ToastUtils.instance().showTextToast(R.string.save_img_fail);
		return false;
	}

	/**
	 * Copies a file into the photo directory off the main thread, then reports the result and
	 * registers the copy on the main thread.
	 */
	public static class SaveImageTask extends AsyncTask<String, Void, Boolean> {

		private Context context;
		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards, so
		 * the destination path passes between the two steps through this field.
		 */
		private String savedPath = null;

		public SaveImageTask(Context context) {
			this.context = context;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			File dir = FileUtil.instance().getSavePhotoDir();
			// No save directory gives false, which onPostExecute turns into the failure toast.
			if (dir == null) {
				return false;
			}
			// The copy is named by the MD5 of the source path, so the same source file always
			// lands on the same name.
			String saveName = MD5.md5(params[0]) + ".jpg";
			File readFile = new File(params[0]);

			savedPath = dir.getAbsolutePath() + "/" + saveName;
			return FileUtil.instance().copyFile(readFile, savedPath);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				ToastUtils.instance().showTextToast(R.string.save_picture_succ);
				insertMediaImage(savedPath);
			} else {
				ToastUtils.instance().showTextToast(R.string.save_picture_fail);
			}

		}

		/**
		 * Does the same registration as the activity's method, but through the stored context
		 * because this static class has no activity of its own.
		 */
		private Uri insertMediaImage(String path) {

			Uri result = null;
			try {
				ContentValues values = new ContentValues(2);
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				values.put(MediaStore.Images.Media.DATA, path);

				result = context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				context.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.parse("file://" + path)));

			} catch (Exception exception) {
				exception.printStackTrace();

			}
			return result;
		}

	}

}

/*
 * Lists the device's image folders for picking. AlbumLoadTask runs queryAlbums in the background,
 * and its onPostExecute fills albums, which the adapter shows. Tapping an album marks the photos
 * already in config.mPhotoPathList and puts the list in config.photoList. It then starts
 * TopicPhotoPickActivity from the host activity with request code 12306. The static loadTask is
 * shared by every instance, so onKeyDown can cancel it. onKeyDown and the back button both clear
 * config.photoList.
 */
package viva.reader.fragment.magshow;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import viva.reader.R;
import viva.reader.adapter.PhotoFolderAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.bean.AlbumInfo;
import viva.reader.bean.PhotoInfo;
import viva.reader.home.TopicPhotoPickActivity;
import viva.reader.util.AppUtil;

/**
 * 相册列表：按文件夹列出手机里的图片(MediaStore)，第一项是全部照片。点一个相册进入
 * TopicPhotoPickActivity选图，选好的结果(12306)由宿主activity转给它的调用者。
 */
public class PhotoFolderFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * The same key names the argument and the extra passed on to the picker.
	 */
	private static final String MAX_NUM = "max_pick_num";
	private static final String PHOTO_LIST = "photo_list";

	/**
	 * This is static so the static onKeyDown can reach it. Each new onCreateView overwrites it
	 * with its own task.
	 */
	private static AlbumLoadTask loadTask;

	private ListView albumListView;
	private View loadingView;
	private TextView emptyView;
	/**
	 * The adapter holds this same list object, so results replace its contents rather than the
	 * reference.
	 */
	private final List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
	private PhotoFolderAdapter adapter;

	/**
	 * @param maxNum 最多选几张
	 * @param selectedList 已经选了的图片，可以为null
	 */
	public static PhotoFolderFragment getInstance(int maxNum, ArrayList<String> selectedList) {
		PhotoFolderFragment fragment = new PhotoFolderFragment();
		Bundle args = new Bundle();
		args.putInt(MAX_NUM, maxNum);
		// A null selection is stored as an empty list, so the picker extra is never null.
		args.putStringArrayList(PHOTO_LIST, selectedList == null ? new ArrayList<String>() : selectedList);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 宿主activity转来的按键：返回时停止读相册，放掉共享的图片列表
	 */
	public static void onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key does anything here. The event is never read, which is why onClick can
		// pass null.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (loadTask != null) {
				// A cancelled AsyncTask skips onPostExecute, so the reference is cleared here
				// instead.
				loadTask.cancel(true);
				loadTask = null;
			}
			VivaApplication.config.photoList = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_magshow_photo_folder, container, false);
		view.findViewById(R.id.magshow_folder_back).setOnClickListener(this);
		albumListView = (ListView) view.findViewById(R.id.magshow_folder_list);
		loadingView = view.findViewById(R.id.magshow_folder_loading);
		emptyView = (TextView) view.findViewById(R.id.magshow_folder_empty);
		adapter = new PhotoFolderAdapter(getActivity(), albums);
		albumListView.setAdapter(adapter);
		albumListView.setOnItemClickListener(this);

		// onItemClick calls contains on this list, so it must exist before any album can be
		// tapped.
		if (VivaApplication.config.mPhotoPathList == null) {
			VivaApplication.config.mPhotoPathList = new ArrayList<String>();
		}
		loadTask = new AlbumLoadTask();
		// params[0] for the query is the application context, not the activity.
		AppUtil.startTask(loadTask, getActivity().getApplicationContext());
		return view;
	}

	private class AlbumLoadTask extends AsyncTask<Context, Void, List<AlbumInfo>> {

		@Override
		protected List<AlbumInfo> doInBackground(Context... params) {
			return queryAlbums(params[0]);
		}

		@Override
		protected void onPostExecute(List<AlbumInfo> result) {
			// Cleared first, so a finished task is released even if the fragment has since been
			// detached.
			loadTask = null;
			// Once detached, the views may be gone, so the result is dropped.
			if (!isAdded()) {
				return;
			}
			loadingView.setVisibility(View.GONE);
			albums.clear();
			albums.addAll(result);
			adapter.notifyDataSetChanged();
			// The empty text appears when there was no cursor or no image rows with a path.
			emptyView.setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 读出手机里的图片，按所在文件夹分组，新的在前。第一项"全部照片"包含所有图片；没有图片时返回空列表。
	 */
	public static List<AlbumInfo> queryAlbums(Context context) {
		// Stays empty when the query returns no cursor or finds no usable rows.
		List<AlbumInfo> result = new ArrayList<AlbumInfo>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor == null) {
			return result;
		}
		List<PhotoInfo> all = new ArrayList<PhotoInfo>();
		// LinkedHashMap keeps folders in the order they first appear. For example, rows A in
		// Camera, B in Screenshots, C in Camera give Camera(A, C) then Screenshots(B).
		Map<String, AlbumInfo> folders = new LinkedHashMap<String, AlbumInfo>();
		try {
			int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			int bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			while (cursor.moveToNext()) {
				String path = cursor.getString(dataIndex);
				// Rows without a file path are skipped and counted in no album.
				if (path == null) {
					continue;
				}
				// getColumnIndex returns -1 for a missing column. That case and a null name both
				// fall into one album whose name is empty.
				String bucket = bucketIndex < 0 ? null : cursor.getString(bucketIndex);
				if (bucket == null) {
					bucket = "";
				}
				PhotoInfo photo = new PhotoInfo();
				photo.setPath_absolute(path);
				all.add(photo);
				AlbumInfo album = folders.get(bucket);
				if (album == null) {
					album = newAlbum(bucket, path);
					folders.put(bucket, album);
				}
				album.getList().add(photo);
			}
		} finally {
			cursor.close();
		}
		// The all-photos entry goes first, and only when at least one photo was read. It holds the
		// same PhotoInfo objects as the folder lists, so a checked flag set through one shows
		// through the other.
		if (!all.isEmpty()) {
			AlbumInfo allAlbum = newAlbum("全部照片", all.get(0).getPath_absolute());
			allAlbum.setList(all);
			result.add(allAlbum);
			result.addAll(folders.values());
		}
		return result;
	}

	private static AlbumInfo newAlbum(String name, String coverPath) {
		AlbumInfo album = new AlbumInfo();
		album.setName_album(name);
		album.setPath_absolute(coverPath);
		album.setList(new ArrayList<PhotoInfo>());
		return album;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes albums directly, with the all-photos entry at 0.
		AlbumInfo album = albums.get(position);
		ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
		// 每次进入相册都从未选中开始，本次选中的路径记在config.mPhotoPathList里
		for (PhotoInfo photo : album.getList()) {
			// The flag is recomputed on every visit: a photo is checked exactly when its path is
			// in mPhotoPathList, overwriting flags from earlier visits.
			photo.setChecked(VivaApplication.config.mPhotoPathList.contains(photo.getPath_absolute()));
			photos.add(photo);
		}
		// The photo list travels through the shared config, not the Intent; onKeyDown sets it back
		// to null.
		VivaApplication.config.photoList = photos;

		Intent intent = new Intent(getActivity(), TopicPhotoPickActivity.class);
		intent.putExtra("album_name", album.getName_album());
		intent.putExtra(MAX_NUM, getArguments().getInt(MAX_NUM));
		intent.putStringArrayListExtra(PHOTO_LIST, getArguments().getStringArrayList(PHOTO_LIST));
		// 结果码12306由LoadImgActivity.onActivityResult接住
		getActivity().startActivityForResult(intent, 12306);
	}

	@Override
	public void onClick(View v) {
		// The back button does the same cleanup as the back key before finishing.
		onKeyDown(KeyEvent.KEYCODE_BACK, null);
		getActivity().finish();
	}
}

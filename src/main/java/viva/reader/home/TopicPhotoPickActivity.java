/*
 * Lets the user tick photos in a grid and returns the chosen paths. The grid shows
 * VivaApplication.config.photoList, and the picked paths live in the shared config.mPhotoPathList.
 * The PickPhotoCallBack methods pickPhoto and cancelPick move pickedCount and that list together
 * and refresh the buttons. Tapping a photo or Preview opens TopicPreviewPicActivity with request
 * code 12306; a 12306 result carrying data is passed straight back and this screen closes. Finish
 * merges the photos' checked flags into the shared list and returns it as photo_list with result
 * 12306.
 */
package viva.reader.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.bean.PhotoInfo;
import viva.reader.util.AppUtil;

/**
 * 图片选择
 */
public class TopicPhotoPickActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TopicPhotoPickAdapter.PickPhotoCallBack {

	/**
	 * onResume resets it from the shared list's size, and each callback moves it by one.
	 */
	private int pickedCount = 0;
	private TextView finishButton;
	private TextView previewButton;
	private Button backButton;
	private GridView gridView;
	private TopicPhotoPickAdapter adapter;
	private TextView titleText;
	private RelativeLayout countLayout;
	
	private ArrayList<PhotoInfo> photos;
	private ArrayList<String> selectedPhotoPaths;

	/**
	 * Total limit from the max_pick_num extra, or -1 when the extra is absent.
	 */
	private int maxPickNum = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(0,0);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_topic_photo_pick);

		initViews();
		bindListeners();

		AppUtil.showBlackBackground(this);
	}

	private final void initViews() {
		backButton = (Button) findViewById(R.id.back);
		previewButton = (TextView) findViewById(R.id.topic_photopick_preview);
		finishButton = (TextView) findViewById(R.id.topic_photopick_finish);
		countLayout = (RelativeLayout) findViewById(R.id.pickphotonum_show_view);
		titleText = (TextView) findViewById(R.id.tv_title);

		Intent data = getIntent();

		String title = data.getStringExtra("album_name");
		maxPickNum = data.getIntExtra("max_pick_num", -1);
		
		if(!TextUtils.isEmpty(title)){
			titleText.setText(title);
		}
		
		gridView = (GridView) findViewById(R.id.topic_photo_pick_gridview);
		// The same list object as config.photoList; the finish button reads the checked flags from
		// it.
		photos = VivaApplication.config.photoList;

		selectedPhotoPaths = data.getStringArrayListExtra("photo_list");
		adapter = new TopicPhotoPickAdapter(TopicPhotoPickActivity.this, photos, pickedCount);
		// The adapter gets what remains of the limit: max_pick_num 9 with 3 paths already in
		// photo_list gives 6.
		adapter.setMaxPickNum(maxPickNum - selectedPhotoPaths.size());
		adapter.setPicNum(VivaApplication.config.mPhotoPathList.size());
		gridView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Recounted from the shared list each time the screen returns, so the count, the adapter
		// and the buttons all follow that list.
		pickedCount = VivaApplication.config.mPhotoPathList.size();
		
		if (adapter != null) {
			adapter.setPicNum(pickedCount);
			adapter.notifyDataSetChanged();
		}

		updateButtons();
	}

	private void updateButtons() {
		// The disabled colour is the enabled grey at about half opacity; with 4 picks the finish
		// label reads (4)完成.
		if (pickedCount == 0) {
			previewButton.setEnabled(false);
			previewButton.setTextColor(Color.parseColor("#7faaaaaa"));
			finishButton.setEnabled(false);
			finishButton.setText("完成");
			finishButton.setTextColor(Color.parseColor("#7faaaaaa"));
		} else {
			finishButton.setText("("+pickedCount+")"+ "完成");
			previewButton.setEnabled(true);
			previewButton.setTextColor(Color.parseColor("#aaaaaa"));
			finishButton.setEnabled(true);
			finishButton.setTextColor(Color.parseColor("#aaaaaa"));
		}
	}

	private final void bindListeners() {
		previewButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Intent intent = new Intent(this, TopicPreviewPicActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("pick_num", pickedCount);
		// A grid tap passes the adapter's reduced limit and the paths from the starting intent;
		// Preview below passes the full limit and the shared list instead.
		intent.putExtra("max_pick_num", adapter.getMaxPickNum());
		intent.putStringArrayListExtra("photo_list", selectedPhotoPaths);
		startActivityForResult(intent, 12306);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.topic_photopick_preview:
				final Intent intent = new Intent(this, TopicPreviewPicActivity.class);
				intent.putExtra("position", 0);
				intent.putExtra("pick_num", pickedCount);
				intent.putExtra("action", "preview");
				intent.putExtra("max_pick_num", maxPickNum);
				intent.putStringArrayListExtra("photo_list", VivaApplication.config.mPhotoPathList);
				startActivityForResult(intent, 12306);
				break;
			case R.id.topic_photopick_finish:
				// Nothing happens with no picks, which matches the disabled button.
				if (pickedCount > 0) {
					if (photos == null) {
						return;
					}
					
					Intent targetIntent = new Intent();
					if (VivaApplication.config.mPhotoPathList != null) {
						int len = photos.size();
						// pathSize is read once before the loop. With an empty list every checked
						// photo is added; otherwise a listed path whose photo is now unchecked is
						// removed, and an unlisted checked photo is added. Example: list [a], with
						// a unchecked and b checked, gives [b].
						int pathSize = VivaApplication.config.mPhotoPathList.size();
						for (int i = 0; i < len; i++) {
							PhotoInfo info = photos.get(i);
							if (pathSize == 0) {
								if (info.isChecked) {
									VivaApplication.config.mPhotoPathList.add(info.getPath_absolute());
								}
								continue;
							}
							if (VivaApplication.config.mPhotoPathList.contains(info.getPath_absolute())) {
								if(!info.isChecked){
									VivaApplication.config.mPhotoPathList.remove(info.getPath_absolute());
								}
								continue;
							}
							if (info.isChecked) {
								VivaApplication.config.mPhotoPathList.add(info.getPath_absolute());
							}
						}
					} else {
						int len = photos.size();
						for (int i = 0; i < len; i++) {
							PhotoInfo photoInfo = photos.get(i);
							if(photoInfo != null && photoInfo.isChecked()){
								VivaApplication.config.mPhotoPathList.add(photoInfo.getPath_absolute());
							}
						}
					}
					// The returned extra is built from the shared list itself.
					targetIntent.putStringArrayListExtra("photo_list", VivaApplication.config.mPhotoPathList);
					setResult(12306, targetIntent);
					finish();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void pickPhoto(int position, String path) {
		// The counter and the list move together; if the shared list is null, only the counter
		// changes.
		pickedCount++;
		if(VivaApplication.config.mPhotoPathList != null){
			VivaApplication.config.mPhotoPathList.add(path);
		}
		updateButtons();
	}

	@Override
	public void cancelPick(int position, String path) {
		pickedCount--;
		if(VivaApplication.config.mPhotoPathList != null){
			VivaApplication.config.mPhotoPathList.remove(path);
		}
		updateButtons();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result leaves the picker open.
		if(data != null && resultCode == 12306){
			setResult(12306, data);
			finish();
		}
	}
}

/*
 * Opens a photo-folder picker fragment with a pick limit and any already-chosen paths read from
 * the intent. When a child screen returns result code 12306 with data, it passes that result back
 * to its own caller and closes. Key presses go to the picker's static key handler before the
 * default handling.
 */
package viva.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.fragment.magshow.PhotoFolderFragment;
import viva.reader.util.AppUtil;

public class LoadImgActivity extends BaseFragmentActivity {

	public static final int ONE = 1;
	public static final int THREE = 3;
	public static final int NINE = 9;

	private PhotoFolderFragment photoFolderFragment;
	private FragmentManager fragmentManager = getSupportFragmentManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, so the activity opens without a transition animation.
		overridePendingTransition(0, 0);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_magshow_create);
		addPhotoFolderFragment();

		AppUtil.showBlackBackground(this);
	}

	/**
	 * Adds the photo folder picker using the limits passed in the intent.
	 */
	private void addPhotoFolderFragment() {
		// The limit defaults to NINE when the caller gives none; the selected list is null when
		// "photo_list" is absent.
		int maxNum = getIntent().getIntExtra("max_pick_num", NINE);
		ArrayList<String> selectedList = null;
		selectedList = getIntent().getStringArrayListExtra("photo_list");
		this.photoFolderFragment = PhotoFolderFragment.getInstance(maxNum,
				selectedList);
		AppUtil.addFrament(R.id.fragment_container, fragmentManager,
				photoFolderFragment, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with any other code, or with no data, is ignored and the activity stays open.
		if (resultCode == 12306 && data != null) {
			setResult(12306, data);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The instanceof test passes only when the field is non-null. The call itself goes to the
		// static method, and its return value is ignored.
		if (photoFolderFragment instanceof PhotoFolderFragment) {
			PhotoFolderFragment.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}

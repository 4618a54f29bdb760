/*
 * Opens the detail page for a tapped comic row. Any showing popup is first dismissed, recorded as
 * closed in SharedPreferences, and the download receiver is unregistered if it was registered. The
 * read is then reported, the comic is marked read and ComicPageActivity is started with its id.
 */
package viva.reader.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import viva.reader.network.HttpHelper;
import viva.reader.util.SharedPreferencesUtil;

class ComicItemClickListener implements AdapterView.OnItemClickListener{
	final ComicListActivity activity;
	ComicItemClickListener(ComicListActivity comicListActivity){
		this.activity = comicListActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			if (activity.popupwindow != null && activity.popupwindow.isShowing()) {
				activity.popupwindow.dismiss();
				SharedPreferencesUtil.setComicClose(activity, true);
				if (activity.receiverRegistered) {
					activity.unregisterDownloadReceiver();
				}
			}
			// 跳到漫画详情页，position 减去列表头
			new HttpHelper().reportRead(activity.comics.get(position-1).getId(), String.valueOf(111), "");
			Intent intent_comic = new Intent(activity, ComicPageActivity.class);
			// Because the header occupies position 0, tapping position 3 selects comics.get(2).
			intent_comic.putExtra("comicId", activity.comics.get(position-1).getId());
			activity.comics.get(position-1).setIsread(true);
			activity.startActivity(intent_comic);
	}

}

/*
 * Opens the picture viewer for the chapter the user tapped, then closes the download popup if it
 * is showing. The chapter is taken from the activity's chapterList at the tapped position, and the
 * activity's tag, comic and source fields go to ComicPictureActivity.invoke. Closing the popup
 * follows the same steps as the home-key receiver: dismiss it, save the close flag, and unregister
 * the download receiver if it is registered.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.AdapterView;

import viva.reader.util.SharedPreferencesUtil;

class ComicPageItemClickListener implements AdapterView.OnItemClickListener {
    final ComicPageActivity activity;

    ComicPageItemClickListener(ComicPageActivity comicPageActivity) {
        activity = comicPageActivity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // position is used as a direct index into chapterList, so the list view must show chapters
        // in the same order.
        String chapterId = activity.chapterList.get(position).getId();
        // The tag type is turned into a string by joining it with an empty string, and position is
        // passed on as well.
        ComicPictureActivity.invoke(activity,chapterId, "15", false,
                activity.tagId, activity.comicId,  activity.comic, position,
                "" + activity.tagType, activity.fromZq);
        // The popup is closed after the viewer is launched, so leaving this screen does not leave
        // the popup open.
        if (activity.popupwindow != null && activity.popupwindow.isShowing()) {
            activity.popupwindow.dismiss();
            SharedPreferencesUtil.setComicClose(activity, true);
            if (activity.downloadRegistered) {
                activity.unregisterDownloadReceiver();
            }
        }
    }
}

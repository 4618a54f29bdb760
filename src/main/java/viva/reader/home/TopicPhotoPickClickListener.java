/*
 * Toggles a photo's selection in the topic photo picker and keeps the adapter's picNum within
 * maxPickNum. Each accepted pick or cancel is reported to the callback with the new count and the
 * photo's absolute path.
 */
package viva.reader.home;

import android.view.View;

import viva.reader.R;
import viva.reader.bean.PhotoInfo;
import viva.reader.widget.ToastUtils;

class TopicPhotoPickClickListener implements View.OnClickListener {
    final TopicPhotoPickAdapter adapter;
    final PhotoInfo photo;
    final TopicPhotoPickAdapter.PickPhotoCallBack callback;

    TopicPhotoPickClickListener(TopicPhotoPickAdapter adapter, PhotoInfo photo, TopicPhotoPickAdapter.PickPhotoCallBack callBack) {
        this.adapter = adapter;
        this.photo = photo;
        this.callback = callBack;
    }

    @Override
    public void onClick(View v) {
        photo.isChecked = !photo.isChecked;
        if (photo.isChecked) {
            adapter.picNum++;
            // The count is raised first and checked after; with maxPickNum 9 and 9 picked it
            // reaches 10, fails, and the toggle is undone with the count reset to 9.
            if (adapter.picNum < adapter.maxPickNum + 1) {
                adapter.holder.imageSelect.setBackgroundResource(R.drawable.topic_photo_checked);
                callback.pickPhoto(adapter.picNum, photo.getPath_absolute());
            } else {
                ToastUtils.instance().showMaxSelectCount(adapter.maxPickNum);
                photo.isChecked = !photo.isChecked;
                adapter.picNum = adapter.maxPickNum;
            }
        } else {
            adapter.picNum--;
            adapter.holder.imageSelect.setBackgroundResource(R.drawable.topic_photo_uncheck);
            callback.cancelPick(adapter.picNum, photo.getPath_absolute());
        }
        // Redraws every row so the check marks follow the photos' isChecked flags.
        adapter.notifyDataSetChanged();
    }
}

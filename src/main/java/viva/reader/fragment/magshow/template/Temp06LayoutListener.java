/*
 * Decodes the sixth template's single photo after layout, sized to its view, and stores it in
 * photoBitmap for the focus listener. Besides binding the image and touch handling, it writes to
 * SharedPreferencesUtil under 6 whether the photo failed, so the preference tracks the latest
 * decode result.
 */
package viva.reader.fragment.magshow.template;

import android.view.View;
import android.view.ViewTreeObserver;

import viva.reader.util.BitmapUtil;
import viva.reader.util.SharedPreferencesUtil;

class Temp06LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MagshowTemp06 temp;

    Temp06LayoutListener(MagshowTemp06 temp) {
        this.temp = temp;
    }

    @Override
    public void onGlobalLayout() {
        // Removed at once so the decode and the preference write happen on the first layout pass
        // only.
        temp.photoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        temp.photoBitmap = BitmapUtil.decodeBitmap(temp.photoPaths.getString("photo"),temp.photoView.getWidth(),temp.photoView.getHeight());
        if(temp.photoBitmap != null){
            temp.photoView.setImageBitmap(temp.photoBitmap);
            // The photo view is passed as both views with a null last argument, as the cover does,
            // since this template has only one photo.
            temp.photoTouchListener = new TouchListener(temp.activity,temp.photoView,temp.photoView,null);
            temp.photoTouchListener.setImageBitmapNull(false);
            temp.photoView.setOnTouchListener(temp.photoTouchListener);
            SharedPreferencesUtil.setMagTempIsDoubleLosePic(temp.activity,6,false);
            // On success only the share bar is made visible; the publish bar appears when the
            // focus listener runs with a loaded bitmap.
            temp.shareBar.setVisibility(View.VISIBLE);
        }else{
            // Failure writes true under 6 and hides both bars; a click then only requests focus.
            SharedPreferencesUtil.setMagTempIsDoubleLosePic(temp.activity,6,true);
            temp.photoView.setOnClickListener(new Temp06ClickListener(this));
            temp.shareBar.setVisibility(View.GONE);
            temp.publishBar.setVisibility(View.GONE);
        }
    }
}

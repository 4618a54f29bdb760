/*
 * Decodes the fifth template's second photo once its view has a measured size and stores it in
 * photo2Bitmap for the focus listener. A decoded photo gets a TouchListener that also knows
 * photo1View; a failed decode gets a focus-on-click handler and a hidden publish bar.
 */
package viva.reader.fragment.magshow.template;

import android.view.View;
import android.view.ViewTreeObserver;

import viva.reader.util.BitmapUtil;

class Temp05Photo2LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MagshowTemp05 temp;

    Temp05Photo2LayoutListener(MagshowTemp05 temp) {
        this.temp = temp;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so this runs for the first layout pass only.
        temp.photo2View.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        temp.photo2Bitmap = BitmapUtil.decodeBitmap(temp.photoPaths.getString("photo_02"),temp.photo2View.getWidth(),temp.photo2View.getHeight());
        if(temp.photo2Bitmap != null){
            temp.photo2View.setImageBitmap(temp.photo2Bitmap);
            // Same arguments as for photo 1 with the two views swapped.
            temp.photo2TouchListener = new TouchListener(temp.activity,temp.photo2View,temp.photo1View,temp);
            temp.photo2TouchListener.setImageBitmapNull(false);
            temp.photo2View.setOnTouchListener(temp.photo2TouchListener);
        }else{
            temp.photo2View.setOnClickListener(new Temp05Photo2ClickListener(this));
            temp.photo2PublishBar.setVisibility(View.GONE);
        }
    }
}

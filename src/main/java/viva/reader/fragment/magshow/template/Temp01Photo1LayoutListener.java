/*
 * Decodes the first photo of the template after its view has been laid out, sized to that view,
 * and stores it in photo1Bitmap for the focus listener to check. A decoded photo gets a
 * TouchListener built with the other photo view; a failed decode gets a focus-on-click handler and
 * a hidden publish bar.
 */
package viva.reader.fragment.magshow.template;

import android.view.View;
import android.view.ViewTreeObserver;

import viva.reader.util.BitmapUtil;

class Temp01Photo1LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MagshowTemp01 temp;

    Temp01Photo1LayoutListener(MagshowTemp01 temp) {
        this.temp = temp;
    }

    @Override
    public void onGlobalLayout() {
        // Removed at once so the decode and binding happen on the first layout pass only.
        temp.photo1View.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        temp.photo1Bitmap = BitmapUtil.decodeBitmap(temp.photoPaths.getString("photo_01"),temp.photo1View.getWidth(),temp.photo1View.getHeight());
        if(temp.photo1Bitmap != null){
            temp.photo1View.setImageBitmap(temp.photo1Bitmap);
            // The photo-2 listener builds its TouchListener with the same two views in swapped
            // order.
            temp.photo1TouchListener = new TouchListener(temp.activity,temp.photo1View,temp.photo2View,temp);
            temp.photo1TouchListener.setImageBitmapNull(false);
            temp.photo1View.setOnTouchListener(temp.photo1TouchListener);
        }else{
            temp.photo1View.setOnClickListener(new Temp01Photo1ClickListener(this));
            temp.photo1PublishBar.setVisibility(View.GONE);
        }
    }
}

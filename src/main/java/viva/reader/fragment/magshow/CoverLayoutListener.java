/*
 * Loads the cover photo once the cover image has been laid out, because only then are its width
 * and height known, and wires up either touch handling or a focus-on-click handler depending on
 * whether decoding gave a bitmap. The result is stored in coverBitmap, which the cover focus
 * listener reads to decide whether to show the bars.
 */
package viva.reader.fragment.magshow;

import android.view.View;
import android.view.ViewTreeObserver;

import viva.reader.fragment.magshow.template.TouchListener;
import viva.reader.util.BitmapUtil;
import viva.reader.util.SharedPreferencesUtil;

class CoverLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MagshowCoverFragment fragment;

    CoverLayoutListener(MagshowCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first makes the decode run on the first layout pass only; later layouts
        // would otherwise decode and rebind again.
        fragment.coverImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // getWidth and getHeight are zero before layout, which is why the decode of the
        // "photo_fir" path waits for this callback.
        fragment.coverBitmap = BitmapUtil.decodeBitmap(fragment.photoPaths.getString("photo_fir"), fragment.coverImage.getWidth(), fragment.coverImage.getHeight());
        if(fragment.coverBitmap != null){
            fragment.coverImage.setImageBitmap(fragment.coverBitmap);
            fragment.coverImage.setOnClickListener(fragment);
            // The single-photo template makes the same call with 6, writing false on success and
            // true on failure.
            SharedPreferencesUtil.setMagTempIsDoubleLosePic(fragment.activity,0,false);
            // The cover image is passed as both views with a null last argument, whereas the
            // two-photo templates pass the other photo view and the template.
            fragment.coverTouchListener = new TouchListener(fragment.activity,fragment.coverImage,fragment.coverImage,null);
            fragment.coverImage.setOnTouchListener(fragment.coverTouchListener);
            fragment.coverTouchListener.setImageBitmapNull(false);
            fragment.shareBar.setVisibility(View.VISIBLE);
            fragment.publishBar.setVisibility(View.VISIBLE);
        }else{
            // Without a bitmap a click only requests focus, which runs the focus listener and
            // keeps the bars hidden.
            fragment.coverImage.setOnClickListener(new CoverRetryClickListener(this));
            fragment.publishBar.setVisibility(View.GONE);
        }
    }
}

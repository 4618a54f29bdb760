/*
 * Decodes the template's photo once the photo view has been laid out, at that view's size, and
 * then wires the view according to the result. A decoded bitmap is drawn and gets a TouchListener
 * and a visible overlay. A failed decode gets a click-to-focus listener, and the overlay and frame
 * are hidden. Each outcome is written to shared preferences and to fragment.photoBitmap, which the
 * focus listener reads.
 */
package viva.reader.fragment.magshow.template;

import android.view.View;
import android.view.ViewTreeObserver;

import viva.reader.util.BitmapUtil;
import viva.reader.util.SharedPreferencesUtil;

class Temp03LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final MagshowTemp03 fragment;

    Temp03LayoutListener( MagshowTemp03 fragment )
    {
        this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    public void onGlobalLayout()
    {
        // Removing the listener first makes the decode run for one layout pass only; later passes
        // would otherwise decode again.
        fragment.photoView.getViewTreeObserver().removeGlobalOnLayoutListener( this );
        // Width and height are only known after layout, which is why the decode happens here and
        // not at view creation.
        fragment.photoBitmap = BitmapUtil.decodeBitmap( fragment.templateData.getString( "photo" ),
                fragment.photoView.getWidth(), fragment.photoView.getHeight() );
        if ( null != fragment.photoBitmap )
        {
            fragment.photoView.setImageBitmap( fragment.photoBitmap );
            fragment.photoTouchListener = new TouchListener( fragment.hostActivity, fragment.photoView, fragment.photoView, null );
            fragment.photoTouchListener.setImageBitmapNull( false );
            fragment.photoView.setOnTouchListener( fragment.photoTouchListener );
            SharedPreferencesUtil.setMagTempIsDoubleLosePic( fragment.hostActivity, 03, false );
            fragment.photoOverlay.setVisibility( View.VISIBLE );
        }
        else
        {
            SharedPreferencesUtil.setMagTempIsDoubleLosePic( fragment.hostActivity, 03, true );
            fragment.photoView.setOnClickListener( new Temp03EmptyPhotoClickListener( this ) );
            fragment.photoOverlay.setVisibility( View.GONE );
            fragment.photoFocusFrame.setVisibility( View.GONE );
        }
    }
}

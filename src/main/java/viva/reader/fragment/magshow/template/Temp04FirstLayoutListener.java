/*
 * Decodes the template's photo_01 image at the first photo view's laid-out size and wires that
 * view. With a bitmap, it draws the image and attaches a TouchListener. Without one, taps request
 * focus and the focus frame is hidden. The bitmap is kept in fragment.firstPhotoBitmap, which
 * Temp04FocusListener reads.
 */
package viva.reader.fragment.magshow.template;

import android.view.View;
import android.view.ViewTreeObserver;

import viva.reader.util.BitmapUtil;

class Temp04FirstLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final MagshowTemp04 fragment;

    Temp04FirstLayoutListener( MagshowTemp04 magshowTemp04 )
    {
        fragment = magshowTemp04;
    }

    @SuppressWarnings("deprecation")
    public void onGlobalLayout()
    {
        // Removed before decoding so the work runs for one layout pass only.
        fragment.firstPhotoView.getViewTreeObserver().removeGlobalOnLayoutListener( this );
        fragment.firstPhotoBitmap = BitmapUtil.decodeBitmap( fragment.templateData.getString( "photo_01" ),
                fragment.firstPhotoView.getWidth(), fragment.firstPhotoView.getHeight() );
        if ( null != fragment.firstPhotoBitmap )
        {
            fragment.firstPhotoView.setImageBitmap( fragment.firstPhotoBitmap );
            // The second photo view and the fragment go in as the other arguments; the second
            // slot's listener passes the same views swapped.
            fragment.firstTouchListener = new TouchListener( fragment.hostActivity, fragment.firstPhotoView, fragment.secondPhotoView,
                    fragment );
            fragment.firstTouchListener.setImageBitmapNull( false );
            fragment.firstPhotoView.setOnTouchListener( fragment.firstTouchListener );
        }
        else
        {
            fragment.firstPhotoView.setOnClickListener( new Temp04FirstPhotoClickListener( this ) );
            fragment.firstPhotoFocusFrame.setVisibility( View.GONE );
        }
    }
}

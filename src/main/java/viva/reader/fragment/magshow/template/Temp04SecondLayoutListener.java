/*
 * Decodes the template's photo_02 image at the second photo view's laid-out size and wires that
 * view. With a bitmap, it draws the image and attaches a TouchListener. Without one, taps request
 * focus and the focus frame is hidden. The bitmap is kept in fragment.secondPhotoBitmap for
 * Temp04SecondFocusListener.
 */
package viva.reader.fragment.magshow.template;

import android.view.View;
import android.view.ViewTreeObserver;

import viva.reader.util.BitmapUtil;

class Temp04SecondLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final MagshowTemp04 fragment;

    Temp04SecondLayoutListener( MagshowTemp04 magshowTemp04 )
    {
        fragment = magshowTemp04;
    }

    @SuppressWarnings("deprecation")
    public void onGlobalLayout()
    {
        // Removed before decoding so the work runs for one layout pass only.
        fragment.secondPhotoView.getViewTreeObserver().removeGlobalOnLayoutListener( this );
        fragment.secondPhotoBitmap = BitmapUtil.decodeBitmap( fragment.templateData.getString( "photo_02" ),
                fragment.secondPhotoView.getWidth(), fragment.secondPhotoView.getHeight() );
        if ( null != fragment.secondPhotoBitmap )
        {
            fragment.secondPhotoView.setImageBitmap( fragment.secondPhotoBitmap );
            // The arguments mirror the first slot's listener, with the two photo views swapped.
            fragment.secondTouchListener = new TouchListener( fragment.hostActivity, fragment.secondPhotoView, fragment.firstPhotoView,
                    fragment );
            fragment.secondTouchListener.setImageBitmapNull( false );
            fragment.secondPhotoView.setOnTouchListener( fragment.secondTouchListener );
        }
        else
        {
            fragment.secondPhotoView.setOnClickListener( new Temp04SecondPhotoClickListener( this ) );
            fragment.secondPhotoFocusFrame.setVisibility( View.GONE );
        }
    }

}

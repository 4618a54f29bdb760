/*
 * Mirrors Temp04FocusListener for the second photo view. On gaining focus, it shows the second
 * overlay and frame only when secondPhotoBitmap exists, then hides the input zone and calls
 * hideTvBg. On losing focus, it hides the second overlay and frame.
 */
package viva.reader.fragment.magshow.template;

import android.view.View;

class Temp04SecondFocusListener implements View.OnFocusChangeListener
{
    final MagshowTemp04 fragment;

    Temp04SecondFocusListener( MagshowTemp04 magshowTemp04 )
    {
        fragment = magshowTemp04;
    }

    public void onFocusChange( View v, boolean hasFocus )
    {
        if ( hasFocus )
        {
            if ( null == fragment.secondPhotoBitmap )
            {
                fragment.secondPhotoOverlay.setVisibility( View.GONE );
                fragment.secondPhotoFocusFrame.setVisibility( View.GONE );
            }
            else
            {
                fragment.secondPhotoOverlay.setVisibility( View.VISIBLE );
                fragment.secondPhotoFocusFrame.setVisibility( View.VISIBLE );
            }
            // The first slot's overlay and frame are cleared so that only the newly focused slot
            // stays highlighted.
            fragment.firstPhotoOverlay.setVisibility( View.GONE );
            fragment.firstPhotoFocusFrame.setVisibility( View.GONE );
            fragment.hostActivity.hideInputZone();
            fragment.hideTvBg();
        }
        else
        {
            fragment.secondPhotoOverlay.setVisibility( View.GONE );
            fragment.secondPhotoFocusFrame.setVisibility( View.GONE );
        }
    }
}

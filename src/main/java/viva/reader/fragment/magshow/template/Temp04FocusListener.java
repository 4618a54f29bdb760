/*
 * Reacts to focus on the first photo view of the two-photo template. On gaining focus, it shows
 * the first overlay and frame only when firstPhotoBitmap exists, then hides the input zone and
 * calls hideTvBg. On losing focus, it hides the first overlay and frame.
 */
package viva.reader.fragment.magshow.template;

import android.view.View;

class Temp04FocusListener implements View.OnFocusChangeListener
{
    final MagshowTemp04 fragment;

    Temp04FocusListener( MagshowTemp04 magshowTemp04 )
    {
        fragment = magshowTemp04;
    }

    public void onFocusChange( View v, boolean hasFocus )
    {
        if ( hasFocus )
        {
            if ( null == fragment.firstPhotoBitmap )
            {
                fragment.firstPhotoOverlay.setVisibility( View.GONE );
                fragment.firstPhotoFocusFrame.setVisibility( View.GONE );
            }
            else
            {
                fragment.firstPhotoOverlay.setVisibility( View.VISIBLE );
                fragment.firstPhotoFocusFrame.setVisibility( View.VISIBLE );
            }
            // The second slot's overlay and frame are cleared so that only the newly focused slot
            // stays highlighted.
            fragment.secondPhotoOverlay.setVisibility( View.GONE );
            fragment.secondPhotoFocusFrame.setVisibility( View.GONE );
            fragment.hostActivity.hideInputZone();
            fragment.hideTvBg();
        }
        else
        {
            fragment.firstPhotoOverlay.setVisibility( View.GONE );
            fragment.firstPhotoFocusFrame.setVisibility( View.GONE );
        }
    }
}

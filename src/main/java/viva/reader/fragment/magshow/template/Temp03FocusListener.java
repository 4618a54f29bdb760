/*
 * Shows or hides the photo's overlay and focus frame as the photo view gains or loses focus. It
 * reads fragment.photoBitmap, which Temp03LayoutListener fills in. On gaining focus it also hides
 * the host activity's input zone and calls hideTvBg.
 */
package viva.reader.fragment.magshow.template;

import android.view.View;

class Temp03FocusListener implements View.OnFocusChangeListener
{
    final MagshowTemp03 fragment;

    Temp03FocusListener( MagshowTemp03 fragment )
    {
        this.fragment = fragment;
    }

    public void onFocusChange( View v, boolean hasFocus )
    {
        if ( hasFocus )
        {
            // Null means the decode failed or has not run yet, so there is no image to frame.
            if ( null == fragment.photoBitmap )
            {
                fragment.photoOverlay.setVisibility( View.GONE );
                fragment.photoFocusFrame.setVisibility( View.GONE );
            }
            else
            {
                fragment.photoOverlay.setVisibility( View.VISIBLE );
                fragment.photoFocusFrame.setVisibility( View.VISIBLE );
            }
            fragment.hostActivity.hideInputZone();
            fragment.hideTvBg();
        }
        else
        {
            fragment.photoOverlay.setVisibility( View.GONE );
            fragment.photoFocusFrame.setVisibility( View.GONE );
        }
    }
}

/*
 * When the first photo slot has no bitmap, a tap only requests focus for the tapped view, so
 * focus-change handling can react.
 */
package viva.reader.fragment.magshow.template;

import android.view.View;

class Temp04FirstPhotoClickListener implements View.OnClickListener
{
    final Temp04FirstLayoutListener firstLayoutListener;

    Temp04FirstPhotoClickListener( Temp04FirstLayoutListener temp04FirstLayoutListener )
    {
        firstLayoutListener = temp04FirstLayoutListener;
    }

    public void onClick( View v )
    {
        v.requestFocus();
    }
}

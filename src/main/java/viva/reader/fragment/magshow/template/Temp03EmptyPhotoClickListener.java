/*
 * Taps on the photo slot when it has no bitmap only request focus for the tapped view, so
 * focus-change handling on it runs.
 */
package viva.reader.fragment.magshow.template;

import android.view.View;

class Temp03EmptyPhotoClickListener implements View.OnClickListener
{
    final Temp03LayoutListener layoutListener;

    Temp03EmptyPhotoClickListener( Temp03LayoutListener temp03LayoutListener )
    {
        layoutListener = temp03LayoutListener;
    }

    public void onClick( View v )
    {
        v.requestFocus();
    }
}

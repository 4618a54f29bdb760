/*
 * When the second photo slot has no bitmap, a tap only requests focus for the tapped view, so
 * focus-change handling can react.
 */
package viva.reader.fragment.magshow.template;

import android.view.View;

class Temp04SecondPhotoClickListener implements View.OnClickListener
{
    final Temp04SecondLayoutListener secondLayoutListener;

    Temp04SecondPhotoClickListener( Temp04SecondLayoutListener temp04SecondLayoutListener )
    {
        secondLayoutListener = temp04SecondLayoutListener;
    }

    public void onClick( View v )
    {
        v.requestFocus();
    }
}

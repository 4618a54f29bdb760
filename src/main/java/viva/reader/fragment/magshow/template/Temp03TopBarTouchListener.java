/*
 * Tracks each gesture in the fragment's shared isMoved and moveCount fields. When the finger lifts
 * after fewer than five move events, it flips top_bar between VISIBLE and GONE. DOWN and CANCEL
 * reset both fields. It returns true for every event, so this view keeps receiving the rest of the
 * gesture.
 */
package viva.reader.fragment.magshow.template;

import android.view.MotionEvent;
import android.view.View;

// Toggles the top bar on a tap or a short drag
class Temp03TopBarTouchListener implements View.OnTouchListener
{
    final MagshowTemp03 fragment;

    Temp03TopBarTouchListener( MagshowTemp03 fragment )
    {
        this.fragment = fragment;
    }

    public boolean onTouch( View view, MotionEvent event )
    {
        switch ( event.getAction() )
        {
            case MotionEvent.ACTION_DOWN:
                fragment.isMoved = false;
                fragment.moveCount = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                fragment.moveCount++;
                fragment.isMoved = true;
                break;
            case MotionEvent.ACTION_UP:
                // A plain tap with no move events toggles the bar the same way as the short-drag
                // branch below.
                if ( !fragment.isMoved )
                {
                    if ( fragment.topBarContainer.top_bar.getVisibility() == View.GONE )
                    {
                        fragment.topBarContainer.top_bar.setVisibility( View.VISIBLE );
                    }
                    else
                    {
                        fragment.topBarContainer.top_bar.setVisibility( View.GONE );
                    }
                }
                else
                {
                    // Example: three move events leave moveCount at 3 and still toggle the bar.
                    // Five or more count as a scroll and leave the bar unchanged.
                    if ( fragment.moveCount < 5 )
                    {
                        if ( fragment.topBarContainer.top_bar.getVisibility() == View.GONE )
                        {
                            fragment.topBarContainer.top_bar.setVisibility( View.VISIBLE );
                        }
                        else
                        {
                            fragment.topBarContainer.top_bar.setVisibility( View.GONE );
                        }
                    }
                }
                // Reset after every release so counts never carry into the next gesture.
                fragment.isMoved = false;
                fragment.moveCount = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                fragment.isMoved = false;
                fragment.moveCount = 0;
                break;
        }
        return true;
    }
}

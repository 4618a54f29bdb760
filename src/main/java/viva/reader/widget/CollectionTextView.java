/*
 * An image view that adds the custom collected state to its drawable state while its flag is set,
 * so a state-list drawable can show another image for collected items.
 */
package viva.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import viva.reader.R;

public class CollectionTextView extends ImageView{
    private boolean collect = false;
    private static final int[] stateCollectedDrawable = { R.attr.state_iscllection };

    public CollectionTextView(Context context, AttributeSet attr) {
        super(context, attr);
    }
    
    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
        refreshDrawableState();
    }

    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that the collected state fits when it is merged into the
        // array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace+1);
        
        if (collect) {
            mergeDrawableStates(drawableState, stateCollectedDrawable);
        }
        return drawableState;
    }
}

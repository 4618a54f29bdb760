/*
 * Gives a reply row press feedback. The holder's comment layout takes the pressed color on down
 * and move, and the normal color on up and cancel.
 */
package viva.reader.article;

import android.view.MotionEvent;
import android.view.View;

import viva.reader.R;

class CommentPressTouchListener implements View.OnTouchListener {
    final CommentAdapter.ChildViewHolder holder;

    final CommentAdapter adapter;

    CommentPressTouchListener(CommentAdapter adapter, CommentAdapter.ChildViewHolder holder) {
        this.adapter=adapter;
        this.holder=holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                holder.tacommentLayout.setBackgroundResource(R.color.day_ed26_press);
                break;
            case MotionEvent.ACTION_UP:
                holder.tacommentLayout.setBackgroundResource(R.color.day_eded2626);
                break;
            case MotionEvent.ACTION_MOVE:
                holder.tacommentLayout.setBackgroundResource(R.color.day_ed26_press);
                break;
            case MotionEvent.ACTION_CANCEL:
                holder.tacommentLayout.setBackgroundResource(R.color.day_eded2626);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling, including
        // its click listeners, still runs after the color change.
        return false;
    }
}

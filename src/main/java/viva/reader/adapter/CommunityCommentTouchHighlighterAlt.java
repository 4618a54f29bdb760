/*
 * Touch listener that behaves the same as CommunityCommentTouchHighlighter, tinting the holder's
 * replyLayout during a touch and restoring it when the touch ends.
 */
package viva.reader.adapter;

import android.view.MotionEvent;
import android.view.View;

import viva.reader.R;

class CommunityCommentTouchHighlighterAlt implements View.OnTouchListener {
    final CommunityCommentAdapter adapter;
    final CommunityCommentAdapter.CommentViewHolder holder;

    CommunityCommentTouchHighlighterAlt(CommunityCommentAdapter adapter, CommunityCommentAdapter.CommentViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // DOWN and MOVE apply the pressed colour, and UP and CANCEL put back the normal colour;
        // other actions change nothing.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                holder.replyLayout.setBackgroundResource(R.color.day_ed26_press);
                break;
            case MotionEvent.ACTION_UP:
                holder.replyLayout.setBackgroundResource(R.color.day_eded2626);
                break;
            case MotionEvent.ACTION_MOVE:
                holder.replyLayout.setBackgroundResource(R.color.day_ed26_press);
                break;
            case MotionEvent.ACTION_CANCEL:
                holder.replyLayout.setBackgroundResource(R.color.day_eded2626);
                break;
        }
        // False keeps the touch unconsumed, so the view's own handling, including clicks, still
        // runs.
        return false;
    }
}

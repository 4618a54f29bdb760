package viva.reader.adapter;

import android.view.View;

import viva.reader.fragment.community.CommunityCommentFragement;

/**
 * Opens the full comment view for the item at position, closing the mode's keyboard first. Only
 * modes 1-4 act.
 */
class CommunitySquareCommentClickListener implements View.OnClickListener {
    final CommunitySquareAdapter adapter;
    final int position;

    CommunitySquareCommentClickListener(CommunitySquareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (adapter.mode) {

            case 1:
                adapter.commentAdapter1.HideInputManager();
                // The cases differ only in which comment adapter is passed along with mode,
                // position and item.
                CommunityCommentFragement.invoke(adapter.commentAdapter1, adapter.context, adapter.mode, position, adapter.items.get(position));
                break;

            case 2:
                adapter.commentAdapter2.HideInputManager();
                CommunityCommentFragement.invoke(adapter.commentAdapter2, adapter.context, adapter.mode, position, adapter.items.get(position));
                break;

            case 3:
                adapter.commentAdapter3.HideInputManager();
                CommunityCommentFragement.invoke(adapter.commentAdapter3, adapter.context, adapter.mode, position, adapter.items.get(position));
                break;

            case 4:
                adapter.commentAdapter4.HideInputManager();
                CommunityCommentFragement.invoke(adapter.commentAdapter4, adapter.context, adapter.mode, position, adapter.items.get(position));
                break;
        }
    }
}

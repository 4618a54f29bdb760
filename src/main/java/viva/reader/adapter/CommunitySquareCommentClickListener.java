/*
 * Click handler that opens the comment screen for the item at this position, picking the host
 * fragment by the adapter's mode. Modes 1 to 4 select squareFragment, friendsFragment,
 * homePageFragment or magShowFragment; any other mode does nothing.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.fragment.community.CommunityCommentFragement;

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
                // The host's input manager is hidden before the comment screen is invoked. The
                // same fragment is passed to invoke along with the mode, position and item.
                adapter.squareFragment.HideInputManager();
                CommunityCommentFragement.invoke(adapter.squareFragment, adapter.context, adapter.mode, position, adapter.items.get(position));
                break;

            case 2:
                adapter.friendsFragment.HideInputManager();
                CommunityCommentFragement.invoke(adapter.friendsFragment, adapter.context, adapter.mode, position, adapter.items.get(position));
                break;

            case 3:
                adapter.homePageFragment.HideInputManager();
                CommunityCommentFragement.invoke(adapter.homePageFragment, adapter.context, adapter.mode, position, adapter.items.get(position));
                break;

            case 4:
                adapter.magShowFragment.HideInputManager();
                CommunityCommentFragement.invoke(adapter.magShowFragment, adapter.context, adapter.mode, position, adapter.items.get(position));
                break;
        }
    }
}

/*
 * Reopens the homepage fragment's reply input from reply state stored on the fragment. replyMode 2
 * uses the nine-argument showInput form, also used by ReplySecondCommentClick; any other value
 * uses the seven-argument form. ignoreTextChange is cleared afterwards.
 */
package viva.reader.fragment.community;

import viva.reader.util.Log;

class PendingInputRunnable implements Runnable{
    PendingInputRunnable(CommunityHomepPageFragement fragment) { this.fragment = fragment; }

    @Override
    public void run() {

        Log.d("tempCommentID",fragment.replyMode);

        switch (fragment.replyMode)
        {
            case 2: {
                fragment.showInput(fragment.childPosition, fragment.groupPosition, fragment.toCommentId, fragment.replyName, fragment.toUserId, fragment.draftKey, fragment.postId, fragment.toContent, fragment.objectType);
                break;
            }
            default: {
                fragment.showInput(fragment.rowOffset, fragment.groupPosition, fragment.postId, fragment.toCommentId, fragment.postTag, fragment.replyName, fragment.objectType);
            }
        }
        fragment.ignoreTextChange = false;
    }

    final CommunityHomepPageFragement fragment;
}

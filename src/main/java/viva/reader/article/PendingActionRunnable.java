package viva.reader.article;

import viva.reader.util.Log;

class PendingActionRunnable implements Runnable {

    final AllCommentFragement fragment;

    PendingActionRunnable(AllCommentFragement fragment) {
        this.fragment=fragment;
    }

    @Override
    public void run() {
        Log.d("tempCommentID", fragment.mentionMode);
        // mentionMode 1 reopens the comment input, and 2 reopens the input for the stored
        // reply target. Any other value only resets the flag.
        switch (fragment.mentionMode) {
            case 1:
                fragment.toggleCommentInput();
                break;
            case 2:
                fragment.showInput(fragment.inputPosition,fragment.replyName, fragment.replyUid, fragment.replyQuote);
                break;
            default:
                break;
        }
        // suppressMention is cleared on every run, whatever the mode.
        fragment.suppressMention = false;
    }
}

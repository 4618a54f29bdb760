/*
 * Dialog button callbacks for the feedback input screen: the left button does nothing, and the
 * right button hands the stored content string to the fragment's launchApp.
 */
package viva.reader.fragment.me;

import viva.reader.fragment.AlertDialogFragment;

class FeedBackInputDialogListener implements AlertDialogFragment.OnButtonListener {
    final FeedBackInputFragment fragment;
    final String content;

    FeedBackInputDialogListener(FeedBackInputFragment fragment, String content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void onClickLeft(String value) {
    }

    @Override
    public void onClickRight() {
        fragment.launchApp(content);
    }
}

/*
 * Asks the comment fragment's bar to show the soft keyboard, without the scroll reset done by
 * ScrollAndShowInputTask.
 */
package viva.reader.fragment;

class ShowSoftInputTask implements Runnable {

    final CommentFragment fragment;

    ShowSoftInputTask(CommentFragment commentFragment) {
        fragment = commentFragment;
    }

    @Override
    public void run() {
        fragment.commentBar.showSoftInput();
    }
}

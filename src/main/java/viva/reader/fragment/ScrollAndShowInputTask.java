/*
 * Scrolls the comment bar's text field back to its top-left origin and then asks the bar to show
 * the soft keyboard.
 */
package viva.reader.fragment;

class ScrollAndShowInputTask implements Runnable {

    final CommentFragment fragment;

    ScrollAndShowInputTask(CommentFragment commentFragment) {
        fragment = commentFragment;
    }

    @Override
    public void run() {
        fragment.commentBar.getEditText().scrollTo(0, 0);
        fragment.commentBar.showSoftInput();
    }
}

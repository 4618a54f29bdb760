/*
 * Handles a tap on a reply option and switches the shared comment input between replying to the
 * post and replying to a second-level comment. Type 1 targets the post; any other type targets the
 * comment in secondCommentId. Both paths dismiss the open dialog and restore a draft from the
 * SharedPreferences file chosen by fromType, or set a reply hint when none is stored. They then
 * focus the input and toggle the keyboard if it is not visible. First-level files and keys match
 * CommentFocusListener; second-level drafts use the _TWO files keyed by secondCommentId.
 */
package viva.reader.fragment.community;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ReplyClickListener2 implements View.OnClickListener {
    final CommunityCommentFragement fragment;

    /**
     * 1 selects the first-level path; every other value takes the second-level path.
     */
    final int type;

    /**
     * List position of the tapped item; only the second-level path uses it to scroll the list.
     */
    final int position;

    ReplyClickListener2(CommunityCommentFragement fragment, int type, int position) {
        this.fragment = fragment;
        this.type = type;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
            fragment.dialog = null;
        }
        if (type == 1) {
            // commentType 1 makes CommentFocusListener and the text watcher treat the input as a
            // reply to the post.
            fragment.commentType = 1;
            fragment.lastReplyTarget = fragment.commentMessageId;
            String cacheText = "";
            // fromType 1 to 4 picks the SQUARE, FRIENDS, HOME or MAG file; other values leave
            // cacheText empty, so the hint branch runs.
            switch (fragment.fromType) {
                case 1:

                    SharedPreferences preferences = fragment.getSharedPreferences("COMMUNITY_COMMENTS_SQUARE",
                            Context.MODE_PRIVATE);
                    cacheText = preferences.getString(fragment.commentMessageId,
                            null);

                    break;
                case 2:
                    SharedPreferences preferences1 = fragment.getSharedPreferences("COMMUNITY_COMMENTS_FRIENDS",
                            Context.MODE_PRIVATE);
                    cacheText = preferences1.getString(fragment.commentMessageId,
                            null);
                    break;

                case 3:
                    SharedPreferences preferences2 = fragment.getSharedPreferences("COMMUNITY_COMMENTS_HOME",
                            Context.MODE_PRIVATE);
                    cacheText = preferences2.getString(fragment.commentMessageId,
                            null);


                    break;
                case 4:
                    SharedPreferences preferences3 = fragment.getSharedPreferences("COMMUNITY_COMMENTS_MAG",
                            Context.MODE_PRIVATE);
                    cacheText = preferences3.getString(fragment.commentMessageId,
                            null);

                    break;
                default:
                    break;
            }
            // Covers both the empty default and a null from getString when the key is missing.
            if (!TextUtils.isEmpty(cacheText)) {
                fragment.commentEditText.setText(cacheText);
                // The cursor goes to the end; for example, a 12-character draft sets the selection
                // to 12.
                fragment.commentEditText.setSelection(cacheText.length());
            } else {
                fragment.commentEditText.setHint(
                        "回复"
                                + fragment.squareModel.getCommunityUser().getNickName()
                                + ":");

                fragment.commentEditText.setText("");
                fragment.commentEditText.setSelection(0);
            }
            fragment.commentEditText.requestFocus();
            // toggleSoftInput would hide a keyboard that is already shown, so it is called only
            // when inputVisible reports the keyboard down.
            if (!fragment.inputVisible) {
                InputMethodManager imm = (InputMethodManager) fragment
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }

        } else {
            // commentType 2 marks a second-level reply; when the input loses focus,
            // CommentFocusListener sets it back to 1.
            fragment.commentType = 2;

            // replyTargetId holds the comment being answered; KeyboardStateListener5 clears it
            // when the keyboard hides.
            fragment.replyTargetId = fragment.secondCommentId;
            // The list row is position + 2; for example, position 0 scrolls to row 2.
            // getReplyRowOffset supplies the row's offset from the top.
            int row = position + 2;

            fragment.commentListView.setSelectionFromTop(row,
                    fragment.getReplyRowOffset());
            String cacheText = "";
            // Second-level drafts live in the _TWO files, keyed by secondCommentId, so they stay
            // apart from first-level drafts keyed by commentMessageId.
            switch (fragment.fromType) {
                case 1:
                    SharedPreferences preferences = fragment.getSharedPreferences("COMMUNITY_COMMENTS_SQUARE_TWO",
                            Context.MODE_PRIVATE);
                    cacheText = preferences.getString(fragment.secondCommentId,
                            null);

                    break;
                case 2:
                    SharedPreferences preferences1 = fragment.getSharedPreferences("COMMUNITY_COMMENTS_FRIENDS_TWO",
                            Context.MODE_PRIVATE);
                    cacheText = preferences1.getString(fragment.secondCommentId,
                            null);

                    break;

                case 3:
                    SharedPreferences preferences2 = fragment.getSharedPreferences("COMMUNITY_COMMENTS_HOME_TWO",
                            Context.MODE_PRIVATE);
                    cacheText = preferences2.getString(fragment.secondCommentId,
                            null);


                    break;
                case 4:
                    SharedPreferences preferences3 = fragment.getSharedPreferences("COMMUNITY_COMMENTS_MAG_TWO",
                            Context.MODE_PRIVATE);
                    cacheText = preferences3.getString(fragment.secondCommentId,
                            null);

                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(cacheText)) {
                fragment.commentEditText.setText(cacheText);
                fragment.commentEditText.setSelection(cacheText.length());
            } else {

                // With no stored draft, the hint names replyName instead of the post author.
                fragment.commentEditText.setHint(
                        "回复" + fragment.replyName + ":");

                fragment.commentEditText.setText("");
                fragment.commentEditText.setSelection(0);
            }

            fragment.commentEditText.requestFocus();
            // Same keyboard check as on the first-level path, so a keyboard that is already up
            // stays open.
            if (!fragment.inputVisible) {
                InputMethodManager imm = (InputMethodManager) fragment
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }
    }
}

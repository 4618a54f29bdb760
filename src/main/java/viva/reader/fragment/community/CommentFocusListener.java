/*
 * Restores a saved first-level comment draft, or sets a reply hint, when the comment input gains
 * focus. On focus with commentType 1, it records commentMessageId as lastReplyTarget. It then
 * picks a SharedPreferences file by fromType and reads the draft keyed by commentMessageId. Losing
 * focus resets commentType to 1, so the next focus takes the first-level path. It shares the
 * fragment's fields, and the same file names and key, with ReplyClickListener2.
 */
package viva.reader.fragment.community;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import viva.reader.util.Log;

class CommentFocusListener implements View.OnFocusChangeListener {
    final CommunityCommentFragement fragment;

    CommentFocusListener(CommunityCommentFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view,  boolean hasFocus) {
        if (hasFocus) {
            Log.d("OnFocusChange-commentID",
                    fragment.commentType);
            // Only first-level mode is handled here; with any other commentType, gaining focus
            // changes nothing and leaves what the reply path set.
            if (fragment.commentType == 1) {
                fragment.lastReplyTarget = fragment.commentMessageId;
                String cacheText = "";
                Log.d("OnFocusChange-fr",
                        fragment.fromType);
                // fromType 1 to 4 selects the preferences file; any other value leaves cacheText
                // as the empty string, so the hint branch runs.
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
                // isEmpty covers both the empty default and the null that getString returns when
                // no draft is stored under the key.
                if (!TextUtils.isEmpty(cacheText)) {
                    fragment.commentEditText.setText(cacheText);

                    // Puts the cursor after the restored text; for example, a 5-character draft
                    // sets the selection to 5.
                    fragment.commentEditText.setSelection(cacheText.length());
                } else {
                    // With no draft, the hint names the post author's nickname in the form
                    // 回复<nickname>:.
                    fragment.commentEditText.setHint(
                            "回复" + fragment.squareModel.getCommunityUser().getNickName() + ":");
                    fragment.commentEditText.setText("");
                    fragment.commentEditText.setSelection(0);
                }
                fragment.commentEditText.requestFocus();
            }
        } else {
            fragment.commentType = 1;
        }
    }
}

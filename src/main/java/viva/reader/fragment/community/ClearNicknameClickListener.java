/*
 * Clear icon in the nickname dialog: it empties the activity's nickname input and leaves the
 * dialog open for new text.
 */
package viva.reader.fragment.community;

import android.view.View;

/**
 * 清空输入昵称
 */
 class ClearNicknameClickListener implements View.OnClickListener {
    ClearNicknameClickListener(NicknameEditClickListener owner) {
        this.owner = owner;
    }
    final NicknameEditClickListener owner;
    @Override
    public void onClick(View v) {
        owner.activity.nicknameEdit.setText("");
    }
}

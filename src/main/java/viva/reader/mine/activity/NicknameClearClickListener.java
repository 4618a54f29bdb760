/*
 * Clear icon in the nickname dialog. It empties the input, and NicknameTextWatcher ignores the
 * empty text.
 */
package viva.reader.mine.activity;

import android.view.View;

class NicknameClearClickListener implements View.OnClickListener {
    final NicknameEditClickListener listener;

    NicknameClearClickListener(NicknameEditClickListener listener) {
        this.listener = listener;
    }

    public void onClick(View v) {
        this.listener.activity.nicknameInput.setText("");
    }
}

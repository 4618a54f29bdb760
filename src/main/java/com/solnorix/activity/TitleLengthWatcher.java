/*
 * Warns when the stream title reaches 50 characters. onTextChanged reads the length from the
 * activity's titleEdit rather than from s, and shows a toast on every change while the length is
 * 50 or more, deletions included. It does not limit the input itself.
 */
package com.solnorix.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class TitleLengthWatcher implements TextWatcher {
    final LivePushPersonalVerifyActivity activity;

    TitleLengthWatcher(LivePushPersonalVerifyActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable content = activity.titleEdit.getText();
        int length = content != null ? content.length() : 0;
        if (length >= 50) {
            Toast.makeText(activity, "您输入的字数已达到上限", Toast.LENGTH_SHORT).show();
        }
    }

    public void afterTextChanged(Editable s) {
    }
}

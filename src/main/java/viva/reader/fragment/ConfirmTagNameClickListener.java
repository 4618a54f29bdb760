/*
 * Validates the new channel name typed in the tag dialog and, if it passes, closes the dialog and
 * hands the name to add_tag.
 */
package viva.reader.fragment;

import android.view.View;
import android.widget.Toast;

import viva.reader.network.NetworkUtil;
import viva.reader.util.StringUtils;

class ConfirmTagNameClickListener implements View.OnClickListener {
    final NewInterestFragment_mag fragment;

    ConfirmTagNameClickListener(NewInterestFragment_mag fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        String tag = this.fragment.tagEditText.getText().toString();
        // Checks the network first, so with no connection the name is never validated and the "no
        // network" toast is shown.
        if (NetworkUtil.isNetConnected(this.fragment.getActivity())) {
            if (tag == null || tag.length() <= 0) {
                Toast.makeText(this.fragment.getActivity(), "频道名不能为空", Toast.LENGTH_SHORT).show();
            } else if (StringUtils.strOfHalfAngleNum(tag) > 10) {
                Toast.makeText(this.fragment.getActivity(), "最多不超过5个汉字或10个字母", Toast.LENGTH_SHORT).show();
            } else {
                if (this.fragment.tagDialog != null) {
                    // The dialog is dismissed and its field set to null before add_tag runs, so a
                    // later dismiss call finds no dialog.
                    this.fragment.tagDialog.dismiss();
                    this.fragment.tagDialog = null;
                }
                this.fragment.add_tag(tag);
            }
        } else {
            Toast.makeText(this.fragment.getActivity(), "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
}

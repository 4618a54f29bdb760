/*
 * Closes the chat message popup and opens ReportActivity for the message at the captured position.
 */
package viva.reader.liveroom;

import android.os.Bundle;
import android.view.View;

import viva.reader.activity.ReportActivity;

class ReportClickListener implements View.OnClickListener {
    final ChatFragment fragment;
    final int position;

    ReportClickListener(ChatFragment chatFragment, int position) {
        this.fragment = chatFragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.popupWindow != null) {
            this.fragment.popupWindow.dismiss();
            this.fragment.popupWindow = null;
        }
        Bundle bundle = new Bundle();
        // Concatenating with "" turns the id into a string; the second comment id is always empty
        // here.
        bundle.putString("report_comment_id", this.fragment.messageList.get(this.position).id + "");
        bundle.putString("report_second_comment_id", "");
        // A null reportTitle is replaced in the fragment itself with an empty string before it is
        // passed on.
        if (this.fragment.reportTitle == null) {
            this.fragment.reportTitle = "";
        }
        ReportActivity.invoke(this.fragment.getActivity(), bundle, this.fragment.reportTitle, true);
    }
}

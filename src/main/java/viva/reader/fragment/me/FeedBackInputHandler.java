/*
 * Turns the result codes posted by the feedback submit callback into UI updates on this handler's
 * thread. Message 0 is success; 1 and 2 are failures. Each of the three cases sets submitEnabled,
 * makes the submit button clickable again and hides the soft keyboard.
 */
package viva.reader.fragment.me;

import android.os.Handler;
import android.os.Message;

import viva.reader.R;
import viva.reader.network.NetworkUtil;
import viva.reader.widget.ToastUtils;

class FeedBackInputHandler extends Handler {
    final FeedBackInputFragment fragment;

    FeedBackInputHandler(FeedBackInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Success also clears the content and contact fields and resets the picture slot to the
        // upload placeholder with hasPhoto false, so the next feedback starts empty. Clearing the
        // content runs the content watcher, which deselects the submit button.
        case 0:
            fragment.submitEnabled = true;
            fragment.submitButton.setClickable(true);
            fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getWindow().getDecorView().getWindowToken(), 0);
            ToastUtils.instance().showTextToast(fragment.getActivity(), R.string.feedback_success);
            fragment.contentEdit.setText("");
            fragment.qqEdit.setText("");
            fragment.hasPhoto = false;
            fragment.addPicView.setBackgroundResource(0);
            fragment.addPicView.setImageResource(R.drawable.feed_back_upload_pic_selector);
            fragment.addPicView.invalidate();
            break;
        // Sent for server code -1401. With a network connection the toast is the
        // feed_input_so_low_to_warn message; without one it is the no-network message.
        case 1:
            fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getWindow().getDecorView().getWindowToken(), 0);
            fragment.submitEnabled = true;
            fragment.submitButton.setClickable(true);
            if (NetworkUtil.isNetConnected(fragment.getActivity())) {
                ToastUtils.instance().showTextToast(fragment.getActivity(), R.string.feed_input_so_low_to_warn);
            } else {
                ToastUtils.instance().showTextToast(fragment.getActivity(), R.string.not_net);
            }
            break;
        // Covers every other outcome: other server codes, unparsable JSON, an empty body or a
        // non-200 status. It shows a timeout toast when connected and the no-network toast
        // otherwise.
        case 2:
            fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getWindow().getDecorView().getWindowToken(), 0);
            fragment.submitEnabled = true;
            fragment.submitButton.setClickable(true);
            if (NetworkUtil.isNetConnected(fragment.getActivity())) {
                ToastUtils.instance().showTextToast(fragment.getActivity(), R.string.net_time_out);
            } else {
                ToastUtils.instance().showTextToast(fragment.getActivity(), R.string.not_net);
            }
            break;
        default:
            break;
        }
    }
}

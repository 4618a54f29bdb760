/*
 * Dispatches message codes posted for CreateTopicActivity. Code 200 shows the success layout and
 * sets the result, 404 and -1605 show toasts, and 110 recomputes the grid height.
 */
package viva.reader.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

/**
 * Handler for the Create Topic activity.
 */
class CreateTopicHandler extends Handler {
    final CreateTopicActivity activity;

    CreateTopicHandler(CreateTopicActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes other than 200, 404, 110 and -1605 are ignored.
        switch (msg.what) {
            case 200:
                activity.submitSucceedLayout.setVisibility(View.VISIBLE);
                activity.commitText.setText(R.string.create_topic_for_finish);
                if (activity.topicBean != null) {
                    activity.titleText.setText("");
                }
                // setResult does not finish the activity. The caller receives RESULT_OK only when
                // the activity later finishes.
                activity.setResult(Activity.RESULT_OK);
                break;
            case 404:
                ToastUtils.instance().showTextToast("提交失败，请重新提交！");
                break;
            case 110:
                activity.updateGridHeight();
                break;
            case -1605:
                ToastUtils.instance().showTextToast(R.string.commentbanned);
                break;
        }
    }
}

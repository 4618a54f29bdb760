/*
 * Handles the task-list HTTP response, closing the loading dialog first. A 200 response with a
 * non-empty body is written to the task file and its data field is parsed into the activity's
 * TaskBean. A non-null bean is shown through TaskParseThread, which passes the work back to the UI
 * thread. Every other outcome (non-200, empty body, missing data, null bean or bad JSON) calls
 * startProgressThread instead.
 */
package viva.reader.activity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.fragment.me.data.TaskBean;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.util.CommonUtils;

class TaskHttpCallback implements VivaHttpRequest.OnHttpCallback {
    final TaskAcitvity activity;

    TaskHttpCallback(TaskAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse vivaHttpResponse) {
        activity.dismissDialog();
        if (vivaHttpResponse.getResponseCode() == 200) {
            byte[] bytes = vivaHttpResponse.getBytes();
            if (bytes != null && bytes.length > 0) {
                // Decoded with the platform default charset.
                String responseContent = new String(bytes);
                if (!TextUtils.isEmpty(responseContent)) {
                    // The raw body is cached before parsing, so even a body that fails to parse is
                    // written to the task file.
                    CommonUtils.getCommonInstance().writeTaskFile(responseContent);
                    try {
                        JSONObject jsonObject = new JSONObject(responseContent);
                        if (jsonObject.has("data")) {
                            String data = jsonObject.getString("data");
                            TaskBean taskBean = new TaskBean();
                            activity.taskBean = taskBean.getData(data);
                            if (activity.taskBean != null) {
                                Thread thread = new TaskParseThread(this);
                                thread.start();
                            } else {
                                activity.startProgressThread();
                            }
                        } else {
                            activity.startProgressThread();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        activity.startProgressThread();
                    }
                } else {
                    activity.startProgressThread();
                }
            } else {
                activity.startProgressThread();
            }
        } else {
            activity.startProgressThread();
        }
    }
}

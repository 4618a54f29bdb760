/*
 * Uploads the cover image in the background for stream verification. onPreExecute disables the
 * record button so it can't be tapped again during the upload. doInBackground posts the cover file
 * to verifyUrl plus an encoded title and turns the reply into a LivePushModel; an empty verifyUrl,
 * an empty reply or an exception leaves the model null. onPostExecute re-enables the button and
 * hands the model, null or not, to handleUploadResult.
 */
package com.solnorix.activity;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.solnorix.model.LivePushModel;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.UploadFile;

import org.json.JSONObject;

class UploadPushTask extends AsyncTask<String, Integer, LivePushModel> {
    final LivePushPersonalVerifyActivity activity;

    UploadPushTask(LivePushPersonalVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        activity.recordButton.setEnabled(false);
        activity.recordButton.setClickable(false);
    }

    @Override
    protected LivePushModel doInBackground(String... params) {
        return uploadInBackground(params);
    }

    @Override
    protected void onPostExecute(LivePushModel result) {
        onUploadResult(result);
    }

    protected LivePushModel uploadInBackground(String... params) {
        LivePushModel model = null;

        if (StringUtils.getInstance().isNullOrEmpty(activity.verifyUrl)) {
            return model;
        }

        try {
            UploadFile uploadFile = new UploadFile();
            // Appends the title as one more query parameter, so verifyUrl is expected to carry a
            // query string already. For example, the title "my show" becomes "&title=my+show".
            String url = activity.verifyUrl + "&title="
                    + activity.urlEncode(activity.title);
            String result = uploadFile.uploadImage(url, activity.coverFile.getAbsolutePath());
            if (StringUtils.getInstance().isNullOrEmpty(result)) {
                return model;
            }
            try {
                JSONObject object = new JSONObject(result);
                int code = object.getInt("code");
                // Code 0 maps the whole reply through Gson, and any other code builds a bare
                // model. If "code" is missing, getInt throws and the catch leaves the model null.
                // If only "message" is missing, the model keeps its code with a null message, and
                // handleUploadResult then shows the generic failure toast.
                if (code == 0) {
                    model = new Gson().fromJson(result, new LivePushModelTypeToken(this).getType());
                } else {
                    model = new LivePushModel();
                    model.code = code;
                    model.message = object.getString("message");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    protected void onUploadResult(LivePushModel model) {
        activity.recordButton.setEnabled(true);
        activity.recordButton.setClickable(true);

        activity.handleUploadResult(model);
    }
}

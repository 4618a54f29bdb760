/*
 * Parses topic detail JSON and hides the loading views. Status 2 copies the title, content, type,
 * anonymity and image paths into topicModel and the form fields. Any other status opens the back
 * dialog instead.
 */
package viva.reader.activity;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

/** Fills the topic form from the topic detail response */
class TopicDetailRunnable implements Runnable {
    final CreateTopicActivity activity;
    final String json;

    TopicDetailRunnable(CreateTopicActivity activity, String json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            activity.failedLoadLayout.setVisibility(View.GONE);
            activity.progressContainer.setVisibility(View.GONE);
            JSONObject result = new JSONObject(json);
            // getJSONObject throws when data or topic is missing. The run then ends in the catch,
            // with the loading views already hidden.
            JSONObject topicList = result.getJSONObject("data").getJSONObject("topic");
            String topicName = topicList.optString("title");
            String content = topicList.optString("content");
            int topicType = topicList.optInt("type");
            // permissionState is stored before the status check, so it is updated even when the
            // dialog path is taken.
            activity.permissionState = topicList.optInt("isAnonymous");
            int stateStatus = topicList.optInt("status");
            if (stateStatus != 2) {
                activity.showBackDialog(true);
            } else {
                JSONArray picArrary = topicList.optJSONArray("imgs");
                // A missing imgs array gives null and adds nothing. Each entry is added via
                // toString, so entries that are not strings are added as their text form.
                for (int i = 0; picArrary != null && i < picArrary.length(); i++) {
                    Object pic = picArrary.get(i);
                    String path = pic.toString();
                    activity.imagePaths.add(path);
                }
                activity.topicModel.setTitle(topicName);
                activity.topicModel.setContent(content);
                activity.topicModel.setImgList(activity.imagePaths);
                activity.topicModel.setTopicType(topicType);
                activity.topicModel.setTopicIsAnonymous(activity.permissionState);
                activity.imageAdapter.resetAdapter();
                activity.titleEdit.setText(activity.topicModel.getTitle());
                activity.contentEdit.setText(activity.topicModel.getContent());
                // The check box is cleared first, so only an isAnonymous of 1 leaves it checked. A
                // value of 0, or a missing one (optInt gives 0), leaves it unchecked.
                activity.anonymityCheck.setChecked(false);
                if (activity.permissionState == 1) {
                    activity.anonymityCheck.setChecked(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Gson TypeToken subclass that UploadPushTask uses to get LivePushModel's Type for fromJson.
 */
package com.solnorix.activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.model.LivePushModel;

class LivePushModelTypeToken extends TypeToken<LivePushModel> {
    final UploadPushTask task;

    LivePushModelTypeToken(UploadPushTask task) {
        this.task = task;
    }
}

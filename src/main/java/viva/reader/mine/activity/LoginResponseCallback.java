/*
 * Handles a phone-login server response in one of two modes fixed at construction. In code-check
 * mode it reads the JSON code and posts a message to the activity's loginHandler. Otherwise it
 * checks the verification result, then either starts a login with an AuthorizeModel built from the
 * phone number and token, or posts an error message. A non-200 status or an empty body only
 * dismisses the shared progress dialog.
 */
package viva.reader.mine.activity;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.app.VivaApplication;
import viva.reader.meta.me.AuthorizeModel;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.util.CheckPhoneNumberUtils;
import viva.reader.util.VivaLog;

class LoginResponseCallback implements VivaHttpRequest.OnHttpCallback {

    private final UserLoginActivityNew activity;
    /**
     * True when this callback handles the request for a verification code; false when it handles
     * the verification of the entered code.
     */
    private final boolean isCodeCheck;

    LoginResponseCallback(UserLoginActivityNew activity, boolean isCodeCheck) {
        this.activity = activity;
        this.isCodeCheck = isCodeCheck;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse response) {
        if (response.getResponseCode() == 200) {
            byte[] data = response.getBytes();
            // A 200 with an empty or missing body only dismisses the loading dialog.
            if (data != null && data.length > 0) {
                String result = new String(data);
                VivaLog.d(UserLoginActivityNew.TAG, "data: " + result);
                if (isCodeCheck) {
                    // The dialog is closed before parsing, so a JSONException leaves it closed but
                    // posts no message at all.
                    VivaApplication.config.dismissDialogP();
                    try {
                        int code = new JSONObject(result).getInt("code");
                        // For example, -6304 or -6305 posts 4 (the get-code error toast), -6301
                        // posts 7 (the enter-a-correct-phone toast), and any other code, success
                        // included, posts 1, which starts the resend countdown in
                        // UserLoginHandler.
                        if (code == -6304 || code == -6305) {
                            activity.loginHandler.sendEmptyMessage(4);
                        } else if (code == -6301) {
                            activity.loginHandler.sendEmptyMessage(7);
                        } else {
                            activity.loginHandler.sendEmptyMessage(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A mark of 0 proceeds to changeLogin. Any other mark posts 5, which shakes
                    // the code input and shows the verify error, and then closes the dialog.
                    int mark = CheckPhoneNumberUtils.mathCheckMarkResult(activity, result);
                    if (mark == 0) {
                        AuthorizeModel authorizeModel = new AuthorizeModel();
                        // The model is built with type 4, the phone number as share id and the
                        // stored login token; the progress dialog is not dismissed on this path.
                        authorizeModel.setType(4);
                        authorizeModel.setShare_id(activity.phoneNumber);
                        authorizeModel.setToken(activity.loginToken);
                        activity.changeLogin(authorizeModel, activity);
                    } else {
                        activity.loginHandler.sendEmptyMessage(5);
                        VivaApplication.config.dismissDialogP();
                    }
                }
            } else {
                VivaApplication.config.dismissDialogP();
            }
        } else {
            VivaApplication.config.dismissDialogP();
        }
    }
}

/*
 * Makes one HttpHelper user-settings request in the background and applies the answer on the UI
 * thread. doInBackground decides from its parameters whether the push SDKs may be switched.
 * onPostExecute stores the returned master, dynamic and system flags as booleans in
 * viva_setting.xml and, when allowed, turns MiPush or JPush on or off to match the master flag.
 */
package viva.reader.tasks;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.xiaomi.mipush.sdk.MiPushClient;

import viva.reader.app.VivaApplication;
import viva.reader.meta.me.UserSettingModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

public class PushMessageRegisterTask extends AsyncTask<String, Void, Result<UserSettingModel>> {
    private UserSettingModel userSettingModel;
    /**
     * Cleared when the second or third parameter is non-empty. In that case the settings are still
     * saved, but no push SDK is started or stopped.
     */
    private boolean registerPush = true;
    private int pushStatus = 0;
    @Override
    protected Result<UserSettingModel> doInBackground(String... params) {
        // Needs at least four parameters; indexes 0 to 3 are all read, and fewer throws
        // ArrayIndexOutOfBoundsException.
        if(!TextUtils.isEmpty(params[1]) || !TextUtils.isEmpty(params[2])){
            registerPush = false;
        }
        HttpHelper httpHelper = new HttpHelper();
        return httpHelper.SetOrGetUserinfo(-1,"", "", "-1", params[0], params[1], params[2], params[3], true);
    }

    @Override
    protected void onPostExecute(Result<UserSettingModel> result) {
        // The result must not be null here; a null payload only skips every preference write.
        userSettingModel = result.getData();
        if(userSettingModel != null){
            SharedPreferences settings = VivaApplication.getAppContext().getSharedPreferences("viva_setting.xml", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            if(userSettingModel.getMaster() == 1){
                editor.putBoolean("key_push_able", true).apply();
                if(registerPush){
                    // On Mi phones MiPush is registered while JPush is initialised and then
                    // stopped, so only MiPush stays active; other phones resume JPush.
                    if (VivaApplication.isMiPhone()) {
                        VivaApplication.getInstance().registerMiPush();
                        JPushInterface.init(VivaApplication.getAppContext());
                        JPushInterface.stopPush(VivaApplication.getAppContext());
                    } else {
                        JPushInterface.resumePush(VivaApplication.getAppContext());
                    }
                }
            }else{
                editor.putBoolean("key_push_able", false).apply();
                if(registerPush){
                    if (VivaApplication.isMiPhone()) {
                        MiPushClient.unregisterPush(VivaApplication.getAppContext());
    					JPushInterface.init(VivaApplication.getAppContext());
    					JPushInterface.stopPush(VivaApplication.getAppContext());
                    } else {
                        JPushInterface.stopPush(VivaApplication.getAppContext());
                    }
                }
            }
            
            // Any value other than 1, such as 0 or 2, is stored as false.
            if(userSettingModel.getDynamic() == 1){
                editor.putBoolean("setting_dynamic_remind", true).apply();
            }else{
                editor.putBoolean("setting_dynamic_remind", false).apply();
            }
            
            if(userSettingModel.getSys() == 1){
                editor.putBoolean("setting_system_remind", true).apply();
            }else{
                editor.putBoolean("setting_system_remind", false).apply();
            }
        }
    }
    
}

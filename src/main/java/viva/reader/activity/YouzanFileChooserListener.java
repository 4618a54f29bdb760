/*
 * Forwards the browser's file chooser intent to the activity with the given request code, so the
 * chosen file comes back through onActivityResult. An ActivityNotFoundException from
 * startActivityForResult propagates to the caller.
 */
package viva.reader.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.youzan.sdk.web.plugin.YouzanBrowser;

class YouzanFileChooserListener implements YouzanBrowser.OnChooseFile {
    final YouzanActivity activity;
    
    YouzanFileChooserListener(YouzanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWebViewChooseFile(Intent intent, int requestCode) throws ActivityNotFoundException {
        activity.startActivityForResult(intent, requestCode);
    }
}

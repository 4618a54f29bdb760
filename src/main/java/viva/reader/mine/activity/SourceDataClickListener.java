/*
 * Click handler for a source item on the profile screen. It sends the item's SourceDataBean to the
 * activity's uiHandler in a message whose what is 65280, and the handler must recognise that code.
 */
package viva.reader.mine.activity;

import android.os.Message;
import android.view.View;

import viva.reader.fragment.me.data.SourceDataBean;

class SourceDataClickListener implements View.OnClickListener {
    final MeActivityMe activity;
    final SourceDataBean sourceBean;

    SourceDataClickListener(MeActivityMe meActivityMe, SourceDataBean sourceDataBean) {
        this.activity = meActivityMe;
        this.sourceBean = sourceDataBean;
    }

    public void onClick(View v) {
        Message m = this.activity.uiHandler.obtainMessage();
        m.what = 65280;
        m.obj = this.sourceBean;
        this.activity.uiHandler.sendMessage(m);
    }
}

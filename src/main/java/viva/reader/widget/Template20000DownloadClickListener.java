/*
 * Click listener on a Template20000View that opens DownloadActivity and then sends a fixed
 * pingback event, both using the owner view's context.
 */
package viva.reader.widget;

import android.view.View;

import viva.reader.activity.DownloadActivity;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

class Template20000DownloadClickListener implements android.view.View.OnClickListener {

    public void onClick(View view) {
        DownloadActivity.invoke(owner.context);
        PingBackUtil.JsonToString(new PingBackBean("011530001", "", "01153", "01117"),
                owner.context);
    }

    Template20000DownloadClickListener(Template20000View owner) {
        this.owner = owner;
    }

    final Template20000View owner;
}

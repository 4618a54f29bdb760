/*
 * Starts the magazine upload. With a network connection it closes the permission popup, locks the
 * generate button, clears the cancelled flag, and uploads file 1 from the XML zip utility behind a
 * progress dialog; without one it only shows a toast.
 */
package viva.reader.activity;

import android.view.View;

import viva.reader.Config;
import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.network.NetworkUtil;
import viva.reader.util.MagshowXmlUtil;
import viva.reader.widget.ToastUtils;

class MagshowMakeGenerateClickListener implements View.OnClickListener {
    final MagshowMakeActivity activity;
    MagshowMakeGenerateClickListener(MagshowMakeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if(NetworkUtil.isNetConnected(this.activity)) {
            this.activity.permissionPopup.dismiss();
            // The button stays unclickable until the result handler makes it clickable again on
            // message 112 or 123.
            this.activity.generateButton.setClickable(false);
            this.activity.cancelled = false;
            // Only changed content is serialized to XML and zipped again before file 1 is read;
            // unchanged content reuses whatever file 1 already holds.
            if(this.activity.contentChanged) {
                String xml;
                byte[] bytes;

                xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + Config.toXml(VivaApplication.config.getMagzineContent());
                MagshowXmlUtil.getInstance().generateXmlZip(xml);
                bytes = MagshowXmlUtil.getInstance().getFile(1);
                this.activity.showProgressDialog();
                MagshowMakeActivity.uploadFile(this.activity, bytes);
            } else {
                byte[] bytes;
                bytes = MagshowXmlUtil.getInstance().getFile(1);
                this.activity.showProgressDialog();
                MagshowMakeActivity.uploadFile(this.activity, bytes);
            }
        } else {
            ToastUtils.instance().showTextToast(R.string.network_not_available);
        }
    }
}

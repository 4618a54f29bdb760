/*
 * Starts a magazine upload. It builds an XML document from the shared magazine content, zips it,
 * takes the bytes from getFile(1), and hands them to the activity's upload after showing progress.
 */
package viva.reader.activity;

import android.view.View;

import viva.reader.Config;
import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.network.NetworkUtil;
import viva.reader.util.MagshowXmlUtil;
import viva.reader.widget.ToastUtils;

class UploadClickListener implements View.OnClickListener {

    final MagshowMakeActivity activity;

    UploadClickListener(final MagshowMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtil.isNetConnected(activity)) {
            activity.menuDialog.dismiss();

            // Disabling the button first stops a second tap from starting another upload; the
            // cancel listener turns it back on.
            activity.uploadButton.setClickable(false);
            activity.uploadEnabled = false;
            StringBuffer sb = new StringBuffer();
            sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
            sb.append(Config.toXml(VivaApplication.config.getMagzineContent()));
            MagshowXmlUtil.getInstance().generateXmlZip(sb.toString());
            // generateXmlZip runs before getFile(1) fetches the bytes that are uploaded.
            final byte[] data = MagshowXmlUtil.getInstance().getFile(1);
            activity.showProgressDialog();
            activity.uploadFile(data);
        } else {
            ToastUtils.instance().showTextToast(R.string.network_not_available);
        }
    }
}

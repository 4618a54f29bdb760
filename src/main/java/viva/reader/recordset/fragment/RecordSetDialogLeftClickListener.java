/*
 * Left-button handler for the record set dialog. It closes the dialog, calls its left-button
 * listener when one is registered, and then sends a pingback built from fixed codes, using the
 * dialog's activity.
 */
package viva.reader.recordset.fragment;

import android.view.View;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

class RecordSetDialogLeftClickListener implements View.OnClickListener {
    final RecordSetDialog dialog;
    public RecordSetDialogLeftClickListener(RecordSetDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();

        if (null != dialog.leftButtonListener) {
            dialog.leftButtonListener.onClickLeftButton();
        }
        PingBackBean bean = new PingBackBean("10024002", "", "10024", "");
        if (bean != null)
            PingBackUtil.JsonToString(bean, dialog.getActivity());
    }
}

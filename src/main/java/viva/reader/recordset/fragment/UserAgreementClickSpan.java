/*
 * Clickable span for the user-agreement link in RecordSetDialog. A tap opens the agreement page in
 * WebActivity, titled with the agreement hint string, and then sends a pingback through the
 * dialog's activity.
 */
package viva.reader.recordset.fragment;

import android.text.style.ClickableSpan;
import android.view.View;

import viva.reader.R;
import viva.reader.activity.WebActivity;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

/**
 * 用户协议超链接对应的监听器
 */
class UserAgreementClickSpan extends ClickableSpan {

    /**
     * 维护此监听器对应的对话框的对象引用
     */
    final RecordSetDialog dialog;

    UserAgreementClickSpan(RecordSetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {

        // The page opens before the pingback is sent, and both use the dialog's activity as the
        // context.
        WebActivity.invoke(dialog.getActivity(),
                "https://agreement.example/html/protocol.html",
                dialog.getResources().getString(R.string.record_set_user_agreement_hint),
                false);

        // pingback
        PingBackBean pingBackBean = new PingBackBean("10024003", "", "10024", "");
        if (pingBackBean != null) {
            PingBackUtil.JsonToString(pingBackBean, dialog.getActivity());
        }
    }
}

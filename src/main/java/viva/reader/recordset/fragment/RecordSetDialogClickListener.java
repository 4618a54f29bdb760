/*
 * Handles the confirm button of RecordSetDialog according to its dialogType. Type 0 validates the
 * typed name and starts record-set creation. Type 1 dismisses the dialog and calls the
 * right-button listener. Type 2 does the same and also marks the user agreement as seen and
 * reports it to the server. Types 0 and 2 build a pingback that is sent after the switch.
 */
package viva.reader.recordset.fragment;

import android.view.View;

import viva.reader.R;
import viva.reader.network.NetworkUtil;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.CheckPhoneNumberUtils;
import viva.reader.util.LoginUtil;
import viva.reader.util.StringUtil;
import viva.reader.widget.ToastUtils;

class RecordSetDialogClickListener implements View.OnClickListener {

    /**
     * 维护此对话框的对象引用
     */
    final RecordSetDialog dialog;

    RecordSetDialogClickListener(RecordSetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Stays null on every path that reports nothing, including each early return in case 0,
        // type 1 and unknown types.
        PingBackBean pingBackBean = null;

        switch (dialog.dialogType) {

            // 创建记录集对话框
            case 0:

                // 确定创建
                if (dialog.albumSetNameEdit != null) {

                    // 网络检测
                    if (!NetworkUtil.isNetConnected(dialog.getActivity())) {
                        ToastUtils.instance().showTextToast(R.string.network_not_available);
                        return;
                    }

                    // 从输入框中获取新创建的记录集的名称，进行校验，然后调用创建的操作
                    dialog.pendingText = dialog.albumSetNameEdit.getText().toString().trim();
                    // The trimmed name is stored in pendingText before it is validated, so it
                    // stays on the dialog even when a check rejects it. Input made only of
                    // whitespace trims to empty and is rejected here.
                    if (StringUtil.isEmpty(dialog.pendingText)) {
                        ToastUtils.instance().showTextToast(R.string.please_input_album_name);
                        return;
                    }
                    if (!CheckPhoneNumberUtils.verifyInput(dialog.pendingText)) {
                        ToastUtils.instance().showTextToast(R.string.create_album_set_toast);
                        return;
                    }
                    dialog.createAlbumSet(dialog.pendingText);
                    // The pingback is built only after creation starts, so input that fails the
                    // network or validation checks sends none.
                    pingBackBean = new PingBackBean("10007001", "", "10007", "");

                }
                break;

            // 关闭对话框并回调右侧按钮
            case 1:

                // The dialog is dismissed before the listener runs, and the listener is passed a
                // null view.
                dialog.dismiss();
                if (dialog.rightButtonListener != null) {
                    dialog.rightButtonListener.onClickRightButton(null);
                }
                break;

            // 用户协议对话框
            case 2:

                dialog.dismiss();
                if (dialog.rightButtonListener != null) {
                    dialog.rightButtonListener.onClickRightButton(null);
                }
                // 不再提醒
                LoginUtil.noShowUserAgreement(dialog.getActivity());
                // 上报服务器
                dialog.httpHelper.reportUserAgreementRead();
                pingBackBean = new PingBackBean("10024001", "", "10024", "");
                break;

            default:
                break;
        }

        if (pingBackBean != null) {
            PingBackUtil.JsonToString(pingBackBean, dialog.getActivity());
        }
    }
}

package viva.reader.recordset.fragment;

import android.content.Intent;
import android.webkit.ValueCallback;

import viva.reader.recordset.widget.CustomRecordSetWebview;

/**
 * 文件选择监听器，实现了对h5文件选择的处理
 */
class FileChooserListener implements CustomRecordSetWebview.OnOpenFileListener {

    final RecordSetEditTextPaeFragemnt fragment;

    FileChooserListener(RecordSetEditTextPaeFragemnt fragment) {
        this.fragment = fragment;
    }

    /**
     * 选择文件的回调，启动文件选择器
     */
    @Override
    public void openFile(ValueCallback fileCallback, Intent intent) {
        // The result returns to the fragment under request code 1001. fileCallback is not used here.
        fragment.startActivityForResult(
                Intent.createChooser(intent, "请选择"),
                1001
        );
    }
}

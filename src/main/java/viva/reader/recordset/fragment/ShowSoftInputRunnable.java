/*
 * Posted task that opens the soft keyboard for the record set dialog's album-set name field, using
 * the dialog's activity.
 */
package viva.reader.recordset.fragment;

import viva.reader.util.AndroidUtil;

class ShowSoftInputRunnable implements Runnable {
    final RecordSetDialog dialog;

    public  ShowSoftInputRunnable(RecordSetDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void run() {
        AndroidUtil.showSoftInput(dialog.getActivity(), dialog.albumSetNameEdit);
    }
}

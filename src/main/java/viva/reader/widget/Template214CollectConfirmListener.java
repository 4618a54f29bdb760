/*
 * OK button of the dialog built by Template214DialogLongClickListener. Through that parent it
 * reaches the item and owner view, sends a pingback, clears the collect and followed flags, and
 * records the URL for un-collecting. It then notifies the timeline listener with true and closes
 * the dialog.
 */
package viva.reader.widget;

import android.view.View;

import viva.reader.db.DAOFactory;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

class Template214CollectConfirmListener implements android.view.View.OnClickListener {

    public void onClick(View v) {
        PingBackUtil.JsonToString(new PingBackBean("011190004", "", "01119", "01119"),
                parent.owner.context);
        parent.item.setCollect(false);
        parent.item.setIsFollowed(0);
        DAOFactory.getUnCollectDAO().addUnCollect(parent.item.getUrl(), parent.item.getUrl(),
                parent.item.getUrl());
        parent.owner.timeLineController.getLitener().onColectClick(parent.item, true);
        parent.owner.collectionDialog.dismiss();
    }

    Template214CollectConfirmListener(Template214DialogLongClickListener parent) {
        this.parent = parent;
    }

    final Template214DialogLongClickListener parent;
}

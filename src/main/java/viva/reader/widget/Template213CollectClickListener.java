/*
 * Confirms un-collecting a Template213View's topic item. It sends a pingback, clears the item's
 * collect and followed flags, records its URL in the un-collect store, tells the timeline
 * controller's listener, and closes the dialog.
 */
package viva.reader.widget;

import android.view.View;

import viva.reader.db.DAOFactory;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

class Template213CollectClickListener implements android.view.View.OnClickListener {

    public void onClick(View v) {
        PingBackUtil.JsonToString(new PingBackBean("011190004", "", "01119", "01119"),
                owner.context);
        owner.topicItem.setCollect(false);
        owner.topicItem.setIsFollowed(0);
        // The same URL is passed for all three arguments.
        DAOFactory.getUnCollectDAO().addUnCollect(owner.topicItem.getUrl(),
                owner.topicItem.getUrl(), owner.topicItem.getUrl());
        owner.timeLineController.getLitener().onColectClick(owner.topicItem, true);
        owner.collectionDialog.dismiss();
    }

    Template213CollectClickListener(Template213View owner) {
        this.owner = owner;
    }

    final Template213View owner;
}

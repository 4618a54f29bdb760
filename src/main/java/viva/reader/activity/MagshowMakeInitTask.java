/*
 * Sets up the make screen: it clears the selected page, applies the activity's pageData, refreshes
 * the layout, page views and buttons, and then turns edit mode off.
 */
package viva.reader.activity;

class MagshowMakeInitTask implements Runnable {
    final MagshowMakeActivity activity;
    MagshowMakeInitTask(MagshowMakeActivity magshowMakeActivity) {
        this.activity = magshowMakeActivity;
    }

    public void run() {
        MagshowMakeActivity.setSelectedPage(this.activity, null);
        MagshowMakeActivity.setPageData(this.activity, this.activity.pageData);
        this.activity.updateLayout();
        this.activity.updatePageViews();
        this.activity.updateButtons();
        MagshowMakeActivity.setEditMode(this.activity, false);
    }
}

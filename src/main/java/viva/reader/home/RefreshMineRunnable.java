/*
 * Runs on the main thread after UserInfoCallback has stored user data; without reload it loads the
 * page, otherwise it re-binds mine data from the activity.
 */
package viva.reader.home;

class RefreshMineRunnable implements Runnable {

    final UserInfoCallback parent;

    RefreshMineRunnable(UserInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Unboxes the callback's Boolean reload, so that value must be non-null here.
        if (!parent.reload) {
            parent.fragment.loadPageData();
        } else {
            parent.fragment.contentView.setMineData(parent.fragment.activity);
        }
    }
}

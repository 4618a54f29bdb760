/*
 * Runnable that runs the database helper's upgradeData step on whatever thread executes it.
 */
package viva.reader.activity;

import viva.reader.db.SqlLiteUtil;

class GuidanceUpgradeDataRunnable implements Runnable {
    final GuidanceExActivity activity;
    GuidanceUpgradeDataRunnable(GuidanceExActivity guidanceExActivity) {
        this.activity = guidanceExActivity;
    }

    public void run() {
        SqlLiteUtil.instance().upgradeData();
    }
}

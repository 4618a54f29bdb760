package viva.reader.activity;

import viva.reader.db.DAOFactory;

/**
 * Copies the downloads and collections of an installed 4.x version from its database file into
 * the current store. TabHome starts it once when opened with isIn4XVersion.
 */
class TabHomeOldDataTask implements Runnable {
    final TabHome home;
    final String oldDbPath;

    TabHomeOldDataTask(TabHome home, String oldDbPath) {
        this.home = home;
        this.oldDbPath = oldDbPath;
    }

    @Override
    public void run() {
        DAOFactory.getDownloadDAO().copyDownloadListFrom4X(oldDbPath);
        DAOFactory.getCollectDAO().synCollectFrom4X(oldDbPath);
    }
}

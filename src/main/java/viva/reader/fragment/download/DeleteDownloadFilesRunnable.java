/*
 * Deletes from disk the file tree named by each magazine row of type "22", filtering on type alone
 * and not on user, and then deletes the records through the download DAO; the prompt view is
 * hidden first.
 */
package viva.reader.fragment.download;

import android.database.Cursor;
import android.view.View;

import java.io.File;

import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.store.VivaDBContract;
import viva.reader.util.FileUtil;

class DeleteDownloadFilesRunnable implements Runnable{
        private final DownloadContentFragment outerFragment;

        DeleteDownloadFilesRunnable(DownloadContentFragment fragment){
            outerFragment = fragment;
        }
        public void run() {
            outerFragment.promptView.setVisibility(View.INVISIBLE);
            Cursor cursor = VivaApplication.getAppContext().getContentResolver().query(VivaDBContract.MAGAZINE_URI, null, "type =?", new String[] { "22" }, null);
            if (cursor != null) {
                while ((cursor.moveToNext())) {
                    String fileUri = cursor.getString(cursor.getColumnIndex("file_uri"));
                    // Prepending an empty string turns a null column value into the text "null"
                    // rather than passing null to File.
                    FileUtil.deleteFileTree(new File("" + fileUri));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // Runs after the loop, so the paths are read before the rows that hold them are
            // removed.
            DAOFactory.getDownloadDAO().deleteDownload4();

        }
    }

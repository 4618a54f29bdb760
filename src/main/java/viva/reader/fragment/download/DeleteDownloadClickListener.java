/*
 * Runs the delete action on click: counts the logged-in user's magazine rows of type "22" to size
 * a wait, hides the prompt and cancels its auto-hide, shows the progress dialog, deletes through
 * the download DAO, reloads the list by the saved order, broadcasts, and then schedules the
 * dialog's dismissal.
 */
package viva.reader.fragment.download;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.store.VivaDBContract;
import viva.reader.util.SharedPreferencesUtil;

class DeleteDownloadClickListener implements View.OnClickListener {
        private final DownloadContentFragment outerFragment;

        DeleteDownloadClickListener(DownloadContentFragment fragment){
            outerFragment = fragment;
        }
        public void onClick(View v) {
            String userid = "" + Login.getLoginId(VivaApplication.getAppContext());
            Cursor cursor = VivaApplication.getAppContext().getContentResolver().query(VivaDBContract.MAGAZINE_URI, null, "user_id =? AND type =?", new String[]{ userid ,"22" }, null);
            int rowCount = cursor.getCount();
            // One block per ten rows, rounded down, plus one, at 500 ms each: 0 rows give 1 block
            // and 500 ms, and 25 rows give 3 blocks and 1500 ms.
            int blocks = rowCount / 10 + 1;
            int delayMillis = blocks * 500;
            cursor.close();

            // Removing the pending auto-hide keeps it from acting later on a prompt that is
            // already hidden here.
            outerFragment.isPromptShown = false;
            outerFragment.promptView.setVisibility(View.INVISIBLE);
            outerFragment.handler.removeCallbacks(outerFragment.autoHideRunnable);

            outerFragment.progressDialog.setText(" ");
            outerFragment.progressDialog.show(outerFragment.getFragmentManager(), "download_delete");

            DAOFactory.getDownloadDAO().deleteDownload3();
            // Only orders 1 and 2 reload the list; any other saved value leaves it as it is.
            int sortBy = SharedPreferencesUtil.getOrder(outerFragment.getActivity());
            if (sortBy == 1) {
                outerFragment.aaTime();
            } else if (sortBy == 2) {
                outerFragment.aaType();
            }

            Intent intent = new Intent();
            intent.setAction("asd");
            intent.putExtra("a", -2);
            intent.putExtra("b", -2);
            VivaApplication.getInstance().sendBroadcast(intent);

            // The dialog closes after the computed delay, not when deletion finishes.
            outerFragment.handler.postDelayed(outerFragment.dismissDialogRunnable, delayMillis);
            // 将线程放到队列中
        }
    }

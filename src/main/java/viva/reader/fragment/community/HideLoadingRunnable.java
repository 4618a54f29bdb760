/*
 * Hides both loading views of the theme fragment when run.
 */
package viva.reader.fragment.community;

import android.view.View;

class HideLoadingRunnable implements Runnable {
   final ThemeImageCallback callback;

   HideLoadingRunnable(ThemeImageCallback callback) {
      this.callback = callback;
   }

   public void run() {
      // ThemeImageCallback posts this to the main looper before it checks the response code, so it
      // runs on success and on failure alike.
      this.callback.fragment.loadingView.setVisibility(View.GONE);
      this.callback.fragment.loadingBar.setVisibility(View.GONE);
   }
}

/*
 * Tells the theme fragment's adapter that its data changed.
 */
package viva.reader.fragment.community;

class NotifyDataRunnable implements Runnable {
   final ThemeImageCallback callback;

   NotifyDataRunnable(ThemeImageCallback callback) {
      this.callback = callback;
   }

   public void run() {
      // ThemeImageCallback calls this inside its main-thread post, right after replacing
      // imageList.
      this.callback.fragment.adapter.notifyDataSetChanged();
   }
}

package viva.reader.fragment.community;

import viva.reader.activity.TabHome;

/**
 * Runs after the keyboard is hidden: it shows the tab bar again and redraws the list.
 */
class ShowTabRunnable implements Runnable {
   final KeyboardStateListener4 listener;

   ShowTabRunnable(KeyboardStateListener4 listener) {
      this.listener = listener;
   }

   public void run() {
      TabHome.show();
      this.listener.fragment.adapter.notifyDataSetChanged();
   }
}

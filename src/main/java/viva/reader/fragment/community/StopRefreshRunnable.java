/*
 * Ends both list loading indicators.
 */
package viva.reader.fragment.community;

class StopRefreshRunnable implements Runnable {
   final CommunitySquareFragement fragment;

   StopRefreshRunnable(CommunitySquareFragement fragment) {
      this.fragment = fragment;
   }

   public void run() {
      // Both stop calls run every time, whether a refresh or a load-more was active.
      this.fragment.listView.stopRefresh();
      this.fragment.listView.stopLoadMore();
   }
}

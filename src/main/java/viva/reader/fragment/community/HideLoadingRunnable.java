package viva.reader.fragment.community;

class HideLoadingRunnable implements Runnable {
   final ThemeImageCallback callback;

   HideLoadingRunnable(ThemeImageCallback callback) {
      this.callback = callback;
   }

   /**
    * Hides both loading views. This is posted for every response, whatever its code.
    */
   public void run() {
      this.callback.fragment.loadingView.setVisibility(8);
      this.callback.fragment.loadingBar.setVisibility(8);
   }
}

/*
 * Resets the theme image list so it holds only the placeholder entry.
 */
package viva.reader.fragment.community;

class ResetImageListRunnable implements Runnable {
   final ThemeImageCallback callback;

   ResetImageListRunnable(ThemeImageCallback callback) {
      this.callback = callback;
   }

   public void run() {
      // After this runs the list has exactly one item, so a list of 5 images becomes 1.
      this.callback.fragment.imageList.clear();
      RecommendThemeFragement.ImageInfo placeholder = this.callback.fragment.new ImageInfo();
      // The placeholder has id 0 and an empty URL, the same as the first entry ThemeImageCallback
      // builds on success.
      placeholder.id = 0;
      placeholder.mImageUrl = "";
      this.callback.fragment.imageList.add(placeholder);
   }
}

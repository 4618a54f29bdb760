/*
 * Opens the gallery activity showing a single QR code drawable.
 */
package viva.reader.fragment.community;

import android.view.View;

import viva.reader.R;
import viva.reader.activity.VPlayerGalleryActivity;

class QrCodeClickListener implements View.OnClickListener {
   final CommunityTrackFragment fragment;

   QrCodeClickListener(CommunityTrackFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      // The fragment's activity field is used as the launching context.
      VPlayerGalleryActivity.invoke(this.fragment.activity, R.drawable.qrcode_mr_viva);
   }
}

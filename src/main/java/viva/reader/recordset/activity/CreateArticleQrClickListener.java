/*
 * Click handler that opens VPlayerGalleryActivity on the qrcode_mr_viva drawable, launched from
 * UserCreateArticleListActivity. The clicked view is not read.
 */
package viva.reader.recordset.activity;

import android.view.View;

import viva.reader.R;
import viva.reader.activity.VPlayerGalleryActivity;

class CreateArticleQrClickListener implements View.OnClickListener {

    final UserCreateArticleListActivity activity;

    CreateArticleQrClickListener(UserCreateArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VPlayerGalleryActivity.invoke(activity, R.drawable.qrcode_mr_viva);
    }
}

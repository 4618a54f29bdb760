/*
 * Decodes a QR code from a bitmap on AsyncTask's background thread. Back on the main thread, it
 * opens the decoded text in WebActivity. doInBackground and onPostExecute only forward to
 * decodeInBackground and openDecodedUrl, and the returned string carries the result between the
 * two threads.
 */
package viva.reader.glideutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import viva.reader.activity.WebActivity;
import viva.reader.util.QRCodeDecoder;

final class QrCodeDecodeTask extends AsyncTask<Void, Integer, String> {
    final Bitmap bitmap;
    /**
     * Context used to start WebActivity once decoding finishes.
     */
    final Context context;

    QrCodeDecodeTask(Bitmap bitmap, Context context) {
        this.bitmap = bitmap;
        this.context = context;
    }

    @Override protected String doInBackground(Void... params) {
        return decodeInBackground(params);
    }

    @Override protected void onPostExecute(String result) {
        openDecodedUrl(result);
    }

    protected String decodeInBackground(Void... params) {
        return QRCodeDecoder.decodeQRCode(bitmap);
    }

    protected void openDecodedUrl(String result) {
        // TextUtils.isEmpty treats null and an empty string alike, so either result opens nothing.
        if (!TextUtils.isEmpty(result)) {
            WebActivity.invoke(context, result, null);
        }
    }
}

/*
 * Receives compressed image bytes from an RxJava stream and hands each emitted array, tagged with
 * the request code given at construction, to the supplied Context. This happens only if that
 * Context implements PicChooseUtil.onCompressCompletedListener. Subscription, errors and
 * completion are ignored, so a failed compression produces no callback at all.
 */
package viva.reader.util;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

final class CompressResultObserver implements Observer<byte []> {
    final int requestCode;
    final Context context;

    CompressResultObserver(Context context, int requestCode){
        this.context = context;
        this.requestCode = requestCode;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull byte[] compressedByteArray) {
        notifyCompressed(compressedByteArray);
    }

    @Override
    public void onError(@NonNull Throwable e) {

    }

    @Override
    public void onComplete() {

    }

  public void notifyCompressed( @NonNull byte[] compressedByteArray){
        if (context instanceof PicChooseUtil.onCompressCompletedListener){
            ((PicChooseUtil.onCompressCompletedListener) context).onCompressCompleted(compressedByteArray, requestCode);
        }
    }

}

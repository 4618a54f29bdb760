/*
 * Observes the track refresh request: it starts a spinner on subscribe, then passes the data, the
 * empty state or the error state to the fragment.
 */
package viva.reader.fragment.community;

import android.view.View;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import viva.reader.R;
import viva.reader.meta.community.CommunityTrackListData;
import viva.reader.network.Result;

class TrackRefreshObserver implements Observer {
   final CommunityTrackFragment fragment;

   TrackRefreshObserver(CommunityTrackFragment fragment) {
      this.fragment = fragment;
   }

   public void onComplete() {
   }

   public void onError(@NonNull Throwable e) {
      // A stream error ends in the same refresh-error call as a failed code.
      this.fragment.showRefreshError();
   }

   public void onNext(@NonNull Object o) {
      // The raw item is cast to Result and handled below.
      this.handleResult((Result)o);
   }

   public void onSubscribe(@NonNull Disposable disposable) {
      // Loading more is blocked, and the loading text and spinner start, before any result
      // arrives.
      this.fragment.canLoadMore = false;
      this.fragment.loadingText.setText(R.string.dataloading);
      this.fragment.loadingIndicator.setVisibility(View.VISIBLE);
      // Nothing in this class stops the spinner started here.
      this.fragment.loadingIndicator.startSpinning();
   }

   public void handleResult(@NonNull Result<CommunityTrackListData> result) {
      if(result != null && result.getCode() == 0) {
         // Null data or a null or empty list shows the refresh-empty state. A null result or non-zero code
         // shows the refresh error, the same as onError.
         if(result.getData() != null && result.getData().getList() != null && result.getData().getList().size() != 0) {
            // Only a successful, non-empty list reaches refreshTrackData.
            this.fragment.refreshTrackData(result.getData());
         } else {
            this.fragment.showRefreshEmpty();
         }
      } else {
         this.fragment.showRefreshError();
      }

   }
}

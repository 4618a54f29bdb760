/*
 * Observes the track-list request: it shows progress on subscribe, then appends the data or shows
 * the empty or error view from the Result.
 */
package viva.reader.fragment.community;

import android.view.View;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import viva.reader.meta.community.CommunityTrackListData;
import viva.reader.network.Result;

class TrackListObserver implements Observer {
   final CommunityTrackFragment fragment;

   TrackListObserver(CommunityTrackFragment fragment) {
      this.fragment = fragment;
   }

   public void onComplete() {
   }

   public void onError(@NonNull Throwable e) {
      // Progress is hidden before the error view appears, matching handleResult.
      this.fragment.progressView.setVisibility(View.GONE);
      this.fragment.showErrorView();
   }

   public void onNext(@NonNull Object o) {
      // The raw item is cast to Result before it is handled.
      this.handleResult((Result)o);
   }

   public void onSubscribe(@NonNull Disposable disposable) {
      // Loading more is blocked while the request is in flight.
      this.fragment.canLoadMore = false;
      this.fragment.progressView.setVisibility(View.VISIBLE);
   }

   public void handleResult(@NonNull Result<CommunityTrackListData> result) {
      this.fragment.progressView.setVisibility(View.GONE);
      // A zero code is treated as success. A null result or any other code shows the error view.
      if(result != null && result.getCode() == 0) {
         // Data with at least one entry is appended. Null data or an empty list shows the empty
         // view.
         if(result.getData() != null && result.getData().getList().size() > 0) {
            this.fragment.appendTrackData(result.getData());
         } else {
            this.fragment.showEmptyView();
         }
      } else {
         this.fragment.showErrorView();
      }

   }
}

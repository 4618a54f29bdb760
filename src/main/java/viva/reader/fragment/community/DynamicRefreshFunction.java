/*
 * Maps an RxJava item to a network Result by calling getDynamic with the request parameters stored
 * on the fragment.
 */
package viva.reader.fragment.community;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class DynamicRefreshFunction implements Function {
   final CommunityTrackFragment fragment;

   DynamicRefreshFunction(CommunityTrackFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * The argument is ignored. The query uses the fragment's current requestUid, requestType,
    * requestOffset and requestSize.
    */
   public Result fetchDynamic(@NonNull String s) throws Exception {
      HttpHelper helper = new HttpHelper();
      return helper.getDynamic(this.fragment.requestUid, this.fragment.requestType, this.fragment.requestOffset, this.fragment.requestSize);
   }

   public Object apply(@NonNull Object o) throws Exception {
      // The cast requires the upstream item to be a String.
      return this.fetchDynamic((String)o);
   }
}

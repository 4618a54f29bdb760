/*
 * Maps an RxJava item to a network Result by calling getDynamic with the request parameters stored
 * on the fragment.
 */
package viva.reader.fragment.community;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class DynamicLoadFunction implements Function {
   final CommunityTrackFragment fragment;

   DynamicLoadFunction(CommunityTrackFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * The string argument is not used. The uid, type, offset and size are read from the fragment
    * when the call runs, so they must be set before the stream emits.
    */
   public Result fetchDynamic(@NonNull String s) throws Exception {
      HttpHelper helper = new HttpHelper();
      return helper.getDynamic(this.fragment.requestUid, this.fragment.requestType, this.fragment.requestOffset, this.fragment.requestSize);
   }

   public Object apply(@NonNull Object o) throws Exception {
      // The incoming item is cast to String, so a value of any other type fails here with a
      // ClassCastException.
      return this.fetchDynamic((String)o);
   }
}

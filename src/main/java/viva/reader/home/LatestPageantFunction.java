/*
 * Turns each Boolean emitted upstream into a blocking HTTP fetch of the latest personalized info,
 * so it fits as an RxJava mapping step. The raw Object is cast to Boolean, so any other upstream
 * type fails with ClassCastException.
 */
package viva.reader.home;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.meta.me.PersonalizedInfo;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class LatestPageantFunction implements Function {
    private final ChannelMineFragment fragment;

    LatestPageantFunction(ChannelMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object apply(@NonNull Object o) throws Exception {
        Boolean aBoolean = (Boolean) o;
        return fetchPageant(aBoolean);
    }

    /**
     * Creates a fresh HttpHelper on every call and returns its Result directly, so an exception
     * from the request reaches the Rx chain as an error.
     */
    public Result<PersonalizedInfo> fetchPageant(@NonNull Boolean aBoolean) throws Exception {
        HttpHelper httpHelper = new HttpHelper();
        return httpHelper.getLatestPageant();
    }
}

/*
 * Fetches the user's bind info as an RxJava map step. The emitted string is cast but not otherwise
 * used, so any item just triggers HttpHelper.getUserBindInfo, and that Result goes downstream.
 */
package viva.reader.mine.fragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class  BindInfoFunction implements Function {
    final BindAccountFragment fragment;

    BindInfoFunction(BindAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object apply(@NonNull Object s) throws Exception {
        return fetch((String)s);
    }

    public Result fetch(@NonNull String str) throws Exception {
        return new HttpHelper().getUserBindInfo();
    }
}

/*
 * Sends the unbind request as an RxJava map step. The item is cast to Integer and passed as the
 * type to HttpHelper.accountUnBind, and the returned Result is emitted; a non-Integer item throws
 * ClassCastException inside the stream.
 */
package viva.reader.mine.fragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class  UnbindFunction implements Function {
    final BindAccountFragment fragment;

    UnbindFunction(BindAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object apply(@NonNull Object type) throws Exception {
        return accountUnBind((Integer)type);
    }

    public Result accountUnBind(@NonNull Integer type) throws Exception {
        return new HttpHelper().accountUnBind(type);
    }
}

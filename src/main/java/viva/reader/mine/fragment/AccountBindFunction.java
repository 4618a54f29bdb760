/*
 * Performs the account-bind network call as an RxJava map step: apply casts the item to a String
 * array and returns the Result of HttpHelper.accountBind.
 */
package viva.reader.mine.fragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class AccountBindFunction implements Function {
    final BindAccountFragment fragment;

    AccountBindFunction(BindAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object apply(@NonNull Object params) throws Exception {
        return accountBind((String[]) params);
    }
    
    public Result accountBind(@NonNull String[] params) throws Exception {
        // The array needs at least four entries, passed by position; a shorter array throws
        // ArrayIndexOutOfBoundsException inside the stream.
        return new HttpHelper().accountBind(params[0], params[1], params[2], params[3]);
    }
}

/*
 * RxJava map step that turns a four-element string array into the server's account-bind Result by
 * calling HttpHelper.accountBind synchronously.
 */
package viva.reader.mine.fragment;

import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class AccountBindFunction2 implements Function {
    final ChangePhoneFragment fragment;

    AccountBindFunction2(ChangePhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object apply(@io.reactivex.annotations.NonNull Object o) throws Exception {
        return requestAccountBind((String[]) o);
    }

    /**
     * Elements 0 to 3 are passed in order, so an array shorter than four throws
     * ArrayIndexOutOfBoundsException, which the RxJava map delivers to the downstream onError.
     */
    public Result requestAccountBind(@io.reactivex.annotations.NonNull String[] params) throws Exception {
        return new HttpHelper().accountBind(params[0], params[1], params[2], params[3]);
    }
}

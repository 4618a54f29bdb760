/*
 * Requests a verification code as an RxJava map step. The item is cast to the phone string and
 * passed to HttpHelper.getVerifyCode, whose Result goes downstream. The stored dialog reference is
 * not read here.
 */
package viva.reader.mine.fragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class VerifyCodeFunction implements Function {
    final PhoneVerifyDialog dialog;

    VerifyCodeFunction(PhoneVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Object apply(@NonNull Object o) throws Exception {
        return fetchVerifyCode((String) o);
    }

    public Result fetchVerifyCode(@NonNull String phoneStr) throws Exception {
        return new HttpHelper().getVerifyCode(phoneStr);
    }
}

/*
 * RxJava map step that takes a phone number string and returns the server Result of
 * HttpHelper.getVerifyCode, called synchronously on whichever scheduler runs the map.
 */
package viva.reader.mine.fragment;

import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class VerifyCodeFunction2 implements Function {
    final ChangePhoneFragment fragment;

    VerifyCodeFunction2(ChangePhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object apply(@io.reactivex.annotations.NonNull Object o) throws Exception {
        // An input that is not a String throws ClassCastException.
        return requestVerifyCode((String) o);
    }

    public Result requestVerifyCode (@io.reactivex.annotations.NonNull String phone) throws Exception {
        return new HttpHelper().getVerifyCode(phone);
    }
}

/*
 * Checks a phone number with the server as an RxJava map step. The item is cast to String and
 * passed to HttpHelper.validatePhone, and the returned Result is emitted downstream; a non-String
 * item throws ClassCastException inside the stream.
 */
package viva.reader.mine.fragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class PhoneValidateFunction implements Function {
    final BindAccountFragment fragment;

    PhoneValidateFunction(BindAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object apply(@NonNull Object phone) throws Exception {
        return validate((String)phone);
    }

    public Result validate(@NonNull String phone) throws Exception{
        return new HttpHelper().validatePhone(phone);
    }
}

/*
 * Rx mapping step that ignores its String input and fetches a token synchronously through the
 * supplied HttpHelper, passing the Result on to the token observer.
 */
package viva.reader.recordset.fragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

/**
 * 获取Token函数
 */
class TokenFunction implements Function<String, Result<String>> {

    final RecordSetEditTextPaeFragemnt fragment;
    final HttpHelper helper;

    TokenFunction(RecordSetEditTextPaeFragemnt fragment, HttpHelper helper) {
        this.fragment = fragment;
        this.helper = helper;
    }

    @Override
    public Result<String> apply(@NonNull String s) throws Exception {
        return fetchToken(s);
    }

    /**
     * 获取token
     */
    public Result<String> fetchToken(@NonNull String s) throws Exception {
        // The parameter is not read, so any upstream value triggers exactly one token request.
        return helper.getToken();
    }
}

/*
 * RxJava mapping step that fetches the browsing-history list, passing null followed by the first
 * three strings of the input array to getHistoryList.
 */
package viva.reader.mine.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class HistoryListFunction implements Function {

    private final BrowsingHistoryActivity activity;

    HistoryListFunction(BrowsingHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(@NonNull Object strings) throws Exception {
        return fetchHistoryList((String[]) strings);
    }

    /**
     * The array needs at least three elements or indexing throws; a non-String[] input to apply
     * throws ClassCastException.
     */
    public Result fetchHistoryList(@NonNull String[] strings) throws Exception {
        return new HttpHelper().getHistoryList(null, strings[0], strings[1], strings[2]);
    }
}

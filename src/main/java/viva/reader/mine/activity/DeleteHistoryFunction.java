/*
 * RxJava mapping step that turns the incoming string array into the Result of the server's
 * delete-history call.
 */
package viva.reader.mine.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class DeleteHistoryFunction implements Function {

    private final BrowsingHistoryActivity activity;

    DeleteHistoryFunction(BrowsingHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(@NonNull Object strings) throws Exception {
        return deleteHistory2((String[]) strings);
    }

    /**
     * Only elements 0 and 1 are read, passed to deleteHistory in that order. A shorter array
     * throws ArrayIndexOutOfBoundsException, and any non-String[] input to apply throws
     * ClassCastException.
     */
    public Result deleteHistory2(@NonNull String[] strings) throws Exception {
        return new HttpHelper().deleteHistory(strings[0], strings[1]);
    }
}

/*
 * An RxJava map step that RightButtonListener runs on the io scheduler. It sends the delete
 * request for the record set and returns the server Result. The set id is read from
 * parent.activity, which holds the same value the chain emits.
 */
package viva.reader.recordset.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class DeleteRecordSetFunction implements Function<String, Result> {
    final RightButtonListener parent;

    DeleteRecordSetFunction(RightButtonListener parent) {
        this.parent = parent;
    }

    @Override
    public Result apply(@NonNull String o) throws Exception {
        return deleteRecord(o);
    }

    public Result deleteRecord(@NonNull String setId) throws Exception {
        return new HttpHelper().deleteCreateRecord(parent.activity.setId);
    }
}

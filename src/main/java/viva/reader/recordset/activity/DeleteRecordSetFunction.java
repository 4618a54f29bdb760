package viva.reader.recordset.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class DeleteRecordSetFunction implements Function {
    final RightButtonListener parent;

    DeleteRecordSetFunction(RightButtonListener parent) {
        this.parent = parent;
    }

    @Override
    public Object apply(@NonNull Object o) throws Exception {
        return deleteRecord((String) o);
    }

    /**
     * Deletes the set whose id the activity holds when this runs; the emitted argument is not
     * read.
     */
    public Result deleteRecord(@NonNull String setId) throws Exception {
        return new HttpHelper().deleteCreateRecord(parent.activity.setId);
    }
}

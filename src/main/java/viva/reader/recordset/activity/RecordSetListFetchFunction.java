/*
 * Fetches the record set list over HTTP as an RxJava mapping step, casting its input to a Boolean.
 */
package viva.reader.recordset.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class RecordSetListFetchFunction implements Function<Object, Result>
{
    /** parent activity */
    final RecordSetListActivity parent;

    /** Constructor */
    RecordSetListFetchFunction(RecordSetListActivity aParent)
    {
        parent = aParent;
    }

    @Override
    public Result apply(@NonNull Object object) throws Exception
    {
        return fetchRecordSetList((Boolean) object);
    }

    public Result fetchRecordSetList(@NonNull Boolean object) throws Exception
    {
        HttpHelper httpHelper = new HttpHelper();
        // The flag is passed twice, inverted first: true gives (false, true) and false gives
        // (true, false).
        return httpHelper.getRecordSetList(!object, object);
    }
}

/*
 * An RxJava map step that loads the pages of a record set. The input packs two request parameters
 * as "a-b" and is split on '-', so "123-45" sends "123" and "45". When not refreshing, it stores
 * activity.getArticleIndex in positionHolder[0], a one-slot array shared with
 * RecordSetLoadObserver that carries the start page from the worker thread.
 */
package viva.reader.recordset.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.recordset.bean.RecordSetBean;

class RecordSetListFunction implements Function {
    final RecordSetActivity activity;
    final boolean isRefresh;
    final int[] positionHolder;

    RecordSetListFunction(RecordSetActivity activity, boolean isRefresh, int[] positionHolder) {
        this.activity = activity;
        this.isRefresh = isRefresh;
        this.positionHolder = positionHolder;
    }

    @Override
    public Object apply(@NonNull Object o) throws Exception {
        return fetchRecordSet((String) o);
    }

    public Result<ArrayList<RecordSetBean>> fetchRecordSet(@NonNull String setId) throws Exception {
        // Input with no '-' yields one element, so param[1] throws ArrayIndexOutOfBoundsException,
        // and that exception reaches the observer's onError.
        String[] param = setId.split("-");
        Result<ArrayList<RecordSetBean>> result = new HttpHelper().getRecordSetBean(param[0], param[1]);
        if (result != null && !isRefresh) {
            positionHolder[0] = activity.getArticleIndex(result);
        }
        return result;
    }
}

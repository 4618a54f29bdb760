/*
 * Rx mapping step that turns a record-set name into a create request through the dialog's shared
 * HttpHelper and passes the synchronous Result downstream.
 */
package viva.reader.recordset.fragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.network.Result;

/**
 * 创建记录集函数
 */
class CreateAlbumSetFunction implements Function<String, Result> {

    final RecordSetDialog dialog;

    CreateAlbumSetFunction(RecordSetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Result apply(@NonNull String s) throws Exception {
        return createAlbumSet(s);
    }

    /**
     * 创建记录集
     * @param name 记录集名称
     */
    public Result createAlbumSet(@NonNull String name) throws Exception {
        return dialog.httpHelper.createAlbumSet(name);
    }
}

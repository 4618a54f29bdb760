/*
 * RxJava mapping step that turns a user id string into the album-set list Result by calling
 * HttpHelper directly inside apply. Any exception from the request goes to the stream's error
 * path.
 */
package viva.reader.recordset.fragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class AlbumSetListFunction implements Function {
    final AddAlbumSetDialog dialog;
    AlbumSetListFunction(AddAlbumSetDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public Object apply(@NonNull Object o) throws Exception {
        return fetchAlbumSetList((String) o);
    }

    public Result fetchAlbumSetList(@NonNull String userId) throws Exception {
        return new HttpHelper().getAlbumSetList(userId);
    }
}

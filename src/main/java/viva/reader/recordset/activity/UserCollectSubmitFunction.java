/*
 * RxJava mapping step that submits collection data through CollectionUtil when its Boolean input
 * is true, and passes that same value downstream either way.
 */
package viva.reader.recordset.activity;

import android.content.Context;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.util.CollectionUtil;

class UserCollectSubmitFunction implements Function<Object, Boolean>
{
    /** parent activity */
    final UserCollectArticleListActivity parent;

    /** context */
    final Context context;

    /** Constructor */
    UserCollectSubmitFunction(UserCollectArticleListActivity aParent, Context aContext)
    {
        parent = aParent;
        context = aContext;
    }

    @Override
    public Boolean apply(@NonNull Object object) throws Exception
    {
        return submitCollectOnSuccess((Boolean) object);
    }

    public Boolean submitCollectOnSuccess(@NonNull Boolean arg) throws Exception
    {
        // A false value skips the submit and is still returned, so later steps see the original
        // result. The stored context, not the parent, is passed to submitCollect.
        if (arg)
        {
            CollectionUtil.submitCollect(context);
        }
        return arg;
    }
}

/*
 * Handles a click on a subscription row by opening BrandListActivity for a result, passing the
 * row's SubAll id and name and the adapter's context.
 */
package viva.reader.adapter.sub;

import android.view.View;

import viva.reader.activity.BrandListActivity;
import viva.reader.meta.me.sub.SubAll;

class SubAllClickListener implements View.OnClickListener {
    final MeSubAllAdapter adapter;
    final SubAll subAll;

    SubAllClickListener(MeSubAllAdapter adapter, SubAll subAll) {
        this.adapter = adapter;
        this.subAll = subAll;
    }

    @Override
    public void onClick(View v) {
        BrandListActivity.invokeResult(adapter.context, subAll.getId(), subAll.getName());
    }
}

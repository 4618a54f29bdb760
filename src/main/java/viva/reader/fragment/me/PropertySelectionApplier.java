/*
 * Runs on the main thread after the property list is parsed. It re-applies every bought item
 * marked selected through setMiter, then gives the adapter the current bought and unbought lists.
 */
package viva.reader.fragment.me;

import viva.reader.fragment.me.data.PropertyItemBean;

class PropertySelectionApplier implements Runnable {
    final PropertyListCallback callback;

    PropertySelectionApplier(PropertyListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        for (PropertyItemBean item : callback.fragment.boughtItems) {
            if (item.isSelected) {
                // Any entry for the same property id is removed first, under "miter_upper" or else
                // "miter_middle". That way setMiter is not called while selectedMiters already
                // holds this item.
                PropertyItemBean existingMiter = callback.fragment.selectedMiters.get("miter_upper");
                if ((existingMiter != null) && (existingMiter.mPropertyId.equals(item.mPropertyId))) {
                    callback.fragment.selectedMiters.remove("miter_upper");
                } else {
                    existingMiter = callback.fragment.selectedMiters.get("miter_middle");
                    if ((existingMiter != null) && (existingMiter.mPropertyId.equals(item.mPropertyId))) {
                        callback.fragment.selectedMiters.remove("miter_middle");
                    }
                }
                callback.fragment.setMiter(item);
            }
        }

        callback.fragment.shopAdapter.setData(callback.fragment.boughtItems, callback.fragment.unboughtItems);
    }
}

/*
 * Runs on the main thread after a purchase succeeds. It writes the new gold balance to the
 * logged-in user's row. If the fragment is still attached, it moves the bought upper and middle
 * miters from the unbought list to the bought list, refreshes the balance labels and adapter, and
 * shows a success tip.
 */
package viva.reader.fragment.me;

import android.content.ContentValues;
import android.view.View;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.meta.Login;
import viva.reader.store.VivaDBContract;

class PropertyBuySuccessTask implements Runnable {
    final PropertyBuyCallback callback;

    PropertyBuySuccessTask(PropertyBuyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String loginId = Login.getLoginId(VivaApplication.getAppContext()) + "";
        ContentValues values = new ContentValues();
        values.put("currency", callback.fragment.goldBalance);
        // The database update comes before the attach check, so the stored balance changes even if
        // the screen has gone away.
        VivaApplication.getAppContext().getContentResolver().update(VivaDBContract.USER_URI, values, "user_id =?", new String[] {loginId});

        if (callback.fragment.getActivity() == null) {
            return;
        }

        callback.fragment.buyLayout.setVisibility(View.INVISIBLE);
        // The isBought guard stops an item from being added twice. Each newly bought item is
        // inserted at the front of boughtItems.
        if ((callback.fragment.upperMiterToBuy != null) && (!callback.fragment.upperMiterToBuy.isBought)) {
            callback.fragment.upperMiterToBuy.isBought = true;
            callback.fragment.boughtItems.add(0, callback.fragment.upperMiterToBuy);
            callback.fragment.unboughtItems.remove(callback.fragment.upperMiterToBuy);
        }

        if ((callback.fragment.middleMiterToBuy != null) && (!callback.fragment.middleMiterToBuy.isBought)) {
            callback.fragment.middleMiterToBuy.isBought = true;
            callback.fragment.boughtItems.add(0, callback.fragment.middleMiterToBuy);
            callback.fragment.unboughtItems.remove(callback.fragment.middleMiterToBuy);
        }

        callback.fragment.goldNumberText.setText("" + callback.fragment.goldBalance);
        callback.fragment.totalGoldText.setText("");
        // The adapter gets the updated lists first and then redraws.
        callback.fragment.shopAdapter.setData(callback.fragment.boughtItems, callback.fragment.unboughtItems);
        callback.fragment.shopAdapter.notifyDataSetChanged();

        callback.fragment.activity.showTipMessage(R.string.me_miter_buy_succes);
    }
}

/*
 * Fetches the shopping page model on a background thread using the user's login token and type,
 * then hands it to the activity's handler. Data goes in a bundle under "vshopping"; a missing
 * result sends an empty message with what -11234 instead.
 */
package viva.reader.activity;

import android.os.Bundle;
import android.os.Message;

import viva.reader.meta.me.VShoppingModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class VShoppingFetchThread extends Thread {
    final VShoppingActivity activity;
    
    VShoppingFetchThread(VShoppingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        // The user type is turned into a string by joining it with "".
        Result<VShoppingModel> vshopping = new HttpHelper().getVshopping(activity.user.getLoginToken(), activity.user.getUser_type() + "");
        if (vshopping.getData() != null) {
            VShoppingModel entity = vshopping.getData();
            // what stays 0 here, which sends VShoppingHandler down its model branch.
            Message m = new Message();
            Bundle b = new Bundle();
            b.putSerializable("vshopping", entity);
            m.setData(b);
            activity.handler.sendMessage(m);
        } else {
            activity.handler.sendEmptyMessage(-11234);
        }
    }
}

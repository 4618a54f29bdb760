/*
 * Loads the lottery configuration. A result with data is wrapped as a Serializable under the key
 * "luck" and sent to lotteryHandler. A null result or missing data sends 3234 to awardHandler,
 * which shows the bundled fallback page.
 */
package viva.reader.mine.activity;

import android.os.Bundle;
import android.os.Message;

import viva.reader.meta.me.MyLuckyGuyModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class LuckyLoadTask implements Runnable {

    private final LuckyguyActicity activity;

    LuckyLoadTask(LuckyguyActicity acticity) {
        this.activity = acticity;
    }

    @Override
    public void run() {
        Result<MyLuckyGuyModel> result = new HttpHelper().luckyGuy();
        if (result != null && result.getData() != null) {
            MyLuckyGuyModel myLuckyGuyModel = result.getData();
            // The message's what stays 0; LuckyResultHandler reads only the bundle.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("luck", myLuckyGuyModel);
            msg.setData(bundle);
            activity.lotteryHandler.sendMessage(msg);
        } else {
            activity.awardHandler.sendEmptyMessage(3234);
        }
    }
}

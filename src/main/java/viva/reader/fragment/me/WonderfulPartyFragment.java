package viva.reader.fragment.me;

import android.os.Bundle;

import viva.reader.fragment.BaseFragment;

/**
 * 精彩活动
 * The excellent-activities page (page id 01118). Opening it tells the server the activities were
 * seen, through WonderfulPartySendTask off the main thread.
 */
public class WonderfulPartyFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Thread(new WonderfulPartySendTask(this)).start();
    }
}

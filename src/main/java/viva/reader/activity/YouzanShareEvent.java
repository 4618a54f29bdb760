/*
 * Turns the browser's goods share data into a ShareModel and opens the share menu with it. The
 * link, description and title are copied as given. The image url is copied only when
 * URLUtil.isNetworkUrl accepts it as an http or https url; otherwise imageUrl stays as new
 * ShareModel(1) left it.
 */
package viva.reader.activity;

import android.webkit.URLUtil;

import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.ShareDataEvent;

import viva.reader.fragment.ShareMenuFragment;
import viva.reader.meta.ShareModel;

class YouzanShareEvent extends ShareDataEvent {
    final YouzanActivity activity;

    YouzanShareEvent(YouzanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(IBridgeEnv env, GoodsShareModel model) {
        ShareModel shareModel = new ShareModel(1);
        shareModel.link = model.getLink();
        String imageUrl = model.getImgUrl();
        if (URLUtil.isNetworkUrl(imageUrl)) {
            shareModel.imageUrl = model.getImgUrl();
        }
        shareModel.content = model.getDesc();
        shareModel.title = model.getTitle();
        // The menu is shown through the activity's support fragment manager, with null as the
        // second argument to newInstance.
        ShareMenuFragment.newInstance(shareModel, null).show(activity.getSupportFragmentManager());
    }
}

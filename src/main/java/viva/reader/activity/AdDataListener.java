/*
 * Receives special-ad data and hands each list out by its map key. The head and direct lists go
 * into fields of the list activity, and the footer banner and hot lists go into the GetAd
 * singleton. Keys not listed are ignored, and absent keys leave earlier values in place. The
 * activity then places the ads.
 */
package viva.reader.activity;

import android.text.TextUtils;

import com.solnorix.listeners.OnGetSpecialDataListener;
import com.solnorix.model.AdData;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import viva.reader.ad.util.GetAd;

class AdDataListener implements OnGetSpecialDataListener {
    final ReflashListActivity activity;

    AdDataListener(ReflashListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetData(HashMap<String, List<AdData>> map) {
        if (map != null) {
            Set<String> keys = map.keySet();
            for (String key : keys) {
                if (key.equals("SPEC_HEAD")) {
                    activity.adDatas = map.get(key);
                } else if (key.equals("SPE_DIRECT")) {
                    activity.specialAdDatas = map.get(key);
                } else if (key.equals("FOOT_BAN")) {
                    GetAd.instance().setmBannerViewList(map.get(key));
                } else if (key.equals("HEAT")) {
                    GetAd.instance().setmHotViewList(map.get(key));
                }
            }
            activity.placeAdData();
        } else {
            // A null map means there is no ad data. The fallback shows the activity's own ad
            // image, but only when both the topic item and a non-empty URL exist.
            if (activity.adTopicItem != null && !TextUtils.isEmpty(activity.adImageUrl)) {
                activity.adTopicItem.setImg(activity.adImageUrl);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}

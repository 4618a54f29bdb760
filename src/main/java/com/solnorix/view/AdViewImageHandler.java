/*
 * Handler passed as loadHandler when AdView requests remote ad data. A CACHE_IMAGE message
 * carrying an AdData resolves its image URL and starts a new thread that loads the image through
 * ImageUtils. Other message codes, a null payload and an empty URL are ignored.
 */
package com.solnorix.view;

import android.os.Handler;
import android.os.Message;

import com.solnorix.api.AdApi;
import com.solnorix.model.AdData;
import com.solnorix.utils.StringUtils;

class AdViewImageHandler extends Handler {
    final AdView adView;

    AdViewImageHandler(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case AdView.CACHE_IMAGE:
                if(msg.obj != null){
                    // The cast assumes CACHE_IMAGE messages carry AdData. Any other object type
                    // would throw here.
                    AdData data = (AdData) msg.obj;
                    if(data != null){
                        String url = AdApi.getInstance(adView.mContext).getImageUrl(data);
                        if(!StringUtils.getInstance().isNullOrEmpty(url)){
                            new Thread(new ImageLoadRunnable(this, url)).start();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}

package viva.reader.ad.util;

import android.content.Context;
import android.widget.ImageView;

import com.solnorix.listeners.OnLoadImageListener;

import java.io.File;

import viva.reader.R;
import viva.reader.glideutil.GlideUtil;
import viva.reader.util.StringUtil;

/**
 * Supplies the ad SDK's image loading through GlideUtil.
 */
class AdImageLoader implements OnLoadImageListener {
    final GetAd ad;
    AdImageLoader(GetAd ad){
        this.ad = ad;
    }

    @Override
    public void loadImage(Context context, ImageView imageView, int placeholder, String imgUrl, String imgCachePath) {
        // The cache path only picks the placeholder resource: the default loading drawable when empty,
        // otherwise the color resource. The placeholder argument is not used.
        if (StringUtil.isEmpty(imgCachePath)) {
            GlideUtil.loadImage(context, imgUrl, 1.0f, R.drawable.day_default_loading_internest5, imageView, null);
        } else {
            GlideUtil.loadImage(context, imgUrl, 1.0f, R.color.color_04000000, imageView, null);
        }
    }

    @Override
    public void loadImage(Context context, File imageFile, ImageView imageView, int width, int height, int placeholder) {
        GlideUtil.loadImage(context, imageFile, imageView, width, height, placeholder);
    }
}

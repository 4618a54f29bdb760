/*
 * Focus-slot video cover. The constructor inflates a layout by name, places a cover ImageView at
 * full screen width with a 640:390 ratio, and wires the start button to a click listener that
 * receives this view. setAdData then only loads the ad's image into that cover.
 */
package com.solnorix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solnorix.api.AdApi;
import com.solnorix.model.AdData;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.Utils;

public class AdFocusMediaView extends RelativeLayout {

    private View rootView;
    private Context context;
    private RelativeLayout coverLayout;
    private ImageView coverImage;
    AdFocusMediaViewListener listener;

    public AdFocusMediaView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AdFocusMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with a null root, so the XML root's layout_* attributes are ignored until it is
        // added at the end.
        rootView = LayoutInflater.from(context).inflate(Utils.getLayoutId(context, "ad_layout_focus_media"), null);
        coverLayout = (RelativeLayout) rootView.findViewById(Utils.getId(context, "layout_cover"));
        View startButton = rootView.findViewById(Utils.getId(context, "iv_start"));

        startButton.setOnClickListener(new FocusMediaClickListener(this));

        //设置广告封面
        int width = AppConfigUtils.getScreenWidth();
        // Example: width 1080 gives 1080 * 390 / 640 = 658.125, cast to 658.
        int height = (int) ((width * 390) / (double)640);
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams lp = new LayoutParams(width, height);
        coverLayout.removeAllViews();
        coverLayout.addView(coverImage, lp);
        addView(rootView);
    }

    public void setListener(AdFocusMediaViewListener listener) {
        this.listener = listener;
    }

    public void setAdData(AdData adData) {
        // The cover view is created once in initViews, so each call just reloads the image into
        // it.
        Utils.setImageUrl(context, AdApi.getInstance(context).getImageUrl(adData), coverImage);
    }

    public interface AdFocusMediaViewListener {
        void onStart();
    }
}

/*
 * Compound ad view that shows a large banner image above the ad title and custom alias, with a
 * smile image view fed the same ad data. initView() inflates the layout by resource name, looks up
 * its children and picks text colours from the ad manager's night-mode setting once. setData()
 * sizes a fresh ImageView to the screen width minus the side margins while keeping the ad's aspect
 * ratio. It then loads the image URL into that view and fills both texts.
 */
package com.solnorix.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.api.AdApi;
import com.solnorix.manager.AdManager;
import com.solnorix.model.AdData;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;

/**
 * 大图
 *
 */
public class CustomerBigImgView extends RelativeLayout {

    private Context mContext;
    //Image
    private RelativeLayout mImageLayout;
    private ImageView mImageView;
    private int mHeight;

    //info
    private TextView mNameTv;
    private TextView mCustomerAliasTv;
    private CustomerSmileImageView mSmileImageView;
    private View mRootView;

    public CustomerBigImgView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public CustomerBigImgView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
        initView();
    }

    private void initView() {

        mRootView = View.inflate(mContext, Utils.getLayoutId(mContext, "ad_layout_big_img"), null);

        //Image
        mImageLayout = (RelativeLayout) mRootView.findViewById(Utils.getId(mContext, "layout_image"));

        //Infos
        mNameTv = (TextView) mRootView.findViewById(Utils.getId(mContext, "tv_name"));
        mCustomerAliasTv = (TextView) mRootView.findViewById(Utils.getId(mContext, "tv_custom_alias"));
        mSmileImageView = (CustomerSmileImageView) mRootView.findViewById(Utils.getId(mContext, "iv_smile"));

        // Colours are chosen only here, so a later night-mode switch does not recolour a view that
        // already exists.
        if (AdManager.getInstance(mContext).isNightMode()) {
            mNameTv.setTextColor(Color.parseColor("#ffffff"));
            mCustomerAliasTv.setTextColor(Color.parseColor("#5e5e5e"));
        } else {
            mNameTv.setTextColor(Color.parseColor("#333333"));
            mCustomerAliasTv.setTextColor(Color.parseColor("#999999"));
        }

        addView(mRootView);
    }

    public void setData(AdData data) {

        // Null data or null content leaves the view as it was, including the previous image, texts
        // and smile state.
        if (data == null || data.content == null) {
            return;
        }

        int baseWidth = 690;
        int baseHeight = 300;

        double adWidth;
        double adHeight;

        // Each dimension falls back on its own, so an ad with a real width but a missing or
        // non-positive height uses its width with a height of 300.
        if (data.width <= 0) {
            adWidth = baseWidth;
        } else {
            adWidth = data.width;
        }

        if (data.height <= 0) {
            adHeight = baseHeight;
        } else {
            adHeight = data.height;
        }

        // Adds 15 dp of margin on each side, for example 45 px each at density 3, giving 90.
        int leftRight = Utils.dip2px(mContext, 15.0F) * 2;

        // Worked example: a 1080 px screen minus 90 px of margins gives a width of 990; a 690 by
        // 300 ad then gives 300 / 690 * 990 = 430.4, which is truncated to a height of 430 px.
        int width  = AppConfigUtils.getScreenWidth() - leftRight;

        // 按广告图宽高比计算高度
        mHeight = (int) (adHeight / adWidth * width);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, mHeight);

        ImageView imageView = new ImageView(mContext);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Each call replaces the previous ImageView with a new one sized to these params in the image layout.
        if (mImageView != null) {
            mImageLayout.removeView(mImageView);
        }
        mImageView = imageView;
        mImageLayout.addView(imageView, params);

        mSmileImageView.setAdData(data);
        Utils.setImageUrl(mContext, AdApi.getInstance(mContext).getImageUrl(data), imageView);

        mNameTv.setText(StringUtils.getInstance().getRealOrEmpty(data.content.title));
        mCustomerAliasTv.setText(StringUtils.getInstance().getRealOrEmpty(data.customAlias));
    }

}

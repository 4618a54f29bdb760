/*
 * Compound ad view with an icon on the left and the ad title and custom alias on the right, plus a
 * smile image view that receives the ad data. initView() inflates the layout by resource name,
 * finds the children and chooses text colours once from the night-mode setting. setData() ignores
 * null ads and ads without content. Otherwise it passes the ad to the smile view, loads the ad
 * image URL into the icon and fills both texts.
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
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;

/**
 * 左侧图片，右侧文字
 *
 */
public class CustomerLeftImgRightText extends RelativeLayout {

    private Context mContext;

    private View mRootView;

    //Image
    private ImageView mIconSdv;
    private TextView mNameTv;
    private TextView mCustomerAliasTv;

    private CustomerSmileImageView mSmileImageView;

    public CustomerLeftImgRightText(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public CustomerLeftImgRightText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
        initView();
    }

    private void initView() {

        mRootView = View.inflate(mContext, Utils.getLayoutId(mContext, "ad_layout_left_img_right_text"), null);

        //Image
        mIconSdv = (ImageView) mRootView.findViewById(Utils.getId(mContext, "sdv_icon"));

        //Infos
        mNameTv = (TextView) mRootView.findViewById(Utils.getId(mContext, "tv_name"));
        mCustomerAliasTv = (TextView) mRootView.findViewById(Utils.getId(mContext, "tv_custom_alias"));
        mSmileImageView = (CustomerSmileImageView) mRootView.findViewById(Utils.getId(mContext, "iv_smile"));

        // Night mode uses white and dark grey; day mode uses dark and light grey. The choice is
        // fixed after construction.
        if (AdManager.getInstance(mContext).isNightMode()) {
            mNameTv.setTextColor(Color.parseColor("#ffffff"));
            mCustomerAliasTv.setTextColor(Color.parseColor("#5e5e5e"));
        } else {
            mNameTv.setTextColor(Color.parseColor("#333333"));
            mCustomerAliasTv.setTextColor(Color.parseColor("#999999"));
        }
        addView(mRootView);
    }

    public void setData(AdData adData) {

        // Returning early leaves the earlier icon, texts and smile state in place, so a reused
        // view can still show the previous ad.
        if (adData == null || adData.content == null) {
            return;
        }

        mSmileImageView.setAdData(adData);

        Utils.setImageUrl(mContext, AdApi.getInstance(mContext).getImageUrl(adData), mIconSdv);
        mNameTv.setText(StringUtils.getInstance().getRealOrEmpty(adData.content.title));
        mCustomerAliasTv.setText(StringUtils.getInstance().getRealOrEmpty(adData.customAlias));
    }

}

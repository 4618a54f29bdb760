/*
 * Compound ad view that shows an app icon, title and custom alias with a download button.
 * initView() inflates the layout by resource name, wires the button and sets text colours once
 * from the night-mode setting. setData() stores the ad, then fills the icon and texts. Tapping the
 * button forwards the stored ad to the ad manager's detail handling, so clicks do nothing until
 * setData() has received a non-null ad.
 */
package com.solnorix.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
 *   点击下载
 *
 */
public class CustomerDownloadAppView extends RelativeLayout {

    Context mContext;

    private View mRootView;

    private ImageView mIconSdv;
    private TextView mNameTv;
    private TextView mCustomerAliasTv;
    private ImageView mDownloadIv;

    private CustomerSmileImageView mSmileImageView;
    AdData mAdData;

    public CustomerDownloadAppView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public CustomerDownloadAppView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
        initView();
    }

    private void initView() {

        mRootView = LayoutInflater.from(mContext).inflate(Utils.getLayoutId(mContext, "ad_layout_download_app"), null);

        //Image
        mIconSdv = (ImageView) mRootView.findViewById(Utils.getId(mContext, "sdv_icon_down"));
        //Infos
        mNameTv = (TextView) mRootView.findViewById(Utils.getId(mContext, "tv_name"));
        mCustomerAliasTv = (TextView) mRootView.findViewById(Utils.getId(mContext, "tv_custom_alias"));
        mDownloadIv = (ImageView) mRootView.findViewById(Utils.getId(mContext, "iv_download"));

        mDownloadIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so the tap uses the ad from the latest
                // setData() call rather than one captured when the listener was created.
                if (mAdData != null) {
                    AdManager.getInstance(mContext).forwardAdDetail(mContext, mAdData, null, true);
                }
            }
        });


        // Colours are picked once here, so later night-mode changes are not applied to this view.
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

        if (adData == null) {
            return;
        }

        // Stored before the content check, so an ad with null content still makes the button work
        // while the icon and texts keep their earlier values.
        mAdData = adData;

        if (adData.content == null) {
            return;
        }

        Utils.setImageUrl(mContext, AdApi.getInstance(mContext).getImageUrl(adData), mIconSdv);
        mNameTv.setText(StringUtils.getInstance().getRealOrEmpty(adData.content.title));
        mCustomerAliasTv.setText(StringUtils.getInstance().getRealOrEmpty(adData.customAlias));
    }

}

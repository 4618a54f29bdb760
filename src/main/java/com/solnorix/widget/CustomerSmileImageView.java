/*
 * Shows a small feedback popup when this image is tapped, anchored above or below the image
 * depending on where it sits on screen. Each of the popup's three buttons dismisses it and sends
 * insterestReport a different interest path together with the ad set through setAdData. The popup
 * lives in AdManager's shared mPopupWindow field, so each tap replaces it and the dismiss listener
 * clears it. The host window is dimmed to half alpha while the popup shows and restored to full
 * alpha on dismiss.
 */
package com.solnorix.widget;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.solnorix.manager.AdManager;
import com.solnorix.model.AdData;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.Utils;

public class CustomerSmileImageView extends ImageView {

    Context mContext;
    /**
     * Ad passed to every report; it stays null until setAdData runs, so a tap before that reports
     * with a null ad.
     */
    AdData mAdData;

    public CustomerSmileImageView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CustomerSmileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }


    /**
     * Both constructors end here, so the tap handler is attached whether the view is built in code
     * or inflated from XML.
     */
    private void initView() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(CustomerSmileImageView.this);
            }
        });
    }

    public void setAdData(AdData data) {
        mAdData = data;
    }

    final void showPopup(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // Only the height drives placement; the width call's result is discarded.
        int screenHeight = AppConfigUtils.getScreenHeight();
        AppConfigUtils.getScreenWidth();

        // The layout and ids are resolved by name through Utils, so the popup layout must define
        // iv_top_arrow, iv_bottom_arrow, btn1, btn2 and tv_instrest.
        View view = LayoutInflater.from(mContext).inflate(Utils.getLayoutId(mContext, "ad_layout_popup"), null);
        ImageView topArror = (ImageView) view.findViewById(Utils.getId(mContext, "iv_top_arrow"));
        ImageView bottomArror = (ImageView) view.findViewById(Utils.getId(mContext, "iv_bottom_arrow"));

        // Full-width popup held in the singleton's field rather than locally, so code reaching
        // AdManager can dismiss it.
        AdManager.getInstance(mContext).mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        AdManager.getInstance(mContext).mPopupWindow.setFocusable(true);
        AdManager.getInstance(mContext).mPopupWindow.setAnimationStyle(0);
        // A transparent background together with outside touch lets a tap outside the popup
        // dismiss it.
        AdManager.getInstance(mContext).mPopupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        AdManager.getInstance(mContext).mPopupWindow.setOutsideTouchable(true);

        // 设置按钮的点击事件
        view.findViewById(Utils.getId(mContext, "btn1")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(mContext).mPopupWindow.dismiss();
                AdManager.getInstance(mContext).insterestReport("/interest?interest=named", mAdData);
            }
        });

        view.findViewById(Utils.getId(mContext, "btn2")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(mContext).mPopupWindow.dismiss();
                AdManager.getInstance(mContext).insterestReport("/interest?interest=bad", mAdData);
            }
        });

        view.findViewById(Utils.getId(mContext, "tv_instrest")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(mContext).mPopupWindow.dismiss();
                AdManager.getInstance(mContext).insterestReport("/interest?interest=interest", mAdData);
            }
        });

        // A tap on the popup's root, outside the buttons, only closes it and reports nothing.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(mContext).mPopupWindow.dismiss();
            }
        });

        // Every close path, including each button, goes through dismiss, so this one listener both
        // clears the shared field and undoes the dimming.
        AdManager.getInstance(mContext).mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (AdManager.getInstance(mContext).mPopupWindow != null) {
                    AdManager.getInstance(mContext).mPopupWindow = null;
                }
                backgroundAlpha(1f);
            }
        });

        // On a 1920 px tall screen the split is at 960; an image at y=1200 gets the popup above it
        // with the bottom arrow, at y - 160dp + 5dp (density 3: 1200 - 480 + 15 = 735). Higher
        // images get a drop-down raised 5dp with the top arrow.
        if (y > screenHeight / 2) {
            bottomArror.setVisibility(View.VISIBLE);
            AdManager.getInstance(mContext).mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y - Utils.dip2px(mContext, 160) + Utils.dip2px(mContext, 5));
        } else {
            topArror.setVisibility(View.VISIBLE);
            AdManager.getInstance(mContext).mPopupWindow.showAsDropDown(v, 0, -Utils.dip2px(mContext, 5));
        }

        // Dim only after showing; onDismiss restores alpha 1.
        backgroundAlpha(0.5f);
    }

    /**
     * A context that is not one of the listed activity types leaves the window unchanged, and any
     * exception is printed rather than thrown.
     */
    final void backgroundAlpha(float bgAlpha) {
        try {
            if(mContext instanceof Activity) {
                WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
                lp.alpha = bgAlpha; // 0.0-1.0
                ((Activity) mContext).getWindow().setAttributes(lp);
            }else if(mContext instanceof FragmentActivity) {
                WindowManager.LayoutParams lp = ((FragmentActivity) mContext).getWindow().getAttributes();
                lp.alpha = bgAlpha; // 0.0-1.0
                ((FragmentActivity) mContext).getWindow().setAttributes(lp);
            }else if(mContext instanceof TabActivity) {
                WindowManager.LayoutParams lp = ((TabActivity) mContext).getWindow().getAttributes();
                lp.alpha = bgAlpha; // 0.0-1.0
                ((TabActivity) mContext).getWindow().setAttributes(lp);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }
}

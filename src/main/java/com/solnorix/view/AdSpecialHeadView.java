/*
 * Shows a header ad sized by setWidth and setHeight. In create(), the style code selects a GIF web
 * view or an H5 web view. For images it selects a web view for third-party ads and a plain
 * ImageView otherwise. Both sizes start at 0, so they must be set before create() or the creative
 * gets a zero-size layout. Ads without data, a style code or content add nothing after the base
 * create.
 */
package com.solnorix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solnorix.api.AdApi;
import com.solnorix.model.AdData;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;
import com.solnorix.widget.CustomerWebView;

public class AdSpecialHeadView extends AdView {
	private LinearLayout container;
	
	/**
	 * Passed straight into LinearLayout params, so MATCH_PARENT (-1) or WRAP_CONTENT (-2) also
	 * work here.
	 */
	private int width = 0;
	private int height = 0;

	public AdSpecialHeadView(Context context) {
		super(context);
	}
	
	public AdSpecialHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getContentLayout() {
		return Utils.getLayoutId(mContext, "ad_layout_special_head");
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	@Override
	public void create() {
		super.create();
		container = (LinearLayout)mRootView.findViewById(Utils.getId(mContext, "layout_container"));
		
		if(null == mAdData || StringUtils.getInstance().isNullOrEmpty(mAdData.style_code) || null == mAdData.content){
			return;
		}
		
		String styleCode = mAdData.style_code;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
		if(styleCode.equals("GIF")){
			final CustomerWebView customerWebView = new CustomerWebView(mContext);
			
			
			// Added before its data is set, so an empty image URL leaves a blank web view at the
			// given size.
			container.addView(customerWebView, layoutParams);
			String imageUrl = AdApi.getInstance(mContext).getImageUrl(mAdData);
			if(!StringUtils.getInstance().isNullOrEmpty(imageUrl)){
				String gifData = Utils.getGifHtml(mContext, imageUrl, false);
				customerWebView.setData(gifData, new AdSpecialHeadGifClickListener(this));
			}
		}else if(styleCode.equals("H5")){
			CustomerWebView customerWebView = new CustomerWebView(mContext);
			// H5 ads pass the whole AdData to the web view instead of a single image URL.
			customerWebView.setData(mAdData);
			container.addView(customerWebView, layoutParams);
		}else if(styleCode.equals("IMG")){
			// Third-party images go through the same HTML wrapper as GIFs, with their own click
			// listener. Other images load directly into an ImageView that gets no click listener
			// here.
			if(mAdData.adFrom == AdData.AD_FROM_THIRDPARTY){
				final CustomerWebView customerWebView = new CustomerWebView(mContext);
				
		        container.addView(customerWebView, layoutParams);
		        String imageUrl = AdApi.getInstance(mContext).getImageUrl(mAdData);
		        if(!StringUtils.getInstance().isNullOrEmpty(imageUrl)){
		        	String content = Utils.getGifHtml(mContext, imageUrl, false);
		        	customerWebView.setData(content, new AdSpecialHeadWebClickListener(this));
		        }
			}else{
				ImageView view = new ImageView(mContext);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				String imageUrl = AdApi.getInstance(mContext).getImageUrl(mAdData);
				Utils.setImageUrl(mContext, imageUrl, view);
				container.addView(view, layoutParams);
			}
			
		}
	}
}

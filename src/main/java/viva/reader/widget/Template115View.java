/*
 * Shows one wide picture for a TopicItem. getData sizes the image from the screen width and writes
 * that size into the caller's bundle for GlideUtil. It then starts the load and clears the bundle,
 * so the bundle carries the size only for that call. Views are found in onFinishInflate, and the
 * other getData overloads do nothing.
 */
package viva.reader.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.glideutil.GlideUtil;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.topic.TopicItem;

/**
 * 列表中 图片item布局
 * 
 */
public class Template115View extends LinearLayout implements TopicFragmentData {
	ImageView image;
	ImageView bottomImage;
	
	Context context;
	
	public Template115View(Context context) {
		super(context);
		this.context=context;
	}

	public Template115View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public Template115View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}


	void bindViews() {

		image = (ImageView) findViewById(R.id.template115_imageview);
		bottomImage = (ImageView) findViewById(R.id.template115_bottom_img);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode())
			bindViews();
	}

	@Override
	protected void onDetachedFromWindow() {
		setOnClickListener(null);
		setOnLongClickListener(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void getData(Object dataBean, int position, int flag) {

	}

	@Override
	public void getData(Object dataBean, ArticleCommentBar barBean,
			XListView xListView, int position, int Flag, boolean isCollect,
			int width, int height) {

	}

	@Override
	public void getData(Object dataBean, Bundle bundle, LayoutInflater inflater,String url) {

		if (context == null || dataBean == null)
			return;

		if (dataBean instanceof TopicItem) {
			TopicItem topicItem = (TopicItem) dataBean;
			// Width is the screen width less 30 dp, and height is 10/23 of the full screen width
			// by integer division. At 1080 px and density 3, width is 1080 - 90 = 990 and height
			// is 10800 / 23 = 469.
			int width = VivaApplication.config.getWidth() - (int)(30*(VivaApplication.config.getDensity()));
			int height = VivaApplication.config.getWidth() * 10 / 23;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			image.setLayoutParams(params);
			// The bundle must be non-null, since putInt is called on it directly.
			bundle.putInt("width",width);
			bundle.putInt("height",height);
			GlideUtil.loadImage(context,topicItem.getImg(),0.1f,0,image,bundle);
			// Removes width and height from the caller's bundle once loadImage returns, so the
			// next use of the same Bundle starts without them.
			bundle.clear();
		}
	}

}

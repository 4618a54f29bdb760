/*
 * Binds a TopicItem as a large cover with a fixed corner mark and a read-aware title, sizing the
 * cover from the screen width. The image size goes to GlideUtil through the caller's Bundle, which
 * is cleared after the load. Only the Bundle-taking getData does any work.
 */
package viva.reader.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.glideutil.GlideUtil;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.topic.TopicItem;

public class Template222View extends RelativeLayout implements TopicFragmentData {

	// 封面
	ImageView imageView;
	// 右上角标
	ImageView cornerImageView;
	// 标题
	TopicTitleTextView titleView;

	Context context;
	
	public Template222View(Context context) {
		super(context);
		this.context = context;
	}
	
	public Template222View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Template222View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	void initViews() {
		imageView = (ImageView) findViewById(R.id.template_jc_imageview);
		cornerImageView = (ImageView) findViewById(R.id.template_jc_righttop_imageview);
		titleView = (TopicTitleTextView) findViewById(R.id.template_jc_title);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			initViews();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		setOnClickListener(null);
		setOnLongClickListener(null);
		super.onDetachedFromWindow();
	}
	
	@Override
	public void getData(Object data, int position, int mFromWhere) {

	}
	
	@Override
	public void getData(Object data, ArticleCommentBar articleCommentBar, XListView listview, int columnId, int stypeid, boolean isStore2,
						int sizeType, int from_where) {
		
	}
	
	@Override
	public void getData(Object data, Bundle options, LayoutInflater inflalter, String imgId) {
		if (context == null || data == null)
			return;
		if (!(data instanceof TopicItem))
			return;
		TopicItem item = (TopicItem) data;
		// 封面
		int width = 0;
		int height = 0;
		// The cast truncates the width minus 24 dp before the integer multiply and divide. A 1080
		// px screen at density 3 gives 1008 * 211 / 326 = 652 px wide and 652 * 5 / 11 = 296 px
		// high.
		width = (int) (VivaApplication.config.getWidth() - 24* VivaApplication.config.getDensity()) * 211/326;
		height = width * 5 /11;
		// The loader gets half the displayed size, 326 x 148 in that example, while the view
		// itself is laid out at full size.
		options.putInt("width", width/2);
		options.putInt("height", height/2);
		// The cast requires the cover's parent in the layout to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		params.width = width;
		params.height = height;
		imageView.setLayoutParams(params);
		
		GlideUtil.loadImage(context, item.getImg(), 0.1f, 0, imageView, options);
		options.clear();
		// 右上角
		cornerImageView.setVisibility(View.VISIBLE);
		cornerImageView.setImageResource(R.drawable.activity_expire);
		// 标题
		titleView.setRead(false);
		// The item's read flag overrides the false set just above.
		if(item.isIsread()){
			titleView.setRead(true);
		}
		else{
			titleView.setRead(false);
		}
		if (TextUtils.isEmpty(item.getTitle())) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(item.getTitle());
		}
	}

}

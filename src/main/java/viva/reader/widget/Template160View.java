/*
 * A list row bound from a TopicItem. onFinishInflate must run first, so that initViews finds the
 * cover, title, hot, time, type and collect views. The Bundle overload of getData then sets the
 * collect view, a cover image at a fixed density-scaled size, a type badge chosen by stypeid, the
 * title and read state, and either live-status text for stypeid 18 or a hot count. Collect taps go
 * to a listener supplied through setCollectClickListener, and onDetachedFromWindow clears it.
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
import android.widget.TextView;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.glideutil.GlideUtil;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.DataTools;

public class Template160View extends LinearLayout implements TopicFragmentData {

	private ImageView coverImage;//图片	
	private TopicTitleTextView titleView;
	private TextView hotCountText;
	private TextView updateTimeText;
	private TextView makeTopText;
	private ImageView hotCountImage;
	private ImageView typeImage;
	private CollectionTextView collectView;
	/**
	 * Read once per instance from the app config. It sets the cover's requested size in getData.
	 */
	private float density = VivaApplication.config.getDensity();
	private Context context;

	public Template160View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Template160View(Context context) {
		super(context);
		this.context = context;
	}
	
	private void initViews(){
		coverImage = (ImageView) findViewById(R.id.template116_imageview);
		titleView = (TopicTitleTextView) findViewById(R.id.template116_title);
		hotCountText = (TextView) findViewById(R.id.template_hot_count_textView);
		updateTimeText = (TextView) findViewById(R.id.template_update_time_textView);
		makeTopText = (TextView) findViewById(R.id.template_make_top);
		hotCountImage = (ImageView) findViewById(R.id.template_hot_count_textViewString);
		typeImage = (ImageView) findViewById(R.id.template116_img_type);
		collectView = (CollectionTextView) findViewById(R.id.template116_collect);
	
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode())
			initViews();
	}

	@Override
	protected void onDetachedFromWindow() {
		setOnClickListener(null);
		setOnLongClickListener(null);
		// The null check covers edit mode, where initViews never runs.
		if (collectView != null) {
			collectView.setOnClickListener(null);
		}
		super.onDetachedFromWindow();
	}
	
	/**
	 * A listener passed before inflation is dropped, because collectView is still null.
	 */
	public void setCollectClickListener(OnClickListener listener){
		if (collectView != null) {
			collectView.setOnClickListener(listener);
		}
	}

	@Override
	public void getData(Object data, int position, int padding) {
	}

	@Override
	public void getData(Object data, Bundle extras, LayoutInflater inflater,
						String source) {
		if(context == null){
			if(getContext() == null){
				return;
			}else{
				context = getContext();	
			}
		}
		if (data == null || !(data instanceof TopicItem)) {
			return;
		}
		TopicItem item = (TopicItem) data;
		collectView.setVisibility(item.isShowCollect() ? View.VISIBLE
				: View.GONE);
		collectView.setCollect(item.isCollect());
		// Only an exact empty string hides the cover. A null img fails this test and goes to the
		// load branch.
		if ("".equals(item.getImg())) {
			coverImage.setVisibility(View.GONE);
		} else {
			coverImage.setVisibility(View.VISIBLE);
			// The size scales with density: 2.75 gives 275 x 247.
			int imgW = (int) (density * 100);
			int imgH = (int) (density * 90);
			extras.putInt("width", imgW);
			extras.putInt("height", imgH);
			GlideUtil.loadImage(context, item.getImg(), 0.1f,
					0, coverImage, extras);
			// This clears the caller's bundle, including anything the caller put in it.
			extras.clear();
		}

		// The badge is hidden first, so unlisted types, and listed types with an empty img, end up
		// hidden.
		typeImage.setVisibility(View.GONE);
		switch(item.getStypeid()){
		case 1: //新闻
			typeImage.setVisibility(View.GONE);
			break;
		case 2: //专辑
			if (!"".equals(item.getImg())) {
				typeImage.setVisibility(View.VISIBLE);
				typeImage.setBackgroundResource(R.drawable.ic_collection_magazine);
			}
			break;	
		case 3: //图文
		case 15: //图文
			if (!"".equals(item.getImg())) {
				typeImage.setVisibility(View.VISIBLE);
				typeImage.setBackgroundResource(R.drawable.ic_collection_img);
			}
			break;
		case 4: //视频
			if (!"".equals(item.getImg())) {
				typeImage.setVisibility(View.VISIBLE);
				typeImage.setBackgroundResource(R.drawable.ic_collection_video);
			}
			break;
		case 5: //CUTTING
			typeImage.setVisibility(View.GONE);
			break;
		case 6: //PACK
			typeImage.setVisibility(View.GONE);
			break;
		case 7: //LOGIC
			typeImage.setVisibility(View.GONE);
			break;
		case 18:
			//直播同视频处理
			if (!"".equals(item.getImg())) {
				typeImage.setVisibility(View.VISIBLE);
				typeImage.setBackgroundResource(R.drawable.ic_collection_video);
			}
			break;
		}
		
		if (item.isIsread()) {
			titleView.setRead(true);
		} else {
			titleView.setRead(false);
		}
		if (TextUtils.isEmpty(item.getTitle())) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			// For stypeid 2 the subtitle is shown, but whether the title view is visible still
			// depends on the title being empty.
			if(item.getStypeid() == 2){
				titleView.setText(item.getSubtitle());
			}else{
				titleView.setText(item.getTitle());
			}
		}
		// 18: 直播
		if(item.getStypeid() == 18){
			hotCountText.setVisibility(View.GONE);
			hotCountImage.setVisibility(View.GONE);
			updateTimeText.setVisibility(View.VISIBLE);
			int status = item.getStatus();
			// A status other than 1, 2 or 3 leaves the text view visible with whatever text it
			// last had.
			if(status == 1){
				updateTimeText.setText("正在直播");
			}else if(status == 2){
				updateTimeText.setText("直播预告");
			}else if(status == 3){
				updateTimeText.setText("直播回顾");
			}
		}else{
			updateTimeText.setVisibility(View.GONE);
			int count = item.getHot();
			// DataTools.getHotNum sets both the hot count text and its image from the count.
			DataTools.getHotNum(hotCountText, hotCountImage, count, context.getResources());
		}
		
	}

	@Override
	public void getData(Object data, ArticleCommentBar commentBar,
			XListView listView, int listViewItemPadding, int listViewWidth,
			boolean isImageShrink, int paddingBottom, int pageType) {
		
	}

}

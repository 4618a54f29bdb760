/*
 * Fills a card from a TopicItem: a wide cover image, a title, a hot count and a meta row. getData
 * sizes the cover, chooses the requested image size by channel and loads it through GlideUtil
 * using the shared extras Bundle. It then sets the read state and title visibility, fills the hot
 * count, and hides the meta row when the item has no time, source or heat. The child views come
 * from onFinishInflate, so getData needs inflation to have run.
 */
package viva.reader.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.glideutil.GlideUtil;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.DataTools;

public class Template102View extends RelativeLayout implements TopicFragmentData{

	ImageView coverImage;
	TopicTitleTextView titleView;
	TextView hotCountView,updateTimeView;
	ImageView badgeIcon,hotIcon;
	RelativeLayout subLayout;
	RelativeLayout titleLayout;
	ImageView dividerLine;
	Context context;
	public Template102View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	

	public Template102View(Context context) {
		super(context);
		this.context = context;
	}


	public Template102View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	void initViews() {
		coverImage = (ImageView)findViewById(R.id.template102_imageview);
		titleView = (TopicTitleTextView)findViewById(R.id.template102_title);
		hotCountView = (TextView)findViewById(R.id.template_hot_count_textView);
		updateTimeView = (TextView)findViewById(R.id.template_update_time_textView);
		badgeIcon = (ImageView)findViewById(R.id.template_jiaobiao_icon);
		hotIcon = (ImageView)findViewById(R.id.template_hot_count_textViewString);
		subLayout = (RelativeLayout)findViewById(R.id.template102_subcom);
		titleLayout = (RelativeLayout)findViewById(R.id.template102_titlecom);
		dividerLine = (ImageView)findViewById(R.id.template102_line);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(!this.isInEditMode()) {
			initViews();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Click and long-click listeners set from outside are cleared on detach.
		setOnClickListener(null);
		setOnLongClickListener(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void getData(Object data, int flag, int position) {
		
	}

	@Override
	public void getData(Object data, ArticleCommentBar commentBar,
			XListView listView, int type, int flag, boolean give_review,
			int article_id, int position) {
		
	}
	
	@Override
	public void getData(Object data, Bundle extras, LayoutInflater inflater, String sourceid) {
		// There is no getContext() fallback here: a null context, a null item or a non-TopicItem
		// ends the bind.
		if ((context == null) || (data== null) || !(data instanceof TopicItem))
			return;
		
		TopicItem topicItem = (TopicItem)data;
		
		// Example: a 1080 px screen at density 3 gives width 1080 − 90 = 990 and height 10800/23 =
		// 469.
		int width = VivaApplication.config.getWidth() - (int)( 30* VivaApplication.config.getDensity());
		int height = VivaApplication.config.getWidth()*10/23;
		LayoutParams cParams = new LayoutParams(width,height);
		coverImage.setLayoutParams(cParams);
		// Channel "4" or "25001" asks for the image at full size; other channels ask for half, so
		// 495x234 in the example above.
		String channelType = DataTools.getSubId(sourceid);
		if(channelType != null && (channelType.equals("4")
				|| channelType.equals("25001"))) {
			extras.putInt("width", width);
			extras.putInt("height", height);
		} else {
			extras.putInt("width", width/2);
			extras.putInt("height", height/2);
		}
		GlideUtil.loadImage(context, topicItem.getImg(), 0.1f, 0,
				coverImage, extras);
		// Cleared so the shared Bundle carries no size into the next load.
		extras.clear();

		// The branch below always sets the read state again, so this first call has no lasting
		// effect.
		titleView.setRead(false);
		if(topicItem.isIsread()) {
			titleView.setRead(true);
		}else {
			titleView.setRead(false);
		}

		// An empty title hides both the text and the layout that holds it.
		if(TextUtils.isEmpty(topicItem.getTitle())) {
			titleView.setVisibility(View.GONE);
			titleLayout.setVisibility(View.GONE);
		}else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(topicItem.getTitle());
			titleLayout.setVisibility(View.VISIBLE);
		}
		
		DataTools.getHotNum(hotCountView,hotIcon, topicItem.getHot(), context.getResources());
		
		// The meta row is hidden only when the time is not positive, the source is empty and the
		// hot value is not positive, all at once.
		if(topicItem.getTime()<=0&&TextUtils.isEmpty(topicItem.getSource())&&topicItem.getHot()<=0){
			subLayout.setVisibility(View.GONE);
		}else{
			subLayout.setVisibility(View.VISIBLE);
		}
		
	}
	
}

/*
 * Shows a TopicItem as a row with a wide cover image, a title, corner badges, and either a hot
 * count or an activity time line. Views are looked up once in onFinishInflate, which is skipped in
 * the layout editor. Only the four-argument getData does any work. It sizes the image from the
 * screen width, writes the target size into the caller's Bundle for the GlideUtil load, and clears
 * that bundle afterwards. Overlay visibility depends on getStypeid: type 4 shows the video marker
 * and type 6 shows a status badge. For type 6, the time block at the end overrides the hot-count
 * block.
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
import android.widget.TextView;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.glideutil.GlideUtil;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.DataTools;
import viva.reader.util.DateUtil;

public class TemplateJingCaiView extends RelativeLayout implements TopicFragmentData{

	Context context;
	ImageView imageView;
	TopicTitleTextView titleText;
	TextView hotCountText;
	TextView makeTopText;
	TextView updateTimeText;
	ImageView newMessageIcon;
	ImageView jiaobiaoIcon;
	ImageView hotCountIcon;
	ImageView rightTopImage;
	LinearLayout pictureContainer;
	TextView picNumberText;
	TextView leftTopText;
	ImageView videoImage;
	RelativeLayout subComLayout;
	RelativeLayout titleComLayout;
	ImageView lineView;
	ImageView leftTopImage;

	public TemplateJingCaiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public TemplateJingCaiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public TemplateJingCaiView(Context context) {
		super(context);
		this.context = context;
	}

	void initViews() {
		imageView =  (ImageView) findViewById(R.id.template_jc_imageview);
		titleText = (TopicTitleTextView) findViewById(R.id.template_jc_title);
		hotCountText = (TextView) findViewById(R.id.template_hot_count_textView);
		makeTopText = (TextView) findViewById(R.id.template_make_top);
		updateTimeText =(TextView) findViewById(R.id.template_update_time_textView);
		jiaobiaoIcon = (ImageView) findViewById(R.id.template_jiaobiao_icon);
		hotCountIcon=(ImageView) findViewById(R.id.template_hot_count_textViewString);
		newMessageIcon=(ImageView) findViewById(R.id.is_new_message);
		rightTopImage=(ImageView) findViewById(R.id.template_jc_righttop_imageview);
		pictureContainer= (LinearLayout)  findViewById(R.id.template_jc_picture_containter);
		picNumberText=(TextView) findViewById(R.id.template_jc_picnumber);
		leftTopText=(TextView) findViewById(R.id.template_jc_lefttop_textview);
	
		videoImage=(ImageView)  findViewById(R.id.template_jc_video_imageview);
		subComLayout = (RelativeLayout) findViewById(R.id.template_jc_subcom);
		titleComLayout = (RelativeLayout) findViewById(R.id.template_jc_titlecom);
		lineView = (ImageView) findViewById(R.id.template_jc_line);
		leftTopImage = (ImageView) findViewById(R.id.template_jc_lefttop_imageview);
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
		super.onDetachedFromWindow();
	}

	@Override
	public void getData(Object bean, int position, int topicItemDisplayModel) {

	}

	@Override
	public void getData(Object bean, ArticleCommentBar commentBar,
			XListView itemList, int position, int topicItemDisplayModel,
			boolean isAd, int subId, int durationId) {

	}

	@Override
	public void getData(Object bean, Bundle bundle,
			LayoutInflater mLayoutInflater, String cid) {
		// The bundle must be non-null, because it is written to later without a check. An early
		// return leaves the previous bind's state on screen.
		if (null == context || null == bean
				|| !(bean instanceof TopicItem)) {
			return;
		}
		
		TopicItem topicItem = (TopicItem) bean;

		newMessageIcon.setVisibility(topicItem.isShowNewMessage()?View.VISIBLE:View.GONE);
		// Only corner code 103 shows the top-left image. Every other value hides it.
		if(topicItem.getConer()==103){
			leftTopImage.setVisibility(View.VISIBLE);
		}else{
			leftTopImage.setVisibility(View.GONE);
		}

		// The image width is the screen width minus 22 dp in pixels, and the height is 5/11 of
		// that width. For example, a 1080 px screen at density 3 gives 1080 - 66 = 1014 wide, and
		// 1014 * 5 / 11 = 460 high after integer division.
		int width = VivaApplication.config.getWidth()-(int)(22 *VivaApplication.config.getDensity());

		int height = width *5/11;
		
				
		// Sub ids "4" and "25001" request the full 1014×460 from the example. Every other id,
		// including a null one, requests half, which is 507×230.
		String sunId =  DataTools.getSubId(cid);
		if(sunId!=null&&(sunId.equals("4")||sunId.equals("25001"))){
			bundle.putInt("width", width);
			bundle.putInt("height", height);
		}else{
			bundle.putInt("width", width/2);
			bundle.putInt("height", height/2);
		}
		
		// The cast requires the image's layout params to be RelativeLayout.LayoutParams. Any other
		// params type throws ClassCastException.
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) imageView
				.getLayoutParams();
		params.width = width;
		params.height = height;
		imageView.setLayoutParams(params);
		GlideUtil.loadImage(context, topicItem.getImg(), 0.1F,0, imageView,bundle);
		// Once the load call returns, the width and height keys are removed, so the caller's
		// bundle is empty afterwards.
		bundle.clear();
		// The top-left text and the picture container are hidden in every branch. Type 4 shows
		// only the video marker. Type 6 shows the top-right badge for statuses 3, 2 and 1. A type
		// 6 item with another status keeps the drawable from the previous bind.
		switch(topicItem.getStypeid()){
		case 4:
			leftTopText.setVisibility(View.GONE);
			rightTopImage.setVisibility(View.GONE);
			pictureContainer.setVisibility(View.GONE);
			videoImage.setVisibility(View.VISIBLE);
			break;
		case 6:
			leftTopText.setVisibility(View.GONE);
			rightTopImage.setVisibility(View.VISIBLE);
			if(topicItem.getStatus()==3){
				rightTopImage.setImageResource(R.drawable.activity_expire);
			}else if(topicItem.getStatus()==2){
				rightTopImage.setImageResource(R.drawable.beginning);
			}else if(topicItem.getStatus()==1){
				rightTopImage.setImageResource(R.drawable.trailer);
			}
			
			pictureContainer.setVisibility(View.GONE);
			videoImage.setVisibility(View.GONE);
			break;
		default:
			leftTopText.setVisibility(View.GONE);
			rightTopImage.setVisibility(View.GONE);
			pictureContainer.setVisibility(View.GONE);
			videoImage.setVisibility(View.GONE);
		}
		titleText.setRead(false);
		if (topicItem.isIsread()) {
			titleText.setRead(true);
		} else {
			titleText.setRead(false);
		}
		// TextUtils.isEmpty treats null and "" alike. Either one hides both the title and its
		// surrounding layout.
		if (TextUtils.isEmpty(topicItem.getTitle())) {
			titleText.setVisibility(View.GONE);
			titleComLayout.setVisibility(View.GONE);
		} else {
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(topicItem.getTitle());
			titleComLayout.setVisibility(View.VISIBLE);
		}
		// A count of zero or below hides both the icon and the number.
		if (topicItem.getHot() > 0) {
			hotCountIcon.setVisibility(View.VISIBLE);
			hotCountText.setVisibility(View.VISIBLE);
			hotCountText.setText(String.valueOf(topicItem.getHot()));
		} else {
			hotCountText.setVisibility(View.GONE);
			hotCountIcon.setVisibility(View.GONE);
		}


		// Must run after the hot-count block: for type 6 with a positive time, the time line
		// replaces the hot count. Statuses 3 and 2 both use the stop-time label and 1 uses the
		// start-time label. In other cases this method hides the time view.
		if(topicItem.getStypeid()==6&&topicItem.getTime()> 0){
			updateTimeText.setVisibility(View.VISIBLE);
			// A status outside 1 to 3 still makes the time view visible, but leaves the text from
			// the previous bind.
			if(topicItem.getStatus()==3){
				updateTimeText.setText(" "+context.getText(R.string.activity_stop_time)
						+ DateUtil.parserTimeLongToYmd(topicItem.getTime()));
			}else if(topicItem.getStatus()==2){
				updateTimeText.setText(" "+context.getText(R.string.activity_stop_time)
						+ DateUtil.parserTimeLongToYmd(topicItem.getTime()));
			}else if(topicItem.getStatus()==1){
				updateTimeText.setText(" "+context.getText(R.string.activity_start_time)
						+ DateUtil.parserTimeLongToYmd(topicItem.getTime()));
			}
			hotCountText.setVisibility(View.GONE);
			hotCountIcon.setVisibility(View.GONE);
		}else{
			updateTimeText.setVisibility(View.GONE);
		}
	
	}
}

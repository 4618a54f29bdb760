/*
 * Shows a CalendarBean as a row with a cover image, the day, a year.month line, a lunar label, an
 * author and a description. After inflation, onFinishInflate looks up the child views once and
 * gives each text view a font loaded from assets; getData then fills those views. Only the
 * three-argument getData does any work, because the other two overloads are empty.
 */
package viva.reader.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.bean.CalendarBean;
import viva.reader.glideutil.GlideUtil;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.util.ViewHolderUtils;

public class TemplateCalendarView extends RelativeLayout implements TopicFragmentData{


	private Context context;
	
	
	private ImageView coverView;
	
	private TextView dayView;
	
	private TextView yearMonthView;
	
	private TextView lunarView;
	
	private TextView authorView;
	
	private TextView desView;
	
	private Typeface typeface;
	
	
	 public TemplateCalendarView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        this.context = context;
	    }

	    public TemplateCalendarView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        this.context = context;
	    }

	    public TemplateCalendarView(Context context) {
	        super(context);
	        this.context = context;
	    }
	    
	    
	    void initViews(){
	    	
	    	// The font is read from assets once per inflated view, because initViews runs from
	    	// each view's onFinishInflate.
	    	typeface = Typeface.createFromAsset(context.getAssets(),"fonts/FZSSJW.TTF");
	    	
	    	coverView = (ImageView) ViewHolderUtils.getViewHolderView(this, R.id.template_calendar_cover);
	    	
	    	dayView = (TextView) ViewHolderUtils.getViewHolderView(this, R.id.template_calendar_day);
	    	dayView.setTypeface(typeface);
	    	yearMonthView = (TextView) ViewHolderUtils.getViewHolderView(this, R.id.template_calendar_year_and_month);
	    	yearMonthView.setTypeface(typeface);
	    	authorView = (TextView) ViewHolderUtils.getViewHolderView(this, R.id.template_calendar_autor);
	    	authorView.setTypeface(typeface);
	    	desView  = (TextView) ViewHolderUtils.getViewHolderView(this, R.id.template_calendar_des);
	    	desView.setTypeface(typeface);
	    	lunarView   = (TextView) ViewHolderUtils.getViewHolderView(this, R.id.template_lunar_calendar);
	    	lunarView.setTypeface(typeface);
	    	coverView = (ImageView) ViewHolderUtils.getViewHolderView(this, R.id.template_calendar_cover);
	    	
	    }
	    
	    @Override
	    protected void onFinishInflate() {
	        super.onFinishInflate();
	        // The layout editor skips this, so the view fields stay null there. getData relies on
	        // this having run, because it uses the fields without null checks.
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
			// An early return leaves the views showing whatever an earlier bind put there.
			if (null==context || null==bean || !(bean instanceof CalendarBean)) {
				return;
			}
			
			CalendarBean calendarBean = (CalendarBean) bean;
			GlideUtil.loadImage(context, calendarBean.coverUrl, 1.0F,R.drawable.my_calendar_list_default_pic, coverView, null);
			// The date is split on "-". With three parts, the day gets the third part and the
			// other line gets first.second, for example "Y.M". With two parts only the year.month
			// line changes, and the day keeps its previous text.
			if(!calendarBean.date.equals("")&&!calendarBean.date.equals("-")){
				String[] strDate = calendarBean.date.split("-");
				if(strDate.length==3)dayView.setText(strDate[2]);
				if(strDate.length>=2)yearMonthView.setText(strDate[0]+"."+strDate[1]);
			}
			// Only the part after "#" is shown. Lengths 4, 5 and 6 get text sizes 13, 11 and 9.
			// Any other length keeps the size set by an earlier bind.
			if(!calendarBean.lunar.equals("")&&!calendarBean.lunar.equals("#")){
				String[] lunarStr = calendarBean.lunar.split("#");
				if(lunarStr.length==2){
					lunarView.setText(lunarStr[1]);
					switch(lunarStr[1].length()){
					case 4:
						lunarView.setTextSize(13);
						break;
					case 5:
						lunarView.setTextSize(11);
						break;
					case 6:
						lunarView.setTextSize(9);
						break;
					}
				}
			}
			// An empty author hides the author line entirely rather than showing a blank.
			if(calendarBean.autor.equals("")){
				authorView.setVisibility(View.GONE);
			}else{
				authorView.setVisibility(View.VISIBLE);
				authorView.setText(calendarBean.autor);
			}
			desView.setText(calendarBean.content);
		}

		@Override
		public void getData(Object bean, ArticleCommentBar commentBar,
				XListView itemList, int position, int topicItemDisplayModel,
				boolean isAd, int subId, int durationId) {
			
		}

		@Override
		public void getData(Object bean, Bundle bundle,
				LayoutInflater mLayoutInflater, String mColumnId) {
			
		}

	
}

/*
 * Static helpers for views. They convert between dp and pixels using the screen density, and build
 * and split underscore-joined subscription keys. They also turn large counts into short Chinese
 * text in 万 or 亿 units; getHotNum pairs that text with an icon and a text colour.
 */
package viva.reader.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.meta.guidance.Subscription;

public class DataTools {
	
	/**threshold from which the number is shown in units of 万**/
	private static int wanUnit = 1000000;
	/**the num of one 亿 (hundred million)**/
	private static int yiUnit = 100000000;
	
	/**
	 * Multiplies by density and adds 0.5 before truncating, which rounds positive results to the
	 * nearest pixel: 3dp at density 1.5 is 4.5, plus 0.5, giving 5.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	public static String getInterestKey(Subscription sub) {

		int user_id=sub.getUser_id();
		int id = sub.getId();
		int type=sub.getType();
		StringBuffer key = new StringBuffer();
		// The key is user id, type and id joined by underscores, e.g. 7_2_15.
		key.append(user_id).append("_").append(type).append("_").append(id);
		return key.toString();
	}

	public static String getSubId(String id) {
		if (!TextUtils.isEmpty(id))
			return id.split("_")[0];
		return null;
	}
	
	/**
	 * Takes the second underscore-separated part; a non-empty string with no underscore makes
	 * index 1 throw.
	 */
	public static String getSubType(String id) {
		if (!TextUtils.isEmpty(id))
			return id.split("_")[1];
		return null;
	}
	/**
	 * set the hot value according to the number
	 * @param textView
	 * @param imageView
	 * @param hotnum
	 * @param resources
	 */
	public static void getHotNum(TextView textView,ImageView imageView ,int hotnum,Resources resources){
		// Zero or a negative count hides both views; from 20000 up the bright icon and red text
		// are used.
		if(hotnum<=0){
			textView.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
		}else{
			if(hotnum>=20000){
				imageView.setBackgroundResource(R.drawable.hot_light);
				textView.setTextColor(Color.parseColor("#e65d59"));
			}else{
				imageView.setBackgroundResource(R.drawable.hot_dark);
				textView.setTextColor(resources.getColor(R.color.black_text_bg));
			}
			imageView.setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);
			// Below 1,000,000 the number is shown as is; up to 99,999,999 it is shown in 万 rounded
			// up, so 1,230,000 gives 123万 and 1,234,567 gives 124万.
			if(hotnum/wanUnit < 1){
				textView.setText(String.valueOf(hotnum));
			}else if(hotnum / yiUnit < 1){				
				if(hotnum % 10000==0){
					textView.setText((hotnum/10000)+"万");					
				}else{
					textView.setText((hotnum/10000+1)+"万");
				}				
			}else if(hotnum / yiUnit >=1){
				if(hotnum % yiUnit == 0){
					textView.setText((hotnum/yiUnit)+"亿");
				}else{
					// The decimal is the first digit of the eight-digit remainder, raised by one when the
					// second digit is 5 or more: 150,000,000 gives 1.5亿, 126,000,000 gives 1.3亿.
					int BillonData = hotnum % yiUnit;
					// Adding yiUnit and dropping the leading 1 pads the remainder to eight digits:
					// 106,000,000 pads to 06000000, and rounding on the 6 gives 1.1亿.
					String num = String.valueOf(BillonData + yiUnit).substring(1);
					int FormatData = 0;
					if(num.length()>2){
						int UnitNum = Integer.parseInt(num.charAt(1)+"");
						if(UnitNum >= 5){
							FormatData = Integer.parseInt(num.charAt(0)+"") + 1;
						}else{
							FormatData = Integer.parseInt(num.charAt(0)+"");
						}
					}else{
						FormatData  = BillonData;
					}
					// FormatData/10 carries a rounded-up 10 into the whole part: 199,600,000 has
					// digits 9 and 9, so FormatData is 10 and the text is 2.0亿.
					textView.setText((hotnum/yiUnit+FormatData/10)+"."+FormatData%10+"亿");
				}
			}
			
		}
	}
	
	
	/**
	 * Applies the same count-to-text rules as getHotNum without touching any view; zero and
	 * negative numbers come back as plain digits.
	 */
	public static String getLivePersonNum(int number){
		String personNum = "";
		if(number/wanUnit < 1){
			personNum = String.valueOf(number);
		}else if(number / yiUnit < 1){				
			if(number % 10000==0){
				personNum = (number/10000)+"万";					
			}else{
				personNum = (number/10000+1)+"万";
			}				
		}else if(number / yiUnit >=1){
			if(number % yiUnit == 0){
				personNum = (number/yiUnit)+"亿";
			}else{
				int BillonData = number % yiUnit;
				String num = String.valueOf(BillonData + yiUnit).substring(1);
				int FormatData = 0;
				if(num.length()>2){
					int UnitNum = Integer.parseInt(num.charAt(1)+"");
					if(UnitNum >= 5){		
						FormatData = Integer.parseInt(num.charAt(0)+"") + 1;
					}else{
						FormatData = Integer.parseInt(num.charAt(0)+"");
					}
				}else{
					FormatData  = BillonData;
				}
				personNum = (number/yiUnit+FormatData/10)+"."+FormatData%10+"亿";
			}
		}
		return personNum;
	}

	
	
}

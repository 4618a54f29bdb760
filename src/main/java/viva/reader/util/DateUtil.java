/*
 * Static helpers that turn epoch milliseconds into display strings in many Chinese and numeric
 * patterns. They test whether times fall today, tomorrow or on the same calendar day, measure
 * elapsed time from now, and pick greeting data by clock time and date. Most formatters build a
 * new SimpleDateFormat on each call, while the two shared patterns are held per thread. The list,
 * live and timeline helpers choose a pattern by first calling isToday or isNextday. All of it uses
 * the device's default time zone.
 */
package viva.reader.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import viva.reader.R;

public class DateUtil {
	/**
	 * SimpleDateFormat keeps mutable state and is not thread-safe, so each thread gets its own
	 * copy.
	 */
	private static final ThreadLocal<SimpleDateFormat> parseFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    private static final ThreadLocal<SimpleDateFormat> dayFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyyMMdd");
        }
    };

	/**
	 * Gives the current time as 14 digits, from year to second, with no separators.
	 */
	public static String getFormatDate() {
		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA);
		return sdf.format(dt);
	}

	/**
	 * Compares only the time of day, ignoring the date and milliseconds: 23:00 on one day is after
	 * 08:00 on any later day, giving 1.
	 */
	public static int compareTime(long ts1, long ts2) {

		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(ts1);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(ts2);

		int h1 = c1.get(Calendar.HOUR_OF_DAY);
		int h2 = c2.get(Calendar.HOUR_OF_DAY);

		if (h1 > h2) {
			return 1;
		} else if (h1 < h2) {
			return -1;
		} else {
			// equals
		}

		int m1 = c1.get(Calendar.MINUTE);
		int m2 = c2.get(Calendar.MINUTE);

		if (m1 > m2) {
			return 1;
		} else if (m1 < m2) {
			return -1;
		} else {
			// equals
		}

		int s1 = c1.get(Calendar.SECOND);
		int s2 = c2.get(Calendar.SECOND);

		if (s1 > s2) {
			return 1;
		} else if (s1 < s2) {
			return -1;
		} else {
			return 0;
		}

	}

	/**
	 * Year, then month, then day of month must all match; times a year apart on the same month and
	 * day differ.
	 */
	public static boolean isSameDate(long ts1, long ts2) {

		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(ts1);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(ts2);

		boolean isSameYear = c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
		boolean isSameMonth = isSameYear
				&& c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
		boolean isSameDate = isSameMonth
				&& c1.get(Calendar.DAY_OF_MONTH) == c2
						.get(Calendar.DAY_OF_MONTH);

		return isSameDate;
	}

	/**
	 * 转换时间格式
	 * 
	 * @param ts
	 * @return
	 */
	public static String parserTimeLongToString(long ts) {
		return new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分", Locale.getDefault())
				.format(new Date(ts));
	}

	/**
	 * 转换时间格式--yyyy-MM-dd
	 * 
	 * @param ts
	 * @return
	 */
	public static String parserTimeLongToYmd(long ts) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
				.format(new Date(ts));
	}

	/**
	 * 转换时间格式--MM月dd日
	 * 
	 * @param ts
	 * @return
	 */
	public static String parserTimeLongToMD(long ts) {
		return new SimpleDateFormat("MM月dd日", Locale.getDefault())
				.format(new Date(ts));
	}
	
	/**
	 * 转换成不带0的月份
	 */
	public static String parserMonthNoZero(long ts){
		// Date.getMonth is zero-based, hence the +1; an int turned into a string has no leading
		// zero, so March gives 3.
		int month = (new Date(ts)).getMonth()+1;
		String monthStr = ""+month;
		if(!TextUtils.isEmpty(monthStr)){
			if(monthStr.startsWith("0")){
				monthStr = monthStr.replace("0", "");
			}
		}
		return monthStr;
	}
	
	/**
	 * 转换成不带0的日
	 */
	public static String parserDayNoZero(long ts){
		int day = (new Date(ts)).getDate();
		String dayStr = ""+day;
		if(!TextUtils.isEmpty(dayStr)){
			if(dayStr.startsWith("0")){
				dayStr = dayStr.replace("0", "");
			}
		}
		return dayStr;
	}
	

	/**
	 * 获取当月
	 * @return
	 */
	public static String getMonth(){
		Calendar cal = Calendar.getInstance();
		int month = (cal.get(Calendar.MONTH))+1;
		String monthStr = ""+month;
		if(!TextUtils.isEmpty(monthStr)){
			if(monthStr.startsWith("0")){
				monthStr = monthStr.replace("0", "");
			}
		}
		return monthStr;
	}
	
	
	/**
	 * 获取当天
	 * @return
	 */
	public static String getDay(){
		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DATE);
		String dayStr = ""+day;
		if(!TextUtils.isEmpty(dayStr)){
			if(dayStr.startsWith("0"))
				dayStr = dayStr.replace("0", "");
		}
		return dayStr;
	}
	
	
	/**
	 * 返回意见反馈时间
	 * @param ts
	 * @return
	 */
	public static String parserFeedBackTimeLongToMD(long ts) {
		return new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
				.format(new Date(ts));
	}

	/**
	 * 转换时间格式--MM月dd日HH:00
	 * 
	 * @param ts
	 * @return
	 */
	public static String parserTimeLongToMDH(long ts) {
		return new SimpleDateFormat("MM月dd日HH:00", Locale.getDefault())
				.format(new Date(ts));
	}
	/**
	 * 转换时间格式--YYYY年
	 * 
	 * @param ts
	 * @return
	 */
	public static String parserTimeLongToYear(long ts) {
		return new SimpleDateFormat("yyyy年", Locale.getDefault())
				.format(new Date(ts));
	}
	/**
	 * 转换时间格式--HH小时
	 * 
	 * @param ts
	 * @return
	 */
	public static String parserTimeLongToHour(long ts) {
		return new SimpleDateFormat("HH小时", Locale.getDefault())
				.format(new Date(ts));
	}


	/**
	 * 返回 HH：mm,小时和分钟
	 * 
	 * @param ts
	 * @return
	 */
	public static String parserTimeLongToHM(long ts) {
		return new SimpleDateFormat("HH:mm", Locale.getDefault())
				.format(new Date(ts));
	}
	/**
	 * 返回 MM月dd日 HH:mm,月 日 小时 分钟
	 * 
	 * @param ts
	 * @return
	 */
	public static String parserTimeLongToMDHM(long ts) {
		return new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault())
				.format(new Date(ts));
	}

	/**
	 * 时间格式为 00:00:00
	 * 
	 * @param length
	 * @return
	 */
	public static String parserTimeLongToHMS(long length) {
		long minuteOfHour;
		long hour = 0;
		String str = "";
		// Takes a length in seconds. Under an hour it gives mm:ss with the minutes padded to two
		// digits, so 75 gives 01:15 and 754 gives 12:34. From 60 minutes up it gives h:mm:ss with
		// unpadded hours, so 3725 gives 1:02:05.
		long min = length / 60;
		long seconds = length - min * 60;
		if (min == 0) {
			if (seconds < 10) {
				return "0" + min + ":0" + seconds;
			} else if (seconds < 60)
				return "0" + min + ":" + seconds;
		} else if (min > 0 && min < 10) {
			if (seconds < 10) {
				return "0" + min + ":0" + seconds;
			} else {
				return "0" + min + ":" + seconds;
			}
		} else if (min < 60) {
			if (seconds < 10) {
				return min + ":0" + seconds;
			} else {
				return min + ":" + seconds;
			}
		}
		if (min >= 60) {
			hour = min / 60;
			minuteOfHour = min - 60 * hour;
			String sec;
			if (seconds < 10) {
				sec = "0" + seconds;
			} else {
				sec = seconds + "";
			}
			if (minuteOfHour < 10) {
				str = hour + ":0" + minuteOfHour + ":" + sec;
			} else {
				str = hour + ":" + minuteOfHour + ":" + sec;
			}
		} else {
			if (hour == 0) {
				str = min + ":" + seconds;
			} else {
				str = hour + ":" + min + ":" + seconds;
			}
		}
		return str;
	}

	/**
	 * 转换时间格式--HH:00
	 * 
	 * @param ts
	 * @return
	 */
	public static String parserTimeLongToHMTimeLine(long ts) {
		return new SimpleDateFormat("HH:00", Locale.getDefault())
				.format(new Date(ts));
	}

	/**
	 * 返回文章列表固定格式的时间
	 */
	public static String getDistanceTime(long ts) {
		if (isToday(ts)) {// 当天,返回 小时:分钟
			return parserTimeLongToHM(ts);
		} else {// 非当天,返回 几月 几日
			return parserTimeLongToMD(ts);

		}
	}
	
	/**
	 * 意见反馈时间格式
	 * @param ts
	 * @return
	 */
	public static String getFeedBackDistanceTime(long ts){
		if (isToday(ts)) {// 当天,返回 小时:分钟
			return parserTimeLongToHM(ts);
		} else {// 非当天,返回 2014年12月12日
			return parserFeedBackTimeLongToMD(ts);

		}
	}

	/**
	 * 点赞,评论,收藏等页面的特殊时间格式
	 * 
	 * @param ts
	 * @return
	 */
	public static String getDistanceTimeForButton(long ts) {
		if (isToday(ts)) {// 当天,返回 几月几日12:00
			return parserTimeLongToMDH(ts);
		} else {// 非当天,返回 几月 几日
			return parserTimeLongToMD(ts);

		}
	}

	/**
	 * 判断是否跨天,如果跨天,返回true
	 * 
	 * @return
	 */
	public static boolean isOverOneDay(long ts) {
		// True only once a full 24 hours has passed, not at a calendar change: 23 hours ago gives
		// 0 days and false, and a future time gives a negative count and false.
		long nowTs = System.currentTimeMillis();
		// 天数差
		long bettweenDay = (nowTs - ts) / (24 * 60 * 60 * 1000);

		if (bettweenDay < 1)
			return false;
		else
			return true;
	}

	/**
	 * 获取时间相差多少小时
	 * @param sendTime 发送时间
	 * @return
	 */
	public static int getHourTime(long sendTime) {
		Date d1 = new Date(sendTime);
		Date d2 = new Date(System.currentTimeMillis());

		// Returns the hours left after whole days are removed, and 1 when that is zero or less: 26
		// hours ago gives 2, 30 minutes ago gives 1, and exactly 48 hours ago gives 1.
		long diff = d2.getTime() - d1.getTime();
		long days = diff / (1000 * 60 * 60 * 24);
		long hours = (diff / (1000 * 60 * 60)) - (days * 24);
		if(hours > 0)
		    return (int) hours;
		return 1;
	}
	
	/**
	 * 显示时间轴的时间
	 * 
	 * @param ts
	 * @return
	 */
	public static String getTimeLineTime(long ts) {
		if (isToday(ts)) {// 当天,返回 HH:00
			return parserTimeLongToHMTimeLine(ts);
		} else {// 非当天,返回 几月 几日 小时:00
			return parserTimeLongToMDH(ts);

		}
	}
	
	/**
	 * 获取当前时间
	 * @return
	 */
	public static String getCurrentTime(){
		return new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
	}

	/**
	 * 判断当前时间是否是一天
	 * 
	 * @param ts
	 * @return
	 */
	public static boolean isToday(long timestamps) {
		
		Date date = new Date(timestamps);
		Date today = new Date();
		if(date == null){
			return false;
		}
		// Compares yyyyMMdd strings of the given time and of now, so any two times on the same
		// local calendar day match.
		String nowDate = dayFormat.get().format(today);
        String sendDate = dayFormat.get().format(date);
        return (nowDate.equals(sendDate));

	}

	 /**
     * 时间格式化
     *
     * @param strDate
     * @return
     */
    public static Date toDate(String strDate) {
        Date date = null;
        try {
            // A string that does not match yyyy-MM-dd HH:mm:ss gives null instead of an exception.
            date = parseFormat.get().parse(strDate);
        } catch (ParseException e) {
        }
        return date;
    }
	
	
	/**
	 * 列表时间格式显示
	 * @param ts
	 * @return
	 */
	public static String getDistanceTimeForList(long ts) {
		// A zero timestamp is treated as just now.
		if (ts ==0) {// 1分钟内
			return "1分钟内";
		} else {
			Date d1 = new Date(ts);
			Date d2 = new Date(System.currentTimeMillis());

			// Elapsed time from ts to now is split into whole days, then leftover hours and
			// minutes. 3 days gives 3天前, 8 days gives the MM月dd日 date and 5 hours gives the clock
			// time HH:mm. 12 minutes gives 12分钟前, and under a minute or a future time gives 1分钟内.
			long diff = d2.getTime() - d1.getTime();
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff / (1000 * 60 * 60)) - days * 24;
			long minutes = ((diff / (60 * 1000)) - days * 24 * 60) - (60 * hours);
			long seconds = (diff / 1000 - days * 24 * 60 * 60) - (60 * hours * 60) - (60 * minutes);

			if(days > 0) {
				if(days <= 7) {
					return days + "天前";
				} else if(days > 7) {
					return parserTimeLongToMD(ts);
				}
			} else {
				if(hours > 0) {
					if(hours < 24) {
						return parserTimeLongToHM(ts);
					}
				} else if(minutes > 0) {
					return minutes + "分钟前";
				} else {
					//1分钟内
					return "1分钟内";
				}
			}
		}
		return "1分钟内";
	}
	
	public static String parserComicTimeLongToMD(long ts) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
				.format(new Date(ts));
	}
	
	public static long getStringToDate(String dateString) {  
	         SimpleDateFormat dateFormat =   new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分");  
	         // Starts from the current time, so a string that fails to parse returns now in
	         // milliseconds rather than an error value.
	         Date date = new Date();
	         try{  
	        	  
	        	 date = dateFormat.parse(dateString);  
	         } catch (ParseException e){  
	             e.printStackTrace();  
	         }  
	        return date.getTime();  
	} 
	
	/**
	 * 现场时间格式显示
	 * @param ts
	 * @return
	 */
	public static String getLiveTime(long ts) {
		// Today shows 今天 HH:mm, tomorrow shows 明天 HH:mm, and any other day, past days included,
		// shows MM月dd日 HH:mm.
		if (isToday(ts)) {// 当天 今天12:00
			return parserLiveTodayTimeLongToHM(ts);
		} else if(isNextday(ts)){// 明天 明天12:00
			return parserLiveNextdayTimeLongToHM(ts);
		}

		return parserTimeLongToMDHM(ts);
	}
	
	/**
	 * 判断时间是不是明天
	 * @param ts
	 * @return
	 */
	public static boolean isNextday(long ts){
		// Moves now forward one calendar day and checks ts against that day with isSameDate, so
		// any time tomorrow matches whatever the hour.
		Calendar next = Calendar.getInstance();
		next.add(Calendar.DAY_OF_MONTH, 1);
		if(isSameDate(ts, next.getTimeInMillis())) return true;
		return false;
	}

	
	/**
	 * 判断时间是不是昨天
	 * @param ts
	 * @return
	 */
	public static boolean isYestoday(long ts){
		// Same test as isNextday, one calendar day back.
		Calendar prev = Calendar.getInstance();
		prev.add(Calendar.DAY_OF_MONTH, -1);
		if(isSameDate(ts, prev.getTimeInMillis())) return true;
		
		return false;
	}
	
	
	
	public static boolean isBeforeVersion630(long ts){
		// 2016-11-22
		Date date = new Date(116, 10, 22);
		Date senddate = new Date(ts);
		// True only when ts is strictly earlier than the fixed cutoff, which the deprecated Date
		// constructor sets at local midnight; equal or later times give false.
		if(senddate.compareTo(date) == -1){
			return true;
		}
		return false;
	}
	
	/**
	 * 转换时间格式--HH:mm 今天:明天
	 * 
	 * @param ts
	 * @return
	 */
	public static String parserLiveTodayTimeLongToHM(long ts) {
		return "今天 " +new SimpleDateFormat("HH:mm", Locale.getDefault())
				.format(new Date(ts));
	}
	public static String parserLiveNextdayTimeLongToHM(long ts) {
		return "明天 " +new SimpleDateFormat("HH:mm", Locale.getDefault())
				.format(new Date(ts));
	}
	
	public static int welcomeTimeParser(long ts){
		int result = 0;
		int begin=360;
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
	
	    int min  = cal.get(Calendar.MINUTE);
	    // Uses the current clock, not ts. i is minutes since midnight, and each range excludes
	    // both ends, so a boundary minute such as 540 or 720 matches none and gives 0.
	    int i = hour*60+min;
	    
	    if(begin < i && i < 539){
	        result = 1;    // 早上
	    }else if(540 < i && i < 719 ){
	        result = 2;    // 上午
	    }else if(720 < i && i < 779){
	        result = 3;    // 中午
	    }else if(780 < i && i < 1019){
	        result = 4;    //       下午
	    }else if(1020 < i && i < 1379){
	        result = 5;    //       黄昏
	    }else{
	    	// 零点后的分钟数接在前一天之后计算
	    	if(0 == hour || 1 == hour){
	    		// Hours 0 and 1 are counted as 1440 plus their minutes so they join the 23:xx night range: 00:30
	    		// gives 1470, code 6.
	    		i = i + 24 * 60;
	    	}
	    	if(1380 < i && i < 1559){
	    		result = 6;    //       夜晚
	    	}else if(120 < i && i < 359){
	    		result = 7;    //       凌晨
	    	}
	    }
	    return result;
	}
	
	public static String[] getWelcomeText(Context context){
		StringBuilder sb = new StringBuilder();
		 String[] result = null;
		 // Builds today's key as month.day without leading zeros, e.g. 5.1, and keeps the first
		 // part of each array entry whose second underscore-separated part equals it.
		 String date=DateUtil.getMonth()+"."+DateUtil.getDay();
	   	 String[] array =context.getResources().getStringArray(R.array.welcome_time);
	   	 for (String str : array) { 
			String[] tmp=str.split("_");
			if(tmp!=null&&tmp.length>1){
				String text=tmp[0];
				String l_date=tmp[1];
				if(date.equals(l_date)){
					sb.append(text+"_");
				}
			}
          }
		if(sb!=null){
			String s= sb.toString();
			if(!TextUtils.isEmpty(s.trim())){
				// Texts are joined with a trailing underscore, which is cut off before splitting;
				// null comes back when no entry matches today.
				result = s.substring(0, s.length()-1).split("_");
			}
		}
		return result;
	}
	public static String formatTime(Date date) {
        if (date == null) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date.getTime());
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        cal.setTimeInMillis(System.currentTimeMillis());
        String dateFormat = "yyyy-MM-dd HH:mm";
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayNow = cal.get(Calendar.DATE);
        // Another year gives yyyy-MM-dd HH:mm, the same year gives MM-dd HH:mm, and the same day
        // gives HH:mm; a null date gives an empty string.
        if (yearNow == year) {
            dateFormat = "MM-dd HH:mm";
            if (monthNow == month && dayNow == day) {
                dateFormat = "HH:mm";
            }
        }
        SimpleDateFormat sdfNow = new SimpleDateFormat(dateFormat);
        return sdfNow.format(date.getTime());
    }
}

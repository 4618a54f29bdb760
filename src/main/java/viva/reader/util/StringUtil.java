/*
 * String helpers for empty checks, file-size and date text, a time-based token, URL completion,
 * tag-name shortening and @-mention position metadata. The methods keep no state and do not call
 * each other.
 */
package viva.reader.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import viva.reader.bean.ContactsInfo;
import viva.reader.network.HttpHelper;

public class StringUtil {
    public static final String PCHAR = "\u2005";

    public static boolean isEmpty(String str) {
	// The literal text "null" also counts as empty.
	return str == null || str.equals("") || str.equals("null");
    }

    /**
     * Each step divides by 1024 with integer truncation and moves to the next unit once the value
     * reaches 2048. For example, 1500 gives "1500B" and 5000 gives "4KB". Sizes of 2048 GB or more
     * return an empty string.
     */
    public static String parseFileSize(long size) {
	String r = "";
	if (size < 2 * 1024) {
	    r = String.valueOf(size) + "B";
	} else {
	    size = size / 1024;
	    if (size < 2 * 1024) {
		r = String.valueOf(size) + "KB";
	    } else {
		size = size / 1024;
		if (size < 2 * 1024) {
		    r = String.valueOf(size) + "MB";
		} else {
		    size = size / 1024;
		    if (size < 2 * 1024) {
			r = String.valueOf(size) + "GB";
		    }
		}
	    }
	}
	return r;
    }

    /**
     * 获取token：当前秒级时间戳的低8位数字倒序
     * @return
     */
    public static String getToken(){
	    // The loop takes the last digit eight times, so seconds ending in 12345678 give
	    // "87654321".
	    int timestamp_sec = (int)(System.currentTimeMillis() / 1000);
	    int tdt = 8;
	    int seg = 0;
	    StringBuilder sb = new StringBuilder();
	    do {
	        int eb0 = timestamp_sec % 10;
	        timestamp_sec = (timestamp_sec / 10);
	        sb.append(eb0);
	        seg++;
	    } while (seg < tdt);
	    return sb.toString();
    }
    
    /**
     * 返回yyyy年MM月dd日格式的时间字符串
     */
    public static String dateFormat(long time) {
	// A new formatter is created on each call and uses the default locale and time zone.
	return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(time));
    }
    
    /**
     * 判断传进来的字符串是否是URL的完整路径，不是的话补齐
     * @param url
     * @return
     */
    public static String getAbsoluteUrl(String url){
		if(url != null){
			if (!url.startsWith("https://") && !url.startsWith("http://")) {
				// Relative paths get the part of URL_PREFIX before its last "/x1", so that prefix
				// must contain "/x1". A null url is returned as null.
				url = HttpHelper.URL_PREFIX.substring(0, HttpHelper.URL_PREFIX.lastIndexOf("/x1")) + url;
			}
		}
		return url;
	}
    
    public static String getTagName(String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		} else {
			// When this count is above 10, names containing "V友" become "V友" plus the last three
			// characters and "..." (a name ending in 789 gives "V友789..."). Other names are cut to
			// 8 by truncateStringWithDBC and end with "...".
			int num = StringUtils.strOfHalfAngleNum(name);
			if (name.contains("V友")) {
				if (num > 10) {
					name = name.substring(name.length() - 3, name.length())+"...";
					name = "V友"+ name;
				}
			
			} else {
				if (num > 10) {
					name = StringUtils.truncateStringWithDBC(name, 8) + "...";
				}
			}
			return name;
		}
	}
    
    public static String getContentMeta(List<ContactsInfo> mCommonInfoList,String text){
    	  StringBuilder meta = new StringBuilder();
          if (mCommonInfoList != null) {
              // Each search starts from the end of the previous match, so mentions must appear in
              // list order. A missed match sets startIndex to -1, which indexOf treats as 0, so
              // the next search restarts from the start.
              int startIndex = 0;
              for (ContactsInfo coi : mCommonInfoList) {
                  String at = "@" + coi.getNickName();
                  startIndex = text.indexOf(at, startIndex);
                  if (startIndex >= 0) {
                      // Each entry is ",start:end:uid" with an inclusive end. For "hi @Al" with
                      // uid 7, this gives "3:5:7".
                      meta
                              .append(",").append(startIndex).append(":");
                      // 下一次从本次匹配的末尾开始查找
                      startIndex = startIndex + at.length() - 1;
                      meta
                              .append(startIndex).append(":")
                              .append(coi.getUid());
                  }
              }
              // Drops the leading comma. On an empty builder the end is clamped, so the result is
              // just "".
              meta.delete(0, 1);
          }
		return meta.toString();
    }
}

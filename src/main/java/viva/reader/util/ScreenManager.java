package viva.reader.util;

import android.support.v4.app.FragmentActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * Two separate registries, so page activities and picture activities can each be finished as a
 * group.
 */
public class ScreenManager {

	private static List<FragmentActivity> activityPages = new LinkedList<FragmentActivity>();
	private static List<FragmentActivity> picPages = new LinkedList<FragmentActivity>();
	
	public static void addActivityPage(FragmentActivity activity){
		activityPages.add(activity);
	}
	
	public static void destroyActivityPage(){
		for(FragmentActivity activity : activityPages){
			activity.finish();
		}
	}
	
	public static void addActivityPic(FragmentActivity activity){
		picPages.add(activity);
	}
	
	public static void destroyActivityPic(){
		for(FragmentActivity activity : picPages){
			activity.finish();
		}
	}
}

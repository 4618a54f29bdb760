/*
 * Tracks two groups of activities in static lists so each group can be finished together. Each add
 * first prunes entries that are already finishing, and each destroy calls finish on every entry
 * and empties the list.
 */
package viva.reader.util;

import android.support.v4.app.FragmentActivity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ScreenManager {

	/**
	 * The static lists hold strong references to the activities until a destroy call or pruning
	 * removes them.
	 */
	private static List<FragmentActivity> activityPages = new LinkedList<FragmentActivity>();
	private static List<FragmentActivity> picPages = new LinkedList<FragmentActivity>();
	
	public static void addActivityPage(FragmentActivity activity){
		// Pruning on each add keeps already-finishing activities from piling up in the list.
		removeFinished(activityPages);
		activityPages.add(activity);
	}
	
	public static void destroyActivityPage(){
		for(FragmentActivity activity : activityPages){
			activity.finish();
		}
		activityPages.clear();
	}
	
	public static void addActivityPic(FragmentActivity activity){
		removeFinished(picPages);
		picPages.add(activity);
	}
	
	public static void destroyActivityPic(){
		for(FragmentActivity activity : picPages){
			activity.finish();
		}
		picPages.clear();
	}

	/**
	 * Uses the iterator's remove so the list can be edited while it is being walked.
	 */
	private static void removeFinished(List<FragmentActivity> list){
		Iterator<FragmentActivity> it = list.iterator();
		while(it.hasNext()){
			if(it.next().isFinishing()){
				it.remove();
			}
		}
	}
}

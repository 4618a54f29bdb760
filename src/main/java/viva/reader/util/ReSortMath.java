/*
 * Removes duplicate subscriptions from lists and sorts what remains in ascending order. A
 * duplicate is an entry with the same non-empty name and the same id as an earlier entry.
 * reSortHotMag works on one set and orders it by banner sequence. reSortMag drops categories with
 * empty child lists and passes each other list to sort, which orders by top sequence. Both paths
 * change the lists in place, and the two comparators treat a null on either side as equal.
 */
package viva.reader.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.guidance.SubscriptionSet;

/**
 * 处理分类内杂志的去重与排序
 */
public class ReSortMath {

	/**
	 * 热门杂志去重后按banner序列排序
	 * 
	 * @param colums
	 */
	public static void reSortHotMag(SubscriptionSet colums) {
		// A null set or null child list leaves nothing to do; the cast below assumes the children
		// are stored as an ArrayList, which is then edited in place.
		if (colums == null || colums.getChildren() == null) return;
		ArrayList<Subscription> subscription = (ArrayList<Subscription>) colums.getChildren();
		int size = subscription.size();
		for (int i = 0; i < size; i++) {
			for (int j = i + 1; j < size; j++) {
				Subscription earlier = subscription.get(i);
				Subscription later = subscription.get(j);
				// Entries with an empty name are never treated as duplicates, so they always
				// survive.
				if (TextUtils.isEmpty(earlier.getName()) || TextUtils.isEmpty(later.getName())) continue;
				if (earlier.getName().equals(later.getName())) {//根据内容重复去掉
					// Only a matching name plus a matching id counts as a duplicate; the earlier
					// entry at i is kept and the later one at j is dropped.
					if (earlier.getId() == later.getId()) {
						subscription.remove(j);
						// Stepping j and size back keeps j on the element that just shifted into
						// its slot. For example, three identical entries at i=0 remove index 1
						// twice, leaving size 1.
						j--;
						size--;
					}
				}
			}
		}
		try {
			// Collections.sort is stable, so entries with equal banner sequence keep their
			// post-dedupe order.
			Collections.sort(subscription, new BannerSequenceComparator());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 去掉空的分类，其余分类内杂志去重后按排序序列排序
	 * @param colums
	 */
	public static void reSortMag(ArrayList<SubscriptionSet> colums, Context context) {
		// With zero or one category the list is returned untouched, even if that single category
		// is empty.
		if (colums == null || colums.size() <= 1) return;
		// When the first category has this fixed name, index 0 is skipped entirely and is neither
		// removed nor sorted; otherwise every category is processed.
		if ("\u70ed\u95e8\u5a92\u4f53".equals(colums.get(0).getName())) {//热门媒体
			if (colums.size() > 1) {
				for (int i = 1; i < colums.size(); i++) {
					// Categories whose child list is null are kept as they are.
					if (colums.get(i).getChildren() != null) {
						if (colums.get(i).getChildren().size() < 1) {
							colums.remove(i);
							// The index steps back after a removal so the category that shifted
							// into slot i is still checked.
							i--;
						} else {
							sort((ArrayList<Subscription>) colums.get(i).getChildren());
						}
					}

				}
			}
		} else {
			for (int i = 0; i < colums.size(); i++) {
				if (colums.get(i).getChildren() != null) {
					if (colums.get(i).getChildren().size() < 1) {
						colums.remove(i);
						i--;
					} else {
						sort((ArrayList<Subscription>) colums.get(i).getChildren());
					}
				}

			}
		}


	}

	/**
	 * Uses the same name-plus-id dedupe as reSortHotMag but has no null guard, so the list must
	 * not be null.
	 */
	public static void sort(ArrayList<Subscription> subscription) {
		int size = subscription.size();
		for (int i = 0; i < size; i++) {
			for (int j = i + 1; j < size; j++) {
				Subscription earlier = subscription.get(i);
				Subscription later = subscription.get(j);
				if (TextUtils.isEmpty(earlier.getName()) || TextUtils.isEmpty(later.getName())) continue;
				if (earlier.getName().equals(later.getName())) {
					if (earlier.getId() == later.getId()) {
						subscription.remove(j);
						j--;
						size--;
					}
				}
			}
		}
		// Sets a JVM-wide system property that stays set after this method returns.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(subscription, new TopSequenceComparator());//按照排序序列
	}

	/**
	 * Orders subscriptions by ascending top sequence. For example, 3 against 5 returns -1 and 5
	 * against 5 returns 0.
	 */
	static class TopSequenceComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareTopSequence(
					(Subscription) lhs, (Subscription) rhs);
		}

		/**
		 * If either side is null the result is 0, so nulls are treated as equal to everything.
		 */
		public int compareTopSequence(final Subscription lhs, final Subscription rhs) {//按照排序序列
			int r = 0;

			if (lhs != null && rhs != null) {
				if (lhs.getTopSequence() > rhs.getTopSequence()) r = 1;
				else if (lhs.getTopSequence() != rhs.getTopSequence()) {
					r = -1;
				}
			}

			return r;

		}


	}

	/**
	 * 用于给对象按banner序列进行排序
	 */
	static class BannerSequenceComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareBannerSequence(
					(Subscription) lhs, (Subscription) rhs);
		}

		/**
		 * Same three-way comparison as compareTopSequence, but on banner sequence.
		 */
		public int compareBannerSequence(final Subscription lhs, final Subscription rhs) {//按banner序列排序
			int r = 0;
			if (lhs != null && rhs != null) {
				if (lhs.getBannerSequence() > rhs.getBannerSequence()) r = 1;
				else if (lhs.getBannerSequence() != rhs.getBannerSequence()) {
					r = -1;
				}
			}

			return r;
		}
	}

	public static void emp(String subMagId) {
	}
}

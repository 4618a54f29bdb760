/*
 * Equal indexes compare as 0. Collections.sort is stable, so it keeps such subscriptions in their
 * input order.
 */
package viva.reader.util;

import java.util.Comparator;

import viva.reader.meta.guidance.Subscription;

/**
 * 按订阅的排序号(getIndex)从小到大排列
 */
public class SubIndexComparator implements Comparator<Subscription> {

	@Override
	public int compare(Subscription src, Subscription dst) {
		if (src.getIndex() > dst.getIndex()) {
			return 1;
		} else if (src.getIndex() < dst.getIndex()) {
			return -1;
		}
		return 0;
	}
}

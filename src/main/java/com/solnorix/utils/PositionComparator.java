/*
 * Orders AdData by position, lowest first. Equal positions compare as 0, so their relative order
 * is left to the sort.
 */
package com.solnorix.utils;

import com.solnorix.model.AdData;

import java.util.Comparator;

/**
 * 按广告位位置升序排列
 *
 */
public class PositionComparator implements Comparator<AdData> {

	@Override
	public int compare(AdData lhs, AdData rhs) {
		if (lhs.position < rhs.position) {
			return -1;
		} else if (lhs.position > rhs.position) {
			return 1;
		}
		return 0;
	}
}

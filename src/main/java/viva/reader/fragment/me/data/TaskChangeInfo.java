/*
 * Serializable pair of ints: an award count and a currency amount.
 */
package viva.reader.fragment.me.data;

import java.io.Serializable;

public class TaskChangeInfo implements Serializable {
    public int awardCount;
    public int currency;
}

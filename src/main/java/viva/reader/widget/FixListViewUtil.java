/*
 * Sets a ListView's layout height to the sum of its measured item heights plus the dividers
 * between them, so every row shows without the list scrolling.
 */
package viva.reader.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 修改ListView 显示
 */
public class FixListViewUtil {
    /**
     * 强制显示listview的全部内容。
     */

    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // A null convertView makes the adapter build a new view for each row just for
            // measuring.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        // The list must already have layout params, that is be attached to a parent, before this
        // is called.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Three items of 100 with a divider of 2 give 300 + 2 * 2 = 304; Math.max keeps an empty
        // adapter at 0 rather than one negative divider.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}

/*
 * Shows CalendarBean entries as list rows. Each row is a template_calendar view that fills itself
 * through the TopicFragmentData interface, with -1 and the row position passed alongside the bean.
 * Row height is fixed at 60% of the screen width, set once when a row is inflated.
 */
package viva.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

import viva.reader.R;
import viva.reader.bean.CalendarBean;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.util.DeviceUtil;

public class MyCalendarListAdapter extends BaseAdapter {

    private Context context;
    private List<CalendarBean> calendars;
    private CalendarBean currentCalendar;
    private int itemHeight;

    public MyCalendarListAdapter(Context context,
                                 List<CalendarBean> calendars) {
        this.context = context;
        this.calendars = calendars;
        // On a 1080px-wide screen this gives rows 648px tall.
        itemHeight = (int)(DeviceUtil.getScreenWidth(context) * 0.6);
    }

    @Override
    public int getCount() {
        return calendars == null ? 0 : calendars.size();
    }

    @Override
    public Object getItem(int position) {
        return calendars != null && calendars.size() > 0 ? calendars.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // currentCalendar is simply overwritten on each call and only holds the bean for the row
        // being bound.
        currentCalendar = calendars.get(position);
        // Layout params are set only on fresh inflation; recycled rows keep the height set here.
        // The cast below requires the inflated root to implement TopicFragmentData.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.template_calendar, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
        }
        ((TopicFragmentData) convertView).getData(currentCalendar, -1,position);
        return convertView;
    }
}

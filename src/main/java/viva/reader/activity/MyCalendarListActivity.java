/*
 * Loads the daily signature list from the server in a background task and shows it in a list,
 * newest first; tapping an entry opens DayLabelActivity for that entry. onPreExecute shows the
 * progress view and hides the error layout. onPostExecute shows the error layout on a null result,
 * a nonzero code or null data. The error layout's retry text starts a new load only when the
 * network is connected, otherwise it shows a toast.
 */
package viva.reader.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.adapter.MyCalendarListAdapter;
import viva.reader.bean.CalendarBean;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.util.AppUtil;
import viva.reader.widget.ToastUtils;

/**
 * 我的日签: the daily signature cards so far, newest first. A card opens on the day label page.
 */
public class MyCalendarListActivity extends BaseFragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * The adapter and onItemClick both use this one instance, so a load must refill it in place
	 * rather than assign a new list.
	 */
	private final ArrayList<CalendarBean> calendars = new ArrayList<CalendarBean>();
	private MyCalendarListAdapter adapter;
	private View progressContainer;
	private View netErrorLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_calendar_list);
		findViewById(R.id.back).setOnClickListener(this);
		progressContainer = findViewById(R.id.progress_container);
		netErrorLayout = findViewById(R.id.net_connection_layout);
		findViewById(R.id.discover_net_error_flush_text).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.my_calendar_list);
		adapter = new MyCalendarListAdapter(this, calendars);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		AppUtil.startTask(new CalendarLoadTask());
		AppUtil.showBlackBackground(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.discover_net_error_flush_text:
			if (NetworkUtil.isNetConnected(this)) {
				AppUtil.startTask(new CalendarLoadTask());
			} else {
				ToastUtils.instance().showTextToast(R.string.network_not_available);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list view has no header rows, so the clicked position indexes calendars directly.
		DayLabelActivity.invoke(this, calendars.get(position));
	}

	class CalendarLoadTask extends AsyncTask<Void, Void, Result<ArrayList<CalendarBean>>> {

		@Override
		protected void onPreExecute() {
			progressContainer.setVisibility(View.VISIBLE);
			netErrorLayout.setVisibility(View.GONE);
		}

		@Override
		protected Result<ArrayList<CalendarBean>> doInBackground(Void... params) {
			return new HttpHelper().getDailySignatureList();
		}

		@Override
		protected void onPostExecute(Result<ArrayList<CalendarBean>> result) {
			progressContainer.setVisibility(View.GONE);
			// On failure the list is left untouched, so any entries from an earlier load stay
			// behind the error layout.
			if (result == null || result.getCode() != 0 || result.getData() == null) {
				netErrorLayout.setVisibility(View.VISIBLE);
				return;
			}
			// Clearing before adding makes a retry replace the list instead of appending a second
			// copy.
			calendars.clear();
			calendars.addAll(result.getData());
			adapter.notifyDataSetChanged();
		}
	}
}

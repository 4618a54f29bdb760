/*
 * On click, this may first open TabHome at index 2 when a stored flag allows it. It then schedules
 * DiscoverNavigateTask to run 200 ms later.
 */
package viva.reader.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import viva.reader.activity.TabHome;
import viva.reader.app.VivaApplication;

class DiscoverEntryClickListener implements View.OnClickListener { final DownloadListAdapter adapter; DiscoverEntryClickListener(DownloadListAdapter adapter) { this.adapter = adapter; }
/**
 * The flag defaults to true when unset, so a missing preference still sets toWhereIndexTag and
 * invokes TabHome.
 */
@Override public void onClick(View v) { if (Boolean.valueOf(adapter.fragment.getActivity().getSharedPreferences("isFromGuidanceExActivity", Context.MODE_PRIVATE).getBoolean("isFromGuidanceExActivity", true)).booleanValue()) { VivaApplication.config.toWhereIndexTag = 1; TabHome.invoke(adapter.fragment.getActivity(), false, 2); } new Handler().postDelayed(new DiscoverNavigateTask(this), 200); } }

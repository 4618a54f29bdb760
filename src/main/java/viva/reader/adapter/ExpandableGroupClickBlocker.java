/*
 * Returns true from every group click, which consumes it, so the expandable list never expands or
 * collapses a group on tap.
 */
package viva.reader.adapter;

import android.view.View;
import android.widget.ExpandableListView;

class ExpandableGroupClickBlocker implements ExpandableListView.OnGroupClickListener { final DownloadListAdapter adapter; ExpandableGroupClickBlocker(DownloadListAdapter adapter) { this.adapter = adapter; }
@Override public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) { return true; } }

/*
 * Opens RecordSetActivity for the clicked track's object id, using the adapter's context, a fixed
 * argument of 20 and both boolean flags false.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.meta.community.CommunityTrack;
import viva.reader.recordset.activity.RecordSetActivity;

class RecordSetClickListener implements View.OnClickListener { final CommunityTrack track; final CommunityTrackAdapter adapter; RecordSetClickListener(CommunityTrackAdapter adapter, CommunityTrack track) { this.adapter = adapter; this.track = track; }
@Override public void onClick(View v) { RecordSetActivity.invoke(this.adapter.context, track.getObjId(), 20, false, false); } }

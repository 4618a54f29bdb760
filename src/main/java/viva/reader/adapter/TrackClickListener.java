/*
 * Opens a community track in ArticleActivity on click. For any type other than 1 it first builds a
 * VivaVideo with the track's title, source, cover and duration.
 */
package viva.reader.adapter;

import android.view.View;

import com.solnorix.player.model.VivaVideo;

import viva.reader.activity.ArticleActivity;
import viva.reader.meta.community.CommunityTrack;
import viva.reader.util.DateUtil;
import viva.reader.util.VivaLog;

class TrackClickListener implements View.OnClickListener { final CommunityTrack track; final CommunityTrackAdapter adapter; TrackClickListener(CommunityTrackAdapter adapter, CommunityTrack track) { this.adapter = adapter; this.track = track; }
/**
 * Type 1 uses the shorter invoke with a null video and logs its arguments. Every other type
 * formats the duration with parserTimeLongToHMS into the video item and calls the longer overload.
 * Both paths pass "-505" and the type as a string.
 */
@Override public void onClick(View v) { if (track.getType() == 1) { ArticleActivity.invoke(this.adapter.context, track.getObjId(), track.getType(), false, track.getAuthor(), "-505", null, track.getUrl(), String.valueOf(track.getType())); VivaLog.w("TAG", "动态所传参数：" + track.getObjId() + "," + track.getType() + ",false," + track.getAuthor() + ",-505,null," + track.getUrl() + "," + String.valueOf(track.getType())); } else { VivaVideo vdoItem = new VivaVideo(); vdoItem.videoTitle = track.getTitle(); vdoItem.videoSource = track.getVideoUrl(); vdoItem.videoCoverUrl = track.getImg(); vdoItem.videoDuration = DateUtil.parserTimeLongToHMS(track.getVideoDuration()); ArticleActivity.invoke(this.adapter.context, track.getObjId(), track.getType(), false, track.getAuthor(), "-505", vdoItem, track.getUrl(), false, null, false, String.valueOf(track.getType())); } } }

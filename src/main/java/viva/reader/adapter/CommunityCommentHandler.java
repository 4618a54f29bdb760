/*
 * Performs a like on the adapter's current likeItem when a message with what 0 carries an
 * actionName of "zan". It reads the LikeInfo from likeItem and hands it to the adapter's
 * likeComment.
 */
package viva.reader.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import viva.reader.meta.community.LikeInfo;

class CommunityCommentHandler extends Handler { final CommunityCommentAdapter adapter; CommunityCommentHandler(CommunityCommentAdapter adapter) { this.adapter = adapter; }
@Override public void handleMessage(Message msg) { if (msg.what == 0 && this.adapter.likeItem != null) { Bundle bundle = msg.getData(); if (bundle != null) { String actionName = bundle.getString("actionName"); if (!TextUtils.isEmpty(actionName) && actionName.equals("zan")) { LikeInfo likeInfo = this.adapter.likeItem.getLikeInfo(); this.adapter.likeComment(likeInfo); } } } super.handleMessage(msg); } }

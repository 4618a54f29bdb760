/*
 * Handles a tap on the author of a reply. It saves that author's uid in the adapter, starts
 * TaCommunityActivity with the uid and row position, and then records a pingback. The pingback's
 * tag is chosen by matching fromActivity against four activity class names, and it stays empty
 * when nothing matches or fromActivity is null.
 */
package viva.reader.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import viva.reader.activity.ArticleActivity;
import viva.reader.activity.ComicPictureActivity;
import viva.reader.activity.PictureActivity;
import viva.reader.activity.VPlayerActivity;
import viva.reader.fragment.community.TaCommunityActivity;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

class CommunityUserReplyClickListener implements View.OnClickListener {
    final int position;

    final CommentAdapter adapter;

    CommunityUserReplyClickListener(CommentAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        // The uid is written to selectedIndex first because the bundle below reads it back from
        // there as the "id" extra.
        adapter.selectedIndex = adapter.items.get(position).getCommunityUser().getUid();
        Intent intent=new Intent(adapter.context, TaCommunityActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing TaCommunityActivity
        // instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle=new Bundle();
        bundle.putInt("id", adapter.selectedIndex);
        bundle.putInt("posititon", position);
        intent.putExtra("bundle", bundle);
        adapter.context.startActivity(intent);
        String tag="";
        // If either the activity or fromActivity is null, no screen tag is picked and the tag
        // stays empty.
        if (adapter.activity != null && adapter.activity.fromActivity != null) {
            if (adapter.activity.fromActivity.equals(ArticleActivity.class.getSimpleName())) {
                // 图文
                tag = "01124";
            } else if (adapter.activity.fromActivity.equals(VPlayerActivity.class.getSimpleName())) {
                // 视频
                tag = "01133";
            } else if (adapter.activity.fromActivity.equals(PictureActivity.class.getSimpleName())) {
                // 图集
                tag = "01128";
            } else if (adapter.activity.fromActivity.equals(ComicPictureActivity.class.getSimpleName())) {
                // 漫画
                tag = "01177";
            }
        }
        // When isFromSelfMedia is set, "01168" replaces the screen tag.
        PingBackBean jsonDataBeanSub = new PingBackBean("00050002", "", adapter.isFromSelfMedia ? "01168" : tag,"");
        PingBackUtil.JsonToString(jsonDataBeanSub,adapter.context);
    }
}

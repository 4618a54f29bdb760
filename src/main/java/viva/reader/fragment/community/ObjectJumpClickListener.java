/*
 * Opens the item a community comment refers to. It picks the target screen from getObjectType and
 * passes on the ids, tag and title held by squareModel.
 */
package viva.reader.fragment.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solnorix.player.model.VivaVideo;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.ComicPageActivity;
import viva.reader.activity.PictureActivity;
import viva.reader.activity.ReflashListActivity;
import viva.reader.activity.TopicContentActivity;
import viva.reader.activity.VPlayerActivity;
import viva.reader.util.DateUtil;
import viva.reader.widget.ToastUtils;

class ObjectJumpClickListener implements View.OnClickListener {
   final CommunityCommentFragement fragment;

   ObjectJumpClickListener(CommunityCommentFragement fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      // The soft input is hidden before any screen is opened.
      this.fragment.HideInputManager();
      // open the commented object according to its type
      if(this.fragment.squareModel.getCommentObject().getObjectType() != 1 && this.fragment.squareModel.getCommentObject().getObjectType() != 10) {
         if(this.fragment.squareModel.getCommentObject().getObjectType() == 2) {
            // The video key joins magId and pageNum with a colon. For example, magId 12 and page 3
            // give "12:3".
            VPlayerActivity.invokeOnline(this.fragment, this.fragment.squareModel.getCommentObject().getMagId() + ":" + this.fragment.squareModel.getCommentObject().getPageNum(), this.fragment.squareModel.getCommentObject().getTagId(), false);
         } else if(this.fragment.squareModel.getCommentObject().getObjectType() == 3) {
            PictureActivity.invoke(this.fragment, this.fragment.squareModel.getCommentObject().getObjectId(), String.valueOf(this.fragment.squareModel.getCommentObject().getObjectType()), true, this.fragment.squareModel.getCommentObject().getTagId());
         } else if(this.fragment.squareModel.getCommentObject().getObjectType() == 6) {
            // The constant 105 is passed through unchanged, along with the object id as a string
            // and the title.
            ReflashListActivity.invoke(this.fragment, 105, String.valueOf(this.fragment.squareModel.getCommentObject().getObjectId()), false, this.fragment.squareModel.getCommentObject().getObjectTitle());
         } else if(this.fragment.squareModel.getCommentObject().getObjectType() == 15) {
            Intent intent = new Intent(this.fragment, ComicPageActivity.class);
            // The comic id comes from getLinkId, not getObjectId.
            intent.putExtra("comicId", this.fragment.squareModel.getCommentObject().getLinkId());
            intent.putExtra("tagId", this.fragment.squareModel.getCommentObject().getTagId());
            this.fragment.startActivity(intent);
         } else if(this.fragment.squareModel.getCommentObject().getObjectType() != 16 && this.fragment.squareModel.getCommentObject().getObjectType() != 17) {
            if(this.fragment.squareModel.getCommentObject().getObjectType() == 4) {
               // Only type 4 builds a VivaVideo from the object's title, video id, image and
               // duration. DateUtil converts the duration to hours, minutes and seconds.
               VivaVideo video = new VivaVideo();
               video.videoTitle = this.fragment.squareModel.getCommentObject().getObjectTitle();
               video.videoSource = this.fragment.squareModel.getCommentObject().getVideoId();
               video.videoCoverUrl = this.fragment.squareModel.getCommentObject().getObjectImg();
               video.videoDuration = DateUtil.parserTimeLongToHMS(this.fragment.squareModel.getCommentObject().getVideoDuration());
               ArticleActivity.invoke(this.fragment, this.fragment.squareModel.getCommentObject().getObjectId(), this.fragment.squareModel.getCommentObject().getObjectType(), false, "", this.fragment.squareModel.getCommentObject().getTagId(), video, "", false, null, false, String.valueOf(this.fragment.squareModel.getCommentObject().getObjectType()));
            } else {
               // Any type not matched above ends here with a toast and opens nothing. For example,
               // type 5 fails the 1/10, 2, 3, 6, 15, 16/17 and 4 checks in turn.
               ToastUtils.instance().showTextToast(R.string.click_type_not_find);
            }
         } else {
            Bundle bundle = new Bundle();
            bundle.putInt("type", this.fragment.squareModel.getCommentObject().getObjectType());
            // For topics, the title comes from getContent rather than getObjectTitle.
            bundle.putString("title", this.fragment.squareModel.getCommentObject().getContent());
            bundle.putString("topicId", this.fragment.squareModel.getCommentObject().getObjectId());
            // The topic article URL is always put as null.
            bundle.putString("topicArticleUrl", null);
            TopicContentActivity.invoke(this.fragment, bundle, 0);
         }
      } else {
         ArticleActivity.invoke(this.fragment, this.fragment.squareModel.getCommentObject().getObjectId(), this.fragment.squareModel.getCommentObject().getObjectType(), false, "", this.fragment.squareModel.getCommentObject().getTagId(), String.valueOf(this.fragment.squareModel.getCommentObject().getObjectType()));
      }

   }
}

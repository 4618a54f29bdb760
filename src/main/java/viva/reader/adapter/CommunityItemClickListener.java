/*
 * Handles a tap on one community feed row. It first hides the soft keyboard of the fragment that
 * owns the adapter, which it picks by adapter.mode. It then reads the row's comment object from
 * adapter.items and opens the screen that fits its object type. Each branch except the video one
 * also fills topicItem with a url, a title and an action code. Types 6 and 15 also send a read
 * report through HttpHelper, and any type not handled here shows a toast.
 */
package viva.reader.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.solnorix.player.model.VivaVideo;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.ComicPageActivity;
import viva.reader.activity.PictureActivity;
import viva.reader.activity.ReflashListActivity;
import viva.reader.activity.TopicContentActivity;
import viva.reader.activity.VPlayerActivity;
import viva.reader.meta.community.CommentObjectModel;
import viva.reader.meta.community.CommunityUserModel;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.HttpHelper;
import viva.reader.util.DateUtil;
import viva.reader.widget.ToastUtils;

class CommunityItemClickListener implements View.OnClickListener{

    /**
     * Shared adapter that supplies the context, the owning fragments, the mode and the item list.
     */
    final CommunitySquareAdapter adapter;
    /**
     * Index into adapter.items. It is resolved at click time, so if the list changes after
     * binding, the tap reads whatever item now sits at this index.
     */
    final int position;
    final CommunityUserModel userModel;

    /**
     * One TopicItem is created per listener and reused, so each click overwrites the url, title
     * and action set by the previous click.
     */
    TopicItem topicItem;
    CommunityItemClickListener(CommunitySquareAdapter adapter, int position, CommunityUserModel userModel)
    {
        this.adapter = adapter;
        this.position = position;
        this.userModel= userModel;
        topicItem = new TopicItem();
    }

    @Override
    public void onClick(View view) {

        // Modes 1, 2 and 3 select the square, friends or home page fragment; any other mode hides
        // no keyboard and goes straight on to navigation.
        switch (adapter.mode) {
            case 1:
                adapter.squareFragment.HideInputManager();
                break;
            case 2:
                adapter.friendsFragment.HideInputManager();
                break;
            case 3:
                adapter.homePageFragment.HideInputManager();
                break;
        }

        // The comment object decides the target screen; a row whose item has no comment object
        // cannot be handled by the branches below.
        CommentObjectModel object = adapter.items.get(position).getCommentObject();
        // Types 1 and 10 share the article screen and action code 101; the type is passed both as
        // an int and as its string form.
        if (object.getObjectType() == 1 || object.getObjectType() == 10){
            //跳转到原文
            ArticleActivity.invoke(adapter.context, object.getObjectId(), object.getObjectType(), false, "", object.getTagId(), String.valueOf(object.getObjectType()));
            topicItem.setUrl(object.getObjectId());
            topicItem.setTitle(object.getObjectTitle());
            topicItem.setAction(101);
        }else if (object.getObjectType() == 2){
            //期刊类型
            VPlayerActivity.invokeOnline((FragmentActivity) adapter.context, object.getMagId()+":"+object.getPageNum(), object.getTagId(), false);
            topicItem.setUrl(object.getMagId() + "");
            topicItem.setTitle(object.getObjectTitle());
            topicItem.setAction(0);
        }else if (object.getObjectType() == 3){
            //图集
            PictureActivity.invoke(adapter.context, object.getObjectId(), String.valueOf(object.getObjectType()), true, object.getTagId());
            topicItem.setUrl(object.getObjectId() + "");
            topicItem.setTitle(object.getObjectTitle());
            topicItem.setAction(102);
        }else if (object.getObjectType() == 6){
            //专题
            ReflashListActivity.invoke(adapter.context, 105, String.valueOf(object.getObjectId()), false, object.getObjectTitle());
            topicItem.setUrl(object.getObjectId() + "");
            topicItem.setTitle(object.getObjectTitle());
            topicItem.setAction(105);
            // The read report is sent after the screen is started and is not awaited.
            new HttpHelper().reportRead(object.getObjectId(), String.valueOf(object.getObjectType()),"");
        }else if (object.getObjectType() == 15){
            //漫画
            Intent intent = new Intent(adapter.context, ComicPageActivity.class);
            intent.putExtra("comicId", object.getLinkId());
            intent.putExtra("tagId", object.getTagId());
            adapter.context.startActivity(intent);
            topicItem.setUrl(object.getLinkId() + "");
            topicItem.setTitle(object.getObjectTitle());
            topicItem.setAction(111);
            new HttpHelper().reportRead(object.getObjectId(),String.valueOf(object.getObjectType()),"");
        }else if (object.getObjectType() == 16 || object.getObjectType() == 17){
            //专题二级页
            Bundle bundle = new Bundle();
            bundle.putInt("type", object.getObjectType());
            bundle.putString("title", object.getObjectTitle());
            bundle.putString("topicId", object.getObjectId());
            // topicArticleUrl is put in explicitly as null.
            bundle.putString("topicArticleUrl",null);
            TopicContentActivity.invoke(adapter.context, bundle, 0);
            topicItem.setUrl(object.getObjectId());
            topicItem.setTitle(object.getObjectTitle());
            topicItem.setAction(112);
            // Only this branch sets the TopicItem id, here to the uid of the row's user.
            topicItem.setId(userModel.getUid());
        }else if(object.getObjectType() == 4){
            //视频
            VivaVideo videoInfo = new VivaVideo();
            videoInfo.videoTitle = object.getObjectTitle();
            videoInfo.videoSource = object.getVideoId();
            videoInfo.videoCoverUrl = object.getObjectImg();
            // The duration is converted by DateUtil into an hours-minutes-seconds text before
            // being handed to the player data.
            videoInfo.videoDuration = DateUtil.parserTimeLongToHMS(object.getVideoDuration());
            ArticleActivity.invoke(adapter.context, object.getObjectId(), object.getObjectType(), false, "", object.getTagId(), videoInfo, "",false, null,false,String.valueOf(object.getObjectType()));
        }else{
            // Reached for any type other than 1, 2, 3, 4, 6, 10, 15, 16 or 17.
            ToastUtils.instance().showTextToast(R.string.click_type_not_find);
        }
    }
}

/*
 * Sends a click on a message's referenced object to the screen for that object's type, then marks
 * the message read in the adapter. Types 1, 10 and 4 open ArticleActivity, 2 opens
 * VPlayerActivity, 3 opens PictureActivity, 6 opens ReflashListActivity, 15 opens
 * ComicPageActivity, 14 opens MagshowCheckActivity, and 16 and 17 open TopicContentActivity. Any
 * other type only shows a toast. The markAsRead call after the chain runs for every type,
 * including the toast case.
 */
package viva.reader.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.ComicPageActivity;
import viva.reader.activity.MagshowCheckActivity;
import viva.reader.activity.PictureActivity;
import viva.reader.activity.ReflashListActivity;
import viva.reader.activity.TopicContentActivity;
import viva.reader.activity.VPlayerActivity;
import viva.reader.bean.message.MessageBean;
import viva.reader.widget.ToastUtils;

class MessageObjectClickListener implements View.OnClickListener {
    MessageObjectClickListener(MessageCommunityAdapter adapter, MessageBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    final MessageCommunityAdapter adapter;
    final MessageBean bean;
    final int position;

    @Override
    public void onClick(View v) {
        if ((bean.getObjectType() == 1) || (bean.getObjectType() == 10)) {
            ArticleActivity.invoke(adapter.context, bean.getObjectId(), bean.getObjectType(), false, "",
                    bean.getTagId(), bean.getObjectType() + "");
        } else if (bean.getObjectType() == 2) {
            // The id is built as "<magId>:<pageNum>", so magazine 50 at page 3 gives "50:3". The
            // cast requires a FragmentActivity context.
            VPlayerActivity.invokeOnline((FragmentActivity) adapter.context,
                    bean.getMagId() + ":" + bean.getPageNum(),
                    bean.getTagId(), false);
        } else if (bean.getObjectType() == 3) {
            PictureActivity.invoke(adapter.context, bean.getObjectId(),
                    String.valueOf(bean.getObjectType()), true, bean.getTagId());
        } else if (bean.getObjectType() == 6) {
            ReflashListActivity.invoke(adapter.context, 105,
                    bean.getObjectId() + "", false, bean.getObjectContent());
        } else if (bean.getObjectType() == 15) {
            // Comics are opened by the message's link id, not its object id.
            Intent it = new Intent(adapter.context, ComicPageActivity.class);
            it.putExtra("comicId", bean.getLinkId());
            it.putExtra("tagId", bean.getTagId());
            adapter.context.startActivity(it);
        } else if (bean.getObjectType() == 14) {
            MagshowCheckActivity.invoke(adapter.context, bean.getObjectId(), bean.getObjectContent(), "");
        } else if (bean.getObjectType() == 4) {
            // Type 4 uses the longer ArticleActivity.invoke overload, passing default values for
            // the extra arguments.
            ArticleActivity.invoke(adapter.context, bean.getObjectId(), bean.getObjectType(), false, "",
                    bean.getTagId(), null, "", false, null, false,
                    String.valueOf(bean.getObjectType()));
        } else if ((bean.getObjectType() == 16) || (bean.getObjectType() == 17)) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", bean.getObjectType());
            bundle.putString("title",bean.getContent());
            bundle.putString("topicId", bean.getObjectId());
            bundle.putString("topicArticleUrl", null);
            TopicContentActivity.invoke(adapter.context, bundle, 0);
            // For types 16 and 17, markAsRead is called here and again after the chain, with the
            // same arguments both times.
            adapter.markAsRead(position, bean.getMessageId() + "");
        }else {//其他类型目前不跳转
            ToastUtils.instance().showTextToast(R.string.click_type_not_find);
        }
        adapter.markAsRead(position, bean.getMessageId() + "");
    }
}

/*
 * Click handler that starts the comment loading thread of a TopicArticleAllComment when the
 * network is connected, and otherwise only shows a network-unavailable toast.
 */
package viva.reader.fragment.topic;

import android.view.View;

import viva.reader.R;
import viva.reader.network.NetworkUtil;
import viva.reader.widget.ToastUtils;

class CommentClickListener implements View.OnClickListener
{
    final TopicArticleAllComment comment;

    CommentClickListener(TopicArticleAllComment comment)
    {
        this.comment = comment;
    }

    @Override
    public void onClick(View view)
    {
        // The activity is used only for the connectivity check, and no retry is scheduled when
        // offline.
        if(NetworkUtil.isNetConnected(comment.getActivity()))
            comment.startLoadThread();
        else
            ToastUtils.instance().showTextToast(R.string.network_not_available);
    }
}

/*
 * Runs as an Rx function step that turns the typed comment text into a server post and returns its
 * Result. On the way it changes shared state: articleType 6 is rewritten to 1 on the activity, and
 * the caller's StringBuilder receives the content metadata before the request is built.
 * activity.commentModel decides whether the post is a top-level comment or a reply.
 */
package viva.reader.activity;

import io.reactivex.functions.Function;

import java.util.List;

import viva.reader.app.VivaApplication;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.util.StringUtil;

class CommentSubmitFunction implements Function {

    final ArticleActivity activity;
    final List contentList;
    final StringBuilder contentBuilder;

    CommentSubmitFunction(ArticleActivity activity, List contentList, StringBuilder contentBuilder) {
        this.activity = activity;
        this.contentList = contentList;
        this.contentBuilder = contentBuilder;
    }

    @Override
    public Object apply(Object o) throws Exception {
        String train = (String) o;
        return submitComment(train);
    }

    public Result<String> submitComment(String train) throws Exception {
        // The rewrite stays on the activity, so later calls and any other reader see 1.
        if(activity.articleType == 6){
            activity.articleType = 1;
        }
        if(contentList != null) {
            contentBuilder.append(StringUtil.getContentMeta(contentList, train));
        }
        // With no news meta, no request is made and the function returns null.
        if(activity.newsModel.getNewsMeta() == null){
            return null;
        }
        // A missing commentModel or level 1 posts against articleId at level 1 with empty reply
        // fields. Any other level replies under commentModel.fsid, passing its level, uid, name
        // and id.
        if(activity.commentModel == null || activity.commentModel.lvl == 1){
            return new HttpHelper().commitComment(activity.articleId, String.valueOf(activity.articleType),
                    VivaApplication.getUser(activity).getmUserInfo().getNickName(), train,
                    activity.newsModel.getNewsMeta().getTitle(), "", "",
                    activity.resource,
                    1, activity.tagId, 0, "", "", contentBuilder.toString());
        }else {
            return new HttpHelper().commitComment(activity.commentModel.fsid, String.valueOf(activity.articleType),
                    VivaApplication.getUser(activity).getmUserInfo().getNickName(), train,
                    activity.newsModel.getNewsMeta().getTitle(), "", "",
                    activity.resource,
                    activity.commentModel.lvl, activity.tagId, activity.commentModel.uid, activity.commentModel.name, activity.commentModel.id, contentBuilder.toString());
        }
    }

}

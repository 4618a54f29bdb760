/*
 * An RxJava map step that posts the user's comment for the page currently shown in the activity's
 * ViewPager. It appends meta text built from metaList and the content to a StringBuilder that
 * CommitCommentObserver also holds, and sends that text as the last argument. The observer clears
 * the builder after each result.
 */
package viva.reader.recordset.activity;

import io.reactivex.functions.Function;

import java.util.List;

import viva.reader.app.VivaApplication;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.recordset.bean.RecordSetBean;
import viva.reader.util.StringUtil;

class CommitCommentFunction implements Function {
    final RecordSetActivity activity;
    final List metaList;
    final StringBuilder contentBuilder;

    CommitCommentFunction(RecordSetActivity activity, List metaList, StringBuilder contentBuilder) {
        this.activity = activity;
        this.metaList = metaList;
        this.contentBuilder = contentBuilder;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return commitComment4((String) o);
    }

    public Result<String> commitComment4(String content) throws Exception {
        // The builder is appended to, not reset, so it relies on the observer having cleared it
        // after the previous comment.
        if (metaList != null)
            contentBuilder.append(StringUtil.getContentMeta(metaList, content));
        int index = activity.viewPager.getCurrentItem();
        // Returns null when the current index is past the list or the bean at that index is null.
        if (activity.recordSetList != null && activity.recordSetList.size() > index) {
            RecordSetBean recordBean = activity.recordSetList.get(index);
            if (recordBean != null) {
                // A commentModel whose lvl is not 1 makes this a reply: it targets the model's
                // fsid and passes the model's level, uid, name and id. Otherwise a level-1 comment
                // goes to the page's own id with empty reply fields.
                if(null!= activity.commentModel && activity.commentModel.lvl != 1){
                    return new HttpHelper().commitComment(activity.commentModel.fsid, String.valueOf(1), VivaApplication.getUser(activity).getmUserInfo().getNickName(), content, recordBean.getTitle(), "", "", recordBean.getAuthor(), activity.commentModel.lvl, "",activity.commentModel.uid,activity.commentModel.name,activity.commentModel.id,contentBuilder.toString());
                }else{
                    return new HttpHelper().commitComment(recordBean.getId(), String.valueOf(1), VivaApplication.getUser(activity).getmUserInfo().getNickName(), content, recordBean.getTitle(), "", "", recordBean.getAuthor(), 1, "",0,"","",contentBuilder.toString());
                }
            }
        }
        return null;
    }
}

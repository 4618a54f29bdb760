/*
 * Renders one comment row in a community or topic list as a single TextView built from clickable
 * spans. After inflation it looks up its child views and, inside TopicContentActivity, resets
 * their sizes and margins. getData hands a CommentList to bindComment, which writes a clickable
 * nickname, an optional "回复" reply target, and the comment body, whose ContentMeta ranges become
 * ContentMetaSpan links that open TaCommunityActivity. Touch listeners on the container and the
 * text swap backgrounds for a pressed look and restore theme colors on every other action.
 * setCommentList and setCommentListNewModelItem must be called before getData, or the topic click
 * listener receives null for them.
 */
package viva.reader.widget.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import viva.reader.R;
import viva.reader.activity.TopicContentActivity;
import viva.reader.fragment.community.TaCommunityActivity;
import viva.reader.fragment.community.TaCommunityDetailActivity;
import viva.reader.indexLib.SpannableTextView;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.article.CommentListNewModel.CommentListNewModelItem;
import viva.reader.meta.article.CommentListNewModel.ContentMeta;
import viva.reader.meta.community.CommentList;
import viva.reader.util.AndroidUtil;
import viva.reader.util.CommentMClickableListener;
import viva.reader.util.CommonUtils;
import viva.reader.util.ShuoMClickableSpan;
import viva.reader.widget.ArticleCommentBar;
import viva.reader.widget.XListView;

/**
 * 圈子话题评论部分布局的viewgroup
 *
 */
public class CommentLineLayout extends LinearLayout implements View.OnClickListener, TopicFragmentData {

    private TextView allCommentsView;// 全部点击划过部分
    RelativeLayout taCommentLayout;  //她的评论外围
    private TextView taCommentName;// 她的评论
    private RelativeLayout taCommentLineBottom;// 划过的部分
    private View taCommentView; //圆角背景

    /**
     * The last CommentList bound; getData keeps it when given null or other data, so that call
     * re-binds the previous comment.
     */
    private CommentList comment = null;
    private List<CommentList> commentList = null;
    private CommentListNewModelItem commentModelItem = null;

    public CommentLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills the view fields, which stay null until this runs from onFinishInflate. Inside
     * TopicContentActivity the rounded background gets a fixed 5dp height, and all three views
     * lose their margins.
     */
    public void autoLoad_community_square_listview_three() {
        taCommentView = findViewById(R.id.community_square_tacomment_view);
        taCommentLayout = (RelativeLayout) this.findViewById(R.id.community_square_tacomment_layout);
        taCommentName = (TextView) findViewById(R.id.community_square_tacomment_name);
        allCommentsView = (TextView) findViewById(R.id.community_square_allcomments);
        taCommentLineBottom = (RelativeLayout) findViewById(R.id.community_square_tacomment_line_bottom);

        //话题时用
        if (getContext() != null && getContext() instanceof TopicContentActivity) {
            LinearLayout.LayoutParams taCommentView_LayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtil.dip2px(getContext(), 5.0f));
            taCommentView_LayoutParams.setMargins(0, 0, 0, 0);
            taCommentView.setLayoutParams(taCommentView_LayoutParams);

            LinearLayout.LayoutParams taCommentLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            taCommentLayoutParam.setMargins(0, 0, 0, 0);
            taCommentLayout.setLayoutParams(taCommentLayoutParam);

            allCommentsView.setLayoutParams(taCommentLayoutParam);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skipped in the layout editor preview, where the topic-specific sizing is not applied.
        if (!isInEditMode()) {
            autoLoad_community_square_listview_three();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setCommentList(List<CommentList> commentList) {
        this.commentList = commentList;
    }

    public void setCommentListNewModelItem(CommentListNewModelItem commentModelItem) {
        this.commentModelItem = commentModelItem;
    }

    /**
     * 设置背景色
     */
    public void setBackGround(int color) {
        // Null checks let this run even before inflation has filled the fields.
        if (taCommentLayout != null) {
            taCommentLayout.setBackgroundColor(color);
        }
        if (taCommentView != null) {
            taCommentView.setBackgroundResource(CommonUtils.getComment_container(getContext()));
        }
    }

    @Override
    public void getData(Object data, int position, int fragmentId) {
        // A first call with null or non-CommentList data leaves comment null, so nothing is bound.
        if (data != null && data instanceof CommentList) {
            comment = (CommentList) data;
        }
        if (comment != null) {
            bindComment(comment, position, fragmentId);
        }
    }

    private void bindComment(CommentList comment, final int position, final int fragmentId) {
        if (comment == null && getContext() != null) {
            return;
        }

        // Resets the theme background that the touch listeners below may have left pressed when
        // this row was shown before.
        taCommentLayout.setBackgroundColor(Color.parseColor(CommonUtils.getArticleMenuThemeBackGroundColor(getContext())));
        taCommentView.setBackgroundResource(CommonUtils.getComment_container(getContext()));

        // Only position 17 clears the text padding, and no other value restores it.
        if (position == 17) {
            taCommentName.setPadding(0, 0, 0, 0);

        }

        // Concatenating with an empty string turns a null nickname into the text "null" instead of
        // failing at length() below.
        String nickName = comment.getNickName() + "";
        int uid = comment.getUid();
        String replyName = comment.getReplyName();
        // The three-character " : " prefix is why the ContentMeta offsets below are shifted by 3.
        String commentContent = " : " + comment.getCommentContent();
        int replayUid = comment.getReplyUid();


        //显示的是回复
        if (comment.getGrade() == 3) {
            SpannableString sp = new SpannableString(nickName);
            ShuoMClickableSpan span = new ShuoMClickableSpan(nickName, getContext(), uid, -1, -1);
            sp.setSpan(span, 0, nickName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            taCommentName.setText(sp);
            taCommentName.append("回复");

            SpannableString replyText = new SpannableString(replyName);
            ShuoMClickableSpan replySpan = new ShuoMClickableSpan(replyName, getContext(), replayUid, -1, -1);
            replyText.setSpan(replySpan, 0, replyName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            taCommentName.append(replyText);
        } else {
            SpannableString sp = new SpannableString(nickName);
            ShuoMClickableSpan span = new ShuoMClickableSpan(nickName, getContext(), uid, -1, -1);
            sp.setSpan(span, 0, nickName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            taCommentName.setText(sp);
        }


        // The click listener is attached only inside TopicContentActivity. It carries whatever
        // list and model item were set before this call.
        if (getContext() != null && getContext() instanceof TopicContentActivity) {
            CommentMClickableListener topListener = new CommentMClickableListener(commentContent, getContext(), fragmentId, nickName, uid, comment.getCommunityCommentId(), commentList, commentModelItem);
            taCommentName.setOnClickListener(topListener);
        }

        /** 处理 网友评论部分 */
        SpannableString commentSP = new SpannableString(commentContent);

        // Each ContentMeta marks a range of the raw comment text. endIndex is treated as
        // inclusive: startIndex 2 and endIndex 5 become span 5..9 in commentSP, covering raw
        // characters 2 through 5.
        List<ContentMeta> listContentMeta = comment.getContentMeta();
        if (listContentMeta != null && listContentMeta.size() > 0) {
            for (ContentMeta contentMeta : listContentMeta) {
                int start = contentMeta.getStartIndex() + 3;//多出" : " 3个字符
                int end = contentMeta.getEndIndex() + 3 + 1;//多出" : " 3个字符
                commentSP.setSpan(new ContentMetaSpan(contentMeta, Color.parseColor("#2C7CC6")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Highlight color 0 is transparent, so tapping a span shows no highlight. The custom
            // movement method then dispatches clicks on ContentMetaSpan.
            taCommentName.setHighlightColor(0);
            taCommentName.setMovementMethod(SpannableTextView.CustomLinkMovementMethod.getInstance());
            taCommentName.append(commentSP);
        } else {
            // Without meta spans, the plain LinkMovementMethod still makes the nickname spans
            // clickable.
            taCommentName.append(commentSP);
            taCommentName.setMovementMethod(LinkMovementMethod.getInstance());
        }

		//添加触摸事件
        taCommentLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        taCommentLayout.setBackgroundColor(Color.parseColor("#16000000"));
                        taCommentLineBottom.setBackgroundColor(Color.parseColor("#16000000"));

                        // && binds tighter than ||, so position -17 picks the white pressed
                        // drawable in any activity.
                        if (getContext() != null && getContext() instanceof TaCommunityDetailActivity || position == -17) {//默认表示他人圈子详情界面顶部的点击效果
                            taCommentView.setBackgroundResource(R.drawable.back_white_touch);
                        } else {
                            taCommentView.setBackgroundResource(R.drawable.comment_bg_ice);
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                    default:
                        taCommentLayout.setBackgroundColor(Color.parseColor(CommonUtils.getArticleMenuThemeBackGroundColor(getContext())));
                        taCommentLineBottom.setBackgroundColor(Color.parseColor(CommonUtils.getArticleMenuThemeBackGroundColor(getContext())));
                        taCommentView.setBackgroundResource(CommonUtils.getComment_container(getContext()));
                        break;
                }
                return false;
            }
        });

        // Gives the text itself the same pressed feedback. Returning false lets the TextView's
        // movement method still receive the event and fire span clicks.
        taCommentName.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        taCommentLayout.setBackgroundColor(Color.parseColor("#16000000"));
                        taCommentLineBottom.setBackgroundColor(Color.parseColor("#16000000"));

                        if (getContext() != null && getContext() instanceof TaCommunityDetailActivity || position == -17) {//默认表示他人圈子详情界面顶部的点击效果
                            taCommentView.setBackgroundResource(R.drawable.back_white_touch);
                        } else {
                            taCommentView.setBackgroundResource(R.drawable.comment_bg_ice);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                    default:
                        taCommentLayout.setBackgroundColor(Color.parseColor(CommonUtils.getArticleMenuThemeBackGroundColor(getContext())));
                        taCommentLineBottom.setBackgroundColor(Color.parseColor(CommonUtils.getArticleMenuThemeBackGroundColor(getContext())));
                        taCommentView.setBackgroundResource(CommonUtils.getComment_container(getContext()));
                        break;
                }
                return false;
            }
        });
    }

    /**
     * These interface overloads do nothing; only the three-argument getData binds a comment.
     */
    @Override
    public void getData(Object data, ArticleCommentBar bar, XListView listView, int position, int fragmentId, boolean flag, int extra1, int extra2) {
    }

    @Override
    public void getData(Object data, Bundle bundle, LayoutInflater inflater, String tag) {
    }

    /**
     * Link span for a user range inside the comment body. It draws in the given color without an
     * underline, and a click opens that user's community page.
     */
    class ContentMetaSpan extends ClickableSpan {

        private ContentMeta contentMeta;
        private int color;

        public ContentMetaSpan(ContentMeta contentMeta, int color) {
            this.contentMeta = contentMeta;
            this.color = color;
            // A color of 0 falls back to black, so the link text is never fully transparent.
            if (this.color == 0) {
                this.color = Color.BLACK;
            }
        }

        @Override
        public void onClick(View v) {
            // The uid from the meta is narrowed to int before it is put into the bundle.
            int uid = (int) contentMeta.getUid();
            Intent it = new Intent(getContext(), TaCommunityActivity.class);
            // CLEAR_TOP brings an existing TaCommunityActivity forward and drops the activities
            // above it instead of stacking another copy.
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putInt("id", uid);
            // The key is spelled "posititon" here, and a reader must use that same spelling to
            // find the value 0.
            bundle.putInt("posititon", 0);
            it.putExtra("bundle", bundle);
            getContext().startActivity(it);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);

        }
    }

    @Override
    public void onClick(View v) {
        // Reads the view id without acting on it, so clicks routed to this listener have no
        // effect.
        v.getId();
    }
}

/*
 * Renders a list of community comments, each as one TextView built from clickable spans: the
 * commenter's nickname, then for grade-3 rows "回复" and the replied-to name, then ": content" with
 * profile links taken from the comment's content meta. Three constructors choose which host
 * receives reply taps, and the third can draw position 0 as a like header instead of a comment.
 * Each constructor reads the logged-in user once, and that nickname and id mark the user's own
 * comments in the click handlers. likeComment updates a LikeInfo in place and then calls
 * notifyDataSetChanged so the header redraws.
 */
package viva.reader.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import viva.reader.R;
import viva.reader.article.AllCommentFragement;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.community.CommunityCommentFragement;
import viva.reader.fragment.community.TaCommunityActivity;
import viva.reader.fragment.topic.TopicArticleAllComment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.indexLib.SpannableTextView;
import viva.reader.meta.Login;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.meta.community.CommentList;
import viva.reader.meta.community.LikeInfo;
import viva.reader.meta.community.LikeUser;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.util.AndroidUtil;
import viva.reader.util.CommentMClickableListener;
import viva.reader.util.CommentMClickableSpan;
import viva.reader.util.Log;
import viva.reader.util.ShuoMClickableSpan;
import viva.reader.widget.CircularImage;

public class CommunityCommentAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; the header constructor adds an entry to the caller's list.
     */
    List<CommentList> commentList;
    Context context;
    AllCommentFragement allCommentFragment;
    CommunityCommentFragement communityCommentFragment;
    TopicArticleAllComment topicComment;
    String nickName = "";
    int loginUserId;
    /**
     * Passed to every ShuoMClickableSpan built for nickname links.
     */
    int mode = -1;
    /**
     * Both showLikeHeader and headerType 17 must hold for position 0 to render as the like header.
     */
    private boolean showLikeHeader = false;
    private int headerType = -1;
    /**
     * Source of like count, liked flag and avatars for the header row; may be null, in which case
     * the header keeps its previous contents.
     */
    CommentListNewModel.CommentListNewModelItem likeItem;

    /**
     * Reply taps go to the AllCommentFragement. The user lookup below is dereferenced right away,
     * so a user record for the login id must exist.
     */
    public CommunityCommentAdapter(Context context, AllCommentFragement commentFragement, List<CommentList> comments, int mode) {
        this.context = context;
        this.allCommentFragment = commentFragement;
        this.commentList = comments;
        this.mode = mode;
        user = DAOFactory.getUserDAO().getUser(Login.getLoginId(context));
        nickName = user.getNickName();
        loginUserId = user.getId();
    }

    public CommunityCommentAdapter(Context context, CommunityCommentFragement commentFragement, List<CommentList> comments, int mode) {
        this.context = context;
        this.communityCommentFragment = commentFragement;
        this.commentList = comments;
        this.mode = mode;
        user = DAOFactory.getUserDAO().getUser(Login.getLoginId(context));
        nickName = user.getNickName();
        loginUserId = user.getId();
    }


    /**
     * The only constructor that can show the like header; with headerType 17 it grows the list by
     * one so getCount includes the header row.
     */
    public CommunityCommentAdapter(Context context, TopicArticleAllComment commentFragment, List<CommentList> commentList, int mode, CommentListNewModel.CommentListNewModelItem likeItem, boolean showHeader, int headerType) {
        this.context = context;
        this.commentList = commentList;
        this.mode = mode;
        this.topicComment = commentFragment;
        this.likeItem = likeItem;
        this.showLikeHeader = showHeader;
        this.headerType = headerType;
        user = DAOFactory.getUserDAO().getUser(Login.getLoginId(context));
        nickName = user.getNickName();
        loginUserId = user.getId();
        if (headerType == 17) {
            // Extra row that holds the like header
            CommentList l = new CommentList();
            // This blank entry is added at the end, while getView draws position 0 as the header
            // instead of commentList.get(0).
            commentList.add(l);
        }
    }

    public int getCount() {
        return commentList == null ? 0 : commentList.size();
    }

    public Object getItem(int position) {
        // position + 1 <= size means position < size; indices past the end give null instead of
        // throwing.
        return commentList != null && position + 1 <= commentList.size() ? commentList.get(position) : null;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are never selectable as list items, so all taps reach the spans and the listeners
        // set on child views.
        return false;
    }

    public long getItemId(int position) {
        return position;
    }

    class CommentViewHolder {
        RelativeLayout replyLayout;
        TextView contentText;
    }

    /**
     * The handler and the background like task both receive this adapter, so results are applied
     * to this instance.
     */
    Handler handler = new CommunityCommentHandler(this);
    UserInfoModel user;

    void startUserRequest(String commentid) {
        // Each call starts a new thread with no pooling, so repeated calls run concurrently.
        Thread thread = new Thread(new CommunityCommentLikeTask(this, commentid));
        thread.start();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (showLikeHeader && position == 0 && headerType == 17) {
            convertView = getLikeHeaderView(likeItem, false, convertView, parent);
        } else {
            CommentViewHolder viewHolder = null;
            // Headers and comment rows share one recycler pool, so a recycled view is checked by
            // root id; a header view passed in here is replaced by a newly inflated comment
            // layout.
            if (convertView == null || convertView.getId() != R.id.community_comment_layout) {
                convertView = LayoutInflater.from(context).inflate(R.layout.community_comment_layout, parent, false);
                viewHolder = new CommentViewHolder();
                TextView contentTextView = (TextView) convertView.findViewById(R.id.community_comment_all_content);
                RelativeLayout replyLayout = (RelativeLayout) convertView.findViewById(R.id.community_square_tacomment_layout);
                viewHolder.contentText = contentTextView;
                viewHolder.replyLayout = replyLayout;
                convertView.setTag(viewHolder);
            } else if (convertView.getId() == R.id.community_comment_layout) {
                viewHolder = (CommentViewHolder) convertView.getTag();
            }
            final int userId = commentList.get(position).getUid();// Id
            final String userNick = commentList.get(position).getNickName() + "";// 昵称
            final String commentId = commentList.get(position).getCommunityCommentId();// 评论ID
            // The three-character " : " prefix is why content meta offsets are shifted by 3 below.
            final String content = " : " + commentList.get(position).getCommentContent();// 评论内容
            // The bare text without the prefix is what the reply handlers receive.
            final String replyContent = commentList.get(position).getCommentContent();
            final int gradeId = commentList.get(position).getGrade();
            final String replyName = commentList.get(position).getReplyName();
            final int replyUserId = commentList.get(position).getReplyUid();

            // Grade 3 builds "nick回复replyName" before the content, for example "Ann回复Bo : hello";
            // other grades show only "nick : hello".
            if (gradeId == 3) {
                SpannableString spanUserNick_ = new SpannableString(userNick);
                spanUserNick_.setSpan(new ShuoMClickableSpan(userNick, context, userId, position, mode), 0, userNick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.contentText.setText(spanUserNick_);

                SpannableString reply = new SpannableString("回复");

                CommentMClickableSpan allCommentClick = null;
                if (allCommentFragment != null) {
                    allCommentClick = new CommentMClickableSpan("回复", allCommentFragment, context, position, nickName, userNick, userId, commentId, replyContent, loginUserId == userId);
                }
                CommentMClickableSpan communityClick = null;
                if (communityCommentFragment != null) {
                    communityClick = new CommentMClickableSpan("回复", communityCommentFragment, context, position, nickName, userNick, userId, commentId, replyContent, loginUserId == userId);
                }
                // When both fragments are set, the community fragment's span takes precedence.
                reply.setSpan(communityClick != null ? communityClick : allCommentClick, 0, "回复".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                viewHolder.contentText.append(reply);

                // A null reply name would make this SpannableString constructor throw, so grade-3
                // rows need one.
                SpannableString spanReplyName = new SpannableString(replyName);
                spanReplyName.setSpan(new ShuoMClickableSpan(replyName, context, replyUserId, position, mode), 0, replyName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.contentText.append(spanReplyName);
            } else {
                SpannableString spanUserNick = new SpannableString(userNick);
                spanUserNick.setSpan(new ShuoMClickableSpan(userNick, context, userId, position, mode), 0, userNick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.contentText.setText(spanUserNick);
            }
            // Handles taps on the text outside the spans. The topic variant passes the commenter
            // nickname twice and omits the own-comment flag.
            CommentMClickableListener listener = null;
            if (allCommentFragment != null) {
                listener = new CommentMClickableListener(content, allCommentFragment, context, position, nickName, userNick, userId, commentId, replyContent, loginUserId == userId);
            } else if (communityCommentFragment != null) {
                listener = new CommentMClickableListener(content, communityCommentFragment, context, position, nickName, userNick, userId, commentId, replyContent, loginUserId == userId);
            } else if (topicComment != null) {
                listener = new CommentMClickableListener(content, topicComment, context, position, userNick, userNick, userId, commentId);
            }
            viewHolder.contentText.setOnClickListener(listener);
            SpannableString span = new SpannableString(content);
            List<CommentListNewModel.ContentMeta> list = commentList.get(position).getContentMeta();
            if (list != null && list.size() > 0) {
                Log.d("SpannableString", span);
                int length = span.length();
                for (CommentListNewModel.ContentMeta meta : list) {
                    // Meta indices count from the start of the bare content; adding 3 skips " : ".
                    int startIndex = meta.getStartIndex() + 3;
                    // The end index is inclusive, hence +1. Example: content "hello" with start 0
                    // and end 2 gives span offsets 3 to 6 in " : hello", covering "hel".
                    int endIndex = meta.getEndIndex() + 3 + 1;
                    // Metas that point past the text are skipped instead of letting setSpan throw.
                    if (startIndex <= length && endIndex <= length) {
                        ContentLinkSpan linkSpan = new ContentLinkSpan(meta, Color.parseColor("#2C7CC6"));
                        span.setSpan(linkSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // A transparent highlight colour means tapping a link leaves no
                // selection background.
                viewHolder.contentText.setHighlightColor(Color.TRANSPARENT);
                // A custom movement method is used only when content links exist; otherwise the
                // standard LinkMovementMethod still makes the nickname and reply spans clickable.
                MovementMethod method = SpannableTextView.CustomLinkMovementMethod.getInstance();
                viewHolder.contentText.setMovementMethod(method);
                viewHolder.contentText.append(span);
            } else {
                viewHolder.contentText.append(span);
                LinkMovementMethod linkMovementMethod = (LinkMovementMethod) LinkMovementMethod.getInstance();
                viewHolder.contentText.setMovementMethod(linkMovementMethod);
            }
            // The reply area gets the full reply data, so a tap there acts on this row's comment.
            viewHolder.replyLayout.setOnClickListener(new CommunityCommentClickListener(this, position, userNick, userId, commentId, replyContent));
            // Both touch highlighters receive the view holder, so they act on this row's views.
            viewHolder.replyLayout.setOnTouchListener(new CommunityCommentTouchHighlighter(this, viewHolder));
            viewHolder.contentText.setOnTouchListener(new CommunityCommentTouchHighlighterAlt(this, viewHolder));
        }
        return convertView;
    }


    private class LikeViewHolder {
        private CircularImage likeImageOne;
        private CircularImage likeImageTwo;
        private CircularImage likeImageThree;
        private ImageView likeButton;
        private TextView likeCountText;
        private ImageView commentButton;
    }

    /**
     * Inflates or reuses the header layout by the same root-id check used for comment rows. The
     * only call here passes false for needLoadZanAnim, so the animation branch runs only if
     * another caller asks for it.
     */
    private View getLikeHeaderView(final CommentListNewModel.CommentListNewModelItem item, boolean needLoadZanAnim, View convertView, ViewGroup parent) {
        View view = null;
        LikeViewHolder holder = null;
        if (convertView == null || convertView.getId() != R.id.fragment_topic_article_zan) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.fragment_topic_article_zan, parent, false);
            holder = new LikeViewHolder();
            CircularImage likeImageOne = (CircularImage) view.findViewById(R.id.fragment_topic_article_zan_imgone);
            CircularImage likeImageTwo = (CircularImage) view.findViewById(R.id.fragment_topic_article_zan_imgtwo);
            CircularImage likeImageThree = (CircularImage) view.findViewById(R.id.fragment_topic_article_zan_imgthree);
            ImageView likeButton = (ImageView) view.findViewById(R.id.fragment_topic_article_zan_button);
            TextView likeCountText = (TextView) view.findViewById(R.id.fragment_topic_article_zan_text);
            ImageView commentButton = (ImageView) view.findViewById(R.id.fragment_topic_article_zan_comment_button);

            // Horizontal padding is 15dp on each side with 8dp on top; the values are converted
            // with dip2px.
            view.setPadding(AndroidUtil.dip2px(context, 15f), AndroidUtil.dip2px(context, 8f), AndroidUtil.dip2px(context, 15f), 0);
            view.setBackgroundColor(context.getResources().getColor(R.color.day_eded2626));
            holder.likeImageOne = likeImageOne;
            holder.likeImageTwo = likeImageTwo;
            holder.likeImageThree = likeImageThree;
            holder.likeButton = likeButton;
            holder.likeCountText = likeCountText;
            holder.commentButton = commentButton;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (LikeViewHolder) view.getTag();
        }
        if (item != null) {
            // Listeners are rebound on every bind so they always act on the current item.
            holder.likeButton.setOnClickListener(new CommunityCommentItemClickListener(this, item));
            holder.commentButton.setOnClickListener(new CommunityCommentInputClickListener(this));
            LikeInfo likeInfo = item.getLikeInfo();
            if (likeInfo != null && context != null) {
                // Animating or already liked both disable the button and show the liked drawable;
                // an unliked item leaves the button as it is.
                if (needLoadZanAnim) {
                    holder.likeButton.setEnabled(false);
                    holder.likeButton.setBackgroundResource(R.drawable.comment_zan_button);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.comment_zan_button);
                    // setFillBefore(true) applies the animation's first frame before it starts.
                    animation.setFillBefore(true);
                    holder.likeButton.setAnimation(animation);
                    animation.start();
                } else if (likeInfo.getLiked()) {
                    holder.likeButton.setEnabled(false);
                    holder.likeButton.setBackgroundResource(R.drawable.comment_zan_button);
                }
                // With a count of zero the text is hidden; the header is recycled, so a count shows it again.
                if (likeInfo.getLikeCount() == 0) {
                    holder.likeCountText.setVisibility(View.GONE);
                } else {
                    holder.likeCountText.setVisibility(View.VISIBLE);
                    holder.likeCountText.setText(likeInfo.getLikeCount() + "人赞过");
                }
                List<LikeUser> likeUsers = likeInfo.getLikeUser();
                // All three avatars are hidden first, then one is shown per liker up to three;
                // likers after the third are ignored, so two likers show two avatars.
                if (likeUsers != null && likeUsers.size() > 0) {
                    holder.likeImageOne.setVisibility(View.GONE);
                    holder.likeImageTwo.setVisibility(View.GONE);
                    holder.likeImageThree.setVisibility(View.GONE);
                    for (int i = 0; i < likeUsers.size(); i++) {
                        if (i == 0) {
                            holder.likeImageOne.setVisibility(View.VISIBLE);
                            // Each head icon goes through toString, so a null icon would throw
                            // here.
                            GlideUtil.loadUserImg(context, likeUsers.get(i).getHeadIcon().toString(), 1.0f, holder.likeImageOne, likeUsers.get(i).getStatus());
                        } else if (i == 1) {
                            holder.likeImageTwo.setVisibility(View.VISIBLE);
                            GlideUtil.loadUserImg(context, likeUsers.get(i).getHeadIcon().toString(), 1.0f, holder.likeImageTwo, likeUsers.get(i).getStatus());
                        } else if (i == 2) {
                            holder.likeImageThree.setVisibility(View.VISIBLE);
                            GlideUtil.loadUserImg(context, likeUsers.get(i).getHeadIcon().toString(), 1.0f, holder.likeImageThree, likeUsers.get(i).getStatus());
                        }
                    }
                } else {
                    holder.likeImageOne.setVisibility(View.GONE);
                    holder.likeImageTwo.setVisibility(View.GONE);
                    holder.likeImageThree.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    /**
     * Acts only on an item not yet liked, so repeated taps cannot count twice. The count and liked
     * flag are changed locally, and the adapter is refreshed even when no user record is found.
     */
    void likeComment(LikeInfo likeInfo) {
        if (likeInfo != null && !likeInfo.getLiked() && context != null) {
            int uid = Login.getLoginId(context);
            UserInfoModel user = DAOFactory.getUserDAO().getUser(uid);
            if (user != null) {
                if (!TextUtils.isEmpty(user.getUser_image())) {
                    // The current user is inserted at index 0 so they appear as the first avatar;
                    // the liker list must not be null.
                    likeInfo.setLikeCount(likeInfo.getLikeCount() + 1);
                    likeInfo.setLiked(true);
                    LikeUser likeUser = new LikeUser();
                    likeUser.setHeadIcon(user.getUser_image());
                    likeUser.setUid(uid);
                    likeUser.setStatus(user.getUser_type());
                    likeInfo.getLikeUser().add(0, likeUser);
                } else {
                    // Without a profile image the liker gets an empty head icon and status 1, not
                    // the user's type.
                    likeInfo.setLikeCount(likeInfo.getLikeCount() + 1);
                    likeInfo.setLiked(true);
                    LikeUser likeUser = new LikeUser();
                    likeUser.setHeadIcon("");
                    likeUser.setUid(uid);
                    likeUser.setStatus(1);
                    likeInfo.getLikeUser().add(0, likeUser);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Draws a content-meta range as an unstyled link in one colour; a tap opens that user's
     * TaCommunityActivity.
     */
    class ContentLinkSpan extends ClickableSpan {
        private int linkColor;
        private CommentListNewModel.ContentMeta contentMeta;

        public ContentLinkSpan(CommentListNewModel.ContentMeta meta, int color) {
            contentMeta = meta;
            linkColor = color;
            // A colour of 0 is fully transparent, so it falls back to opaque black to keep the
            // link visible.
            if (linkColor == 0) {
                linkColor = 0xFF000000;
            }
        }

        @Override
        public void onClick(View widget) {
            // The meta uid is narrowed to int, which is the type the "id" extra is stored as.
            int userId = (int) contentMeta.getUid();
            Intent userIntent = new Intent(context, TaCommunityActivity.class);
            // CLEAR_TOP reuses an instance of the profile activity already on the back stack,
            // clearing the activities above it, instead of stacking a new copy.
            userIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putInt("id", userId);
            // The key is spelled "posititon" here; a reader looking up another spelling would not
            // find the value.
            bundle.putInt("posititon", 0);
            userIntent.putExtra("bundle", bundle);
            context.startActivity(userIntent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(linkColor);
            // Links keep the colour with no underline, so they read as styled names rather than
            // web links.
            ds.setUnderlineText(false);
        }
    }
}

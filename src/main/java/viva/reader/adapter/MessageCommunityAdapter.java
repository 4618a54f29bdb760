package viva.reader.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import viva.reader.R;
import viva.reader.activity.MessagesActivity;
import viva.reader.app.VivaApplication;
import viva.reader.bean.message.MessageBean;
import viva.reader.fragment.message.MessageSystemFragment;
import viva.reader.fragment.message.MessageTopicsFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.util.DateUtil;
import viva.reader.util.StringUtil;
import viva.reader.widget.CircularImage;
import viva.reader.widget.RotateTextView;
import viva.reader.widget.TopicTitleTextView;

/**
 * 消息页列表的adapter、
 */
public class MessageCommunityAdapter extends BaseAdapter {

    Context context;
    Fragment fragment;
    List<MessageBean> messages;
    /**
     * 3 for the system message list, 4 for the topics list. markAsRead uses it to pick which
     * unread counter to decrement.
     */
    int messageType = 0;
    private LayoutInflater inflater;
    /**
     * Set to true to show every row as read. getView applies it lazily, one row at a time as rows
     * are drawn.
     */
    public Boolean isReadAll = false;

    /**
     * 系统消息
     */
    public MessageCommunityAdapter(MessageSystemFragment activity, Context context, List<MessageBean> messages) {
        super();
        this.fragment = activity;
        this.context = context;
        // The list is held by reference, not copied. Marking read here or in getView changes the
        // caller's beans, and the caller's changes show after notifyDataSetChanged. The list must
        // not be null, as getCount reads its size directly.
        this.messages = messages;
        this.messageType = 3;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 动态消息
     */
    public MessageCommunityAdapter(MessageTopicsFragment activity, Context context, List<MessageBean> messages) {
        super();
        this.fragment = activity;
        this.context = context;
        this.messages = messages;
        this.messageType = 4;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list changes and do not identify a message.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MessageBean messageBean = new MessageBean();
        messageBean = messages.get(position);
        // With isReadAll set, each row is marked read in the shared list as it is drawn, so the
        // change persists after scrolling. Status 111 is skipped because it marks a time-group
        // header in bindTemple8. Overwriting it with 1 would redraw the header as an ordinary
        // message. isReadAll is unboxed here, so it must never be null.
        if (isReadAll && messageBean.getStatus() != 111) {
            messageBean.setStatus(1);
        }

        switch (messageBean.getType()) {
            case 1:
            case 2:
                // Types map to templates by layout. 1 and 2 are topic replies, 3 is a system
                // notice, 14 carries an avatar. 4 to 6 and 29, 32, 33 share the like, follow and
                // comment layout. 7 to 13 except 9, plus 31, add a quoted comment and picture. 9
                // has its own answer layout. The moderation and notice types go to bindTemple8.
                view = bindTemple2(convertView, position, messageBean, messageBean.getType());
                break;
            case 3:
                view = bindTemple3(convertView, position, messageBean, messageBean.getType());
                break;
            case 4:
            case 5:
            case 6:
            case 29:
            case 32:
            case 33:
                view = bindTemple1(convertView, position, messageBean, messageBean.getType());
                break;
            case 7:
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            case 31:
                view = bindTemple6(convertView, position, messageBean, messageBean.getType());
                break;
            case 9:
                view = bindTemple9(convertView, position, messageBean, messageBean.getType());
                break;
            case 14:
                view = bindTemple4(convertView, position, messageBean);
                break;
            case 15:
            case 16:
            case 17:
            case 18:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 34:
            case 35:
            case 36:
            case 37:
                view = bindTemple8(convertView, position, messageBean, messageBean.getType());
                break;
            default:
                // Unknown types get an empty View with no id. That view never passes a template's
                // id check, so it is never reused as a real row.
                view = new View(context);
                break;
        }
        return view;
    }


    /**
     * 绑定点赞 关注 收到评论 回答我的文章都是样式
     */
    private View bindTemple1(View view, final int position, final MessageBean messageBean, final int type) {
        ViewHolderTemple1 viewHolder = null;
        // The adapter reports one view type, so convertView may come from any template. Only a
        // view whose root id matches this template is reused. Any other view, or the id-less blank
        // View from getView, is replaced by a fresh inflation, which keeps the tag cast below
        // valid.
        if (view == null || view.getId() != R.id.message_item_temple1) {
            viewHolder = new ViewHolderTemple1();
            view = inflater.inflate(R.layout.message_item_temple1, null, false);
            viewHolder.name = (TextView) view.findViewById(R.id.message_item_temple1_name);
            viewHolder.message = (TextView) view.findViewById(R.id.message_item_temple1_message);
            viewHolder.time = (TextView) view.findViewById(R.id.message_item_temple1_time);
            viewHolder.content = (TextView) view.findViewById(R.id.message_item_temple1_content);
            viewHolder.isRead = (ImageView) view.findViewById(R.id.message_item_temple1_isread);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderTemple1) view.getTag();
        }
        //消息状态
        if (messageBean.getStatus() == 1) {
            // Only status 1 counts as read, and every other value shows the red dot. INVISIBLE
            // rather than GONE keeps the dot's space so the text does not shift when a message is
            // read.
            viewHolder.isRead.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.isRead.setVisibility(View.VISIBLE);
        }
        viewHolder.name.setText(messageBean.getRelevantUserName());
        viewHolder.content.setText(messageBean.getObjectContent());
        //内容类型
        switch (type) {
            case 4://关注
                viewHolder.message.setText(R.string.message_item_temple1_follow_values);
                break;
            case 5://点赞
                viewHolder.message.setText(R.string.message_item_temple1_like_values);
                break;
            case 6://收到评论
                viewHolder.message.setText(R.string.message_item_temple1_coment_values);
                break;
            case 29:
                viewHolder.message.setText(R.string.message_item_temple1_follow_comment_values);
                break;
            case 32:
                viewHolder.message.setText(R.string.message_collect_your_article);
                break;
            case 33:
                viewHolder.message.setText(R.string.message_collect_your_article_collection);
                break;
            default:
                break;
        }

        //时间戳
        setTimeText(messageBean.getCreateTime(), viewHolder.time);
        // Listeners are rebuilt on every bind so they capture this row's bean and position. A
        // recycled view would otherwise keep the handler of the message it showed before.
        viewHolder.name.setOnClickListener(new ProfileClickListener(this, messageBean, position));
        viewHolder.content.setOnClickListener(new MessageDispatchClickListener(this, type, messageBean, position));
        return view;
    }

    /**
     * Each template has its own holder class, so the cast of the tag relies on the id check that
     * picks the template.
     */
    private class ViewHolderTemple1 {
        TextView name;
        TextView message;
        TextView time;
        TextView content;
        ImageView isRead;
    }

    private class ViewHolderTemple3 {
        TextView message;
        TextView time;
        TextView content;
        ImageView isRead;
    }

    /**
     * 绑定回复话题的样式
     */
    private View bindTemple2(View view, final int position, final MessageBean messageBean, final int type) {
        ViewHolderTemple2 viewHolder = null;
        if (view == null || view.getId() != R.id.message_item_temple2) {
            viewHolder = new ViewHolderTemple2();
            view = inflater.inflate(R.layout.message_item_temple2, null, false);
            viewHolder.message = (TextView) view.findViewById(R.id.message_item_temple2_message);
            viewHolder.time = (TextView) view.findViewById(R.id.message_item_temple2_time);
            viewHolder.content = (TextView) view.findViewById(R.id.message_item_temple2_content);
            viewHolder.isRead = (ImageView) view.findViewById(R.id.message_item_temple2_isread);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderTemple2) view.getTag();
        }
        if (messageBean.getStatus() == 1) {
            viewHolder.isRead.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.isRead.setVisibility(View.VISIBLE);
        }
        switch (type) {
            case 1:
                // Topic text is forced onto one line with an end ellipsis so long titles keep the
                // row height fixed.
                viewHolder.content.setSingleLine(true);
                viewHolder.content.setEllipsize(TextUtils.TruncateAt.END);
                viewHolder.message.setText(R.string.message_item_temple2_ok_values);
                //点击跳转
                view.setOnClickListener(new MessageTopicClickListener(this, messageBean, position));
                viewHolder.content.setText(messageBean.getObjectContent());
                break;
            case 2:
                viewHolder.content.setSingleLine(true);
                viewHolder.content.setEllipsize(TextUtils.TruncateAt.END);
                viewHolder.message.setText(R.string.message_item_temple2_no_values);
                //点击跳转
                view.setOnClickListener(new MessageCreateTopicClickListener(this, messageBean, position));
                viewHolder.content.setText(messageBean.getObjectContent());
                break;
            default:
                break;
        }
        setTimeText(messageBean.getCreateTime(), viewHolder.time);
        return view;
    }

    private class ViewHolderTemple2 {
        TextView message;//消息类型
        TextView time;//消息适时间
        TextView content;//消息内容
        ImageView isRead;//是否显示小红点
    }

    /**
     * 绑定系统通知样式
     */
    private View bindTemple3(View view, final int position, final MessageBean messageBean, int type) {
        ViewHolderTemple3 viewHolder = null;
        if (view == null || view.getId() != R.id.message_item_temple3) {
            viewHolder = new ViewHolderTemple3();
            view = inflater.inflate(R.layout.message_item_temple3, null, false);
            viewHolder.message = (TextView) view.findViewById(R.id.message_item_temple3_message);
            viewHolder.time = (TextView) view.findViewById(R.id.message_item_temple3_time);
            viewHolder.content = (TextView) view.findViewById(R.id.message_item_temple3_content);
            viewHolder.isRead = (ImageView) view.findViewById(R.id.message_item_temple3_isread);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderTemple3) view.getTag();
        }
        if (messageBean.getStatus() == 1) {
            viewHolder.isRead.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.isRead.setVisibility(View.VISIBLE);
        }
        setTimeText(messageBean.getCreateTime(), viewHolder.time);
        switch (type) {
            case 3:
                // The system notice is one line, and tapping anywhere on the row triggers its
                // handler.
                viewHolder.content.setSingleLine(true);
                viewHolder.content.setText(messageBean.getObjectContent());
                view.setOnClickListener(new MessageRemindClickListener(this, position, messageBean));
                break;
            default:
                break;
        }
        return view;
    }

    private class ViewHolderTemple4 {
        CircularImage avatar;
        TextView name;
        TextView content;
        TextView time;
        ImageView isRead;
    }

    /**
     * 绑定带头像的消息样式
     */
    private View bindTemple4(View view, final int position, final MessageBean messageBean) {
        ViewHolderTemple4 viewHolder;
        if (view == null || view.getId() != R.id.message_item_temple4) {
            viewHolder = new ViewHolderTemple4();
            view = inflater.inflate(R.layout.message_item_temple4, null, false);
            viewHolder.avatar = (CircularImage) view.findViewById(R.id.message_item_temple4_imageView);
            viewHolder.name = (TextView) view.findViewById(R.id.message_item_temple4_name);
            viewHolder.content = (TextView) view.findViewById(R.id.message_item_temple4_content);
            viewHolder.time = (TextView) view.findViewById(R.id.message_item_temple4_time);
            viewHolder.isRead = (ImageView) view.findViewById(R.id.message_item_temple4_isread);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderTemple4) view.getTag();
        }
        if (messageBean.getStatus() == 1) {
            viewHolder.isRead.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.isRead.setVisibility(View.VISIBLE);
        }
        GlideUtil.loadUserImg(context, messageBean.getRelevantHeadIcon(), 1f, viewHolder.avatar, 2);
        // An empty user name hides the name view entirely, so the row does not keep a blank line.
        if (!TextUtils.isEmpty(messageBean.getRelevantUserName())) {
            viewHolder.name.setText(messageBean.getRelevantUserName());
            viewHolder.name.setVisibility(View.VISIBLE);
        } else {
            viewHolder.name.setVisibility(View.GONE);
        }

        setTimeText(messageBean.getCreateTime(), viewHolder.time);
        // The whole avatar row is the tap target. No other view in it gets its own handler.
        view.setOnClickListener(new MessageProfileClickListener(this, messageBean, position));
        return view;
    }

    private class ViewHolderTemple6 {
        TextView name;//消息名称
        TextView message;//消息类型
        TextView time;//消息时间
        TextView content;//消息内容，主要是评论或者赞的内容，提问时是问题的内容
        TextView comment;//收到颗赞或者评论的内容
        ImageView isRead;//是否显示小红点
        ImageView contentImage;//配图
        LinearLayout contentLayout;//图片和文字的父容器
    }

    /**
     * 绑定  收到了颗赞 收到了评论 收到了二级评论 回复了提问（文章）
     */
    private View bindTemple6(View view, final int position, final MessageBean messageBean, final int type) {
        ViewHolderTemple6 viewHolder = null;
        if (view == null || view.getId() != R.id.message_item_temple6) {
            viewHolder = new ViewHolderTemple6();
            view = inflater.inflate(R.layout.message_item_temple6, null, false);
            viewHolder.name = (TextView) view.findViewById(R.id.message_item_temple6_name);
            viewHolder.message = (TextView) view.findViewById(R.id.message_item_temple6_message);
            viewHolder.time = (TextView) view.findViewById(R.id.message_item_temple6_time);
            viewHolder.content = (TextView) view.findViewById(R.id.message_item_temple6_content);
            viewHolder.comment = (TextView) view.findViewById(R.id.message_item_temple6_comment);
            viewHolder.isRead = (ImageView) view.findViewById(R.id.message_item_temple6_isread);
            viewHolder.contentLayout = (LinearLayout) view.findViewById(R.id.message_item_temple6_content_linearlayout);
            viewHolder.contentImage = (ImageView) view.findViewById(R.id.message_item_temple6_content_img);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderTemple6) view.getTag();
        }
        if (messageBean.getStatus() == 1) {
            viewHolder.isRead.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.isRead.setVisibility(View.VISIBLE);
        }
        viewHolder.content.setText(messageBean.getObjectContent());
        switch (type) {
            case 7:
                viewHolder.name.setText(messageBean.getRelevantUserName());
                viewHolder.message.setText(R.string.message_item_temple5_coment_values);
                viewHolder.comment.setText(messageBean.getSecondCommentContent());
                break;
            case 8:
                viewHolder.name.setText(messageBean.getRelevantUserName());
                viewHolder.message.setText(R.string.message_item_temple5_like_values);
                viewHolder.comment.setText(messageBean.getCommentContent());
                break;
            case 9:
                viewHolder.name.setVisibility(View.GONE);
                viewHolder.message.setText(messageBean.getRelevantUserName() + "回答了您的提问");
                viewHolder.comment.setText(messageBean.getCommentContent());
                break;
            case 10:
                viewHolder.name.setText(messageBean.getRelevantUserName());
                viewHolder.message.setText(R.string.message_item_temple5_coment_values);
                viewHolder.comment.setText(messageBean.getSecondCommentContent());
                break;
            case 11:
                viewHolder.name.setText(messageBean.getRelevantUserName());
                viewHolder.content.setText(messageBean.getObjectContent());
                viewHolder.message.setText(R.string.message_item_temple5_coment_values);
                viewHolder.comment.setText(messageBean.getSecondCommentContent());
                break;
            case 12:
                viewHolder.name.setText(messageBean.getRelevantUserName());
                viewHolder.content.setText(messageBean.getObjectContent());
                viewHolder.message.setText(R.string.message_item_temple5_like_values);
                viewHolder.comment.setText(messageBean.getCommentContent());
                break;
            case 13:
                viewHolder.name.setText(messageBean.getRelevantUserName());
                viewHolder.content.setText(messageBean.getObjectContent());
                viewHolder.message.setText(R.string.message_item_temple5_coment_values);
                viewHolder.comment.setText(messageBean.getSecondCommentContent());
                break;
            case 31:
                viewHolder.name.setText(messageBean.getRelevantUserName());
                viewHolder.content.setText(messageBean.getObjectContent());
                viewHolder.message.setText(R.string.message_item_temple5_refer_to_you);
                viewHolder.comment.setText(messageBean.getCommentContent());
                break;
            default:
                break;
        }
        setTimeText(messageBean.getCreateTime(), viewHolder.time);
        //配图处理
        if (!StringUtil.isEmpty(messageBean.getObjectImg())) {
            viewHolder.contentImage.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(context, messageBean.getObjectImg(), 0.1f, 0, viewHolder.contentImage, null);
            // setPadding takes raw pixels, so the gap between picture and text does not scale with
            // screen density.
            viewHolder.contentLayout.setPadding(8, 0, 0, 0);
        } else {
            viewHolder.contentImage.setVisibility(View.GONE);
        }
        viewHolder.name.setOnClickListener(new ProfileClickListenerAlt(this, messageBean, position));
        // The row has three separate tap targets. The name opens the profile, the content block
        // opens the object, and the quoted comment opens the comment.
        viewHolder.contentLayout.setOnClickListener(new MessageObjectClickListener(this, messageBean, position));
        viewHolder.comment.setOnClickListener(new CommentClickListener(this, messageBean, position));
        return view;
    }

    private class ViewHolderTemple9 {
        TextView name;//消息名称
        TextView message;//消息类型
        TextView time;//消息时间
        TextView content;//消息内容，主要是评论或者赞的内容，提问时是问题的内容
        TextView comment;//收到颗赞或者评论的内容
        ImageView isRead;//是否显示小红点
        ImageView contentImage;//配图
    }

    /**
     * 回复了提问  收到答案也是一种样式但与回复了提问样式不同，可以统一处理
     */
    private View bindTemple9(View view, final int position, final MessageBean messageBean, final int type) {
        ViewHolderTemple9 viewHolder = null;
        if (view == null || view.getId() != R.id.message_item_temple9) {
            viewHolder = new ViewHolderTemple9();
            view = inflater.inflate(R.layout.message_item_temp9, null, false);
            viewHolder.name = (TextView) view.findViewById(R.id.message_item_temple9_name);
            viewHolder.message = (TextView) view.findViewById(R.id.message_item_temple9_message);
            viewHolder.time = (TextView) view.findViewById(R.id.message_item_temple9_time);
            viewHolder.content = (TextView) view.findViewById(R.id.message_item_temple9_content);
            viewHolder.comment = (TextView) view.findViewById(R.id.message_item_temple9_comment);
            viewHolder.isRead = (ImageView) view.findViewById(R.id.message_item_temple9_isread);
            viewHolder.contentImage = (ImageView) view.findViewById(R.id.message_item_temple9_content_img);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderTemple9) view.getTag();
        }
        if (messageBean.getStatus() == 1) {
            viewHolder.isRead.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.isRead.setVisibility(View.VISIBLE);
        }
        viewHolder.content.setText(messageBean.getObjectContent());
        switch (type) {
            case 9:
                // The name view is hidden because the answerer's name is already part of the
                // message text.
                viewHolder.name.setVisibility(View.GONE);
                viewHolder.message.setText(messageBean.getRelevantUserName() + "回答了您的提问");
                viewHolder.comment.setText(messageBean.getCommentContent());
                break;
            default:
                break;
        }
        setTimeText(messageBean.getCreateTime(), viewHolder.time);
        //配图处理
        if (!StringUtil.isEmpty(messageBean.getObjectImg())) {
            viewHolder.contentImage.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(context, messageBean.getObjectImg(), 0.1f, 0, viewHolder.contentImage, null);
        } else {
            viewHolder.contentImage.setVisibility(View.GONE);
        }
        viewHolder.name.setOnClickListener(new ProfileClickListenerThird(this, messageBean, position));
        // The content and the comment each get their own click handler, and the hidden name view
        // still holds one for a profile.
        viewHolder.content.setOnClickListener(new TopicClickListener(this, messageBean, position));
        viewHolder.comment.setOnClickListener(new CommentClickListenerAlt(this, messageBean, position));
        return view;
    }

    private class ViewHolderTemple8 {
        RelativeLayout timeLayout;//消息时间分隔栏
        LinearLayout linearLayout;
        RelativeLayout layout;//消息内容
        ImageView isRead;
        ImageView typeIcon;//消息类型图标
        ImageView loginIcon;//登录按钮图标
        ImageView locationMarker;
        TopicTitleTextView title;//消息内容
        RotateTextView timeText;//时间戳
        TextView groupTitle;//时间戳
    }

    /**
     * 审核相关的消息，下线文章，已删除，评论状态等
     */
    private View bindTemple8(View view, final int position, final MessageBean messageBean, final int type) {
        ViewHolderTemple8 viewHolder = null;
        if (view == null || view.getId() != R.id.message_item_temple8) {
            viewHolder = new ViewHolderTemple8();
            view = inflater.inflate(R.layout.message_item_temple8, null, false);
            viewHolder.timeLayout = (RelativeLayout) view.findViewById(R.id.message_item_temple8_time_relativelayout);
            viewHolder.linearLayout = (LinearLayout) view.findViewById(R.id.message_item_temple8_linearlayout);
            viewHolder.layout = (RelativeLayout) view.findViewById(R.id.message_item_temple8_layout);
            viewHolder.isRead = (ImageView) view.findViewById(R.id.message_item_temple8_isread);
            viewHolder.typeIcon = (ImageView) view.findViewById(R.id.message_item_temple8_stype);
            viewHolder.loginIcon = (ImageView) view.findViewById(R.id.message_item_temple8_login);
            viewHolder.title = (TopicTitleTextView) view.findViewById(R.id.message_item_temple8_title);
            viewHolder.timeText = (RotateTextView) view.findViewById(R.id.message_item_temple8_time);
            viewHolder.groupTitle = (TextView) view.findViewById(R.id.timeline_list_group_title);
            viewHolder.locationMarker = (ImageView) view.findViewById(R.id.location_marker);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderTemple8) view.getTag();
        }
        if (messageBean.getStatus() == 1) {
            viewHolder.isRead.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.isRead.setVisibility(View.VISIBLE);
        }
        setTypeIcon(viewHolder.typeIcon, messageBean.getCorner());
        // The inline stamp appears only for messages created today, and older rows hide it.
        // setTimeText therefore always takes its today branch here.
        if (DateUtil.isToday(messageBean.getCreateTime())) {
            setTimeText(messageBean.getCreateTime(), viewHolder.timeText);
            viewHolder.timeText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.timeText.setVisibility(View.GONE);
        }
        switch (type) {
            case 15://评论被删除
                viewHolder.timeLayout.setVisibility(View.GONE);
                viewHolder.loginIcon.setVisibility(View.GONE);
                viewHolder.linearLayout.setVisibility(View.VISIBLE);
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.title.setSingleLine(false);
                view.setOnClickListener(new MessageNotifyClickListener(this, position, messageBean));
                viewHolder.title.setText("您在：" + messageBean.getObjectContent() + " 下的评论被畅读管理员删除，如有疑问，请联系客服MM。");
                break;
            case 16://禁言
                viewHolder.timeLayout.setVisibility(View.GONE);
                viewHolder.loginIcon.setVisibility(View.GONE);
                viewHolder.linearLayout.setVisibility(View.VISIBLE);
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.title.setSingleLine(false);
                view.setOnClickListener(new MessageTrackClickListener(this, position, messageBean));
                viewHolder.title.setText("您已被畅读管理员禁言，如有疑问，请联系客服MM。");
                break;
            case 17:
                viewHolder.timeLayout.setVisibility(View.GONE);
                viewHolder.loginIcon.setVisibility(View.GONE);
                viewHolder.linearLayout.setVisibility(View.VISIBLE);
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.title.setSingleLine(false);
                // setMaxLines(2) must follow setSingleLine(false), which lifts the line limit.
                // With the ellipsis, a long customer service reply is cut after two lines.
                viewHolder.title.setMaxLines(2);
                viewHolder.title.setEllipsize(TextUtils.TruncateAt.END);
                view.setOnClickListener(new MeHandleClickListener(this, position, messageBean));
                viewHolder.title.setText("[客服MM]：" + messageBean.getContent());
                break;
            case 18:
                viewHolder.timeLayout.setVisibility(View.GONE);
                viewHolder.loginIcon.setVisibility(View.GONE);
                viewHolder.linearLayout.setVisibility(View.VISIBLE);
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.title.setSingleLine(false);
                view.setOnClickListener(new ReadMarkClickListenerThird(this, position, messageBean));
                viewHolder.title.setText(messageBean.getContent());
                break;
            case 22://解除禁言
                viewHolder.timeLayout.setVisibility(View.GONE);
                viewHolder.loginIcon.setVisibility(View.GONE);
                viewHolder.linearLayout.setVisibility(View.VISIBLE);
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.title.setSingleLine(false);
                view.setOnClickListener(new MessageReadClickListener(this, position, messageBean));
                viewHolder.title.setText("您已被畅读管理员解除禁言，快去互动吧。");
                break;
            case 23://评论被举报
                viewHolder.timeLayout.setVisibility(View.GONE);
                viewHolder.loginIcon.setVisibility(View.GONE);
                viewHolder.linearLayout.setVisibility(View.VISIBLE);
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.title.setSingleLine(false);
                view.setOnClickListener(new MessageMarkReadClickListener(this, position, messageBean));
                // The reported article, the comment text and the reason are concatenated into the
                // sentence as they come. A null field appears in the text as "null".
                viewHolder.title.setText("感谢您举报《" + messageBean.getObjectContent() + "》文章下的评论,评论内容为：“" + messageBean.getCommentContent() + "”。举报原因：" + messageBean.getContent() + "，畅读会在24小时内重点审核处理。");
                break;
            case 24://文章被举报
                viewHolder.timeLayout.setVisibility(View.GONE);
                viewHolder.loginIcon.setVisibility(View.GONE);
                viewHolder.linearLayout.setVisibility(View.VISIBLE);
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.title.setSingleLine(false);
                view.setOnClickListener(new MessageSeenClickListener(this, position, messageBean));
                viewHolder.title.setText("感谢您举报《" + messageBean.getObjectContent() + "》文章,举报原因：" + messageBean.getContent() + "，畅读会在24小时内重点审核处理。");
                break;
            case 25://举报的评论已处理
                viewHolder.timeLayout.setVisibility(View.GONE);
                viewHolder.loginIcon.setVisibility(View.GONE);
                viewHolder.linearLayout.setVisibility(View.VISIBLE);
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.title.setSingleLine(false);
                view.setOnClickListener(new MessageHandledClickListener(this, position, messageBean));
                viewHolder.title.setText("我们已处理了您举报的《" + messageBean.getObjectContent() + "》文章下的评论，已对该评论做出处理，感谢您的举报。");
                break;
            case 26://举报的文章已处理
                viewHolder.timeLayout.setVisibility(View.GONE);
                viewHolder.loginIcon.setVisibility(View.GONE);
                viewHolder.linearLayout.setVisibility(View.VISIBLE);
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.title.setSingleLine(false);
                view.setOnClickListener(new MessageDismissClickListener(this, position, messageBean));
                viewHolder.title.setText("我们已处理了您举报的《" + messageBean.getObjectContent() + "》文章，已对该文章做出处理，感谢您的举报。");
                break;
            case 27:
                viewHolder.title.setText(messageBean.getObjectContent());
                viewHolder.loginIcon.setVisibility(View.VISIBLE);
                // Type 27 is the only one that shows the login icon, and its click handler sits on
                // that icon rather than on the row. It leaves the sections and line settings as
                // they are, and the status block below sets their visibility.
                viewHolder.loginIcon.setOnClickListener(new MessageLoginRequiredClickListener(this, position, messageBean));
                break;
            case 28:
                viewHolder.timeLayout.setVisibility(View.GONE);
                viewHolder.loginIcon.setVisibility(View.GONE);
                viewHolder.linearLayout.setVisibility(View.VISIBLE);
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.title.setSingleLine(false);
                view.setOnClickListener(new MessageTrackClickListener(this, position, messageBean));
                viewHolder.title.setText(messageBean.getContent());
                break;
            case 34://文章下线
                viewHolder.timeLayout.setVisibility(View.GONE);
                viewHolder.loginIcon.setVisibility(View.GONE);
                viewHolder.linearLayout.setVisibility(View.VISIBLE);
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.title.setSingleLine(false);
                view.setOnClickListener(new MessageFollowClickListener(this, position, messageBean));
                viewHolder.title.setText(R.string.message_article_offline);
                break;
            case 35://文章被删除
                viewHolder.timeLayout.setVisibility(View.GONE);
                viewHolder.loginIcon.setVisibility(View.GONE);
                viewHolder.linearLayout.setVisibility(View.VISIBLE);
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.title.setSingleLine(false);
                view.setOnClickListener(new MessageOpenClickListener(this, position, messageBean));
                viewHolder.title.setText(R.string.message_article_deleted);
                break;
            case 36:
                viewHolder.timeLayout.setVisibility(View.GONE);
                viewHolder.loginIcon.setVisibility(View.GONE);
                viewHolder.linearLayout.setVisibility(View.VISIBLE);
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.title.setSingleLine(false);
                view.setOnClickListener(new MessageViewClickListener(this, position, messageBean));
                viewHolder.title.setText(messageBean.getContent());
                break;
            case 37:
                viewHolder.timeLayout.setVisibility(View.GONE);
                viewHolder.loginIcon.setVisibility(View.GONE);
                viewHolder.linearLayout.setVisibility(View.VISIBLE);
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.title.setSingleLine(false);
                view.setOnClickListener(new MessageTrackClickListener(this, position, messageBean));
                viewHolder.title.setText(messageBean.getContent());
                break;
            default:
                break;
        }
        //状态111为时间分组标题项
        if (messageBean.getStatus() == 111) {
            // This block runs after the type switch, so it decides the final visibility of
            // timeLayout, linearLayout and layout, whatever each case set. A header row shows only
            // the date bar with its date. The row and its parts are made non-clickable and
            // disabled so a tap on a header does nothing.
            viewHolder.timeLayout.setClickable(false);
            viewHolder.timeLayout.setEnabled(false);
            viewHolder.groupTitle.setEnabled(false);
            viewHolder.groupTitle.setClickable(false);
            viewHolder.locationMarker.setEnabled(false);
            viewHolder.locationMarker.setClickable(false);
            viewHolder.timeLayout.setVisibility(View.VISIBLE);
            viewHolder.linearLayout.setVisibility(View.GONE);
            viewHolder.layout.setVisibility(View.GONE);
            setTimeText(messageBean.getCreateTime(), viewHolder.groupTitle);
            view.setClickable(false);
            view.setEnabled(false);
        } else {
            // Everything disabled for a header is switched back on here. A recycled header view
            // would otherwise stay disabled and hide its content when reused for a message.
            // groupTitle and locationMarker stay disabled in both branches.
            viewHolder.timeLayout.setClickable(true);
            viewHolder.timeLayout.setEnabled(true);
            viewHolder.groupTitle.setEnabled(false);
            viewHolder.groupTitle.setClickable(false);
            viewHolder.locationMarker.setEnabled(false);
            viewHolder.locationMarker.setClickable(false);
            view.setClickable(true);
            view.setEnabled(true);
            viewHolder.timeLayout.setVisibility(View.GONE);
            viewHolder.linearLayout.setVisibility(View.VISIBLE);
            viewHolder.layout.setVisibility(View.VISIBLE);
        }
        return view;
    }


    /**
     * Marks one row read and reports it. The status check makes a second call for an already read
     * row a no-op, so the counter is decremented only once per message. The fragment must be
     * attached to a MessagesActivity when this runs, since its activity is cast to that class to
     * refresh the header count.
     */
    void markAsRead(int position, String type) {
        if (messages.get(position).getStatus() != 1) {
            messages.get(position).setStatus(1);
            notifyDataSetChanged();
            switch (messageType) {
                case 3://消息页更新消息个数
                    // messageType is fixed by the constructor: 3 for the system list, 4 for the
                    // topics list. Each list adjusts only its own unread counter, and any other
                    // value leaves both counters unchanged.
                    VivaApplication.config.setSysMsgCount(VivaApplication.config.getSysMsgCount() - 1);
                    break;
                case 4:
                    VivaApplication.config.setDynamicMessageCount(VivaApplication.config.getDynamicMessageCount() - 1);
                    break;
            }
            ((MessagesActivity) fragment.getActivity()).setMsgNum();//头部消息个数更新
            // The row and counters are updated first so the UI reacts at once. The report for this
            // type then runs on a separate thread to keep the UI thread free.
            new Thread(new MessageMarkReadRunnable(this, type)).start();
        }
    }

    /**
     * Corner values 0 and 1 share the notify icon, 2 and 3 have their own. Any other value leaves
     * the background untouched, so a recycled row keeps the icon of its previous message.
     */
    private void setTypeIcon(ImageView typeIcon, int type) {
        if (type == 1 || type == 0) {
            typeIcon.setBackgroundResource(R.drawable.system_notify_img);
        } else if (type == 2) {
            typeIcon.setBackgroundResource(R.drawable.system_major_img);
        } else if (type == 3) {
            typeIcon.setBackgroundResource(R.drawable.system_award_img);
        }
    }

    /**
     * 配置时间戳
     */
    private void setTimeText(long createTime, TextView timeText) {
        // Today shows the time from parserTimeLongToHM, and yesterday shows 昨天. Anything older
        // shows month and day without leading zeros behind a leading space. For example, a message
        // from 5 March reads " 3月5日".
        if (DateUtil.isToday(createTime)) {
            timeText.setText(DateUtil.parserTimeLongToHM(createTime));
        } else if (DateUtil.isYestoday(createTime)) {
            timeText.setText("昨天");
        } else {

            timeText.setText(" " + DateUtil.parserMonthNoZero(createTime) + "月" + DateUtil.parserDayNoZero(createTime) + "日");
        }
    }


}

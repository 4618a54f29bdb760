/*
 * Receives a link URI, checks its query parameters, opens the matching screen and then finishes
 * itself. handleLink reads action, id, type, duration, assembleId, vvideoId and title. A missing
 * or unparsable required value sends the user to the interest page through
 * InterestPageFragmentActivity.invokeFromHtml instead of the target screen.
 * VivaApplication.config.isFromH5Link is set true before dispatch and set back to false on the
 * default and offline branches.
 */
package viva.reader.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.solnorix.player.model.VivaVideo;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.liveroom.LiveDetailActivity;
import viva.reader.meta.Login;
import viva.reader.network.NetworkUtil;
import viva.reader.recordset.activity.RecordSetActivity;
import viva.reader.util.DateUtil;
import viva.reader.util.StringUtil;
import viva.reader.widget.ToastUtils;

/**
 * 跳转统一处理类，只做跳转与分发
 */
public class H5LinkJumpActivity extends BaseFragmentActivity {
    public static final String TAG = "H5LinkJumpActivity";
    private String lastLinkId;//防止多次跳转，记录上一次跳转id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_link_jump);
        handleLink(this);
    }

    /**
     * 解析处理h5跳转，而通知直接打开具体界面的
     */
    private void handleLink(Context context) {
        // id, type and duration stay 0 when their parameter is the literal "false", and duration
        // also stays 0 when it is absent.
        long id = 0;
        int type = 0;
        String title;
        int action;
        long duration = 0;
        String videoId = null;
        String assembleId = null;// 推荐跳转指定详情增加的参数
        Uri uri = getIntent().getData();
        // A link whose id equals the remembered one is not dispatched again; the interest page
        // opens instead.
        if (lastLinkId != null && lastLinkId.equals(uri.getQueryParameter("id"))) {
            InterestPageFragmentActivity.invokeFromHtml(this);
            finish();
            return;
        }
        if (uri != null) {
            if (StringUtil.isEmpty(uri.getQueryParameter("action"))) {
                InterestPageFragmentActivity.invokeFromHtml(this);
                finish();
                return;
            }
            // The literal "false" means absent and gives action 0, which reaches the default
            // branch. Any other non-numeric value falls back to the interest page.
            if (!uri.getQueryParameter("action").equals("false")) {
                try {
                    action = Integer.valueOf(uri.getQueryParameter("action"));
                } catch (NumberFormatException e) {
                    InterestPageFragmentActivity.invokeFromHtml(this);
                    finish();
                    return;
                }
            } else {
                action = 0;
            }
            lastLinkId = uri.getQueryParameter("id");
            // Only action 120 may arrive without an id; every other action falls back here when id
            // is empty.
            if (StringUtil.isEmpty(lastLinkId) && (action != 120)) {
                InterestPageFragmentActivity.invokeFromHtml(this);
                finish();
                return;
            }
            try {
                if (!StringUtil.isEmpty(lastLinkId) && !lastLinkId.equals("false")) {
                    id = Long.valueOf(lastLinkId);
                }
                // type is required for every action, even for branches such as 104 to 108 that do
                // not pass it on.
                if (StringUtil.isEmpty(uri.getQueryParameter("type"))) {
                    InterestPageFragmentActivity.invokeFromHtml(this);
                    finish();
                    return;
                }
                if (!uri.getQueryParameter("type").equals("false")) {
                    type = Integer.valueOf(uri.getQueryParameter("type"));
                }
                // duration is optional, but a non-numeric value still falls back to the interest
                // page through the catch below.
                if (!StringUtil.isEmpty(uri.getQueryParameter("duration")) && !uri.getQueryParameter("duration").equals("false")) {
                    duration = Long.valueOf(uri.getQueryParameter("duration"));
                }
            } catch (NumberFormatException e) {
                InterestPageFragmentActivity.invokeFromHtml(this);
                finish();
                return;
            }
            if (!StringUtil.isEmpty(uri.getQueryParameter("assembleId")) && !uri.getQueryParameter("assembleId").equals("false")) {
                assembleId = uri.getQueryParameter("assembleId");
            }
            videoId = uri.getQueryParameter("vvideoId");
            // Video links, meaning type 4, need vvideoId; without it no article is opened.
            if (TextUtils.isEmpty(videoId) && type == 4) {
                InterestPageFragmentActivity.invokeFromHtml(this);
                finish();
                return;
            }
            title = uri.getQueryParameter("title");
            VivaApplication.config.isFromH5Link = true;
            // For example, action=101, id=88, type=4, vvideoId=v1 and duration=90 open
            // ArticleActivity for article "88" with type 4 and a VivaVideo whose duration is
            // DateUtil's HMS form of 90.
            switch (action) {
                case 112:
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",type);
                    bundle.putString("title",title);
                    bundle.putString("topicId",id+"");
                    bundle.putString("createdId",Login.getLoginId(this)+"");
                    bundle.putString("topicArticleUrl","");
                    TopicContentActivity.invoke(context, bundle,0);
                    break;
                case 101:
                    if (type == 4) {
                        VivaVideo video = new VivaVideo();
                        video.videoTitle = title;
                        video.videoCoverUrl = "http://cdn.example/pmsV5/communityBackgrounds/upload/file/20150818/ec6421c2-6b0e-467f-a12b-6df5d90e0f31.jpg";
                        video.videoSource = videoId;
                        video.videoDuration = DateUtil.parserTimeLongToHMS(duration);

                        ArticleActivity.invoke(context, id + "", 4, false, "", "", video, "",false, null,false,"");
                    } else {
                        ArticleActivity.invoke(context, id + "", type, false, "", "", null, "","");
                    }
                    break;
                case 102:
                    PictureActivity.invoke(context, id + "", String.valueOf(type), true, "", null,false, "1");
                    break;
                case 107:
                    // Cases 107 and 108 cast the long id to int, so their ids must fit in an int.
                    InterestActivity.invoke(context, (int) id, 10, Login.getLoginId(context), 107, "");
                    break;
                case 108:
                    InterestActivity.invoke(context, (int) id, 1, Login.getLoginId(context), 108, "");
                    break;
                case 106:
                    BrandActivity.invoke(context, (int) id, 2, Login.getLoginId(context), 1);
                    break;
                case 104:
                    ReflashListActivity.invoke(context, action, String.valueOf(id), false, title);
                    break;
                case 120:
                    // assembleId may be null here, and String.valueOf gives "0" when the id was
                    // omitted.
                    RecordSetActivity.invoke(context, assembleId, type, String.valueOf(id), true);
                    break;
                case 115:
                    // The live detail screen needs a connection; offline, the user gets a toast
                    // and the interest page, and isFromH5Link is reset.
                    if (NetworkUtil.isNetConnected(context)) {
                        LiveDetailActivity.invoke(context, id + "", type, "18", "163",null);
                    }else{
                        ToastUtils.instance().showTextToast(R.string.network_not_available);
                        VivaApplication.config.isFromH5Link = false;
                        InterestPageFragmentActivity.invokeFromHtml(this);
                        finish();
                    }
                    break;
                default:
                    InterestPageFragmentActivity.invokeFromHtml(this);
                    VivaApplication.config.isFromH5Link = false;
                    break;
            }
        } else {
            InterestPageFragmentActivity.invokeFromHtml(this);
        }
        // Every path that reaches this line ends the activity, whichever screen was opened.
        finish();
    }

    @Override
    public void finish() {
        // lastLinkId is cleared after super.finish, so this instance no longer remembers an id.
        super.finish();
        lastLinkId = null;
    }
}

/*
 * Hosts a ChannelFragment for one subscription (a channel or interest page) and puts a title bar
 * above it with back, share and subscribe buttons. Callers launch it through invoke, which packs
 * the subscription id, type, action and page URL into extras. onCreate turns those extras into a
 * Subscription, decides which buttons show and passes the same bundle on as the fragment's
 * arguments. The subscribe button flips between subscribe and unsubscribe using subscribedFlag,
 * which onCreate and onResume keep in step with the user's stored subscriptions. The fragment
 * calls back into setShareData, play and the position accessors, and the activity forwards video
 * lifecycle and full-screen state to the shared player.
 */
package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solnorix.player.model.VivaVideo;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.player.widget.VivaPlayerFeedView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.home.ChannelFragment;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.meta.Login;
import viva.reader.meta.ShareModel;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.topic.TopicInfo;
import viva.reader.meta.topic.TopicItem;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.StringUtil;
import viva.reader.util.SystemBarTintManager;
import viva.reader.util.VideoHelper;

public class InterestActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    public static final String TAG = "InterestActivity";

    private Button backTextView;
    private TextView shareTextView, orderTextView, nameTextView;
    /**
     * 1 while the current subscription is subscribed, 0 otherwise; onClick reads it to choose
     * between subscribe and unsubscribe, so every place that changes the button label also sets
     * it.
     */
    private int subscribedFlag;
    /**
     * Built in onCreate and rebuilt in onResume; stays null when the activity starts without
     * extras, and the null checks in onResume rely on that.
     */
    Subscription subscription;

    /**
     * Title text. It starts as the "name" extra and may be replaced by the subscription's own name
     * or by the first topic item's type name in setShareData.
     */
    String subName;
    /**
     * Filled only by setShareData; until it runs, showShareMenu sends a null link and image and
     * the default share text.
     */
    private String shareUrl, shareContent, shareImageUrl;
    private ShareMenuFragment shareMenuFragment;

    /**
     * When true, both header buttons are hidden and the title keeps the passed name without
     * merging it with the subscription's.
     */
    private boolean fromChannelBtn;

    private ChannelFragment channelFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest);
        backTextView = (Button) findViewById(R.id.activity_interest_back_textView);
        shareTextView = (TextView) findViewById(R.id.activity_interest_share_textView);
        orderTextView = (TextView) findViewById(R.id.activity_interest_order_textView);
        nameTextView = (TextView) findViewById(R.id.activity_interest_name_textView);
        // Selected means "not subscribed, show subscribe"; every branch below that marks the user
        // as subscribed clears it.
        orderTextView.setSelected(true);
        backTextView.setOnClickListener(this);
        shareTextView.setOnClickListener(this);
        orderTextView.setOnClickListener(this);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        channelFragment = new ChannelFragment();

        Bundle arg = getIntent().getExtras();
        if (arg != null) {
            // The launching getIntent overloads store their subtype argument under "userid" and
            // their type argument under "subtype".
            int subid = arg.getInt("subid");
            int subtype = arg.getInt("subtype");
            int userid = arg.getInt("userid");
            int action = arg.getInt("action");
            String pageurl = arg.getString("url");
            this.subName = arg.getString("name");
            this.fromChannelBtn = arg.getBoolean("isFromChannelBtn");
            subscription = VivaApplication.getUser(this).newSubscription(subid,
                    subtype, userid);
            ArrayList<Subscription> mSubscriptions = VivaApplication.getUser(
                    this).getmSubScription();
            // For actions 107 and 108 the page URL holds a numeric id that replaces subid; for
            // example, url "52" gives id 52. A non-numeric URL only prints the exception and keeps
            // the id from subid.
            if ((action == 107 || action == 108)
                    && !TextUtils.isEmpty(pageurl)) {

                try {
                    subscription.setId(Integer.parseInt(pageurl));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Button choice: from the channel button, neither button shows; action 10 or 107 shows
            // share only; any other action shows subscribe only.
            if (fromChannelBtn) {
                orderTextView.setVisibility(View.GONE);
                shareTextView.setVisibility(View.GONE);
            } else {
                if (action != 10
                        && action != 107) {
                    shareTextView.setVisibility(View.GONE);
                    orderTextView.setVisibility(View.VISIBLE);
                } else {
                    orderTextView.setVisibility(View.GONE);
                    shareTextView.setVisibility(View.VISIBLE);
                }
            }
            // Subscription id 143 never shows the subscribe button, whatever the branches above
            // chose.
            if (subscription.getId() == 143) {
                orderTextView.setVisibility(View.GONE);
            }
            if (subscription != null) {
                if (!fromChannelBtn) {
                    // The subscription's own name wins. The passed name fills in only when the
                    // subscription has none, and in every other case the title takes the
                    // subscription's name.
                    if (StringUtil.isEmpty(subscription.getName())
                            && !StringUtil.isEmpty(subName))
                        subscription.setName(subName);
                    else
                        subName = subscription.getName();
                }
                nameTextView.setText(subName);
                if (action == 10) {
                    backTextView.setText("");
                }

                // A saved subscription counts as a match only when both id and type match, so two
                // subscriptions with the same id but different types stay separate.
                for (Subscription subs : mSubscriptions) {
                    if (subs.getId() == subscription.getId()
                            && subs.getType() == subscription.getType()) {
                        this.subscribedFlag = 1;
                        showCancelOrderLabel();
                        orderTextView.setSelected(false);
                    }
                }
            }
            // The incoming extras bundle is reused as the fragment's arguments, with the built
            // subscription, the action and a load status of 1 added, so the fragment sees every
            // launch extra as well.
            arg.putSerializable("subscription", subscription);
            arg.putInt("action", action);
            arg.putInt("initLoadStatus", 1);
            channelFragment.setArguments(arg);
        }

        // This runs even without extras; the fragment is then attached without arguments.
        transaction.replace(R.id.activity_interest_container, channelFragment,
                ChannelFragment.TAG);
        transaction.commit();

        AppUtil.showBlackBackground(this);
    }

    @Override
    protected void onResume() {
        // The subscription is rebuilt from id and type with the current login id, so a login or
        // subscription change made in another screen shows up in the button label on return.
        if (subscription != null) {
            subscription = VivaApplication.getUser(this).newSubscription(
                    subscription.getId(), subscription.getType(),
                    Login.getLoginId(this));
            if (StringUtil.isEmpty(subscription.getName())
                    && !StringUtil.isEmpty(subName))
                subscription.setName(subName);
            if (subscription.isIssubscribed()) {
                this.subscribedFlag = 1;
                showCancelOrderLabel();
                orderTextView.setSelected(false);
            } else {
                showOrderLabel();
                orderTextView.setSelected(true);
                this.subscribedFlag = 0;
            }
        }
        // The player is resumed before super.onResume, mirroring onPause, which pauses it before
        // super.onPause.
        VivaPlayerInstance.onViewResume();

        super.onResume();
    }

    /**
     * Every invoke overload clears the shared mediaDiscoverItem first, so onClick updates that
     * item's subscribed flag only if other code sets it again after this launch.
     */
    public static void invoke(Context context, int id, int type, int subtype,
                              int action, String pageurl) {
        Intent intent = getIntent(context, id, type, subtype, action, pageurl);
        CommonUtils.getCommonInstance().mediaDiscoverItem = null;
        context.startActivity(intent);
    }

    public static void invoke(Context context, int id, int type, int subtype,
                              int action, String pageurl, String name) {
        Intent intent = getIntent(context, id, type, subtype, action, pageurl, name);
        CommonUtils.getCommonInstance().mediaDiscoverItem = null;
        context.startActivity(intent);
    }

    public static void invoke(Context context, int id, int type, int subtype,
                              int action, String pageurl, String name, boolean isFromChannelBtn) {
        Intent intent = getIntent(context, id, type, subtype, action, pageurl,
                name, isFromChannelBtn);
        CommonUtils.getCommonInstance().mediaDiscoverItem = null;
        context.startActivity(intent);
    }

    /**
     * Without name or channel-button extras, so onCreate reads a null name and fromChannelBtn
     * false.
     */
    protected static Intent getIntent(Context context, int id, int type,
                                      int subtype, int action, String pageurl) {
        Intent intent = new Intent();
        intent.setClass(context, InterestActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("subid", id);
        mBundle.putInt("subtype", type);
        mBundle.putInt("userid", subtype);
        mBundle.putInt("action", action);
        mBundle.putString("url", pageurl);
        intent.putExtras(mBundle);
        return intent;
    }

    protected static Intent getIntent(Context context, int id, int type,
                                      int subtype, int action, String pageurl, String name,
                                      boolean isFromChannelBtn) {
        Intent intent = new Intent();
        intent.setClass(context, InterestActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("subid", id);
        mBundle.putString("name", name);
        mBundle.putInt("subtype", type);
        mBundle.putInt("userid", subtype);
        mBundle.putInt("action", action);
        mBundle.putString("url", pageurl);
        mBundle.putBoolean("isFromChannelBtn", isFromChannelBtn);
        intent.putExtras(mBundle);
        return intent;
    }

    protected static Intent getIntent(Context context, int id, int type,
                                      int subtype, int action, String pageurl, String name) {
        Intent intent = new Intent();
        intent.setClass(context, InterestActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("subid", id);
        mBundle.putString("name", name);
        mBundle.putInt("subtype", type);
        mBundle.putInt("userid", subtype);
        mBundle.putInt("action", action);
        mBundle.putString("url", pageurl);
        intent.putExtras(mBundle);
        return intent;
    }

    /**
     * When the page was opened from a web link and the home tab is not running, leaving it opens
     * the interest page list instead of leaving the app empty. The link flag is cleared on every
     * finish so that later finishes skip the redirect.
     */
    @Override
    public void finish() {
        super.finish();
        if (VivaApplication.config.isFromH5Link) {

            if (!VivaApplication.isTabHomeRunning) {
                InterestPageFragmentActivity.invokeFromHtml(this);
            }
        }
        VivaApplication.config.isFromH5Link = false;
    }

    @Override
    public void onBackPressed() {

        // Back first leaves full-screen feed video through the fragment. Otherwise, when
        // AppUtil.back reports true, it closes an open share menu or finishes and then runs the
        // default back handling; when it reports false, it pops the framework fragment back stack.
        if (VideoHelper.isFeedFullScreen && channelFragment != null) {
            channelFragment.zoomIn();
        } else if (AppUtil.back(getSupportFragmentManager())) {
            if (shareMenuFragment != null && shareMenuFragment.isShow) {
                shareMenuFragment.getFragmentManager().popBackStack();
            } else {
                finish();
            }
            super.onBackPressed();
        } else {
            this.getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_interest_back_textView:
                finish();
                break;
            // Captured before either branch runs; the success paths read the type again from the
            // subscription for the pingback extras.
            case R.id.activity_interest_order_textView:

                int type = subscription.getType();
                // The shared media item's flag is set before the request and is not reverted when
                // the status is not 1.
                if (subscribedFlag == 1) {
                    if (CommonUtils.getCommonInstance().mediaDiscoverItem != null) {
                        CommonUtils.getCommonInstance().mediaDiscoverItem
                                .setIssubscribed(false);
                    }
                    int status = VivaApplication.getUser(this).unSubscribe(
                            subscription, this);
                    // Only a status of 1 changes the label, flag and count; for any other status
                    // the button stays as it was.
                    if (status == 1) {// 取消订阅成功
                        showOrderLabel();
                        this.subscribedFlag = 0;
                        orderTextView.setSelected(true);
                        AppUtil.startUnImportTask(new InterestUnsubscribeTask(
                                this));
                        subscription.setSubcount(subscription.getSubcount() - 1);
                        // The event code and extras depend on the subscription type: type 1 keeps
                        // this default bean, while types 2 and 10 replace it. Any other type sends
                        // the default code with empty extras. e51 is "0" here and "1" in the
                        // subscribe branch.
                        PingBackBean bean = new PingBackBean("00021008", "", "", "");
                        PingBackExtra extra = new PingBackExtra();
                        if (subscription.getType() == 1) {
                            extra.setMap("e44", subscription.getName());
                            extra.setMap("e61", "3");
                            extra.setMap("e51", "0");
                            extra.setMap("e48", subscription.getId() + "");
                        } else if (subscription.getType() == 2) {
                            bean = new PingBackBean("00021003", "", "", "");
                            extra.setMap("e48", subscription.getId() + "");
                            extra.setMap("e44", subscription.getName());
                            extra.setMap("e56", "1");
                            extra.setMap("e51", "0");
                            extra.setMap("e66", subscription.getType() + "");
                        } else if (subscription.getType() == 10) {
                            bean = new PingBackBean("00021017", "", "", "");
                            extra.setMap("e48", subscription.getId() + "");
                            extra.setMap("e44", subscription.getName());
                            extra.setMap("e51", "0");
                            extra.setMap("e83", "2");
                        }
                        bean.setJsonBeanExtra(extra);
                        PingBackUtil.JsonToString(bean, this);
                    }
                } else { // 订阅
                    if (CommonUtils.getCommonInstance().mediaDiscoverItem != null) {
                        CommonUtils.getCommonInstance().mediaDiscoverItem
                                .setIssubscribed(true);
                    }
                    // The fragment manager is passed to subscribe, unlike unSubscribe, which gets
                    // only the subscription and the context.
                    int status = VivaApplication.getUser(this).subscribe(
                            subscription, this,
                            getSupportFragmentManager());
                    if (status == 1) {// 订阅成功
                        subscription.setSubcount(subscription.getSubcount() + 1);
                        if (isSpecialType(type)) {
                            orderTextView.setText(R.string.cancel_order);
                        } else {
                            orderTextView.setText(R.string.cancel_order);
                        }
                        subscribedFlag = 1;
                        orderTextView.setSelected(false);
                        AppUtil.startUnImportTask(new InterestUnsubscribeRetryTask(
                                this));

                        PingBackBean bean = new PingBackBean("00021008", "", "", "");
                        PingBackExtra extra = new PingBackExtra();
                        if (subscription.getType() == 1) {
                            extra.setMap("e44", subscription.getName());
                            extra.setMap("e61", "3");
                            extra.setMap("e51", "1");
                            extra.setMap("e48", subscription.getId() + "");
                            // Only type 1 subscriptions also count toward the follow task.
                            CommonUtils.getCommonInstance().countTask(this,
                                    CommonUtils.TaskType.task_follow);
                        } else if (subscription.getType() == 2) {
                            bean = new PingBackBean("00021003", "", "", "");
                            extra.setMap("e48", subscription.getId() + "");
                            extra.setMap("e44", subscription.getName());
                            extra.setMap("e56", "1");
                            extra.setMap("e51", "1");
                            extra.setMap("e66", subscription.getType() + "");
                        } else if (subscription.getType() == 10) {
                            bean = new PingBackBean("00021017", "", "", "");
                            extra.setMap("e48", subscription.getId() + "");
                            extra.setMap("e44", subscription.getName());
                            extra.setMap("e51", "1");
                            extra.setMap("e83", "2");
                        }
                        bean.setJsonBeanExtra(extra);
                        PingBackUtil.JsonToString(bean, this);
                    }
                }
                break;
            case R.id.activity_interest_share_textView:
                showShareMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the cancel-subscription label on the order button.
     */
    private void showCancelOrderLabel() {
        if (isSpecialType(subscription.getType())) {
            orderTextView.setText(R.string.cancel_order);
        } else {
            orderTextView.setText(R.string.cancel_order);
        }
    }

    /**
     * Shows the subscribe label on the order button.
     */
    private void showOrderLabel() {
        if (isSpecialType(subscription.getType())) {
            orderTextView.setText(R.string.order);
        } else {
            orderTextView.setText(R.string.order);
        }
    }

    /**
     * True only for type 10; both label helpers pick the same string for either result.
     */
    private boolean isSpecialType(int type) {
        return type == 10;
    }

    /**
     * Opens the share menu for the current subscription.
     */
    private void showShareMenu() {
        // Id and type go in as strings. The content falls back to the configured default share
        // text when setShareData found no description. The fragment is kept so that onBackPressed
        // can tell whether the menu is showing.
        ShareModel shareModel = new ShareModel(1);
        shareModel.setId(subscription.getId() + "");
        shareModel.setType(subscription.getType() + "");
        shareModel.title = subscription.getName();
        if (!TextUtils.isEmpty(shareContent)) {
            shareModel.content = shareContent;
        } else {
            shareModel.content = VivaApplication.config.adShareDefaultContent;
        }
        shareModel.imageUrl = shareImageUrl;
        shareModel.link = shareUrl;
        shareMenuFragment = ShareMenuFragment.newInstance(shareModel,
                InterestActivity.class.getSimpleName(), false, "", "");
        shareMenuFragment.show(getSupportFragmentManager());

    }

    /**
     * The share URL is always taken. Description, image and type name come only from the first
     * item of the first header, and only when both lists are non-empty. The name updates the
     * passed subscription and the title only when it is non-empty. Note that the parameter hides
     * the field of the same name.
     */
    public void setShareData(TopicInfo topicInfo, Subscription subscription) {
        shareUrl = topicInfo.getShareUrl();
        if (topicInfo.getHeaderList() != null
                && topicInfo.getHeaderList().size() > 0
                && topicInfo.getHeaderList().get(0).getTopicItems() != null
                && topicInfo.getHeaderList().get(0).getTopicItems().size() > 0) {
            shareContent = topicInfo.getHeaderList().get(0).getTopicItems()
                    .get(0).getDesc();
            shareImageUrl = topicInfo.getHeaderList().get(0).getTopicItems()
                    .get(0).getImg();
            subName = topicInfo.getHeaderList()
                    .get(0)
                    .getTopicItems()
                    .get(0).getStypename();
            if (!StringUtil.isEmpty(subName)) {
                subscription.setName(subName);
                nameTextView.setText(subName);
            }
        }
    }

    // 传递参数开启播放器
    public void play(VivaPlayerFeedView playerFeedView, int action, int feedId, int relativeId, int feedType, int position, VivaVideo vivaVideo) {
        // Play, detail and position calls are forwarded to the hosted fragment and do nothing
        // while it is null.
        if (channelFragment != null) {
            channelFragment.play(playerFeedView, action, feedId, relativeId, feedType, position, vivaVideo);
        }
    }

    public void forwardDetail(int groupPosition, TopicItem mListItem) {
        if (channelFragment != null) {
            channelFragment.forwardDetail(groupPosition, mListItem);
        }
    }

    /**
     * Returns the fragment's position plus one, so a fragment position of 0 gives 1; with no
     * fragment it returns -2.
     */
    public int getmCurrentPosition() {
        if (channelFragment != null)
            return channelFragment.getmCurrentPosition() + 1;
        return -2;
    }

    /**
     * Passes the value through unchanged.
     */
    public void setmCurrentPosition(int currentPosition) {
        if (channelFragment != null)
            channelFragment.setmCurrentPosition(currentPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the system UI and the top bar. Portrait clears the static
        // isFeedFullScreen flag, which onBackPressed reads, and shows the bar again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            VideoHelper.hideSystemUi(this, null);
            findViewById(R.id.fragment_brand_top).setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            VideoHelper.isFeedFullScreen = false;
            findViewById(R.id.fragment_brand_top).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Does the same as the landscape branch of onConfigurationChanged, for callers that switch
     * without a rotation.
     */
    public void hideView() {
        VideoHelper.hideSystemUi(this, null);
        findViewById(R.id.fragment_brand_top).setVisibility(View.GONE);
    }

    /**
     * Does the same as the portrait branch, including clearing the full-screen flag.
     */
    public void showView() {
        VideoHelper.isFeedFullScreen = false;
        findViewById(R.id.fragment_brand_top).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        // The player is paused and the fragment's video stopped before super.onPause.
        VivaPlayerInstance.onViewPause();
        if (channelFragment != null) {
            channelFragment.stopVideo();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        VivaPlayerInstance.onViewDestroy();
        super.onDestroy();
    }

    /**
     * Night mode turns the status bar tint and translucency off, and day mode turns them on;
     * nothing happens while the inherited tintManager is null.
     */
    public void switchBarTint(boolean night) {
        if(tintManager!=null){
            tintManager.setStatusBarTintEnabled(!night);
            SystemBarTintManager.setTranslucentStatus(InterestActivity.this, !night);
        }
    }

}

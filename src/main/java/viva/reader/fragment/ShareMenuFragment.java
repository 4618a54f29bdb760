/*
 * Shows a share panel as a fragment over the activity's content view and, when a button is tapped,
 * sends an analytics report, passes the static ShareModel to a platform sharer, then closes the
 * panel. Callers get the single live panel from newInstance, and onCreate reads its bundle to set
 * source flags. Those flags pick the layout and decide which report method each button calls. show
 * adds the fragment to the back stack, dismissSharePanel pops it, and onDestroyView clears the
 * instance so the next newInstance builds a fresh one. Video playback is paused while the panel is
 * up and resumed when it goes away. For the daily label source, onCreate captures a screen region,
 * and the download button saves it as a JPEG with a QR code below it on a background task.
 */
package viva.reader.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.solnorix.player.utils.VivaPlayerInstance;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.CreateTopicActivity;
import viva.reader.activity.DayLabelActivity;
import viva.reader.activity.MagshowCheckActivity;
import viva.reader.activity.MagzineShowActivity;
import viva.reader.activity.PictureActivity;
import viva.reader.activity.ReflashListActivity;
import viva.reader.activity.TabHome;
import viva.reader.activity.VPlayerActivity;
import viva.reader.activity.VPlayerGalleryActivity;
import viva.reader.activity.WBShareActivity;
import viva.reader.ad.AdShareActivity;
import viva.reader.app.VivaApplication;
import viva.reader.bean.magshow.TopicBean;
import viva.reader.home.AudiovisualActivity;
import viva.reader.home.ChannelFragment;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.meta.ShareModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.activity.RecordSetActivity;
import viva.reader.share.QqFriendShare;
import viva.reader.share.QqZoneShare;
import viva.reader.share.TencentShare;
import viva.reader.share.WxShare;
import viva.reader.util.FileUtil;
import viva.reader.util.MD5;
import viva.reader.widget.ToastUtils;
import viva.reader.wxapi.WXUtil;

public class ShareMenuFragment extends BaseFragment implements View.OnClickListener, Animation.AnimationListener {
    /**
     * Static so that the static reportShareToServer can read it without an instance. Each onCreate
     * overwrites it with the model from the newest bundle.
     */
    private static ShareModel		shareModel	= null;

    /**
     * Holds the one panel handed out by newInstance. While it is non-null, later newInstance calls
     * return it unchanged and ignore their arguments. onDestroyView sets it back to null.
     */
    private static ShareMenuFragment instance	= null;
    /**
     * Shared by every instance. The copy-link path sends it message 1.
     */
    public static Handler mHandler = new ShareMenuHandler();
    private String			comeFrom	= "";
    private String			articleId;
    private ViewGroup		rootView;
    private ViewGroup		contentPanel;
    private View				emptyPanel;
    /**
     * True from show until the panel is dismissed or its view is destroyed. It stops show from
     * adding the fragment twice and tells onDestroyView whether playback still needs resuming.
     */
    public boolean isShow = false;

    private boolean fromVPlayer;			//来自视频播放界面
    private boolean fromMagzine = false;
    private boolean fromMagshowCheck = false;
    private boolean fromTopicContent = false;
    private boolean fromChannel = false;	//来自频道ChannelFragment
    /**
     * Set in onCreate when the model's type string is "4". isTypeEighteen is set the same way for
     * "18". Either flag hides the topic icon and selects its own report method.
     */
    private boolean isTypeFour = false;
    private boolean isTypeEighteen = false;
    private boolean fromSelfMedia;
    private boolean fromInterest = false;
    private boolean fromBrand = false;
    private String tagId;

    private boolean fromDayLabel = false;//每日一策页分享
    /**
     * Region of the window, in decor-view pixels, that onCreate crops for the daily label image.
     * All four values come from the bundle built by the six-argument newInstance. Otherwise getInt
     * leaves them at 0.
     */
    private int clickX = 0;
    private int clickY = 0;
    private int dayLabelWidth = 0;
    private int dayLabelHeight = 0;
    private String dayLabelUrl = "";
    /**
     * Time of the latest tap on the download button. A tap within one second of the previous one
     * is ignored.
     */
    private long lastClickTime = 0;
    /**
     * shareToWX passes the negation of this flag to WxShare.
     */
    private boolean isWeixinSession = false;//点击wx时为true，点击wx_friend时为false

    /**
     * Buttons pass a platform number as shareId, and it ends up in the e23 report field. The
     * mapping is: wx 4, qq_friend 5, wx_friend 3, qq_zone 1, tencent_weibo 2, sina_weibo 0,
     * copy_line 6, email 7, topic_img 8.
     */
    public static final int SINA = 1;
    public static final int QQZONE = 2;
    public static final int TENCENT = 3;


    public static final int WEIXIN = 4;
    public static final int QFRIEND = 5;

    /**
     * Returns the existing instance if one is alive, so the model, source and ids given here only
     * take effect when no panel exists. The keys written here are the ones onCreate reads back.
     */
    public static ShareMenuFragment newInstance(ShareModel model, String comeFrom, boolean fromSelfMedia, String tagId, String articleId) {
        if (instance == null) {
            instance = new ShareMenuFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("shareModel", model);
            bundle.putString("comeFrom", comeFrom);
            bundle.putBoolean("fromSelfMedia",fromSelfMedia);
            bundle.putString("tagid",tagId);
            bundle.putString("mArticleId",articleId);
            instance.setArguments(bundle);
        }
        return instance;
    }

    /**
     * Variant without self-media or article ids. onCreate then falls back to empty strings for
     * tagid and mArticleId, and to false for fromSelfMedia.
     */
    public static ShareMenuFragment newInstance(ShareModel model, String comeFrom) {
        if (instance == null) {
            instance = new ShareMenuFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("shareModel", model);
            bundle.putString("comeFrom", comeFrom);
            instance.setArguments(bundle);
        }
        return instance;
    }

    /**
     * Variant for the daily label page. x, y, width and height give the region onCreate crops, and
     * it crops only when both width and height are positive.
     */
    public static ShareMenuFragment newInstance(ShareModel model, String comeFrom, int x, int y, int width ,int height) {
        if (instance == null) {
            instance = new ShareMenuFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("shareModel", model);
            bundle.putString("comeFrom", comeFrom);
            bundle.putInt("x", x);
            bundle.putInt("y", y);
            bundle.putInt("width", width);
            bundle.putInt("height", height);
            instance.setArguments(bundle);
        }
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The captured daily label screenshot lives until detach, so the download button can be
        // used more than once. addQrCodeToBitmap recycles only its merged copy, not this bitmap.
        if (dayLabelBitmap != null) {
            dayLabelBitmap.recycle();
            dayLabelBitmap = null;
        }
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	if(cachedBitmap != null) {
    		cachedBitmap.recycle();
    		cachedBitmap = null;
    	}
    }
    
    Bitmap cachedBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both arguments removes the pending activity transition animation, leaving
        // only the panel's own slide-in.
        getActivity().overridePendingTransition(0, 0);
        Bundle bundle = getArguments();
        if (bundle != null) {
            shareModel = (ShareModel) bundle.getSerializable("shareModel");
            comeFrom = bundle.getString("comeFrom", "");
            fromSelfMedia = bundle.getBoolean("fromSelfMedia",false);
	        // Bundle.getString with a default value exists only from API 12, so older systems
	        // check the key first. Both paths give an empty string when the key is absent.
	        if(Build.VERSION.SDK_INT > 12) {
		        tagId = bundle.getString("tagid","");
	        } else {
		        if (bundle.containsKey("tagid")) {
			        tagId = bundle.getString("tagid");
		        } else {
			        tagId = "";
		        }
	        }
	        if(Build.VERSION.SDK_INT > 12) {
		        articleId = bundle.getString("mArticleId","");
	        } else {
		        if (bundle.containsKey("mArticleId")) {
			        articleId = bundle.getString("mArticleId");
		        } else {
			        articleId = "";
		        }
	        }
	        // The tag id is copied onto the model, where reportShareToServer reads it back through
	        // getTagId.
	        shareModel.setTagId(tagId);
            // Only the first matching source takes effect. The Picture, VPlayerGallery and
            // ReflashList sources match but set no flag, so they use the default report path.
            // Article and video sources also set pageID, to "01122" and "01131".
            if (comeFrom != null) {
                if (comeFrom.equals(ArticleActivity.TAG)) {
                    pageID = "01122";
                } else if (comeFrom.equals(PictureActivity.TAG)) {

                } else if (comeFrom.equals(VPlayerActivity.TAG)) {
                    pageID = "01131";
                    fromVPlayer = true;
                } else if (comeFrom.equals(VPlayerGalleryActivity.TAG)) {

                } else if (comeFrom.equals("BrandFragment")) {
                    fromBrand = true;
                } else if (comeFrom.equals(ReflashListActivity.TAG)) {
                	
                } else if (comeFrom.equals(MagzineShowActivity.TAG)) {
                    fromMagzine = true;
                } else if (comeFrom.equals(MagshowCheckActivity.TAG)) {
                    fromMagshowCheck = true;
                } else if (comeFrom.equals("TopicContentActivity")) {
                    fromTopicContent = true;
                } else if (comeFrom.equals(ChannelFragment.TAG)) {
                    fromChannel = true;
                } else if (comeFrom.equals("InterestActivity")) {
                    fromInterest = true;
                } else if (comeFrom.equals(DayLabelActivity.TAG)) {
                    //截取每日一策的指定区域
                    fromDayLabel = true;
                    clickX = bundle.getInt("x");
                    clickY = bundle.getInt("y");
                    dayLabelWidth = bundle.getInt("width");
                    dayLabelHeight = bundle.getInt("height");
                    dayLabelUrl = shareModel.getDayLabelUrl();
                    // A zero or negative width or height skips the capture and leaves
                    // dayLabelBitmap null. A later download tap then only shows the failure toast.
                    if (dayLabelWidth > 0 && dayLabelHeight > 0) {
                        dayLabelBitmap = captureScreen(getActivity(), clickX , clickY , dayLabelWidth, dayLabelHeight);
                    }
                }
            }
            // Type is compared as a string, so "4" sets isTypeFour and "18" sets isTypeEighteen. A
            // null model or an empty type leaves both false.
            if((shareModel != null) && !TextUtils.isEmpty(shareModel.getType())){
                if(shareModel.getType().equals(String.valueOf(4))){
                    isTypeFour = true;
                }
            }
            if((shareModel != null) && !TextUtils.isEmpty(shareModel.getType())){
                if(shareModel.getType().equals(String.valueOf(18))){
                    isTypeEighteen = true;
                }
            }
        }
    }

    /**
     * Finishes the ad share activity, but only when the app config marks the current share as an
     * ad share. It is called on cancel, after email and copy, and on the failure paths of most
     * platform shares.
     */
    public void destoryAdShare(){
        if(VivaApplication.config.isAdShare){
            if (AdShareActivity.instance!=null) {
                AdShareActivity.instance.finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //每日一策界面使用带下载按钮的布局
        if (comeFrom != null && DayLabelActivity.TAG.equals(comeFrom)) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_share_menu_new_5, container, false);

            rootView.findViewById(R.id.day_label_download).setOnClickListener(this);
        } else {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_share_menu_new, container, false);
            rootView.findViewById(R.id.qq_zone).setOnClickListener(this);
            rootView.findViewById(R.id.tencent_weibo).setOnClickListener(this);
            rootView.findViewById(R.id.email).setOnClickListener(this);
            rootView.findViewById(R.id.copy_line).setOnClickListener(this);
            rootView.findViewById(R.id.topic_img).setOnClickListener(this);
            //显示话题图标
            if(isTypeEighteen || isTypeFour){
                rootView.findViewById(R.id.topic_img).setVisibility(View.GONE);
            }else{
                if(getActivity() != null 
                    && ((getActivity() instanceof ArticleActivity) 
                        || getActivity() instanceof PictureActivity 
                        || getActivity() instanceof ReflashListActivity
                        || getActivity() instanceof RecordSetActivity)){
                	if(!shareModel.getType().equals(String.valueOf(20))) {
                		rootView.findViewById(R.id.topic_img).setVisibility(View.VISIBLE);
                	}
                }
            }
        }
        // These four buttons exist in both layouts, so they are wired for every source.
        rootView.findViewById(R.id.wx).setOnClickListener(this);
        rootView.findViewById(R.id.wx_friend).setOnClickListener(this);
        rootView.findViewById(R.id.sina_weibo).setOnClickListener(this);
        rootView.findViewById(R.id.qq_friend).setOnClickListener(this);
        contentPanel = (ViewGroup) rootView.findViewById(R.id.content_panel);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_in);
        animation.setAnimationListener(this);
        // This fragment listens to the slide-in. onAnimationEnd fades in the empty background
        // panel once the sheet has arrived.
        contentPanel.startAnimation(animation);
        rootView.findViewById(R.id.share_text_cancle).setOnClickListener(this);
        emptyPanel = rootView.findViewById(R.id.empty_panel);
        emptyPanel.setOnClickListener(this);
        // The channel source hides the home tab bar while the panel is open. dismissSharePanel
        // shows it again.
        if (fromChannel) {
            TabHome.hide();
        }
        return rootView;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // Runs after the content slide-in. The visibility check means the fade starts only while
        // the empty panel is not yet visible.
        if (emptyPanel != null && emptyPanel.getVisibility() != View.VISIBLE) {
            emptyPanel.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bg_fade_in_share);
            emptyPanel.startAnimation(animation);
        }

    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Tapping outside the sheet closes the panel and any ad share activity. When the
            // player is in share-control mode, it also calls curlDown.
            case R.id.empty_panel:
                dismissSharePanel();
                fromVPlayer = false;
                destoryAdShare();
                if(VivaPlayerInstance.isShareControl){
                    VivaPlayerInstance.curlDown(true);
                }
                break;
            // Each share button follows the same order: send one report chosen by the first true
            // source flag, start the share, pop the panel, then pause playback. Pausing must come
            // after dismissSharePanel, because that method resumes the player.
            case R.id.wx:
                isWeixinSession = true;
                // When several flags are true, the checks run in this order: magazine, magshow
                // check, video, topic content, type 4, type 18, interest, brand, then daily label.
                // The default report is used when none of them is set.
                if (fromMagzine) {
                    reportShareArticle(4);
                } else if (fromMagshowCheck) {
                    reportSharePicture(4);
                } else if (fromVPlayer) {
                	reportShareSelfMedia(WEIXIN);
                }  else if (fromTopicContent) {
                	reportShareVPlayer(WEIXIN);
                } else if (isTypeFour) {
                	 reportShareGallery(WEIXIN);
                } else if(isTypeEighteen){
                    reportShareAdType(WEIXIN);
                } else if(fromInterest) {
                    reportShareBrand(WEIXIN);
                } else if (fromBrand) {
                    reportShareChannel(WEIXIN);
                } else if(fromDayLabel) {
                    reportShareGeneral(4);//每日一策的微信使用通用
                } else {
                    reportShareDefault(WEIXIN);
                }
                shareToWeixinChecked();
                dismissSharePanel();
                pausePlayer();
                break;
            case R.id.wx_friend:
                isWeixinSession = false;
                if (fromMagzine) {
                    reportShareArticle(3);
                } else if (fromMagshowCheck) {
                    reportSharePicture(3);
                } else if (fromVPlayer) {
                	reportShareSelfMedia(3);
                } else if (fromTopicContent) {
                	reportShareVPlayer(3);
                } else if (isTypeFour) {
                	 reportShareGallery(3);
                } else if(isTypeEighteen){
                    reportShareAdType(3);
                } else if(fromInterest) {
                    reportShareBrand(3);
                } else if (fromBrand) {
                    reportShareChannel(3);
                } else if (fromDayLabel) {
                    reportShareGeneral(3);//每日一策的微信使用通用
                } else {
                    reportShareDefault(3);
                }
                shareToWeixinChecked();
                dismissSharePanel();
                pausePlayer();
                break;
            case R.id.qq_zone:
                if (fromMagzine) {
                    reportShareArticle(1);
                } else if (fromMagshowCheck) {
                    reportSharePicture(1);
                } else if (fromVPlayer) {
                	reportShareSelfMedia(1);
                } else if (fromTopicContent) {
                	reportShareVPlayer(1);
                } else if (isTypeFour) {
                	 reportShareGallery(1);
                } else if(isTypeEighteen){
                    reportShareAdType(1);
                } else if(fromInterest) {
                    reportShareBrand(1);
                } else if (fromBrand) {
                    reportShareChannel(1);
                } else {
                    reportShareDefault(1);
                }

                // The QQ and Tencent paths store the model on the global config with a share type:
                // 2 for zone, 5 for friend, 3 for Tencent weibo. It is the same object, so this
                // also changes the static model.
                VivaApplication.config.shareModel = shareModel;
                VivaApplication.config.shareModel.setQqShareType(2);
                shareToQqZoneChecked();
                dismissSharePanel();
                pausePlayer();
                break;
            case R.id.qq_friend:
                if (fromMagzine) {
                    reportShareArticle(5);
                } else if (fromMagshowCheck) {
                    reportSharePicture(5);
                } else if (fromVPlayer) {
                	reportShareSelfMedia(QFRIEND);
                }  else if (fromTopicContent) {
                	reportShareVPlayer(QFRIEND);
                } else if (isTypeFour) {
                	 reportShareGallery(QFRIEND);
                } else if(isTypeEighteen){
                    reportShareAdType(QFRIEND);
                } else if(fromInterest) {
                    reportShareBrand(QFRIEND);
                } else if(fromBrand){
                    reportShareChannel(QFRIEND);
                } else if(fromDayLabel) {
                    reportShareGeneral(5);
                } else {
                    reportShareDefault(QFRIEND);
                }
                VivaApplication.config.shareModel = shareModel;
                VivaApplication.config.shareModel.setQqShareType(5);
                shareToQqFriendChecked();
                dismissSharePanel();
                pausePlayer();
                break;
            case R.id.tencent_weibo:
                if (fromMagzine) {
                    reportShareArticle(2);
                } else if (fromMagshowCheck) {
                    reportSharePicture(2);
                } else if (fromVPlayer) {
                	reportShareSelfMedia(2);
                } else if (fromTopicContent) {
                	reportShareVPlayer(2);
                } else if (isTypeFour) {
                	 reportShareGallery(2);
                } else if(isTypeEighteen){
                    reportShareAdType(2);
                } else if(fromInterest) {
                    reportShareBrand(2);
                } else if(fromBrand){
                    reportShareChannel(2);
                } else {
                    reportShareDefault(2);
                }
                VivaApplication.config.shareModel = shareModel;
                VivaApplication.config.shareModel.setQqShareType(3);
                shareToTencentChecked();
                dismissSharePanel();
                pausePlayer();
                break;
            case R.id.sina_weibo:
                if (fromMagzine) {
                    reportShareArticle(0);
                } else if (fromMagshowCheck) {
                    reportSharePicture(0);
                } else if (fromVPlayer) {
                	 reportShareSelfMedia(0);
                }  else if (fromTopicContent) {
                	 reportShareVPlayer(0);
                } else if (isTypeFour) {
                	 reportShareGallery(0);
                } else if(isTypeEighteen){
                    reportShareAdType(0);
                } else if(fromInterest) {
                    reportShareBrand(0);
                } else if(fromBrand){
                    reportShareChannel(0);
                } else if(fromDayLabel) {
                    reportShareGeneral(0);//每日一策的新浪使用通用
                }else {
                    reportShareDefault(0);
                }
                shareToSinaChecked();
                dismissSharePanel();
                pausePlayer();
                break;
            case R.id.email:
                if (fromMagzine) {
                    reportShareArticle(7);
                } else if (fromMagshowCheck) {
                    reportSharePicture(7);
                } else if (fromVPlayer) {
                	reportShareSelfMedia(7);
                } else if (fromTopicContent) {
                	reportShareVPlayer(7);
                } else if (isTypeFour) {
                	reportShareGallery(7);
                } else if(isTypeEighteen){
                    reportShareAdType(7);
                } else if(fromInterest) {
                    reportShareBrand(7);
                } else if(fromBrand){
                    reportShareChannel(7);
                } else {
                    reportShareDefault(7);
                }
                // Only the email path reports the share to the server from this handler. It does
                // so even when sendShareEmail returned early because the network was off, or found
                // no mail client.
                sendShareEmail();
                reportShareToServer();
                dismissSharePanel();
                destoryAdShare();
                pausePlayer();
                break;
            case R.id.copy_line:
                if (fromMagzine) {
                    reportShareArticle(6);
                } else if (fromMagshowCheck) {
                    reportSharePicture(6);
                } else if (fromVPlayer) {
                	reportShareSelfMedia(6);
                } else if (fromTopicContent) {
                	reportShareVPlayer(6);
                } else if (isTypeFour) {
                	reportShareGallery(6);
                } else if(isTypeEighteen){
                    reportShareAdType(6);
                } else if(fromInterest) {
                    reportShareBrand(6);
                } else if(fromBrand){
                    reportShareChannel(6);
                } else {
                    reportShareDefault(6);
                }
                // ClipData and the content clipboard arrived in API 11, so older systems use the
                // text-only clipboard. Only the model's link is copied, and a null model skips the
                // copy and the toast.
                if (shareModel != null) {
                	if(Build.VERSION.SDK_INT >= 11) {
                		ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                		ClipData clip = ClipData.newPlainText("simple text", shareModel.link);
                		clipboard.setPrimaryClip(clip);
                	} else {
                		android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                		clipboard.setText(shareModel.link);
                	}
                    ToastUtils.instance().showTextToast(getActivity(), R.string.copy_line);
                }
                // Unlike the share buttons, copying does not pause the player, so the resume
                // inside dismissSharePanel stands.
                dismissSharePanel();
                mHandler.sendEmptyMessage(1);
                destoryAdShare();

                //copy后关闭视频分享回弹
                if(VivaPlayerInstance.isShareControl){
                    VivaPlayerInstance.curlDown(true);
                }
                
                break;
            // Opens the topic editor with the model id and an action code chosen by source. The
            // codes are 101 for article and record set, 102 for picture, and 104 for the refresh
            // list, which also fills channel and platform. Other sources leave the bean empty.
            // Without network only a toast is shown and the panel stays open.
            case R.id.topic_img: // 话题的图标
            	reportShareDefault(8);
                if (NetworkUtil.isNetConnected(getActivity())) {
                    final TopicBean bean = new TopicBean();
                    if (comeFrom != null) {
                        if (comeFrom.equals(ArticleActivity.TAG)) {
                            bean.objId = shareModel.getId();
                            bean.objAction = "101";
                        } else if (comeFrom.equals(PictureActivity.TAG)) {
                            bean.objId = shareModel.getId();
                            bean.objAction = "102";
                        } else if (comeFrom.equals(ReflashListActivity.TAG)) {
                            bean.objId = shareModel.getId();
                            bean.objAction = "104";
                            bean.accessId = "";
                            bean.channeIno = VivaApplication.sChannel;
                            bean.platform = "android";
                        }else if(comeFrom.equals(RecordSetActivity.TAG)){
                            bean.objId = shareModel.getId();
                            bean.objAction = "101";
                        }
                    }
                    CreateTopicActivity.startForResult(getActivity(), bean); // 直接进入话题编写页面
                    dismissSharePanel();
                    pausePlayer();
                } else {
                    ToastUtils.instance().showTextToast(getActivity(), R.string.me_no_network);
                }
                
                break;
            case R.id.share_text_cancle:
                dismissSharePanel();
                destoryAdShare();
                //取消后关闭视频分享回弹
                if(VivaPlayerInstance.isShareControl){
                    VivaPlayerInstance.curlDown(true);
                }
                
                break;
            case R.id.day_label_download:
                long currentTime = System.currentTimeMillis();
                // A tap counts only if more than 1000 ms passed since the previous tap, and
                // lastClickTime is updated on every tap. So taps at 0, 800 and 1600 ms save only
                // once: the second and third are each just 800 ms after the one before.
                if(currentTime - lastClickTime > 1000) {
                    saveBitmap(dayLabelBitmap);
                    reportDayLabelDownload();
                }
                lastClickTime = currentTime;
                break;
            default:
                shareModel.toString();
                break;
        }
    }

    /**
     * 每日一策保存图片功能
     * @param bitmap
     */
    private void saveBitmap(Bitmap bitmap) {
        // A null bitmap means onCreate captured nothing, for example because of a zero width or
        // height. In that case only the failure toast is shown.
        if (bitmap != null) {
            addQrCodeToBitmap(bitmap);
        } else {
            ToastUtils.instance().showTextToast(getResources().getString(R.string.day_label_save_fail));
        }
    }


    /**
     * 截图
     * @param activity
     */
    private Bitmap captureScreen(Activity activity,int x,int y,int width,int height) {
        // Crops from the decor view's drawing cache, so x and y are window coordinates. x+width
        // and y+height must stay inside the cache, or Bitmap.createBitmap throws.
        View decorView = activity.getWindow().getDecorView(); //这是一个 FrameLayout

        decorView.setDrawingCacheEnabled(true); // 打开截图模式
        decorView.buildDrawingCache(); // 建立缓存区
        Bitmap bitmap = Bitmap.createBitmap(decorView.getDrawingCache(), x, y, width, height); // 创建指定大小的图片
        decorView.destroyDrawingCache(); // 销毁缓存区
        return bitmap;
    }


    /**
     * 给截图添加二维码
     * @param bitmap
     */
    private void addQrCodeToBitmap(Bitmap bitmap){
        try {
            // The QR image is scaled uniformly to the screenshot's width. If the capture were 720
            // px wide and the QR resource 240 x 240, scale would be 3.0 and the QR would become
            // 720 x 720. The merged image would then be 720 px wide and the capture height plus
            // 720 px tall.
            Bitmap bmpQrCode = BitmapFactory.decodeResource(getResources(), R.drawable.img_qr_code, null);
            float scale = (float)bitmap.getWidth() / (float)bmpQrCode.getWidth();
            float scaleHeight = scale;

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scaleHeight); //长和宽放大缩小的比例
            bmpQrCode = Bitmap.createBitmap(bmpQrCode, 0, 0, bmpQrCode.getWidth(), bmpQrCode.getHeight(), matrix, false);

            bitmap = mergeBitmaps(bitmap, bmpQrCode);

            compressAndSaveBitmap(bitmap);

            // This recycles the merged image, because bitmap was reassigned above, not the
            // captured screenshot passed in. The screenshot therefore stays usable for another
            // download.
            bitmap.recycle();
        } catch (Exception e) {

        }
    }

    /**
     * 压缩图片，控制最后的图片尺寸并存入本地
     * @param bitmap
     */
    private void compressAndSaveBitmap(Bitmap bitmap){
        // The first encode above uses quality 100. If the result is over 500 KB, the loop
        // re-encodes at 100, 96, 92 and so on, four points lower each pass, until the size check
        // passes. The check uses integer division, so anything up to 512,999 bytes passes.
        int quality = 100;//压缩的起始质量

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法

        //当压缩后图片的大小大于500时，把压缩后的bitmap对象压缩到500K左右,
        while ( baos.toByteArray().length / 1024 > 500 ) {
            baos.reset();//清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里压缩options%，把压缩后的数据存放到baos中
            quality -= 4;//每次都减少4
        }
        // The compressed bytes are decoded back into an ARGB_8888 bitmap. inSampleSize 1 keeps the
        // full dimensions.
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中

        Bitmap bmResizeImg = null;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();//创建一个新的选项设置
        newOpts.inSampleSize = 1;
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bmResizeImg = BitmapFactory.decodeStream(bais, null, newOpts);

        // The bytes handed to saveToFile are a fresh quality-100 encoding of the decoded bitmap,
        // not the loop's output. The decoded bitmap is passed along too, so the task can recycle
        // it after writing.
        baos.reset();//重置baos即清空baos
        bmResizeImg.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        saveToFile(baos, bmResizeImg);
    }

    /**
     * 保存图片并广播图片，保存图片时采用异步保存方式
     * @param baos
     * @param bmResizeImg
     */
    private void saveToFile(ByteArrayOutputStream baos, final Bitmap bmResizeImg){
        final String picName;


        // The file name is the MD5 of the label URL plus the current millis, or just the millis
        // when the URL is empty. Repeated saves of the same label therefore get distinct files.
        if(!"".equals(dayLabelUrl)) {
            picName = MD5.md5(dayLabelUrl) + System.currentTimeMillis();
        } else {
            picName = Long.toString(System.currentTimeMillis());
        }

        // The write runs off the main thread. The task shows the toast and closes the panel when
        // it finishes.
        new SaveImageTask(baos,bmResizeImg).execute(FileUtil.instance().getDayLabelPicturePath(picName));

    }

    /**
     * 将图片存到多媒体数据库
     */

    private Uri insertImageToMediaStore(String filePath) {
        // Called from the background task, so it uses the application context: the fragment may
        // have been detached by then.
        ContentValues values = new ContentValues(2);
        // Registers the file as a JPEG by its path and also broadcasts a media scan for it. Any
        // failure is printed and yields null. SaveImageTask ignores the returned URI.
        Uri url = null;
        try {
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATA, filePath);

            url = VivaApplication.getAppContext().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.parse("file://" + filePath));
            VivaApplication.getAppContext().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            url = null;
        }
        return url;
    }

    /**
     * 上下拼接两张图片
     * @param topBitmap
     * @param bottomBitmap
     */
    private Bitmap mergeBitmaps(Bitmap topBitmap,Bitmap bottomBitmap){
        Bitmap img = null;
        int w;
        int h;

        // The result takes the top bitmap's width, and the bottom bitmap is drawn starting at the
        // top one's height. Here both widths match, up to rounding, because the QR was scaled to
        // the screenshot's width.
        w = topBitmap.getWidth();
        h = topBitmap.getHeight() + bottomBitmap.getHeight();

        img = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(img);

        canvas.drawBitmap(topBitmap, 0, 0, null);
        canvas.drawBitmap(bottomBitmap, 0, topBitmap.getHeight(), null);
        return img;
    }


    //点击分享时暂停播放
    private void pausePlayer(){
        VivaPlayerInstance.onViewPause();
    }

    //取消分享时恢复播放
    private void resumePlayer(){
        VivaPlayerInstance.onViewResume();
    }

    //通用分享统计
    private void reportShareGeneral(int shareId){
        // The field stays empty here. The page id is fixed, e1000 carries the model id and e23 the
        // platform number.
        String field = "";

        PingBackBean pb = new PingBackBean("100000002", field, "10000", "");//第一个为页面ID
        PingBackExtra pbe = new PingBackExtra();
        pbe.setMap("e1000", shareModel.getId());
        pbe.setMap("e23", "" + shareId);
        pb.setJsonBeanExtra(pbe);
        PingBackUtil.JsonToString(pb, getActivity());
    }

    //记录稿件分享
    private void reportShareArticle(int shareId){
        // Article and picture reports use the same page id and keys. They differ only in the field
        // value: 01185 here, 01189 for pictures.
        String field = "01185";
        PingBackBean pb = new PingBackBean("011750003", field, field, "");//第一个为页面ID
        PingBackExtra pbe = new PingBackExtra();
        pbe.setMap("e42", "");
        pbe.setMap("e43", shareModel.getId());
        pbe.setMap("e23", "" + shareId);
        pb.setJsonBeanExtra(pbe);
        PingBackUtil.JsonToString(pb, getActivity());
    }

    //记录影集分享
    private void reportSharePicture(int shareId){
        String field = "01189";
        PingBackBean pb = new PingBackBean("011750003", field, field, "");//第一个为页面ID
        PingBackExtra pbe = new PingBackExtra();
        pbe.setMap("e42", "");
        pbe.setMap("e43", shareModel.getId());
        pbe.setMap("e23", "" + shareId);
        pb.setJsonBeanExtra(pbe);
        PingBackUtil.JsonToString(pb, getActivity());
    }

    //记录话题内容页分享
    private void reportShareVPlayer(int shareId){
        // The click handler calls this for the topic content source. The model id goes under e86.
        String field = "01193";
        PingBackBean pb = new PingBackBean("00060001", field, field, "");//第一个为页面ID
        PingBackExtra pbe = new PingBackExtra();
        pbe.setMap("e86", shareModel.getId());
        pbe.setMap("e23", "" + shareId);
        pb.setJsonBeanExtra(pbe);
        PingBackUtil.JsonToString(pb, getActivity());
    }

    //记录type为4的分享
    private void reportShareGallery(int shareId){
        // Called for type 4 models. The type 18 report below has the same shape, with its own page
        // id and field.
        String field = "01197";
        PingBackBean pb = new PingBackBean("00070002", field, field, "");//第一个为页面ID
        PingBackExtra pbe = new PingBackExtra();
        pbe.setMap("e43", shareModel.getId());
        pbe.setMap("e23", "" + shareId);
        pb.setJsonBeanExtra(pbe);
        PingBackUtil.JsonToString(pb, getActivity());
    }

    //记录type为18的分享
    private void reportShareAdType(int shareId){
        String field = "01198";
        PingBackBean pb = new PingBackBean("00080002", field, field, "");//第一个为页面ID
        PingBackExtra pbe = new PingBackExtra();
        pbe.setMap("e43", shareModel.getId());
        pbe.setMap("e23", "" + shareId);
        pb.setJsonBeanExtra(pbe);
        PingBackUtil.JsonToString(pb, getActivity());
    }

    //二级页面分享
    private void reportShareBrand(int shareId) {
        // Called for the interest source, with the model id under e42.
        String field = "";
        String PAGEID = "00021018";
        PingBackBean pb = new PingBackBean(PAGEID, field, field, "");//第一个为页面ID
        PingBackExtra pbe = new PingBackExtra();
        pbe.setMap("e42", shareModel.getId());
        pbe.setMap("e23", "" + shareId);
        pb.setJsonBeanExtra(pbe);
        PingBackUtil.JsonToString(pb, getActivity());
    }

    //频道列表分享
    private void reportShareChannel(int shareId) {
        // Called for the brand source, with the model id under e67.
        String field = "";
        String PAGEID = "00021019";
        PingBackBean pb = new PingBackBean(PAGEID, field, field, "");//第一个为页面ID
        PingBackExtra pbe = new PingBackExtra();
        pbe.setMap("e67", shareModel.getId());
        pbe.setMap("e23", "" + shareId);
        pb.setJsonBeanExtra(pbe);
        PingBackUtil.JsonToString(pb, getActivity());
    }

    //SHARE 分享自媒体
    private void reportShareSelfMedia(int shareId){
        // Called for the video source. With the self-media flag set, it reports the tag and
        // article ids from the bundle instead of the model id, under a different page id.
        if (fromSelfMedia) {
            String field = "";
            String PAGEID = "00021014";
            PingBackBean pb = new PingBackBean(PAGEID, field, field, "");//第一个为页面ID
            PingBackExtra pbe = new PingBackExtra();
            pbe.setMap("e42", tagId);
            pbe.setMap("e43", articleId);
            pbe.setMap("e23", "" + shareId);
            pb.setJsonBeanExtra(pbe);
            PingBackUtil.JsonToString(pb, getActivity());
        } else {
            String field = "";
            String PAGEID = "00021005";
            PingBackBean pb = new PingBackBean(PAGEID, field, field, "");//第一个为页面ID
            PingBackExtra pbe = new PingBackExtra();
            pbe.setMap("e42", "");
            pbe.setMap("e43", shareModel.getId());
            pbe.setMap("e23", "" + shareId);
            pb.setJsonBeanExtra(pbe);
            PingBackUtil.JsonToString(pb, getActivity());
        }
    }

    //SHARE 快捷类
    private void reportShareDefault(int shareId){
        // Fallback report for any source without its own flag, and for the topic button. Outside
        // self-media it also records the model title under e53.
        if (fromSelfMedia) {
            String field = "";
            String PAGEID = "00021014";
            PingBackBean pb = new PingBackBean(PAGEID, field, field, "");//第一个为页面ID
            PingBackExtra pbe = new PingBackExtra();
            pbe.setMap("e42", tagId);
            pbe.setMap("e43", articleId);
            pbe.setMap("e23", "" + shareId);
            pb.setJsonBeanExtra(pbe);
            PingBackUtil.JsonToString(pb, getActivity());
        } else {
            String field = "01122";
            String PAGEID = "00021013";
            PingBackBean pb = new PingBackBean(PAGEID, "01121", field, "");//第一个为页面ID
            PingBackExtra pbe = new PingBackExtra();
            pbe.setMap("e52", shareModel.getId());
            pbe.setMap("e53", shareModel.title);
            pbe.setMap("e23", "" + shareId);
            pb.setJsonBeanExtra(pbe);
            PingBackUtil.JsonToString(pb, getActivity());
        }
    }


    /**
     * Sent after each download tap that passes the one-second check, before the background save
     * finishes. It counts taps whether or not the save succeeds.
     */
    private void reportDayLabelDownload() {
        String field = "01122";
        PingBackBean pb = new PingBackBean("100000004", "10000", field, "");//第一个为页面ID
        PingBackExtra pbe = new PingBackExtra();
        pbe.setMap("e1000", shareModel.getId());
        pb.setJsonBeanExtra(pbe);
        PingBackUtil.JsonToString(pb, getActivity());
    }

    //分享到服务端
    static void reportShareToServer() {
        // Static and reading the static model, so it reports whichever model the latest onCreate
        // stored. Nothing is sent unless both id and type are non-empty; the tag id is passed as
        // it is.
        if (shareModel != null) {
            String objId = shareModel.getId();
            String objType = shareModel.getType();
            String tag_Id = shareModel.getTagId();
            if (!TextUtils.isEmpty(objId) && !TextUtils.isEmpty(objType)) {
                HttpHelper helper = new HttpHelper();
                helper.reportShare(objId, objType, tag_Id);
            }
        }

    }

    /**
     * Each checked wrapper asks NetworkUtil first. When that returns false, the share is skipped
     * and the ad share activity is closed. The Sina wrapper and sendShareEmail return without
     * closing it.
     */
    private void shareToQqZoneChecked() {
        if (!NetworkUtil.showToastIfNetDisable(getActivity())) {
            destoryAdShare();
            return;
        }
        shareToQqZone(getActivity());
    }

    private void shareToQqFriendChecked() {
        if (!NetworkUtil.showToastIfNetDisable(getActivity())) {
            destoryAdShare();
            return;
        }
        shareToQqFriend(getActivity());
    }

    private void shareToWeixinChecked() {
        if (!NetworkUtil.showToastIfNetDisable(getActivity())) {
            destoryAdShare();
            return;
        }
        launchWeixinShare();

    }

    private void shareToSinaChecked(){
        if (!NetworkUtil.showToastIfNetDisable(getActivity())) {
            return;
        }
        shareToWeibo();
    }

    private void shareToTencentChecked(){
        if (!NetworkUtil.showToastIfNetDisable(getActivity())) {
            destoryAdShare();
            return;
        }
        shareToTencent(getActivity());
    }


    private void sendShareEmail() {
        if (!NetworkUtil.showToastIfNetDisable(getActivity())) {
            return;
        }
        if (shareModel != null) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/plain");
            intent.setData(Uri.parse("mailto:"));

            intent.putExtra(Intent.EXTRA_SUBJECT, shareModel.title);
            // The subject is the title, and the body is the content followed by the link on a new
            // line. When no app handles mailto, a toast replaces the crash.
            String centent = shareModel.content + "\n" + shareModel.link;
            intent.putExtra(Intent.EXTRA_TEXT, centent);
            try {
                this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                String temp = getActivity().getResources().getString(R.string.fail_no_email_client);
                ToastUtils.instance().showTextToast(temp, 1);
            }
        }
    }

    /**
     * Pops the back stack entry that show added, and skips this when detached. It also shows the
     * tab bar again for the channel source and audiovisual activity. Then it clears isShow so
     * onDestroyView will not resume a second time, and resumes the player.
     */
    private void dismissSharePanel() {
        if (getActivity() != null &&getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
        if (fromChannel || (getActivity() != null && getActivity() instanceof AudiovisualActivity)) {
            TabHome.show();
        }
        isShow = false;

        resumePlayer();
    }

    /**
     * isShow prevents a second add while the panel is up. The fragment goes into the activity's
     * root content view on the back stack, so popBackStack or the back key removes it.
     * commitAllowingStateLoss lets this run even after the activity has saved its state.
     */
    public void show(FragmentManager manager) {
        if (!isShow) {
            isShow = true;
            FragmentTransaction tran = manager.beginTransaction();
            tran.add(android.R.id.content, this).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This also runs when the panel is removed by the back key, which bypasses
        // dismissSharePanel. So the tab bar is restored here for audiovisual and interest page
        // activities.
        if (getActivity() != null && getActivity() instanceof AudiovisualActivity
                || (getActivity() != null && getActivity() instanceof InterestPageFragmentActivity)) {
            TabHome.show();
        }
        VivaApplication.config.isAdShare = false;
        // isShow is still true only when the view goes away without dismissSharePanel, so the
        // player is resumed once either way. Clearing instance lets the next newInstance build a
        // panel with new arguments.
        if (isShow) {
            resumePlayer();
        }
        isShow = false;
        instance = null;
    }


    private void shareToTencent(Context context) {
        new TencentShare(shareModel,getActivity()).share();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the first show, pauses the player. dismissSharePanel or
        // onDestroyView resumes it.
        getActivity().overridePendingTransition(0, 0);

        //暂停播放
        VivaPlayerInstance.onViewPause();
    }

    private void launchWeixinShare() {
        IWXAPI weixinAPI = WXUtil.getWechatAPI(VivaApplication.getInstance().getApplicationContext());
        // The fallback runs only when both checks fail. With the app neither installed nor
        // supporting the API, the mobile page opens from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!weixinAPI.isWXAppInstalled() && !weixinAPI.isWXAppSupportAPI()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("http://weixin.qq.com/m"));
            VivaApplication.getAppContext().startActivity(intent);
            destoryAdShare();
            return;
        }
        shareToWX(VivaApplication.getAppContext(), shareModel);
    }

    public void shareToWX(Context context, ShareModel shareModel) {
        // The second argument is the negation of isWeixinSession, so the wx button passes false
        // and wx_friend passes true. fromMagzine is passed through unchanged.
        new WxShare(context, !isWeixinSession, shareModel, fromMagzine).share();
    }


    private void shareToQqZone(Context context) {
        new QqZoneShare(context, shareModel).share();
    }

    private void shareToQqFriend(Context context) {
        new QqFriendShare(context, shareModel).share();
    }

    private void shareToWeibo() {
        WBShareActivity.invoke(getActivity(), shareModel);
    }

    //每日一策截图
    private Bitmap dayLabelBitmap;

    /**
     * Writes the encoded JPEG to the given path on a background thread, registers it with the
     * media store, and recycles the decoded bitmap. The Boolean result reaches the main thread and
     * drives the toast.
     */
    private class SaveImageTask extends AsyncTask<String, Integer, Boolean>{

        private ByteArrayOutputStream imageData;
        private Bitmap bitmap;

        public SaveImageTask(ByteArrayOutputStream baos, Bitmap bmResizeImg) {
            imageData = baos;
            bitmap = bmResizeImg;
        }

        @Override
        protected Boolean doInBackground(String... path) {
            File file = null;
            try {
                //新建文件并写入byteArrayOutputStream数据
                file = new File(path[0]);
                FileOutputStream fileOutStr = new FileOutputStream(file);
                fileOutStr.write(imageData.toByteArray());
                fileOutStr.flush();
                fileOutStr.close();
                insertImageToMediaStore(file.getAbsolutePath());
                bitmap.recycle();
                bitmap = null;
                // Success means the file exists afterwards. The same test is used on the exception
                // path below.
                return file.exists()? true:false;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return file.exists()? true:false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            showSaveResult(success);
        }

        protected void showSaveResult(Boolean success){
            // Closing the panel here triggers its player resume, so pausePlayer follows to keep
            // playback paused.
            if(success){
                ToastUtils.instance().showTextToast(R.string.day_label_save_success);
            }else{
                ToastUtils.instance().showTextToast(R.string.day_label_save_fail);
            }
            dismissSharePanel();
            pausePlayer();
        }


    }

}

/*
 * Hosts a lottery web page in a WebView and turns the special URLs it navigates to into app
 * actions. shouldOverrideUrlLoading intercepts every navigation. Count URLs send a pingback; other
 * URLs go to handleLotteryUrl when online, which parses uid, awardid and awardtype. Users whose
 * type is 1, -1 or 0 are sent to login, and onActivityResult for request code 88 repeats the claim
 * with the saved values. Other users either open AwardidInfoAcitivty (award type 2) or start a
 * claim thread. A Timer armed on the first page start runs ProgressTimerTask after 30 seconds
 * unless the page finishes or fails first, and onDestroy tears down the WebView, dialog, handler
 * messages and timer.
 */
package viva.reader.mine.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;

import viva.reader.R;
import viva.reader.activity.AwardidInfoAcitivty;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.network.NetworkUtil;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.Log;
import viva.reader.widget.ToastUtils;

public class LuckyguyActicity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Set to null in onDestroy; onPageFinished checks for null so that callbacks arriving later do
     * nothing.
     */
    WebView webView;
    ViewGroup progressContainer;
    // 当前登陆用户信息
    UserInfoModel currentUser;
    // 返回键和标题
    private ImageView orderImageView;
    TextView dayImageText;
    String lotteryUrl;
    int screenWidth, screenDensityDpi;
    private WebSettings webSettings;
    // 返回弹窗
    Dialog backDialog;
    // 计时器
    Timer loadTimer;
    // 获奖用户的uid
    String lotteryUid = "", awardId = "", awardType = "";
    // 标识是否从登录页面返回
    boolean returnedFromLogin = false;
    // 是否已经到页面加载完成以后
    private boolean pageLoaded = false;
    // 加载进度
    int loadProgress = 0;
    private final String textColorDark = "#444444";
    private final String textColorGray = "#999999";
    private final String backgroundColorLight = "#f3f3f3";
    private final String backgroundColorDark = "#4e4e4e";

    @SuppressLint({"NewApi", "SetJavaScriptEnabled", "InlinedApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No enter animation; finish() is overridden to match on exit.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_luckyguy);
        this.webView = (WebView) this.findViewById(R.id.lucky_webview);
        this.webView.setLongClickable(false);
        this.webView.setOnTouchListener(new MoveTouchListener(this));
        this.progressContainer = (ViewGroup) this.findViewById(R.id.lucky_progress_container);
        this.screenWidth = VivaApplication.config.getWidth();
        this.screenDensityDpi = VivaApplication.config.getDensityDpi();
        this.dayImageText = (TextView) this.findViewById(R.id.lucky_day_imageview);
        this.dayImageText.setOnClickListener(this);
        this.orderImageView = (ImageView) this.findViewById(R.id.lucky_order_imageView);
        this.orderImageView.setOnClickListener(this);
        ((ImageView) this.findViewById(R.id.lucky_day_back)).setOnClickListener(this);
        this.findViewById(R.id.lucky_day_top).setOnClickListener(this);
        this.dayImageText.setText("返回");
        this.dayImageText.setTextColor(Color.WHITE);
        Button textView = (Button) this.findViewById(R.id.lucky_back_textView);
        textView.setOnClickListener(this);
        textView.setText("幸运转盘");
        this.webSettings = this.webView.getSettings();
        // JavaScript is needed because onPageFinished calls the page's gotoLogin function.
        this.webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setUseWideViewPort(true);
        webSettings.setBlockNetworkImage(false);
        // Caching is off, so every load fetches the page from the network.
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new LuckyWebChromeClient());
        this.webView.setWebViewClient(new LuckyWebViewClient());
        // The load task starts on its own thread only when a network is present.
        if (NetworkUtil.isNetConnected(this)) {
            new Thread(new LuckyLoadTask(this)).start();
        }
        this.backDialog = null;
        //改变桌面背景
        AppUtil.showBlackBackground(this);
    }

    @Override
    protected void onResume() {
        // The user is reloaded on each resume, so handleLotteryUrl checks the current login state.
        this.currentUser = DAOFactory.getUserDAO().getUser(Login.getLoginId(this));
        super.onResume();
    }

    /**
     * 处理幸运抽奖url
     *
     * @param lotteryUrl
     */
    private void handleLotteryUrl(String lotteryUrl) {
        // Example: "viva:lottery:login?uid=5&awardid=7&awardtype=2" splits on "&" into three
        // parts, and each matching part keeps the text after its first "=", giving 5, 7 and 2. A
        // later matching part overwrites an earlier one.
        if (lotteryUrl.contains("viva:lottery:login?")) {
            String[] params = lotteryUrl.split("&");
            for (int i = 0; i < params.length; i++) {
                if (params[i].contains("uid")) {
                    this.lotteryUid = params[i].split("=")[1];
                }
                if (params[i].contains("awardid")) {
                    this.awardId = params[i].split("=")[1];
                }
                if (params[i].contains("awardtype")) {
                    this.awardType = params[i].split("=")[1];
                }
            }

            // The award is handled here only when the user type is not 1, -1 or 0. An empty
            // awardType does nothing.
            if (this.currentUser.getUser_type() != 1
                    && this.currentUser.getUser_type() != -1
                    && this.currentUser.getUser_type() != 0) {
                if (!TextUtils.isEmpty(this.awardType)) {
                    if (Integer.parseInt(this.awardType) == 2) {// 领取邮寄地址
                        Intent intentAddress = new Intent(LuckyguyActicity.this,
                                AwardidInfoAcitivty.class);
                        intentAddress.putExtra("uidS", this.lotteryUid);
                        intentAddress.putExtra("awardidS", this.awardId);
                        intentAddress.putExtra("awardtypeS", this.awardType);
                        startActivity(intentAddress);
                        // The award type number is sent as the message's what value, 2 on this
                        // path.
                        this.awardHandler.sendEmptyMessage(Integer.parseInt(this.awardType));

                    } else {// 领取邀请码
                        new Thread(new AwardClaimTask(this)).start();
                    }
                }
            } else {// 未登录用户
                // Static flags are set before the login screen opens; after login,
                // onActivityResult resumes the claim with the values parsed above.
                MeActivityMe.isGetUserInfo = true;
                VivaApplication.config.count = 1;
                UserLoginActivityNew.invoke(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView loads a blank page before it is stopped and destroyed. It is then set to
        // null so that WebViewClient callbacks arriving later are skipped.
        super.onDestroy();
        if (this.webView != null) {
            this.webView.loadUrl("about:blank");
            this.webView.stopLoading();
            this.webView.destroy();
            this.webView = null;
        }
        if (this.backDialog != null && this.backDialog.isShowing()) {
            this.backDialog.dismiss();
        }
        // Passing null drops every pending message and callback, so the handler does nothing after
        // the activity is gone.
        if (this.awardHandler != null) {
            this.awardHandler.removeCallbacksAndMessages(null);
        }
        if (this.loadTimer != null) {
            this.loadTimer.cancel();
            this.loadTimer.purge();
            this.loadTimer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same branching as handleLotteryUrl, with the user-type check done inside each branch.
        // The invite-code path starts AwardRetryTask instead of AwardClaimTask.
        if (requestCode == 88) {// 登录返回
            this.currentUser = DAOFactory.getUserDAO().getUser(Login.getLoginId(this));
            this.returnedFromLogin = true;

            if (!TextUtils.isEmpty(this.awardType)) {
                if (Integer.parseInt(this.awardType) == 2) {// 领取邮寄地址
                    if (this.currentUser.getUser_type() != 1
                            && this.currentUser.getUser_type() != -1
                            && this.currentUser.getUser_type() != 0) {
                        Intent intentAddress = new Intent(LuckyguyActicity.this,
                                AwardidInfoAcitivty.class);
                        intentAddress.putExtra("uidS", this.lotteryUid);
                        intentAddress.putExtra("awardidS", this.awardId);
                        intentAddress.putExtra("awardtypeS", this.awardType);
                        startActivity(intentAddress);
                        this.awardHandler.sendEmptyMessage(Integer.parseInt(this.awardType));
                    }
                } else {// 领取邀请码
                    if (this.currentUser.getUser_type() != 1
                            && this.currentUser.getUser_type() != -1
                            && this.currentUser.getUser_type() != 0) {
                        new Thread(new AwardRetryTask(this)).start();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The title and order controls close at once; the three back controls ask for confirmation
        // first.
        switch (v.getId()) {
            case R.id.lucky_back_textView:
                finish();
                break;
            case R.id.lucky_order_imageView:
                finish();
                break;
            case R.id.lucky_day_back:
            case R.id.lucky_day_imageview:
            case R.id.lucky_day_top:
                showBackDialog();
                break;
        }
    }

    /**
     * Created when the instance is built, so it exists before onCreate and can receive messages
     * from any path.
     */
    Handler awardHandler = new LuckyguyHandler(this);

    Handler lotteryHandler = new LuckyResultHandler(this);

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Asks for confirmation only when the page has loaded and lucky_imageview is not visible;
        // otherwise the screen closes straight away.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.findViewById(R.id.lucky_imageview).getVisibility() != View.VISIBLE && this.pageLoaded) {
                showBackDialog();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a new back-confirmation dialog on each call. It spans the
     * screen width, sits at the bottom, and ignores touches outside it.
     */
    private void showBackDialog() {
        backDialog = new Dialog(this, R.style.person_info_dialog);
        backDialog.setContentView(R.layout.dialog_luckyactivity_back);
        WindowManager.LayoutParams lp = backDialog.getWindow().getAttributes();
        lp.width = VivaApplication.config.getWidth();
        backDialog.getWindow().setAttributes(lp);
        backDialog.findViewById(R.id.luckyactivity_cancel).
                setOnClickListener(new CloseDialogListener(this));
        backDialog.findViewById(R.id.luckyactivity_continue).
                setOnClickListener(new CloseAndFinishListener(this));
        backDialog.getWindow().setGravity(Gravity.BOTTOM);
        backDialog.setCanceledOnTouchOutside(false);
        backDialog.show();
    }

    @Override
    public void finish() {
        // Every finish path, including the dialog's, leaves without an exit animation.
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Inner client that uses the activity's fields (the timer, the WebView, the progress
     * container) directly.
     */
    class LuckyWebViewClient extends WebViewClient {
        final LuckyguyActicity activity = LuckyguyActicity.this;
        // app与网页的通信
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("LuckyguyActivity", "shouldOverrideUrlLoading" + url);
            // Every URL returns true, so the WebView never navigates by itself. Count URLs send
            // the pingback even when offline; other URLs show a toast when offline or go to
            // handleLotteryUrl when online.
            if (url.contains("viva:lottery:count")) {
                PingBackBean pingbackBean = new PingBackBean("011610001", "", "01161",
                        "");
                PingBackUtil.JsonToString(pingbackBean, LuckyguyActicity.this);
            } else if (!NetworkUtil.isNetConnected(LuckyguyActicity.this)) {// 无网络
                ToastUtils.instance().showTextToast(R.string.network_disable);
            } else {
                handleLotteryUrl(url);
            }
            return true;
        }

        /**
         * Lets the timer be armed only once per client, so later page starts, such as the local
         * error page, do not create another.
         */
        boolean firstPageStart = true;

        @Override
        @SuppressLint({"SetJavaScriptEnabled", "InlinedApi", "NewApi"})
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Image loading is switched on again for every resource the page requests.
            view.getSettings().setBlockNetworkImage(false);
        }

        @Override
        @SuppressLint("SetJavaScriptEnabled")
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            super.onPageStarted(view, url, facIcon);
            if (firstPageStart) {
                loadTimer = new Timer();
                firstPageStart = false;
                ProgressTimerTask task = new ProgressTimerTask(this);
                if (loadTimer != null && task != null) {
                    // Timer.schedule(task, 30000, 1) first runs after 30000 ms, then repeats every
                    // 1 ms until the timer is cancelled.
                    loadTimer.schedule(task, 30000, 1);  //延迟30秒执行任务
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After onDestroy the field is null, so a finish callback for the blank page it loaded
            // does nothing.
            if (webView != null) {
                super.onPageFinished(view, url);
                progressContainer.setVisibility(View.GONE);
                pageLoaded = true;
                view.getSettings().setBlockNetworkImage(false);
                // The page's gotoLogin function is called after each finished load.
                webView.loadUrl("javascript:gotoLogin()");
                if (loadTimer != null) {
                    loadTimer.cancel();
                    loadTimer.purge();
                    loadTimer = null;
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On a load error, the alternate top bar replaces the normal one, the spinner is
            // hidden and a bundled local page is shown instead.
            findViewById(R.id.lucky_brand_top).setVisibility(View.VISIBLE);
            findViewById(R.id.lucky_day_top).setVisibility(View.GONE);
            progressContainer.setVisibility(View.GONE);
            webView.loadUrl("file:///android_asset/web_file.html");
            if (loadTimer != null) {
                loadTimer.cancel();
                loadTimer.purge();
                loadTimer = null;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); // 证书无效时不继续加载

        }

    }

    class LuckyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsBeforeUnload(WebView view, String url,
                                        String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        /**
         * Only records the value; nothing here updates the screen from it.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            loadProgress = newProgress;
        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
        }

        @Override
        public boolean onJsTimeout() {
            return super.onJsTimeout();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return super.getVideoLoadingProgressView();
        }
    }
}

/*
 * Manages linking and unlinking a phone number, WeChat, QQ and Weibo on the account. When the view
 * is created it wires the views and loads the bind state on an io thread, turning the result into
 * three booleans and a masked phone label. Taps either start platform authorization (WeChat SDK
 * request, QQ login, Weibo activity for result) or, for a bound platform, go through an unbind
 * check and a PhoneVerifyDialog confirmation. Credentials that come back go to bindAccount, whose
 * result sets the flags or opens a verification dialog. Platform codes are 5 WeChat, 3 QQ, 2 Weibo
 * and 4 phone, and wxBound, qqBound and sinaBound are the state every handler reads and writes.
 */
package viva.reader.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import viva.reader.R;
import viva.reader.activity.WBAuthActivity;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.BaseFragment;
import viva.reader.meta.me.AuthorizeModel;
import viva.reader.mine.bean.BindStateBean;
import viva.reader.mine.bean.UnbindDataBean;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.Log;
import viva.reader.util.StringUtil;
import viva.reader.util.VivaLog;
import viva.reader.widget.ToastUtils;
import viva.reader.wxapi.WXUtil;

/**
 * 绑定账号
 */
public class BindAccountFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout bindPhoneLayout;
    private TextView bindOrChangePhoneText;
    private TextView userPhoneText;
    private Button wxBindButton;
    private Button qqBindButton;
    private Button wbBindButton;

    /**
     * Each "not bound" label is visible while its platform flag is false.
     */
    private TextView wxNoBindText;
    private TextView qqNoBindText;
    private TextView wbNoBindText;

    private Tencent tencent;
    /**
     * The last bind state the server returned successfully; it is left unchanged when a load
     * fails.
     */
    private BindStateBean bindState;
    /**
     * The unmasked phone number, passed as oldPhone when changing phones; it stays null until a
     * non-empty phone arrives and is not cleared afterwards.
     */
    private String phone;

    /**
     * All flags start false, so every platform shows as unbound until loadBindState delivers a
     * result.
     */
    private boolean wxBound = false;
    private boolean qqBound = false;
    private boolean sinaBound = false;

    /**
     * Intent extra key under which the Weibo auth activity returns its AuthorizeModel.
     */
    public static final String KEY_AUTHORIZE_MODEL = "UserLoginActivityNew";
    /**
     * Request code for WBAuthActivity, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_SINA = 1;

    public static BindAccountFragment newInstance() {
        return new BindAccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_account, container, false);
        // Must run before loadBindState, because the result handler writes into these views.
        initViews(view);
        loadBindState();
        return view;
    }

    private void initViews(View view) {
        // The QQ client comes from app config; it is used by loginQq.
        tencent = VivaApplication.config.getTencent();
        // Shows and labels the host activity's shared header, so it expects an activity layout
        // that contains these ids.
        getActivity().findViewById(R.id.me_header).setVisibility(View.VISIBLE);
        ((TextView) getActivity().findViewById(R.id.me_center_title)).setText(R.string.me_bind_account);
        Button rightBtn = (Button) getActivity().findViewById(R.id.me_title);
        rightBtn.setBackgroundResource(R.drawable.my_activity_left_btn);
        rightBtn.setVisibility(View.VISIBLE);

        bindPhoneLayout = (RelativeLayout) view.findViewById(R.id.rl_bind_phone);
        bindPhoneLayout.setOnClickListener(this);
        userPhoneText = (TextView) view.findViewById(R.id.user_phone);
        bindOrChangePhoneText = (TextView) view.findViewById(R.id.bind_or_change_telephone);

        wxBindButton = (Button) view.findViewById(R.id.wx_bind_button);
        wxBindButton.setOnClickListener(this);
        qqBindButton = (Button) view.findViewById(R.id.qq_bind_button);
        qqBindButton.setOnClickListener(this);
        wbBindButton = (Button) view.findViewById(R.id.wb_bind_button);
        wbBindButton.setOnClickListener(this);

        wxNoBindText = (TextView) view.findViewById(R.id.wx_no_bind);
        qqNoBindText = (TextView) view.findViewById(R.id.qq_no_bind);
        wbNoBindText = (TextView) view.findViewById(R.id.wb_no_bind);

        // Paints the default all-unbound state right away.
        refreshBindStateButton(wxBound, qqBound, sinaBound);
    }

    /**
     * For each platform the label hides when bound and the button's selected state equals the
     * flag.
     */
    public void refreshBindStateButton(boolean wxBound, boolean qqBound, boolean sinaBound) {
        if (wxBound) {
            wxNoBindText.setVisibility(View.GONE);
        } else {
            wxNoBindText.setVisibility(View.VISIBLE);
        }

        if (qqBound) {
            qqNoBindText.setVisibility(View.GONE);
        } else {
            qqNoBindText.setVisibility(View.VISIBLE);
        }

        if (sinaBound) {
            wbNoBindText.setVisibility(View.GONE);
        } else {
            wbNoBindText.setVisibility(View.VISIBLE);
        }

        wxBindButton.setSelected(wxBound);
        qqBindButton.setSelected(qqBound);
        wbBindButton.setSelected(sinaBound);

    }

    private void loadBindState() {
        // The "" item only starts the chain. BindInfoFunction runs on an io thread and the result
        // is handled on the main thread.
        Observable.just("")
                .map(new BindInfoFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BindStateObserver(this));
    }

    /**
     * A null result, a non-zero code or null data leaves the screen as it was.
     */
    void onBindStateResult(Result<BindStateBean> result) {
        if (result != null && result.getCode() == 0 && result.getData() != null) {
            bindState = result.getData();
            refreshPhoneBindState(bindState.phone);
            applyBindState(bindState);
        }
    }

    /**
     * Only the value 1 counts as bound; 0 or any other value clears the flag.
     */
    private void applyBindState(BindStateBean bindState) {
        if (bindState.qq == 1) {
            qqBound = true;
        } else {
            qqBound = false;
        }
        if (bindState.sina == 1) {
            sinaBound = true;
        } else {
            sinaBound = false;
        }
        if (bindState.wechat == 1) {
            wxBound = true;
        } else {
            wxBound = false;
        }
        refreshBindStateButton(wxBound, qqBound, sinaBound);
    }

    /**
     * Characters at indices 3 to 6 are masked, so "13812345678" shows as "138****5678" and "12345"
     * as "123**". An empty phone only changes the label to "bind phone" and leaves userPhoneText
     * as it is.
     */
    public void refreshPhoneBindState(String phone) {
        if (!StringUtil.isEmpty(phone)) {
            this.phone = phone;
            StringBuilder buff = new StringBuilder();
            for (int i = 0; i < this.phone.length(); i++) {
                char ch = this.phone.charAt(i);
                if (i >= 3 && i <= 6) {
                    buff.append('*');
                } else {
                    buff.append(ch);
                }
            }
            userPhoneText.setText(buff.toString());
            bindOrChangePhoneText.setText(R.string.me_change_phone);
        } else {
            bindOrChangePhoneText.setText(R.string.me_bind_phone);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty static WX_CODE means a WeChat authorization code is waiting; message 6 is
        // sent to stateHandler before the code is handed to WXUtil.linkedWX.
        if (!TextUtils.isEmpty(VivaApplication.WX_CODE)) {
            stateHandler.sendEmptyMessage(6);
            VivaLog.d("info", "--onResume--证明验证微信登录获取code成功");
            WXUtil.linkedWX(VivaApplication.WX_CODE, stateHandler, false);
        } else {
            VivaLog.d("info", "--onResume--证明验证微信登录获取code失败");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bind_phone:
                // The choice follows the displayed masked number, not the phone field: text
                // present opens the change-phone screen and sends a pingback, otherwise the verify
                // dialog opens after a network check.
                if (!TextUtils.isEmpty(userPhoneText.getText())) {
                    // 直接跳转到更换手机号界面
                    openChangePhone();
                    PingBackBean pb = new PingBackBean("100020003", "", "10002", "");
                    if (pb != null) {
                        PingBackUtil.JsonToString(pb, getActivity());
                    }
                } else {
                    if (!NetworkUtil.isNetConnected(getActivity())) {
                        showToast(R.string.network_disable);
                        return;
                    }
                    showPhoneVerifyDialog();
                }
                break;
            case R.id.wx_bind_button:
                // For each platform: offline shows a toast and stops, bound goes to tryUnbind with
                // the platform code, and unbound starts that platform's authorization.
                if (!NetworkUtil.isNetConnected(getActivity())) {
                    showToast(R.string.network_disable);
                    return;
                }
                if (wxBound) {
                    tryUnbind(5);
                } else {
                    bindWechat();
                }
                break;
            case R.id.qq_bind_button:
                if (!NetworkUtil.isNetConnected(getActivity())) {
                    showToast(R.string.network_disable);
                    return;
                }
                if (qqBound) {
                    tryUnbind(3);
                } else {
                    bindQq();
                }
                break;
            case R.id.wb_bind_button:
                if (!NetworkUtil.isNetConnected(getActivity())) {
                    showToast(R.string.network_disable);
                    return;
                }
                if (sinaBound) {
                    tryUnbind(2);
                } else {
                    bindWeibo();
                }
                break;
        }
    }

    private void tryUnbind(int platform) {
        // An unbind needs a confirmation dialog first; the request is not sent directly from here.
        if (canUnbindAccount()) {
            showUnbindCodeDialog(platform);
        } else {
            //至少得绑定一个账号
            showToast(R.string.me_not_unbind_text);
        }
    }

    private boolean canUnbindAccount() {
        // Bound means at least two of phone, WeChat, QQ and Weibo are linked, so removing one
        // still leaves one. Phone plus QQ returns true, QQ alone or nothing returns false. The
        // phone is read from the displayed text, so an empty label counts as no phone.
        String phone = userPhoneText.getText().toString().trim();
        return (!(StringUtil.isEmpty(phone) && !wxBound && !qqBound && !sinaBound)) //没有绑定任何账号
                && (!(!StringUtil.isEmpty(phone) && !wxBound && !qqBound && !sinaBound)) //只有手机
                && (!(StringUtil.isEmpty(phone) && !wxBound && qqBound && !sinaBound)) //只有QQ
                && (!(StringUtil.isEmpty(phone) && wxBound && !qqBound && !sinaBound)) //只有微信
                && (!(StringUtil.isEmpty(phone) && !wxBound && !qqBound && sinaBound)); //只有微博
    }

    /**
     * Only code 0 changes state; RESULT_CODE_NOT_UNBIND only logs a warning, and a null result or
     * any other code does nothing visible.
     */
    void onUnbindResult(Result result, int platform) {
        if (result != null) {
            if (result.getCode() == 0) {
                //解绑成功
                onUnbindSucceeded(platform);
            } else if (result.getCode() == Result.RESULT_CODE_NOT_UNBIND) {
                //客户端判断错误，但服务器端错误码为不能解绑
                Log.w("BindAccountFragment", "客户端判断可以解绑，但服务器端返回结果为不能解绑");
            }
        }
    }

    final void showPhoneVerifyDialog() {
        // PhoneVerifyConfirmCallback receives what the user enters in the VERIFY_PHONE_DIALOG.
        PhoneVerifyDialog dialog = PhoneVerifyDialog.newInstance();
        PhoneVerifyConfirmCallback callback = new PhoneVerifyConfirmCallback(this);
        dialog.showView(getFragmentManager(), PhoneVerifyDialog.VERIFY_PHONE_DIALOG, "", "", "", "", "", null, callback);
    }

    void unbindAccount(String phone) {
        // PhoneValidateFunction runs on an io thread; the observer keeps the phone so the
        // main-thread handler can use it.
        Observable.just(phone)
                .map(new PhoneValidateFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UnbindResultObserver(this, phone));
    }

    void onPhoneUnbindResult(Result<UnbindDataBean> result, String phone) {
        if (result != null) {
            // With code 0, a non-empty unbindSid opens the verification dialog; null data or an
            // empty sid opens the phone unbind dialog, possibly with null data.
            if (result.getCode() == 0) {//查询绑定状态返回成功，则可以直接解绑
                UnbindDataBean unbindData = result.getData();
                String accountName = getString(R.string.me_phone);
                if (unbindData != null) {
                    if (!StringUtil.isEmpty(unbindData.unbindSid)) {
                        showUnbindVerifyDialog(unbindData, null, accountName, phone);
                    } else {
                        showPhoneUnbindDialog(unbindData, accountName, phone);
                    }
                } else {
                    showPhoneUnbindDialog(unbindData, accountName, phone);
                }
            } else if (result.getCode() == -6798) {
                //查询绑定状态时返回需要验证，则要走验证流程
                UnbindDataBean unbindData = result.getData();
                String accountName = getString(R.string.me_phone);
                // With -6798 and null data nothing is shown.
                if (unbindData != null) {
                    showUnbindVerifyDialog(unbindData, null, accountName, phone);
                }
            } else {
                showToast(R.string.me_account_bind_fail);
            }
        } else {
            showToast(R.string.me_account_bind_fail);
        }
    }

    private void openChangePhone() {
        ChangePhoneFragment changePhoneFragment = ChangePhoneFragment.newInstance();
        Bundle args = new Bundle();
        // The unmasked number is passed, not the masked text shown on screen.
        args.putString("oldPhone", phone);
        changePhoneFragment.setArguments(args);
        AppUtil.replaceFrament(R.id.activity_me_setting_framelayout, getFragmentManager(), changePhoneFragment, true);
    }

    private void showUnbindVerifyDialog(UnbindDataBean unbindData, AuthorizeModel authorizeModel, String accountName, String phone) {
        PhoneVerifyDialog dialog = PhoneVerifyDialog.newInstance();
        UnbindVerifyCallback callback = new UnbindVerifyCallback(this, accountName, unbindData, authorizeModel);
        // unbindData must be non-null because its nickName is read here.
        dialog.showView(getFragmentManager(), PhoneVerifyDialog.ACCOUNT_BOUND_DIALOG,
                accountName, unbindData.nickName, phone, "", "", null, callback);
    }

    final void showBindVerifyDialog(UnbindDataBean unbindData, AuthorizeModel authorizeModel, String accountName, String phone) {
        PhoneVerifyDialog dialog = PhoneVerifyDialog.newInstance();
        BindVerifyCallback callback = new BindVerifyCallback(this, unbindData, authorizeModel, accountName);
        // unbindData must be non-null for the same reason; this uses the UNBIND_DIALOG type with
        // BindVerifyCallback.
        dialog.showView(getFragmentManager(), PhoneVerifyDialog.UNBIND_DIALOG,
                accountName, unbindData.nickName, phone, "", "", null, callback);
    }

    void showPhoneUnbindDialog(UnbindDataBean unbindData, String accountName, String phone) {
        PhoneVerifyDialog dialog = PhoneVerifyDialog.newInstance();
        // unbindData may be null on this path; two callbacks are handed to the
        // GET_VERIFY_CODE_DIALOG.
        BindConfirmCallback callback = new BindConfirmCallback(this, unbindData);
        UnbindActionCallback unbindCallback = new UnbindActionCallback(this, unbindData, accountName, phone);
        dialog.showView(getFragmentManager(), PhoneVerifyDialog.GET_VERIFY_CODE_DIALOG, "", "",
                phone, "", "", unbindCallback, callback);
    }

    private void showUnbindCodeDialog(int platform) {
        PhoneVerifyDialog dialog = PhoneVerifyDialog.newInstance();
        // The platform code travels in ResendConfirmCallback so the confirmation can act on the
        // right account.
        ResendConfirmCallback callback = new ResendConfirmCallback(this, platform);
        dialog.showView(getFragmentManager(), PhoneVerifyDialog.UNBIND_CONFIRM_DIALOG,
                "", "", "", "", "", null, callback);
    }

    /**
     * 绑定微博
     */
    private void bindWeibo() {
        if (NetworkUtil.isNetConnected(getActivity())) {
            Intent intent = new Intent(getActivity(), WBAuthActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SINA);
        } else {
            showToast(R.string.network_not_available);
        }
    }

    /**
     * 绑定微信
     */
    private void bindWechat() {
        if (NetworkUtil.isNetConnected(getActivity())) {
            IWXAPI api = WXUtil.getWechatAPI(VivaApplication.getAppContext());
            // 先判断是否安装微信APP，如果装了微信则去调用微信，否则下载安装
            if (api.isWXAppInstalled() || api.isWXAppSupportAPI()) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "2bd37463c7a2220ecdd93e71373b10fb";
                api.sendReq(req);
            } else {// 下载安装微信
                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse("http://weixin.qq.com/m"));
                startActivity(in);
            }
        } else {
            showToast(R.string.network_not_available);
        }
    }

    /**
     * 绑定qq
     */
    private void bindQq() {
        if (NetworkUtil.isNetConnected(getActivity())) {
            loginQq();
        } else {
            showToast(R.string.network_not_available);
        }
    }


    private void loginQq() {
        // Requests scope "all"; results arrive at tencentListener.
        tencent.login(this, "all", tencentListener);
    }

    /**
     * The same listener instance serves both the login call and the onActivityResult dispatch.
     */
    IUiListener tencentListener = new QqLoginListener(this);

    /**
     * Receives message 6 before a bind starts and is handed to WXUtil.linkedWX for the WeChat
     * flow.
     */
    Handler stateHandler = new WxLoginHandler(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // qq返回
        if (requestCode == 11101 && resultCode == Activity.RESULT_OK) {
            Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener);
        }

        // Weibo results are read whenever data is present, whatever the resultCode. A present
        // AuthorizeModel sends message 6 and binds with an empty code and phone, and a missing one
        // shows the auth-fail toast.
        if (requestCode == REQUEST_CODE_SINA && data != null) {
            AuthorizeModel authModel = (AuthorizeModel) data.getSerializableExtra(KEY_AUTHORIZE_MODEL);
            if (authModel != null) {
                stateHandler.sendEmptyMessage(6);
                bindAccount(authModel,"","");
            } else {
                ToastUtils.instance().showTextToast(getActivity(), R.string.me_auth_fail);
            }
        }
    }

    /**
     * Copies the WeChat user fields into an AuthorizeModel of type 5 and binds it with no
     * verification code or phone.
     */
    void onWechatUserInfo(WXUtil.WXUserInfo userInfo) {
        AuthorizeModel authModel = new AuthorizeModel();
        authModel.setShare_id(userInfo.openid);
        authModel.setToken(userInfo.access_token);
        authModel.setTime(userInfo.expires_in);
        authModel.setRefreshToke(userInfo.refresh_token);
        authModel.setName(userInfo.nickName);
        authModel.setImage(userInfo.headImgUrl);
        authModel.setType(5);
        bindAccount(authModel,"","");
    }

    void bindAccount(AuthorizeModel authModel,String vCode, String phone) {
        // A null authModel sends empty type and id strings.
        String authType = "";
        String authStr = "";
        if (authModel != null) {
            authType = String.valueOf(authModel.getType());
            authStr = authModel.getShare_id();
        }

        // AccountBindFunction receives the array in this order: type, share id, verification code,
        // phone. The observer keeps authModel for onBindResult.
        Observable.just(new String[]{authType, authStr, vCode, phone})
                .map(new AccountBindFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BindObserver(this, authModel));
    }

    /**
     * For code 0 and RESULT_CODE_BOUND, authModel must be non-null because its type is read.
     */
    void onBindResult(Result<UnbindDataBean> result, AuthorizeModel authModel) {
        if (result != null) {
            // The dialog currently shown under tag "alert", if any, is closed only on success.
            PhoneVerifyDialog dialog = (PhoneVerifyDialog) getFragmentManager().findFragmentByTag("alert");
            if (result.getCode() == 0) {
                // 更新绑定状态
                switch (authModel.getType()) {
                    case 5:
                        wxBound = true;
                        break;
                    case 3:
                        qqBound = true;
                        break;
                    case 2:
                        sinaBound = true;
                        break;
                    case 4:
                        // For a phone bind the share id is the phone number, which updates the
                        // masked label.
                        refreshPhoneBindState(authModel.getShare_id());
                        break;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                refreshBindStateButton(wxBound, qqBound, sinaBound);
                showToast(R.string.me_bind_success);
            } else if (result.getCode() == Result.RESULT_CODE_BOUND) { //绑定时的验证
                if (result.getData() != null) {
                    UnbindDataBean unbindData = result.getData();
                    String acctName = "";
                    // An unknown type leaves the account name empty; the share id is passed as the
                    // dialog's phone argument.
                    switch (authModel.getType()) {
                        case 5:
                            acctName = getString(R.string.me_wechat);
                            break;
                        case 3:
                            acctName = getString(R.string.me_qq);
                            break;
                        case 2:
                            acctName = getString(R.string.me_sina);
                            break;
                        case 4:
                            acctName = getString(R.string.me_phone);
                            break;
                    }
                    showUnbindVerifyDialog(unbindData, authModel, acctName, authModel.getShare_id());
                }
            } else if (result.getCode() == Result.RESULT_CODE_VERIFY_CODE_ERROR ||
                    result.getCode() == Result.RESULT_CODE_VERIFY_CODE_INVALID) {
                //验证码错误
                showToast(R.string.verify_code_error);
            }
        }
    }

    final void requestUnbind(int platform) {
        // UnbindFunction runs on an io thread; the observer keeps the platform code for
        // onUnbindResult.
        Observable.just(platform)
                .map(new UnbindFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UnbindObserver(this, platform));
    }

    private void onUnbindSucceeded(int platform) {
        // Only codes 5, 3 and 2 clear a flag; any other value still shows the success toast and
        // repaints.
        switch (platform) {
            case 5:
                wxBound = false;
                break;
            case 3:
                qqBound = false;
                break;
            case 2:
                sinaBound = false;
                break;
        }
        showToast(R.string.me_unbind_success);
        refreshBindStateButton(wxBound, qqBound, sinaBound);
    }

    private void showToast(int resId) {
        // Uses the application context rather than the hosting activity.
        ToastUtils.instance().showTextToast(VivaApplication.getAppContext(), resId);
    }

    @Override
    public void onDestroy() {
        // Clears the static WeChat code before teardown, so a later instance's onResume does not
        // bind with a leftover code.
        VivaApplication.WX_CODE = "";
        super.onDestroy();
    }
}

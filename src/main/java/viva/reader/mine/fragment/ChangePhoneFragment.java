/*
 * Screen for changing the bound phone number, where the user enters the current number, a new
 * number and a verification code. The get-code and confirm buttons run the same ordered checks,
 * then start an RxJava request subscribed on the io scheduler and observed on the main thread. The
 * expected current number comes from the "oldPhone" argument. A 60-second countdown locks the
 * get-code button, and the bind result becomes a toast and, on success, a pop of the back stack.
 */
package viva.reader.mine.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.BaseFragment;
import viva.reader.fragment.LoadingDialogFragment;
import viva.reader.mine.bean.UnbindDataBean;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.util.CheckPhoneNumberUtils;
import viva.reader.util.StringUtil;
import viva.reader.widget.CustomInputEditText;
import viva.reader.widget.ToastUtils;

public class ChangePhoneFragment extends BaseFragment implements View.OnClickListener
{
    // 输入框
    private CustomInputEditText oldPhoneInput, newPhoneInput, verifyCodeInput;
    // 原有手机号
    private String oldPhone;

    /**
     * Shows where the code was sent; showSentHint fills it from the new-number field.
     */
    private TextView sentHintText;

    /**
     * 获取验证码按钮
     */
    LinearLayout getCodeButton;

    /**
     * 验证码按钮文字
     */
    TextView getCodeText;

    /**
     * Holds the last timer built by startTime; onDestroy cancels and clears it.
     */
    private CountDownTimer countDownTimer;

    /**
     * 是否正在倒计时
     */
    boolean counting = false;

    private Button confirmButton;
    LoadingDialogFragment loadingDialog;

    /**
     * Sets no arguments, so a caller must supply an "oldPhone" Bundle through setArguments.
     * Otherwise oldPhone stays null and every click ends at the old-phone error toast.
     */
    public static ChangePhoneFragment newInstance() {
        return new ChangePhoneFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // Stays null when no arguments exist; equals(null) is false, so the match check in
            // onClick then always fails.
            oldPhone = bundle.getString("oldPhone");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflated without a parent, so layout params declared on the layout's root are not
        // applied.
        View contentView = inflater.inflate(R.layout.fragment_change_phone, null);
        initViews(contentView);
        return contentView;
    }

    /**
     * 初始化视图
     *
     * @param contentView
     */
    private void initViews(View contentView)
    {	
    	/*设置头部标题栏*/
    	getActivity().findViewById(R.id.me_header).setVisibility(View.VISIBLE);
    	((TextView)getActivity().findViewById(R.id.me_center_title)).setText(R.string.me_change_phone);
        // The title bar belongs to the host activity, so its layout must contain me_header,
        // me_center_title and me_title, or a NullPointerException is thrown.
        Button titleLeft = (Button) getActivity().findViewById(R.id.me_title);
        titleLeft.setBackgroundResource(R.drawable.my_activity_left_btn);
        titleLeft.setVisibility(View.VISIBLE);
    	
        oldPhoneInput = (CustomInputEditText) contentView.findViewById(R.id.et_input_current_phone);
        // Focus and the soft keyboard start on the current-number field.
        oldPhoneInput.requestFocus();
        newPhoneInput = (CustomInputEditText) contentView.findViewById(R.id.et_input_new_phone);
        verifyCodeInput = (CustomInputEditText) contentView.findViewById(R.id.et_input_verify_code);
        getCodeButton = (LinearLayout) contentView.findViewById(R.id.me_account_bind_get_verify_code_btn);
        getCodeText = (TextView) contentView.findViewById(R.id.me_account_bind_get_verify_code_btn_tv_show_getcode);
        sentHintText = (TextView) contentView.findViewById(R.id.me_account_bind_verify_code_sent_hint);

        confirmButton = (Button) contentView.findViewById(R.id.me_account_bind_confirm_button);
        confirmButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);

        //显示键盘
        if(oldPhoneInput!=null){
            oldPhoneInput.showInputMethod();
        }

        loadingDialog = LoadingDialogFragment.getLoadingDialogInstance();
    }

    @Override
    public void onClick(View v)
    {
        // Both cases check in the same order and stop at the first failure with a single toast.
        // For example, a new number equal to the current one shows change_phone_same_error and
        // sends no request.
        switch (v.getId())
        {
            case R.id.me_account_bind_get_verify_code_btn:
                if (StringUtil.isEmpty(oldPhoneInput.getInputStr())) {
                    showToast(R.string.me_input_old_phone);
                } else if (!CheckPhoneNumberUtils.isMobileNum(oldPhoneInput.getInputStr())) {
                    showToast(R.string.old_phone_error);
                } else if (!oldPhoneInput.getInputStr().equals(oldPhone)) {
                    showToast(R.string.old_phone_error);
                } else if (StringUtil.isEmpty(newPhoneInput.getInputStr())) {
                    showToast(R.string.setting_input_new_phone_number);
                } else if (!CheckPhoneNumberUtils.isMobileNum(newPhoneInput.getInputStr())) {
                    showToast(R.string.enter_the_correct_phone_number);
                } else if (newPhoneInput.getInputStr().equals(oldPhoneInput.getInputStr())) {
                    showToast(R.string.change_phone_same_error);
                } else if (!NetworkUtil.isNetConnected(getActivity())) {
                    showToast(R.string.network_disable);
                } else {
                    // The code is requested for the new number, not the current one.
                    getVerifyCode(newPhoneInput.getInputStr());
                }
                break;
            case R.id.me_account_bind_confirm_button:
                if (StringUtil.isEmpty(oldPhoneInput.getInputStr())) {
                    showToast(R.string.me_input_old_phone);
                } else if (!CheckPhoneNumberUtils.isMobileNum(oldPhoneInput.getInputStr())) {
                    showToast(R.string.old_phone_error);
                } else if (!oldPhoneInput.getInputStr().equals(oldPhone)) {
                    showToast(R.string.old_phone_error);
                } else if (StringUtil.isEmpty(newPhoneInput.getInputStr())) {
                    showToast(R.string.setting_input_new_phone_number);
                } else if (!CheckPhoneNumberUtils.isMobileNum(newPhoneInput.getInputStr())) {
                    showToast(R.string.enter_the_correct_phone_number);
                } else if (newPhoneInput.getInputStr().equals(oldPhoneInput.getInputStr())) {
                    showToast(R.string.change_phone_same_error);
                } else if (StringUtil.isEmpty(verifyCodeInput.getInputStr())) {
                    showToast(R.string.input_mark_error);
                } else if (verifyCodeInput.getInputStr().length() < 4) {
                    showToast(R.string.verify_code_error);
                } else if (!NetworkUtil.isNetConnected(getActivity())) {
                    showToast(R.string.network_disable);
                } else {
                    // Reached only after every check above passes.
                    bindPhone(newPhoneInput.getInputStr(), verifyCodeInput.getInputStr());
                }
                break;
            default:
                break;
        }
    }

    /** 倒计时 */
    public void startTime()
    {
        // 60,000 ms in total, with a tick every 1,000 ms.
        countDownTimer = new CountDownTimer(1000 * 60, 1000)
        {
            public void onTick(long millisUntilFinished)
            {
                // Whole seconds left, rounded down: 59,400 ms shows 59. A tick with under 1,000 ms
                // left gives 0, so the previous number stays on screen until onFinish.
                int left = (int) (millisUntilFinished / 1000);
                if (left > 0)
                {
                    //获取验证码按钮文字展示
                    getCodeText.setText(left + "");
                }
            }

            public void onFinish()
            {
                // Resets the flag, the label and the button so a new code can be requested.
                counting = false;
                getCodeText.setText(R.string.get_verify_code);
                getCodeButton.setEnabled(true);
            }
        };
        counting = true;
        // A disabled view gets no clicks, so no further code requests go out during the countdown.
        getCodeButton.setEnabled(false);
        countDownTimer.start();
    }

    /**
     * 显示绑定提示信息
     *
     * @param show 是否显示
     */
    void showSentHint(boolean show)
    {
        // Reads the new-number field at call time, so the hint names whatever that field holds
        // when this runs.
        if (show)
        {
            sentHintText.setVisibility(View.VISIBLE);
            sentHintText.setText(String
                    .format(getString(R.string.me_verify_sent), newPhoneInput.getInputStr()));
        } else
        {
            sentHintText.setVisibility(View.GONE);
        }
    }

    void showToast(int resId)
    {
        ToastUtils.instance().showTextToast(VivaApplication.getAppContext(), resId);
    }

    /**
     * The map step runs the request on an io thread, and the subscriber receives the Result on the
     * main thread, where views may be touched.
     */
    public void getVerifyCode(String phoneStr) {
        /*获取手机验证码*/
        Observable.just(phoneStr)
            .map(new VerifyCodeFunction2(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GetMarkObserver(this));
    }
    private void bindPhone(String phone, String verifyCode) {
        /*绑定*/
        Observable.just(new String[]{String.valueOf(4), phone, "", verifyCode})
                .map(new AccountBindFunction2(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UnbindResultObserver2(this));
    }
    /**
     * 处理换绑结果
     *
     * @param result
     */
    void handleBindResult(Result<UnbindDataBean> result)
    {
        // A null result, or any code not matched below, shows nothing.
        if (result != null)
        {
            if (result.getCode() == 0)
            {
                // 绑定成功
                showToast(R.string.me_bind_success);
                // Success closes this screen by popping the activity's back stack.
                getActivity().getSupportFragmentManager().popBackStack();
            } else if (result.getCode() == Result.RESULT_CODE_BOUND)
            {
                showToast(R.string.me_phone_bound);
            } else if (result.getCode() == Result.RESULT_CODE_VERIFY_CODE_ERROR || result.getCode() == Result.RESULT_CODE_VERIFY_CODE_INVALID)
            {
                showToast(R.string.verify_code_error);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // The timer is cancelled before super.onDestroy, so onTick and onFinish stop updating this
        // fragment's views.
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}

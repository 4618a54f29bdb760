/*
 * Reusable dialog for the account-binding flow. A type code picks its content: a bound-account
 * notice, phone entry, an unbind hint, code entry with resend, or an unbind-other confirmation.
 * showView stores the two callbacks, packs the type and texts into the arguments and shows the
 * dialog; initViews then reads those arguments, reveals the matching section and wires both
 * buttons. For the code-entry type, startTime locks the resend button for 60 seconds and
 * getVerifyCode requests a code through RxJava. The timer is cancelled when the dialog is
 * dismissed.
 */
package viva.reader.mine.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import viva.reader.R;
import viva.reader.util.AndroidUtil;
import viva.reader.widget.CustomInputEditText;

public class PhoneVerifyDialog extends DialogFragment {
    private TextView titleText;

    private LinearLayout verifyPhoneLayout;

    private LinearLayout unbindHintLayout;

    private RelativeLayout getCodeLayout;

    private Button leftButton;

    private Button rightButton;

    /** 标题content */
    private String content;

    /** 标题nickName */
    private String nickName;

    /** 手机号码显示 */
    String phone;

    String rightText;

    /**
     * Created by startTime; cancelled and cleared in onDismiss.
     */
    private CountDownTimer countDownTimer;

    /** 是否正在倒计时 */
    boolean counting = false;

    /**
     * 输入的手机号
     */
    CustomInputEditText verifyPhoneInput;

    /**
     * 获取验证码按钮
     */
    LinearLayout getCodeLayoutButton;

    /**
     * 验证码按钮文字
     */
    TextView getCodeText;

    /**
     * 验证码
     */
    CustomInputEditText verifyCodeInput;

    /**
     * Set only by showView and never put in the Bundle. A dialog re-created from saved state
     * therefore has both callbacks null.
     */
    ActionCallback actionCallback;

    ConfirmCallback confirmCallback;

    /** 已绑定提示框弹出 */
    public static final int ACCOUNT_BOUND_DIALOG = 1;

    /** 输入要绑定得手机号 */
    public static final int VERIFY_PHONE_DIALOG = 2;

    /** 解绑提示 */
    public static final int UNBIND_DIALOG = 3;

    /** 重新获取验证码弹出提示 */
    public static final int GET_VERIFY_CODE_DIALOG = 4;

    /** 解绑已存在用户确认 */
    public static final int UNBIND_CONFIRM_DIALOG = 5;

    /**
     * Returns a dialog with no arguments. Display it through showView, because initViews reads
     * getArguments() and would throw on null.
     */
    public static PhoneVerifyDialog newInstance() {
        return new PhoneVerifyDialog();
    }

    /**
     * @param type 弹出类型
     * @param content 标题content
     * @param nickName 标题nickName
     * @param phone 电话号码显示
     * @param strLeft 左按钮显示文字
     * @param strRight 右按钮显示文字
     */
    public synchronized void showView(FragmentManager fm, int type, String content, String nickName,
                                      String phone, String strLeft, String strRight, ActionCallback actionCallback,
                                      ConfirmCallback confirmCallback) {
        // The callbacks are kept on fields while the texts go into the arguments; nickName is
        // stored under the key "content1".
        this.actionCallback = actionCallback;
        this.confirmCallback = confirmCallback;

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("content", content);
        bundle.putString("content1", nickName);
        bundle.putString("phone", phone);
        bundle.putString("strLeft", strLeft);
        bundle.putString("strRight", strRight);
        setArguments(bundle);
        // Shown with the tag "alert"; the view is then built from the Bundle set just above.
        show(fm, "alert");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Title removal is requested before the view is returned and attached to the window, as
        // requestFeature requires.
        getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
        // Back presses and taps outside do not close the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_shape_1);

        View contentView = inflater.inflate(R.layout.dialog_phone_verify, container, false);

        initViews(contentView);

        return contentView;
    }

    /**
     * 初始化View
     *
     * @param contentView
     */
    private void initViews(View contentView) {
        titleText = (TextView) contentView.findViewById(R.id.accout_bound_hint_dialog);
        verifyPhoneLayout = (LinearLayout) contentView.findViewById(R.id.ll_verify_phone_hint_dialog);
        unbindHintLayout = (LinearLayout) contentView.findViewById(R.id.ll_unbind_hint_dialog);
        getCodeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_get_verify_code_hint_dialog);
        leftButton = (Button) contentView.findViewById(R.id.dialog_left_button);
        rightButton = (Button) contentView.findViewById(R.id.dialog_right_button);

        content = getArguments().getString("content");
        nickName = getArguments().getString("content1");
        phone = getArguments().getString("phone");

        // A missing "type" reads as 0 and matches no case, so only the base layout and the button
        // listeners are set up.
        int type = getArguments().getInt("type");

        switch (type) {

            case ACCOUNT_BOUND_DIALOG:
                // 已经绑定提示框弹出
                titleText.setVisibility(View.VISIBLE);
                // The title is formatted with content and nickName, and the right button offers to
                // unbind the old account.
                titleText.setText(String.format(getString(R.string.me_bind_to_account), content,
                        nickName));
                leftButton.setText(getString(R.string.cancel));
                rightButton.setText(getString(R.string.me_unbind_old_account));

                break;

            case VERIFY_PHONE_DIALOG:
                // 输入要绑定得手机号
                verifyPhoneInput = (CustomInputEditText) contentView.findViewById(R.id.et_input_verify_phone);

                verifyPhoneLayout.setVisibility(View.VISIBLE);
                leftButton.setText(getString(R.string.cancel));
                rightButton.setText(getString(R.string.me_verify));

                break;

            case UNBIND_DIALOG:
                ((TextView) contentView.findViewById(R.id.unbind_hint)).setText(String.format(
                        getString(R.string.me_confirm_operation_hint_str), content, nickName));
                // The unbind text view is looked up locally because no other case uses it.
                unbindHintLayout.setVisibility(View.VISIBLE);
                leftButton.setText(getString(R.string.cancel));
                rightButton.setText(getString(R.string.confirm));
                break;

            case GET_VERIFY_CODE_DIALOG:
                // Only this case assigns the code input, the resend button and its label, which
                // startTime and the countdown rely on.
                getCodeLayout.setVisibility(View.VISIBLE);
                verifyCodeInput = (CustomInputEditText) contentView.findViewById(R.id.et_input_verify_code);
                getCodeLayoutButton =(LinearLayout) contentView.findViewById(R.id.me_account_bind_get_verify_code_btn);
                getCodeText = (TextView) contentView.findViewById(R.id.me_account_bind_get_verify_code_btn_tv_show_getcode);

                getCodeLayoutButton.setOnClickListener(new ResendCodeClickListener(this));
                // The left button is labelled as a previous step here, but it still gets the
                // DismissClickListener below like every other type.
                leftButton.setText(getString(R.string.me_previous));
                rightButton.setText(getString(R.string.confirm));
                break;

            case UNBIND_CONFIRM_DIALOG:
                titleText.setVisibility(View.VISIBLE);
                // The title here carries a fixed confirmation text, centered, instead of formatted
                // names.
                titleText.setGravity(Gravity.CENTER_HORIZONTAL);
                titleText.setText(getString(R.string.me_unbind_other_confirm_text));
                leftButton.setText(getString(R.string.cancel));
                rightButton.setText(getString(R.string.confirm));
                break;

            default:
                break;
        }

        //显示键盘
        if(verifyPhoneInput!=null){
            verifyPhoneInput.showInputMethod();
        }
        if(verifyCodeInput!=null){
            verifyCodeInput.showInputMethod();
        }

        // Both buttons are wired for every type, including unknown ones, and the confirm listener
        // receives the type.
        leftButton.setOnClickListener(new DismissClickListener(this));
        rightButton.setOnClickListener(new ConfirmClickListener(this, type));
    }

    /**
     * 验证码倒计时
     */
    public void startTime() {
        // Call this only for GET_VERIFY_CODE_DIALOG, since getCodeLayoutButton is null otherwise.
        // The timer runs 60,000 ms in 1,000 ms steps.
        countDownTimer = new VerifyCountDownTimer(this, 1000 * 60, 1000);
        counting = true;
        getCodeLayoutButton.setEnabled(false);
        countDownTimer.start();
    }
    /**
     * VerifyCodeFunction makes the call on an io thread, and VerifyCodeObserver receives the
     * Result on the main thread.
     */
    public void getVerifyCode(String phoneStr) {
        /*获取手机验证码*/
        Observable.just(phoneStr)
                .map(new VerifyCodeFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VerifyCodeObserver(this));
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops a running countdown so it does not keep updating the views of a dismissed dialog.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the width to 287 dp, converted to pixels by AndroidUtil.dip2px, with wrapped
        // height. This runs after super.onStart, when the dialog's window is available.
        getDialog().getWindow().setLayout(AndroidUtil.dip2px(getActivity(), 287.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 取消或者切换操作回调
     */
    interface ActionCallback {
        /**
         * Takes no arguments; in this package UnbindActionCallback uses it to reopen an earlier
         * dialog.
         */
        void onAction();
    }

    /**
     * 确定操作回调
     */
    interface ConfirmCallback {
        /**
         * Receives the phone and code strings. BindConfirmCallback uses both,
         * PhoneVerifyConfirmCallback uses only the phone, and ResendConfirmCallback uses neither.
         */
        void onConfirm(String phoneStr, String markStr);
    }
}

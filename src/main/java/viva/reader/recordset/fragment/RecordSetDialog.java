/*
 * One dialog class serves three modes, picked by the "type" argument: naming and creating a new
 * album set, confirming removal of an article with caller-supplied text, and accepting a user
 * agreement whose checkbox gates the right button. showView stores the listeners and puts the type
 * and optional text into the arguments. initViews reads them back, reveals only that mode's views
 * and wires the buttons, with the right button finally handled by a RecordSetDialogClickListener
 * built on this dialog. createAlbumSet calls the server on an io thread, and handleCreateResult,
 * on the main thread, closes the dialog, passes the new AlbumSet to the right listener and opens
 * its detail screen. The create subscription is kept so that onDestroyView can dispose it.
 */
package viva.reader.recordset.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import viva.reader.R;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.activity.RecordSetAddArticleActivity;
import viva.reader.recordset.bean.AlbumSet;
import viva.reader.util.AndroidUtil;
import viva.reader.util.DataTools;
import viva.reader.util.NoUnderLineSpan;
import viva.reader.util.StringUtil;
import viva.reader.widget.ToastUtils;

/**
 * description: 文集弹窗
 */
public class RecordSetDialog extends DialogFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Values for the "type" argument. A missing type reads as 0 from the Bundle, so it opens the
     * create mode.
     */
    public final static int CREATE_ALBUM_SET_DIALOG = 0;    //创建文集弹窗
    public final static int DELETE_ARTICLE_DIALOG = 1;   //从文集删除文章弹窗
    public final static int USER_AGREEMENT = 2;   //文集用户协议
    private TextView createAlbumSetText, deleteArticleText;
    private TextView userAgreementDescText, userAgreementCheckText;   //文集用户协议文本展示

    private LinearLayout userAgreementLayout;
    private LinearLayout bottomButtonLayout;

    private View lineView;
    private CheckBox userAgreementCheck;
    private Button leftButton, rightButton;
    EditText albumSetNameEdit;

    private String content;

    /**
     * Created in initViews and then used from createAlbumSet's io thread.
     */
    HttpHelper httpHelper;

    /**
     * Holds only the most recent create request; onDestroyView disposes it.
     */
    private Disposable createDisposable;

    int dialogType;    //弹窗类型

    String pendingText;

    OnDialogLeftButtonListener leftButtonListener;
    OnDialogRightButtonListener rightButtonListener;

    public static RecordSetDialog newInstance() {
        return new RecordSetDialog();
    }

    /**
     * Variant without text. content then reads null in initViews, so the delete mode keeps the
     * text from the layout.
     */
    public void showView(FragmentManager manager, int type, OnDialogLeftButtonListener leftButtonListener, OnDialogRightButtonListener rightButtonListener) {
        this.leftButtonListener = leftButtonListener;
        this.rightButtonListener = rightButtonListener;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
        show(manager, "dialog");
    }

    public void showView(FragmentManager manager, int type, String content, OnDialogLeftButtonListener leftButtonListener, OnDialogRightButtonListener rightButtonListener) {
        this.leftButtonListener = leftButtonListener;
        this.rightButtonListener = rightButtonListener;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("content", content);
        setArguments(bundle);
        show(manager, "dialog");
    }

    public interface OnDialogRightButtonListener {
        void onClickRightButton(AlbumSet albumSet);
    }

    public interface OnDialogLeftButtonListener {
        void onClickLeftButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content view is set, and
        // DialogFragment sets it only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        // With cancelling off, back presses and outside touches leave the dialog open, so only the
        // buttons close it.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_shape_1);
        View view = inflater.inflate(R.layout.dialog_record_set, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        leftButton = view.findViewById(R.id.dialog_left_button);
        rightButton = view.findViewById(R.id.dialog_right_button);
        dialogType = getArguments().getInt("type");
        content = getArguments().getString("content");
        httpHelper = new HttpHelper();
        switch (dialogType) {
            case CREATE_ALBUM_SET_DIALOG:  //创建文集
                createAlbumSetText = view.findViewById(R.id.create_album_set);
                albumSetNameEdit = view.findViewById(R.id.et_input_album_set_name);   //输入文集名称
                createAlbumSetText.setVisibility(View.VISIBLE);
                albumSetNameEdit.setVisibility(View.VISIBLE);
                albumSetNameEdit.setFocusable(true);
                albumSetNameEdit.setFocusableInTouchMode(true);
                // The keyboard request is posted 50 ms later, so that it runs after the view has
                // been added to the dialog window rather than during inflation.
                albumSetNameEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AndroidUtil.showSoftKeyboard(getActivity());
                    }
                }, 50);
                break;
            case DELETE_ARTICLE_DIALOG:  //从文集删除文章
                deleteArticleText = view.findViewById(R.id.delete_article);
                deleteArticleText.setVisibility(View.VISIBLE);
                // Empty or missing text leaves the layout's own text in place.
                if (!StringUtil.isEmpty(content)) {
                    deleteArticleText.setText(content);
                }
                break;
            case USER_AGREEMENT:   //文集用户协议
                userAgreementLayout = view.findViewById(R.id.record_set_user_agreement_layout);
                // The height is 4/3 of 287 dp, the same width that onStart gives the dialog. For
                // example, if 287 dp were 574 px, the height would be (int) 765.33 = 765 px.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (AndroidUtil.dip2px(getActivity(), 287) * 1.3333333333333333));
                userAgreementLayout.setLayoutParams(lp);
                userAgreementLayout.setVisibility(View.VISIBLE);
                lineView = view.findViewById(R.id.line_view);
                // In this mode only, the divider is hidden and the button row gets 10 dp margins
                // on three sides and 15 dp at the bottom.
                lineView.setVisibility(View.GONE);
                bottomButtonLayout = view.findViewById(R.id.bottom_button_layout);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = DataTools.dip2px(getActivity(), 10);
                params.setMargins(margin, margin, margin, DataTools.dip2px(getActivity(), 15));
                bottomButtonLayout.setLayoutParams(params);
                userAgreementDescText = view.findViewById(R.id.record_set_user_agreement_desc_tv);
                userAgreementCheck = view.findViewById(R.id.record_set_user_agreement_check);
                // The listener is attached before setChecked(true), so if the box starts
                // unchecked, that change already enables the right button. The explicit setEnabled
                // below covers the case where no change event fires.
                userAgreementCheck.setOnCheckedChangeListener(this);
                userAgreementCheck.setChecked(true);
                userAgreementCheckText = view.findViewById(R.id.record_set_user_agreement_check_tv);
                setUserAgreementDesc(userAgreementDescText);
                setUserAgreementHint(userAgreementCheckText);
                rightButton.setEnabled(userAgreementCheck.isChecked());
                // Sends a pingback each time this mode is built.
                PingBackBean backBean = new PingBackBean(String.valueOf("10003005"), "", "10003", "");
                if (backBean != null) {
                    PingBackUtil.JsonToString(backBean, getActivity());
                }
                break;
            default:
                break;
        }
        // In every mode, the left button dismisses before it calls the caller's listener.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (leftButtonListener != null) {
                    leftButtonListener.onClickLeftButton();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (dialogType) {
                    case CREATE_ALBUM_SET_DIALOG:
                        String awt = albumSetNameEdit.getText().toString().trim();
                        if (!StringUtil.isEmpty(awt)) {
                            createAlbumSet(awt);
                        } else {
                            ToastUtils.instance().showTextToast(R.string.dialog_no_album_set_name);
                        }
                        break;
                    case DELETE_ARTICLE_DIALOG:
                        dismiss();
                        if (rightButtonListener != null) {
                            rightButtonListener.onClickRightButton(null);
                        }
                        break;
                    case USER_AGREEMENT:
                        dismiss();
                        if (rightButtonListener != null) {
                            rightButtonListener.onClickRightButton(null);
                        }
                        PingBackBean backBean = new PingBackBean(String.valueOf("10003006"), "", "10003", "");
                        if (backBean != null) {
                            PingBackUtil.JsonToString(backBean, getActivity());
                        }
                        break;
                    default:
                        dismiss();
                        break;
                }
            }
        });
        // The full handler (the agreement kept and reported) replaces the one above.
        rightButton.setOnClickListener(new RecordSetDialogClickListener(this));
    }

    /**
     * Runs httpHelper.createAlbumSet on an io thread and delivers the reply to handleCreateResult
     * on the main thread. An error becomes a null result, so the failure toast is shown. The
     * Disposable is stored in onSubscribe so that onDestroyView can cancel a reply still in
     * flight.
     */
    void createAlbumSet(final String name) {  //创建文集
        Observable.just(name).map(new Function<String, Result>() {
            @Override
            public Result apply(@NonNull String s) throws Exception {
                return httpHelper.createAlbumSet(s);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result>() {
            @Override
            public void onSubscribe(Disposable d) {
                createDisposable = d;
            }

            @Override
            public void onNext(Result result) {
                handleCreateResult(result);
            }

            @Override
            public void onError(Throwable e) {
                handleCreateResult(null);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    void handleCreateResult(Result result) {
        if (result != null && result.getCode() == 0) {  //创建文集成功
            AlbumSet albumSet = null;
            // Success needs both code 0 and data that is an AlbumSet. A null or other-typed
            // payload counts as a failure, and the dialog stays open for another try.
            if (result.getData() != null && result.getData() instanceof AlbumSet) {
                albumSet = (AlbumSet) result.getData();
            }
            if (albumSet != null) {
                // dismissAllowingStateLoss avoids an exception if the reply lands after the
                // activity has saved its state. The listener gets the new set before the detail
                // screen opens, so the caller can add it to its own list first.
                dismissAllowingStateLoss();
                if (rightButtonListener != null) {
                    rightButtonListener.onClickRightButton(albumSet);
                }
                ToastUtils.instance().showTextToast(R.string.create_album_set_success);
                RecordSetAddArticleActivity.invoke(getActivity(), albumSet);    //跳转到文集详情页
            } else {  //创建文集失败
                ToastUtils.instance().showTextToast(R.string.create_album_set_fail);
            }
        } else {   //创建文集失败
            ToastUtils.instance().showTextToast(R.string.create_album_set_fail);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is fixed at 287 dp and height wraps the content; this is applied after
        // super.onStart, so it acts on the window being shown.
        getDialog().getWindow().setLayout(AndroidUtil.dip2px(getActivity(), 287), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops handleCreateResult from running against a dialog whose views are gone.
        // The field is null when no create request was made.
        if (createDisposable != null) {
            createDisposable.dispose();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the agreement checkbox registers this listener, so the right button is enabled
        // exactly while the box is checked.
        rightButton.setEnabled(isChecked);
    }

    private void setUserAgreementDesc(TextView userAgreementDescText) {   //设置用户协议说明栏
        NoUnderLineSpan noUnderLineSpan = new NoUnderLineSpan();
        String content = getResources().getString(R.string.record_set_user_agreement_desc);
        SpannableString spannableString = new SpannableString(content);
        // Styles the text from the first 《 through the first 》, with the +1 taking in the closing
        // mark. The string resource must contain both marks, in that order, or setSpan throws for
        // the negative or reversed range. The click span does nothing on tap, and
        // LinkMovementMethod is what lets the TextView pass touches to clickable spans at all.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        }, content.indexOf("《"), content.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5989eb")), content.indexOf("《"), content.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(noUnderLineSpan, content.indexOf("《"), content.indexOf("》") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        userAgreementDescText.setText(spannableString);
        userAgreementDescText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setUserAgreementHint(TextView userAgreementCheckText) {
        String content = getResources().getString(R.string.record_set_user_agreement_hint);
        SpannableString spannableString = new SpannableString(content);
        // The whole hint is clickable, coloured and underlined, with an empty click action. As
        // above, LinkMovementMethod below turns on the span's touch handling.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        }, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userAgreementCheckText.setText(spannableString);
        userAgreementCheckText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

/*
 * Dialog that shows a QR-code prompt with two buttons. A caller uses showView to store both button
 * callbacks, put the URL into the fragment arguments and show the dialog. onCreateView then reads
 * the URL back and binds each button to a listener. That listener dismisses the dialog and calls
 * the matching callback, handing the URL to the right one.
 */
package viva.reader.fragment.article;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import viva.reader.R;

public class QrCodeIdentifyDialog extends DialogFragment {
    /**
     * QrLeftButtonListener and QrRightButtonListener read these three fields; showView supplies
     * the callbacks, and readUrlArgument supplies url from the arguments.
     */
    String url;
    OnDialogLeftButtonListener leftButtonListener;
    OnDialogRightButtonListener rightButtonListener;
    private TextView jumpTextView;
    private Button leftButton;
    private Button rightButton;

    /**
     * Called after the dialog has been dismissed through its left button.
     */
    public interface OnDialogLeftButtonListener{
        void onClickLeftButton();
    }

    /**
     * Receives the URL the dialog was shown with, after it is dismissed through the right button.
     */
    public interface OnDialogRightButtonListener{
        void onClickRightButton(String url);
    }

    public static QrCodeIdentifyDialog newInstance(){
        return new QrCodeIdentifyDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);//表示按住返回键dialog不消失
        // Touching outside does not close the dialog either, so it closes through its buttons.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_shape_1);
        View view = inflater.inflate(R.layout.dialog_qrcode_identify, container, false);
        // The URL is read before the views are bound. The dialog must be shown through showView,
        // which sets the arguments that readUrlArgument reads.
        readUrlArgument();
        bindViews(view);
        return view;
    }

    private void readUrlArgument(){
        url = getArguments().getString("url");
    }


    private void bindViews(View view) {
        jumpTextView = (TextView) view.findViewById(R.id.tv_qrcode_identify_and_jump);
        leftButton = (Button) view.findViewById(R.id.dialog_left_button);
        rightButton = (Button) view.findViewById(R.id.dialog_right_button);

        leftButton.setOnClickListener(new QrLeftButtonListener(this));

        rightButton.setOnClickListener(new QrRightButtonListener(this));
    }

    /**
     * Either callback may be null, and the matching button then only dismisses. The URL is carried
     * in the arguments, while the callbacks are kept only in fields.
     */
    public synchronized void showView(FragmentManager fragmentManager,String url, OnDialogLeftButtonListener leftButtonListener, OnDialogRightButtonListener rightButtonListener) {
        this.leftButtonListener = leftButtonListener;
        this.rightButtonListener = rightButtonListener;

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        setArguments(bundle);
        show(fragmentManager, "qrcode");
    }
}

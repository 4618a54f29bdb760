/*
 * Opens the nickname editor. It builds a dialog, prefills the input with the nickname currently
 * shown, and wires the clear, cancel and save buttons and the space-removing watcher before sizing
 * and showing the window. Two delayed posts on one handler bracket this: the menu popup is
 * dismissed after 100 ms and the keyboard is raised after 200 ms. The helper classes reach the
 * dialog and input through the activity fields assigned here.
 */
package viva.reader.fragment.community;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import viva.reader.R;
import viva.reader.app.VivaApplication;

//编辑昵称
 class NicknameEditClickListener implements View.OnClickListener {
    NicknameEditClickListener(TaCommunityActivity activity) {
        this.activity = activity;
    }
    final TaCommunityActivity activity;
    @Override
    public void onClick(View v) {
        // A Handler created without a looper binds to the calling thread, which is the main thread
        // for a click.
        Handler handler = new Handler();
        handler.postDelayed(new DismissNicknameDialogRunnable(this), 100);
        activity.nicknameDialog = new Dialog(activity, R.style.person_info_dialog);
        activity.nicknameDialog.setContentView(R.layout.me_person_modify_name);
        activity.nicknameEdit = (EditText) activity.nicknameDialog.findViewById(R.id.me_nickname_ed);
        String currNickName = activity.nicknameView.getText().toString();
        activity.nicknameEdit.requestFocus();//输入光标置于输入框中
        activity.nicknameEdit.setText(currNickName);//当前昵称填入文本框
        activity.nicknameEdit.setSelection(currNickName.length());//光标置于最后
        activity.nicknameEdit.selectAll();//全选
        activity.nicknameEdit.addTextChangedListener(new SpaceTrimTextWatcher(this));
        ImageView clear = (ImageView) activity.nicknameDialog.findViewById(R.id.me_nickname_input_cancel);
        clear.setOnClickListener(new ClearNicknameClickListener(this));
        WindowManager.LayoutParams lp = activity.nicknameDialog.getWindow().getAttributes();
        // The dialog is made 10 less than the configured width, so a width of 1080 gives 1070.
        lp.width = VivaApplication.config.getWidth() - 10;
        activity.nicknameDialog.getWindow().setAttributes(lp);//设定dialog尺寸
        activity.nicknameDialog.findViewById(R.id.me_nickname_cancel).setOnClickListener(new CancelNicknameClickListener(this));
        activity.nicknameDialog.findViewById(R.id.me_nickname_save).setOnClickListener(new SaveNicknameClickListener(this));
        activity.nicknameDialog.show();
        // Delayed until after show() so the input is attached to a window when the keyboard is
        // requested.
        handler.postDelayed(new ShowKeyboardRunnable(this), 200);
    }
}

/*
 * Opens the nickname editing dialog on the profile screen. It schedules the person dialog to close
 * after 100 ms and builds spareDialog from the nickname layout. The input is filled with the
 * current name, fully selected, and gets the space-stripping watcher plus the clear, cancel and
 * save listeners. Those listeners reach the activity through this object. The dialog is widened to
 * the configured width minus 10, and 200 ms after it shows, the soft keyboard is requested.
 */
package viva.reader.mine.activity;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import viva.reader.R;
import viva.reader.app.VivaApplication;

class NicknameEditClickListener implements View.OnClickListener {
    final MeActivityMe activity;

    NicknameEditClickListener(MeActivityMe meActivityMe) {
        this.activity = meActivityMe;
    }

    public void onClick(View v) {
        new Handler().postDelayed(new NicknameDialogDismissTask(this), 100);
        this.activity.spareDialog = new Dialog(this.activity, R.style.person_info_dialog);
        this.activity.spareDialog.setContentView(R.layout.me_person_modify_name);
        this.activity.nicknameInput = (EditText) this.activity.spareDialog.findViewById(R.id.me_nickname_ed);
        this.activity.nicknameInput.requestFocus();
        String currentName = this.activity.userName.getText().toString();
        this.activity.nicknameInput.setText(currentName);
        // setSelection first moves the cursor to the end; selectAll then selects the whole name,
        // so typing replaces it.
        this.activity.nicknameInput.setSelection(currentName.length());
        this.activity.nicknameInput.selectAll();
        this.activity.nicknameInput.addTextChangedListener(new NicknameTextWatcher(this));
        ((ImageView) this.activity.spareDialog.findViewById(R.id.me_nickname_input_cancel)).setOnClickListener(new NicknameClearClickListener(this));
        WindowManager.LayoutParams layoutParams = this.activity.spareDialog.getWindow().getAttributes();
        // For example, a configured width of 720 yields a dialog 710 wide.
        layoutParams.width = VivaApplication.config.getWidth() - 10;
        this.activity.spareDialog.getWindow().setAttributes(layoutParams);
        this.activity.spareDialog.findViewById(R.id.me_nickname_cancel).setOnClickListener(new NicknameCancelClickListener(this));
        this.activity.spareDialog.findViewById(R.id.me_nickname_save).setOnClickListener(new NicknameSaveClickListener(this));
        this.activity.spareDialog.show();
        new Handler().postDelayed(new ShowKeyboardTask(this), 200);
    }
}

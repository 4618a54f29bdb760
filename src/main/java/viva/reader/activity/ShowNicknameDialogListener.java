/*
 * Opens the nickname edit dialog. It fills the input with the current nickname, attaches the
 * space-trim watcher and the clear, cancel and save listeners, sizes the window and shows it. It
 * then asks for the keyboard 200 ms later. The dialog and its input are stored on the activity,
 * where the other nickname listeners and runnables read and clear them.
 */
package viva.reader.activity;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import viva.reader.R;
import viva.reader.app.VivaApplication;

class ShowNicknameDialogListener implements View.OnClickListener {

	final PersonalSettingsActivity activity;

	ShowNicknameDialogListener(PersonalSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A Handler made here posts to the clicking thread's looper; any loading dialog is
		// dismissed 100 ms later.
		Handler handler = new Handler();
		handler.postDelayed(new DismissNicknameDialogRunnable(this), 100);
		activity.nicknameDialog = new Dialog(activity, R.style.person_info_dialog);
		activity.nicknameDialog.setContentView(R.layout.me_person_modify_name);
		/*
		 * 输入框前后自动去除空格
		 */
		activity.nicknameEdit = (EditText) activity.nicknameDialog.findViewById(R.id.me_nickname_ed);
		String nickname = activity.user.getNickName();
		activity.nicknameEdit.requestFocus();
		activity.nicknameEdit.setText(nickname);

		// The cursor moves to the end, then selectAll selects the whole name so typing replaces
		// it; getNickName must not return null, since its length is read.
		activity.nicknameEdit.setSelection(nickname.length());
		activity.nicknameEdit.selectAll();

		// The watcher is attached after setText, so filling in the current nickname is not
		// trimmed.
		activity.nicknameEdit.addTextChangedListener(new NicknameSpaceTrimWatcher(this));

		// 清除输入框的内容
		ImageView cancelNickname = (ImageView) activity.nicknameDialog.findViewById(R.id.me_nickname_input_cancel);
		cancelNickname.setOnClickListener(new ClearNicknameListener(this));
		// 这里的宽度是自定义的
		WindowManager.LayoutParams w = activity.nicknameDialog.getWindow().getAttributes();
		int configWidth = VivaApplication.config.getWidth();
		// The dialog width is the configured width minus 10; for example, 720 gives 710.
		w.width = configWidth - 10;
		activity.nicknameDialog.getWindow().setAttributes(w);
		activity.nicknameDialog.findViewById(R.id.me_nickname_cancel).setOnClickListener(new CancelNicknameDialogListener(this));
		activity.nicknameDialog.findViewById(R.id.me_nickname_save).setOnClickListener(new SaveNicknameListener(this));
		activity.nicknameDialog.show();

		// 弹出dialog之后让键盘获得焦点
		Handler keyboardHandler = new Handler();
		// Posted 200 ms after show(), so the keyboard request runs once the dialog is on screen.
		keyboardHandler.postDelayed(new ShowSoftKeyboardRunnable(this), 200);

	}
}

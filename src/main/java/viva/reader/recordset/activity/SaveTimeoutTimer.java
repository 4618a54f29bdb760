/*
 * Countdown that acts only when it runs out. It clears timerStarted and, if saved is still false,
 * sets locked and shows the save failure with the create_article_save_loading text.
 */
package viva.reader.recordset.activity;

import android.os.CountDownTimer;

import viva.reader.R;

class SaveTimeoutTimer extends CountDownTimer {

    final CreateArticleActivity activity;

    SaveTimeoutTimer(CreateArticleActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        activity.timerStarted = false;
        if (!activity.saved) {
            activity.locked = true;
            activity.showSaveFail(activity.getResources().getString(R.string.create_article_save_loading));
        }
    }
}

/*
 * Sends the same award-claim request as the claim task, using the lottery uid, award id and type
 * and the user's token and type, and reports a null result as a toast.
 */
package viva.reader.mine.activity;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.widget.ToastUtils;

class AwardRetryTask implements Runnable {

    private final LuckyguyActicity activity;

    AwardRetryTask(LuckyguyActicity acticity) {
        this.activity = acticity;
    }

    @Override
    public void run() {
        Result<Void> voidResult = new HttpHelper().getAwardid(activity.lotteryUid, activity.awardId, activity.awardType, "", "", "", "1", activity.currentUser.getLoginToken(), activity.currentUser.getUser_type() + "");
        if (voidResult == null) {
            ToastUtils.instance().showTextToast("领取失败，请稍后再试！");
        } else if (voidResult.getCode() == 0) {
            // Code 0 forwards the numeric award type as the message what to awardHandler; any
            // other non-null code is ignored.
            activity.awardHandler.sendEmptyMessage(Integer.parseInt(activity.awardType));
        }
    }
}

/*
 * Claims the activity's current award over HTTP with the lottery uid, award id and award type,
 * plus the current user's login token and user type, then reports the outcome either as a toast or
 * as a message to awardHandler.
 */
package viva.reader.mine.activity;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.widget.ToastUtils;

class AwardClaimTask implements Runnable {

    private final LuckyguyActicity activity;

    AwardClaimTask(LuckyguyActicity acticity) {
        this.activity = acticity;
    }

    @Override
    public void run() {
        Result<Void> voidResult = new HttpHelper().getAwardid(activity.lotteryUid, activity.awardId, activity.awardType, "", "", "", "1", activity.currentUser.getLoginToken(), activity.currentUser.getUser_type() + "");
        if (voidResult == null) {
            ToastUtils.instance().showTextToast("领取失败，请稍后再试！");
        } else if (voidResult.getCode() == 0) {
            // A null result shows the failure toast. Code 0 posts awardType, parsed as an int, as
            // the message what, so awardType must be a decimal integer string or parseInt throws.
            // Any other code does nothing.
            activity.awardHandler.sendEmptyMessage(Integer.parseInt(activity.awardType));
        }
    }
}

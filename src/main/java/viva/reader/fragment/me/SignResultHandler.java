/*
 * Main-thread handler that applies server results to the calendar fragment's views and fields. A
 * message with what 1 carries a sign-in response in obj and the cell position and date in its data
 * bundle. It marks that cell signed, refreshes the grid, enables the award button when the month
 * has no unsigned day, updates the coin count, and plays the reward animation for a plain sign-in.
 * A message with what 2 carries a claim result code and amount, and it either switches the award
 * button to its received state or makes it clickable again.
 */
package viva.reader.fragment.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import viva.reader.R;
import viva.reader.json.SignResponseMessage;
import viva.reader.util.CommonUtils;

class SignResultHandler extends Handler {
    final SigneCalendarFragment calendarFragment;

    SignResultHandler(SigneCalendarFragment calendarFragment) {
        this.calendarFragment = calendarFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only the what 1 branch reads this response.
        SignResponseMessage signinfo = (SignResponseMessage) msg.obj;
        if (msg.what == 1) {
            Bundle bundle = msg.getData();
            int pos = bundle.getInt("position");
            String dateStr = bundle.getString("date");
            // pos is a padded grid index, so it points at the same cell the user tapped.
            calendarFragment.signList.get(pos).setmStatus("1");
            calendarFragment.dayAdapter.notifyDataSetChanged();
            boolean isSignAdjacent=false;
            // Cells before firstDayOffset+1 are padding, so the scan starts at the 1st; with the
            // 1st on a Wednesday (offset 2) it starts at index 3. A "1" sets the flag and the
            // first "0" clears it and stops, so the flag ends true only when no day is "0" and at
            // least one day is "1".
            for (int i = calendarFragment.firstDayOffset+1; i < calendarFragment.signList.size(); i++) {//补签完成判断领取按钮是否能点击
                if(calendarFragment.signList.get(i).getmStatus().equals("1")){
                    isSignAdjacent = true;
                } else if (calendarFragment.signList.get(i).getmStatus().equals("0")) {
                    isSignAdjacent =false;
                    break;
                }
            }
            // This only enables the button; a false result leaves its current state as it is.
            if(isSignAdjacent){
                calendarFragment.awardText.setEnabled(true);
            }
            // The currency must parse as an integer; a negative value leaves the shown count
            // unchanged.
            if (Integer.parseInt(signinfo.getmCurrency())>=0) {
                calendarFragment.goldNumText.setText(signinfo.getmCurrency());
            }

            // 如果是签到而不是补签时执行动画加积分
            if (TextUtils.isEmpty(dateStr)) {
                calendarFragment.showArticleAnimation(CommonUtils.CommonAction.common_sign);
                // The +5 coin and +2 experience labels are fixed texts, not values taken from the
                // response.
                calendarFragment.goldAnimNumText.setText("+5");
                calendarFragment.expAnimNumText.setText("+2");
            }
            
            return;
        } else if (msg.what == 2) {
            Bundle bundle = msg.getData();
            // code is the server result and data the coin amount, both read as ints with 0 when
            // missing.
            int result = bundle.getInt("code");
            int gold = bundle.getInt("data");
            // 领取奖品
            if (result == 0) {
                calendarFragment.awardText.setVisibility(View.GONE);
                calendarFragment.awardReceivedText.setVisibility(View.VISIBLE);
                // A gold value of 1 only shows the lucky-guy tip and keeps the shown count; any
                // other value replaces the shown count, so gold 80 shows "80".
                if (gold != 1) {
                    calendarFragment.activity.showTipMessage(R.string.lucky_money);
                    calendarFragment.goldNumText.setText(""+gold);
                }else if(gold==1){
                    calendarFragment.activity.showTipMessage(R.string.lucky_guy_text);
                }
            } else if(result == 7508){
                //返回7508代码时，将领取的vb加到当前数量上
                calendarFragment.awardText.setVisibility(View.GONE);
                calendarFragment.awardReceivedText.setVisibility(View.VISIBLE);
                // 7508 adds the amount to the count on screen, so a shown 120 plus gold 30 becomes
                // 150; the shown text must parse as an integer.
                calendarFragment.goldNumText.setText(""+(gold+Integer.parseInt(calendarFragment.goldNumText.getText().toString())));
                calendarFragment.activity.showTipMessage(R.string.sign_jiangli_vb);
            }else {
                // The award click handler turned clickability off before submitting, so it is
                // restored here to allow another try.
                calendarFragment.awardText.setClickable(true);
                calendarFragment.activity.showTipMessage(R.string.sign_award_fail);
            }
        }
    }
}

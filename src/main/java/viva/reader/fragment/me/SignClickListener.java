/*
 * Handles a tap on a calendar day's sign label, choosing the action by the label's current text.
 */
package viva.reader.fragment.me;

import android.os.Handler;
import android.view.View;

import viva.reader.R;

class SignClickListener implements View.OnClickListener {
    final SigneCalendarFragment.CalendarDayViewHolder holder;
    final int position;
    final SigneCalendarFragment.CalendarDayAdapter parentAdapter;

    SignClickListener(SigneCalendarFragment.CalendarDayAdapter parentAdapter, SigneCalendarFragment.CalendarDayViewHolder holder, int position) {
        this.parentAdapter = parentAdapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // For the "补签" label, a make-up sign-in needs at least 10 gold as shown in goldNumText. A
        // value of 9 shows the tip, while 10 opens the retroactive dialog for this position. A
        // non-numeric label makes parsing throw, the exception is ignored, and nothing happens.
        if(holder.signText.getText().equals("补签")) {
            try {
                int currNum = Integer.parseInt(parentAdapter.fragment.goldNumText.getText().toString());
                if(currNum<10){
                    parentAdapter.fragment.activity.showTipMessage(R.string.sign_award_buqian);
                }else{
                    parentAdapter.fragment.showRetroactiveDialog(position);
                }
            }catch (Exception e){}
        }else if(holder.signText.getText().equals("签到")){
            // For the "签到" label, the label is disabled for 200 ms to absorb double taps;
            // ReenableClickTask turns it back on.
            holder.signText.setClickable(false);
            new Handler().postDelayed(new ReenableClickTask(this), 200L);
            parentAdapter.fragment.requestSignDetail("",position);
        }
    }
}

/*
 * Confirm button of the make-up sign-in dialog: it closes and clears the shared dialog, then
 * requests a sign-in for the date stored at the chosen calendar cell.
 */
package viva.reader.fragment.me;

import android.view.View;

/**
 * 继续补签监听
 */
class SignContinueListener implements View.OnClickListener {
    final SigneCalendarFragment cf;
    final int position;

    SignContinueListener(SigneCalendarFragment cf, int pos) {
        this.cf = cf;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        if(cf.dialog!= null){
            cf.dialog.dismiss();
            cf.dialog = null;
        }
        // position is a grid index into the padded signList, so it already counts the blank cells
        // placed before the 1st.
        cf.requestSignDetail(cf.signList.get(position).getmDate(), position);
    }
}

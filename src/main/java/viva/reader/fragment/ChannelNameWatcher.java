/*
 * Watches the channel-name field. Once the field holds any text, it enables the given TextView and
 * turns it red, and it removes a space just typed. onTextChanged records where the edit began, and
 * afterTextChanged reads that position.
 */
package viva.reader.fragment;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

class ChannelNameWatcher implements TextWatcher { 

    final InterestFragmentForMag fragment;
    final TextView textView;
    /**
     * Start offset of the latest edit, written by onTextChanged and read by afterTextChanged.
     */
    private int cursor;

    ChannelNameWatcher(InterestFragmentForMag interestFragmentForMag, TextView textView) {
        fragment = interestFragmentForMag;
        this.textView = textView;
        cursor = 0;
    }

    @Override 
    public void onTextChanged(CharSequence s, int start, int before,int count) { 
        cursor = start; 
    } 

    @Override 
    public void beforeTextChanged(CharSequence s, int start, int count,int after) { 
    } 

    @Override 
    public void afterTextChanged(Editable s) { 
        // strip a space typed at the cursor or at the end
        if(s.length() > 0){
            textView.setEnabled(true);
            textView.setTextColor(Color.parseColor("#f03737"));
            // For "ab c" with cursor 2, the cursor is below the last index 3 and the character
            // there is a space, so it is deleted to give "abc". An edit at the last index checks
            // the trailing character instead.
            if(cursor < s.length() - 1){
                if(s.charAt(cursor) == ' '){
                    s.delete(cursor, cursor + 1);
                }
            }else{
                if(s.charAt(s.length() - 1) == ' '){
                    s.delete(s.length() - 1, s.length());
                }
            }
        }
    } 
}

/*
 * Keeps the share and publish bars of a two-photo template in step with focus on photo 1. Gaining
 * focus shows photo 1's bars only when photo1Bitmap exists and hides photo 2's bars either way;
 * losing focus hides photo 1's bars.
 */
package viva.reader.fragment.magshow.template;

import android.view.View;

class Temp01Photo1FocusListener implements View.OnFocusChangeListener {
    final MagshowTemp01 temp;

    Temp01Photo1FocusListener(MagshowTemp01 temp) {
        this.temp = temp;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            if(temp.photo1Bitmap == null){
                temp.photo1ShareBar.setVisibility(View.GONE);
                temp.photo1PublishBar.setVisibility(View.GONE);
            }else{
                temp.photo1ShareBar.setVisibility(View.VISIBLE);
                temp.photo1PublishBar.setVisibility(View.VISIBLE);
            }
            // Hiding the other photo's bars means at most one photo's bars are shown after this
            // listener runs.
            temp.photo2ShareBar.setVisibility(View.GONE);
            temp.photo2PublishBar.setVisibility(View.GONE);
            // Gaining focus also hides the activity's input zone and the template's text
            // background.
            temp.activity.hideInputZone();
            temp.hideTvBg();
        }else{
            temp.photo1ShareBar.setVisibility(View.GONE);
            temp.photo1PublishBar.setVisibility(View.GONE);
        }
    }
}

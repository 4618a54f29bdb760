/*
 * Mirror of the photo-1 focus listener for photo 2. Gaining focus shows photo 2's share and
 * publish bars only when photo2Bitmap exists and hides photo 1's bars in every case; losing focus
 * hides photo 2's bars.
 */
package viva.reader.fragment.magshow.template;

import android.view.View;

class Temp01Photo2FocusListener implements View.OnFocusChangeListener {
    final MagshowTemp01 temp;

    Temp01Photo2FocusListener(MagshowTemp01 temp) {
        this.temp = temp;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            if(temp.photo2Bitmap == null){
                temp.photo2ShareBar.setVisibility(View.GONE);
                temp.photo2PublishBar.setVisibility(View.GONE);
            }else{
                temp.photo2ShareBar.setVisibility(View.VISIBLE);
                temp.photo2PublishBar.setVisibility(View.VISIBLE);
            }
            // Hiding the other photo's bars leaves at most one photo's bars visible.
            temp.photo1ShareBar.setVisibility(View.GONE);
            temp.photo1PublishBar.setVisibility(View.GONE);
            // Gaining focus also hides the activity's input zone and the template's text
            // background.
            temp.activity.hideInputZone();
            temp.hideTvBg();
        }else{
            temp.photo2ShareBar.setVisibility(View.GONE);
            temp.photo2PublishBar.setVisibility(View.GONE);
        }
    }
}

/*
 * Keeps the fifth template's bars matched to focus on photo 2. Gaining focus shows photo 2's share
 * and publish bars only when photo2Bitmap is loaded and hides photo 1's bars in every case; losing
 * focus hides photo 2's bars.
 */
package viva.reader.fragment.magshow.template;

import android.view.View;

class Temp05Photo2FocusListener implements View.OnFocusChangeListener {
    final MagshowTemp05 temp;

    Temp05Photo2FocusListener(MagshowTemp05 temp) {
        this.temp = temp;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            //有图显示分享栏和发布栏
            if(temp.photo2Bitmap != null){
                temp.photo2ShareBar.setVisibility(View.VISIBLE);
                temp.photo2PublishBar.setVisibility(View.VISIBLE);
            }else{
                temp.photo2ShareBar.setVisibility(View.GONE);
                temp.photo2PublishBar.setVisibility(View.GONE);
            }
            //另一张图分享发布隐藏
            temp.photo1ShareBar.setVisibility(View.GONE);
            temp.photo1PublishBar.setVisibility(View.GONE);
            // Gaining focus also hides the activity's input zone and the template's text
            // background.
            temp.activity.hideInputZone();
            temp.hideTvBg();
        }else{
            // Losing focus touches only photo 2's bars; photo 1's bars keep whatever state they
            // had.
            temp.photo2ShareBar.setVisibility(View.GONE);
            temp.photo2PublishBar.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows the sixth template's share and publish bars while its single photo has focus and a bitmap
 * is loaded, and hides both when focus leaves. Gaining focus also hides the activity's input zone
 * and the template's text background.
 */
package viva.reader.fragment.magshow.template;

import android.view.View;

class Temp06FocusListener implements View.OnFocusChangeListener {
    final MagshowTemp06 temp;

    Temp06FocusListener(MagshowTemp06 temp) {
        this.temp = temp;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            //有图显示分享栏
            if(temp.photoBitmap != null){
                temp.shareBar.setVisibility(View.VISIBLE);
                temp.publishBar.setVisibility(View.VISIBLE);
            }else{
                // Without a bitmap both bars stay hidden even while the photo is focused.
                temp.shareBar.setVisibility(View.GONE);
                temp.publishBar.setVisibility(View.GONE);
            }
            temp.activity.hideInputZone();
            temp.hideTvBg();
        }else{
            temp.shareBar.setVisibility(View.GONE);
            temp.publishBar.setVisibility(View.GONE);
        }
    }
}

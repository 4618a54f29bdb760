/*
 * Keeps the fifth template's share and publish bars matched to focus on photo 1: its bars depend
 * on photo1Bitmap being loaded, photo 2's bars are cleared, and a focus loss clears photo 1's
 * bars.
 */
package viva.reader.fragment.magshow.template;

import android.view.View;

/**
 * 图片1焦点监听类
 */
class Temp05Photo1FocusListener implements View.OnFocusChangeListener {
    final MagshowTemp05 temp;

    Temp05Photo1FocusListener(MagshowTemp05 temp) {
        this.temp = temp;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the gaining-focus branch touches photo 2's bars and the activity's input zone;
        // losing focus changes photo 1's bars alone.
        if(hasFocus){
            //有图显示分享栏和发布栏
            if(temp.photo1Bitmap != null){
                temp.photo1ShareBar.setVisibility(View.VISIBLE);
                temp.photo1PublishBar.setVisibility(View.VISIBLE);
            }else{
                temp.photo1ShareBar.setVisibility(View.GONE);
                temp.photo1PublishBar.setVisibility(View.GONE);
            }
            //另一张图分享发布隐藏
            temp.photo2ShareBar.setVisibility(View.GONE);
            temp.photo2PublishBar.setVisibility(View.GONE);
            // Gaining focus also hides the activity's input zone and the template's text
            // background.
            temp.activity.hideInputZone();
            temp.hideTvBg();
        }else{
            //失去焦点隐藏分享栏和发布栏
            temp.photo1ShareBar.setVisibility(View.GONE);
            temp.photo1PublishBar.setVisibility(View.GONE);
        }
    }
}

/*
 * Posts the bound SourceDataBean to the adapter's handler on each click, then plays a short press
 * animation on the bound view rather than on the view passed to onClick.
 */
package viva.reader.adapter;

import android.os.Message;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import viva.reader.fragment.me.data.SourceDataBean;

class AnimatedClickListener implements View.OnClickListener{
    AnimatedClickListener(MeLayoutNewAdapter adapter, SourceDataBean bean, View view) {
        this.adapter = adapter;
        this.bean = bean;
        this.view = view;
    }

    final MeLayoutNewAdapter adapter;
    final SourceDataBean bean;
    final View view;


    @Override
    public void onClick(View v) {
        Message msg = adapter.handler.obtainMessage();
        // Code that handles the adapter's handler must match what == 65280 and read the bean from
        // obj.
        msg.what =  65280;
        msg.obj = bean;
        adapter.handler.sendMessage(msg);
        AnimationSet scaleAnimation = new AnimationSet(true);
        // Grows from 97% back to full size in 100 ms around the pixel point (itemWidth/6,
        // itemWidth/6); an itemWidth of 600 puts the pivot at (100, 100).
        ScaleAnimation downAnim = new ScaleAnimation(0.97f, 1f, 0.97f, 1f,
                adapter.itemWidth/6, adapter.itemWidth/6);
        scaleAnimation.addAnimation(downAnim);
        scaleAnimation.setDuration(100);
        scaleAnimation.setFillAfter(false);
        view.startAnimation(scaleAnimation);
    }
}

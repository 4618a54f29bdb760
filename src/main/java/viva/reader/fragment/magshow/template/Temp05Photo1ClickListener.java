/*
 * Used when photo 1 of the fifth template did not decode; the focus it requests triggers that
 * photo's focus listener.
 */
package viva.reader.fragment.magshow.template;

import android.view.View;

/**
 * 点击时使该视图获得焦点
 */
class Temp05Photo1ClickListener implements View.OnClickListener{
    final Temp05Photo1LayoutListener layoutListener;

    Temp05Photo1ClickListener(Temp05Photo1LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void onClick(View v) {
        v.requestFocus();
    }
}

/*
 * Clickable text span that opens DayLabelActivity's picture content and draws in color_333333
 * without an underline.
 */
package viva.reader.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import viva.reader.R;

class DayLabelClickableSpan extends ClickableSpan {
    final DayLabelActivity activity;

    DayLabelClickableSpan(DayLabelActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.openPictureContent();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Overriding updateDrawState replaces the default link styling, so the span shows a plain
        // color and no underline.
        ds.setColor(activity.getResources().getColor(R.color.color_333333));
        ds.setUnderlineText(false);
    }
}

/*
 * Opens ComicListActivity from a Template20002View's buttons, choosing the "group" extra by the
 * clicked view's id, then sends a pingback for that button.
 */
package viva.reader.widget;

import android.content.Intent;
import android.view.View;

import viva.reader.R;
import viva.reader.activity.ComicListActivity;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

class Template20002ClickListener implements android.view.View.OnClickListener {

    public void onClick(View v) {
        // Only template101_btn_left gets group 1. Any other view id, not only a single second
        // button, gets group 2 and the second pingback code.
        if (v.getId() == R.id.template101_btn_left) {
            Intent intent = new Intent(owner.context, ComicListActivity.class);
            intent.putExtra("group", 1);
            owner.context.startActivity(intent);
            PingBackUtil.JsonToString(new PingBackBean("011740001", "", "01163", "01174"),
                    owner.context);
        } else {
            Intent intent = new Intent(owner.context,
                    ComicListActivity.class);
            intent.putExtra("group", 2);
            owner.context.startActivity(intent);
            PingBackUtil.JsonToString(new PingBackBean("011740002", "", "01163", "01174"),
                    owner.context);
        }
    }

    Template20002ClickListener(Template20002View owner) {
        this.owner = owner;
    }

    final Template20002View owner;
}

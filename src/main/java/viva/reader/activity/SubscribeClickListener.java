/*
 * Toggles a search result's subscription on click, going through the app user first. Only a return
 * of 1 flips the button, starts the server task, changes the subscriber count by one and sends a
 * pingback. The pingback's ids and extra fields depend on subscription type 1, 2 or 10. Any other
 * return puts the button back in its prior state.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.TextView;

import viva.reader.app.VivaApplication;
import viva.reader.meta.guidance.Subscription;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;

class SubscribeClickListener implements View.OnClickListener {

	final MoreSearchResultActivity activity;

	final Subscription subscription;

	final TextView textView;

	SubscribeClickListener(MoreSearchResultActivity activity, Subscription subscription, TextView textView) {
		this.activity = activity;
		this.subscription = subscription;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		if (!subscription.isIssubscribed()) {
			final int sub = VivaApplication.getUser(activity).subscribe(subscription, activity, activity.getSupportFragmentManager());
			if (sub == 1) {
				activity.setButtonState(textView, true);
				AppUtil.startUnImportTask(new SubmitSubscribeTask(this));
				// The count changes only locally here, for example from 41 to 42; the server side
				// is left to the task just started.
				subscription.setSubcount(subscription.getSubcount() + 1);
				{
					PingBackBean base = new PingBackBean("00021008", "", "01105", "");
					PingBackExtra extra = new PingBackExtra();
					// Any type other than 1, 2 or 10 still sends the default bean with empty
					// extras.
					if (subscription.getType() == 1) {
						extra.setMap("e44", subscription.getName());
						extra.setMap("e48", subscription.getId() + "");
						extra.setMap("e61", "1");
						// e51 is "1" here and "0" in the matching unsubscribe branch; the other
						// keys are the same in both.
						extra.setMap("e51", "1");
					} else if (subscription.getType() == 2) {
						base = new PingBackBean("00021003", "", "", "");
						extra.setMap("e48", subscription.getId() + "");
						extra.setMap("e44", subscription.getName());
						extra.setMap("e56", "2");
						extra.setMap("e51", "1");
						// e66 carries the type as text, which is "2" in this branch.
						extra.setMap("e66", subscription.getType() + "");
					} else if (subscription.getType() == 10) {
						base = new PingBackBean("00021017", "", "01105", "");
						extra.setMap("e48", subscription.getId() + "");
						extra.setMap("e44", subscription.getName());
						extra.setMap("e51", "1");
						extra.setMap("e83", "3");
					}
					base.setJsonBeanExtra(extra);
					PingBackUtil.JsonToString(base, activity);
				}
			} else {
				activity.setButtonState(textView, false);
			}
		} else {
			final int sub = VivaApplication.getUser(activity).unSubscribe(subscription, activity);
			if (sub == 1) {
				activity.setButtonState(textView, false);
				AppUtil.startUnImportTask(new UnsubscribeTask(this));
				// The count drops by one, for example from 42 back to 41, after UnsubscribeTask
				// has been started.
				subscription.setSubcount(subscription.getSubcount() - 1);
				{
					PingBackBean base = new PingBackBean("00021008", "", "01105", "");
					PingBackExtra extra = new PingBackExtra();
					if (subscription.getType() == 1) {
						extra.setMap("e44", subscription.getName());
						extra.setMap("e48", subscription.getId() + "");
						extra.setMap("e61", "1");
						extra.setMap("e51", "0");
					} else if (subscription.getType() == 2) {
						base = new PingBackBean("00021003", "", "", "");
						extra.setMap("e48", subscription.getId() + "");
						extra.setMap("e44", subscription.getName());
						extra.setMap("e56", "2");
						extra.setMap("e51", "0");
						extra.setMap("e66", subscription.getType() + "");
					} else if (subscription.getType() == 10) {
						base = new PingBackBean("00021017", "", "01105", "");
						extra.setMap("e48", subscription.getId() + "");
						extra.setMap("e44", subscription.getName());
						extra.setMap("e51", "0");
						extra.setMap("e83", "3");
					}
					base.setJsonBeanExtra(extra);
					PingBackUtil.JsonToString(base, activity);
				}
			} else {
				activity.setButtonState(textView, true);
			}
		}
		// Runs after every path, including failed ones, so the list shows the current button state
		// and count.
		activity.resultAdapter.notifyDataSetChanged();
	}
}

/*
 * Toggles a subscription from a search result button. The local user object subscribes or
 * unsubscribes first. Only when that call returns 1 does the listener update the button, start a
 * background submit task, change the subscription's own count by one and send an analytics
 * pingback. Otherwise it sets the button back to the state it had, and the adapter is refreshed at
 * the end of every click.
 */
package viva.reader.fragment.search;

import android.view.View;
import android.widget.TextView;

import viva.reader.app.VivaApplication;
import viva.reader.meta.guidance.Subscription;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;

class SubscribeClickListener implements View.OnClickListener {
    final SearchResultExFragment fragment;
    final Subscription subscription;
    final TextView button;

    SubscribeClickListener(SearchResultExFragment fragment, Subscription subscription, TextView button) {
        this.fragment = fragment;
        this.subscription = subscription;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        if (!this.subscription.isIssubscribed()) {
            // Subscribing also takes the fragment manager, which unsubscribing does not. A result
            // other than 1 falls to the else branch and redraws the button as unsubscribed.
            if (VivaApplication.getUser(fragment.getActivity()).subscribe(this.subscription, this.fragment.getActivity(), this.fragment.getFragmentManager()) == 1) {
                this.fragment.updateSubscribeState(this.button, true);
                AppUtil.startUnImportTask(new SubscribeSubmitRunnable(this));
                // The count is raised locally without waiting for the submit task. For example, 41
                // becomes 42 as soon as the local subscribe returns 1.
                this.subscription.setSubcount(1 + this.subscription.getSubcount());
                if (this.fragment.adapter != null){
                    this.fragment.adapter.notifyDataSetChanged();
                }

                // This is the event for type 1. Types 2 and 10 replace the bean with their own
                // event id, and any other type sends this bean with an empty extra map.
                PingBackBean pingBackBean = new PingBackBean("00021008","","01105","");
                PingBackExtra pingBackExtra = new PingBackExtra();
                // Each type branch fills its own set of extra keys. e51 is "1" here and "0" in the
                // matching unsubscribe block, and that is the only difference between the two
                // sets.
                if (subscription.getType() == 1) {
                    pingBackExtra.setMap("e44",subscription.getName());
                    pingBackExtra.setMap("e48",subscription.getId()+"");
                    pingBackExtra.setMap("e61","1");
                    pingBackExtra.setMap("e51","1");

                } else if (subscription.getType() == 2) {
                    pingBackBean = new PingBackBean("00021003", "", "", "");
                    pingBackExtra.setMap("e48", subscription.getId() + "");
                    pingBackExtra.setMap("e44", subscription.getName());
                    pingBackExtra.setMap("e56", "2");
                    pingBackExtra.setMap("e51", "1");
                    pingBackExtra.setMap("e66", subscription.getType() + "");
                }else if (subscription.getType() == 10){
                    pingBackBean = new PingBackBean("00021017", "", "01105", "");
                    pingBackExtra.setMap("e48", subscription.getId() + "");
                    pingBackExtra.setMap("e44", subscription.getName());
                    pingBackExtra.setMap("e51", "1");
                    pingBackExtra.setMap("e83", "3");
                }
                pingBackBean.setJsonBeanExtra(pingBackExtra);
                PingBackUtil.JsonToString(pingBackBean, this.fragment.getActivity());
            }else{
                // The local subscribe did not return 1, so the button is reset to unsubscribed.
                this.fragment.updateSubscribeState(this.button, false);
            }
        } else {
            if (VivaApplication.getUser(this.fragment.getActivity()).unSubscribe(this.subscription, this.fragment.getActivity()) == 1) {
                this.fragment.updateSubscribeState(this.button, false);
                AppUtil.startUnImportTask(new UnsubscribeSubmitRunnable(this));
                // This mirrors the subscribe path: the count drops by one, so 42 becomes 41. This
                // branch has no list refresh of its own; the refresh after the outer if covers it.
                this.subscription.setSubcount(-1 + this.subscription.getSubcount());
                PingBackBean pingBackBean = new PingBackBean("00021008","","01105","");
                PingBackExtra pingBackExtra = new PingBackExtra();
                if (subscription.getType() == 1) {
                    pingBackExtra.setMap("e44",subscription.getName());
                    pingBackExtra.setMap("e48",subscription.getId()+"");
                    pingBackExtra.setMap("e61","1");
                    pingBackExtra.setMap("e51","0");
                } else if (subscription.getType() == 2) {
                    pingBackBean = new PingBackBean("00021003", "", "", "");
                    pingBackExtra.setMap("e48", subscription.getId() + "");
                    pingBackExtra.setMap("e44", subscription.getName());
                    pingBackExtra.setMap("e56", "2");
                    pingBackExtra.setMap("e51", "0");
                    pingBackExtra.setMap("e66", subscription.getType() + "");
                }else if (subscription.getType() == 10){
                    pingBackBean = new PingBackBean("00021017", "", "01105", "");
                    pingBackExtra.setMap("e48", subscription.getId() + "");
                    pingBackExtra.setMap("e44", subscription.getName());
                    pingBackExtra.setMap("e51", "0");
                    pingBackExtra.setMap("e83", "3");
                }
                pingBackBean.setJsonBeanExtra(pingBackExtra);
                PingBackUtil.JsonToString(pingBackBean, this.fragment.getActivity());
            }else{
                // The local unsubscribe did not return 1, so the button goes back to subscribed.
                this.fragment.updateSubscribeState(this.button, true);
            }
        }
        // Runs after every click, whatever the branch or result, so the list redraws with the new
        // button state and count.
        this.fragment.adapter.notifyDataSetChanged();
    }
}

/*
 * Toggles a guidance subscription on click through the user object. On success it updates the
 * checkbox and the subscriber count and logs pingback events. It finally asks the adapter to
 * recount subscriptions with calSubCount.
 */
package viva.reader.adapter;

import android.view.View;
import android.widget.CheckBox;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.meta.guidance.Subscription;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.widget.ToastUtils;

/**
 * The positions are kept only to build the e45 pingback value as group_child; for example, 1 and 4
 * give "1_4".
 */
class SubscribeClickListener implements View.OnClickListener { final int childPosition; final GuidanceAdapter adapter; final Subscription subscription; final int groupPosition; final CheckBox checkBox; SubscribeClickListener(GuidanceAdapter adapter, Subscription subscription, CheckBox box, int groupPosition, int childPosition) { this.adapter = adapter; this.subscription = subscription; this.checkBox = box; this.groupPosition = groupPosition; this.childPosition = childPosition; }
/**
 * Unsubscribe succeeds only when it returns 1, and any other result re-checks the box to match the
 * still-subscribed state. Subscribe result 1 checks the box and adds one to subcount, and 2 shows
 * a failure toast and unchecks. Result 3 unchecks silently, and other results leave the box alone.
 * On success, type 1 sends an extra channel event, and types 1 and 10 send 00021008 with e53. Type
 * 2 swaps in 00021003 with e48, and e51 is "1" on subscribe and "0" on unsubscribe. Other types
 * send 00021008 with no extras, and calSubCount runs on every path.
 */
@Override public void onClick(View v) { if (subscription.isIssubscribed()) { if (VivaApplication.getUser(adapter.activity).unSubscribeGuidance(this.subscription, adapter.activity) == 1) { this.checkBox.setChecked(false); this.subscription.setSubcount(this.subscription.getSubcount() - 1); if (subscription.getType() == 1) { PingBackBean pb = new PingBackBean("011000002", "", "01100", ""); PingBackExtra pe = new PingBackExtra(); pe.setMap("e45", groupPosition + "_" + childPosition); pe.setMap("e48", subscription.getId() + "_" + subscription.getType()); pe.setMap("e44", subscription.getName()); pb.setJsonBeanExtra(pe); PingBackUtil.JsonToString(pb, adapter.activity); } PingBackBean pb2 = new PingBackBean("00021008", "", "", ""); PingBackExtra pe2 = new PingBackExtra(); if (subscription.getType() == 1 || subscription.getType() == 10) { pe2.setMap("e53", String.valueOf(subscription.getId())); pe2.setMap("e44", subscription.getName()); pe2.setMap("e61", "0"); pe2.setMap("e66", "" + subscription.getType()); pe2.setMap("e51", "0"); } else if (subscription.getType() == 2) { pb2 = new PingBackBean("00021003", "", "", ""); pe2.setMap("e48", "" + subscription.getId()); pe2.setMap("e44", subscription.getName()); pe2.setMap("e56", "0"); pe2.setMap("e51", "0"); pe2.setMap("e66", "" + subscription.getType()); } pb2.setJsonBeanExtra(pe2); PingBackUtil.JsonToString(pb2, adapter.activity); } else { this.checkBox.setChecked(true); } } else { switch (VivaApplication.getUser(adapter.activity).subscribe(this.subscription, adapter.activity, adapter.fragmentManager)) { case 1: this.checkBox.setChecked(true); this.subscription.setSubcount(this.subscription.getSubcount() + 1); if (subscription.getType() == 1) { PingBackBean pb = new PingBackBean("011000001", "", "01100", ""); PingBackExtra pe = new PingBackExtra(); pe.setMap("e45", groupPosition + "_" + childPosition); pe.setMap("e48", subscription.getId() + "_" + subscription.getType()); pe.setMap("e44", subscription.getName()); pb.setJsonBeanExtra(pe); PingBackUtil.JsonToString(pb, adapter.activity); } PingBackBean pb1 = new PingBackBean("00021008", "", "", ""); PingBackExtra pe1 = new PingBackExtra(); if (subscription.getType() == 1 || subscription.getType() == 10) { pe1.setMap("e53", String.valueOf(subscription.getId())); pe1.setMap("e44", subscription.getName()); pe1.setMap("e61", "0"); pe1.setMap("e66", "" + subscription.getType()); pe1.setMap("e51", "1"); } else if (subscription.getType() == 2) { pb1 = new PingBackBean("00021003", "", "", ""); pe1.setMap("e48", "" + subscription.getId()); pe1.setMap("e44", subscription.getName()); pe1.setMap("e56", "0"); pe1.setMap("e51", "1"); pe1.setMap("e66", "" + subscription.getType()); } pb1.setJsonBeanExtra(pe1); PingBackUtil.JsonToString(pb1, adapter.activity); break; case 2: ToastUtils.instance().showTextToast(R.string.sub_fail); this.checkBox.setChecked(false); break; case 3: this.checkBox.setChecked(false); break; default: break; } } adapter.calSubCount(); } }

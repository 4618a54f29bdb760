/*
 * Opens a tapped subscription from the expandable list, sending type 1 to InterestActivity and
 * every other type to BrandActivity. It then sends one pingback with the fixed action id
 * "011020012", carrying the subscription's name and its id joined to its type.
 */
package viva.reader.adapter.discover;

import android.view.View;

import viva.reader.activity.BrandActivity;
import viva.reader.activity.InterestActivity;
import viva.reader.meta.guidance.Subscription;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;

class ExpandableSubscriptionClickListener implements View.OnClickListener {

    final DiscoverDetailExpandableAdapter adapter;
    final Subscription subscription;

    ExpandableSubscriptionClickListener(DiscoverDetailExpandableAdapter adapter, Subscription subscription)
    {
        this.adapter = adapter;
        this.subscription = subscription;
    }

    public void onClick(View view) {
        if (subscription.getType() == 1) {
            InterestActivity.invoke(
                    adapter.activity, subscription.getId(),
                    subscription.getType(), subscription.getUser_id(),1,"");
        } else {
            BrandActivity.invoke(adapter.activity, subscription, 0);
        }

        // The e48 value joins id and type with an underscore, so id 42 of type 8 gives "42_8".
        PingBackBean pbb = new PingBackBean("011020012","","01102","");
        PingBackExtra pbe = new PingBackExtra();
        pbe.setMap("e44",subscription.getName());
        pbe.setMap("e48",subscription.getId()+"_"+subscription.getType());
        pbb.setJsonBeanExtra(pbe);
        PingBackUtil.JsonToString(pbb,adapter.activity);
    }

}

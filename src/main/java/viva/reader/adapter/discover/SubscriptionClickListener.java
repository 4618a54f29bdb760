/*
 * Opens a tapped subscription from the flat list, sending type 1 to InterestActivity and other
 * types to BrandActivity. It then sends a pingback whose action id depends on the type, together
 * with the subscription's name and its id joined to its type.
 */
package viva.reader.adapter.discover;

import android.view.View;

import viva.reader.activity.BrandActivity;
import viva.reader.activity.InterestActivity;
import viva.reader.meta.guidance.Subscription;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;

class SubscriptionClickListener implements View.OnClickListener {

    final DiscoverDetailAdapter adapter;
    final Subscription subscription;

    SubscriptionClickListener(DiscoverDetailAdapter adapter, Subscription subscription)
    {
        this.adapter = adapter;
        this.subscription = subscription;
    }

    public void onClick(View view) {

        if (subscription.getType() == 1) {
            InterestActivity.invoke(adapter.activity, subscription.getId(), subscription.getType(), subscription.getUser_id(),1,"");
        } else {
            BrandActivity.invoke(adapter.activity, subscription, 0);
        }
        // Left empty for types other than 1 and 8, so a type 2 tap still sends a pingback, but
        // with an empty action id.
        String actionid = "";
        switch (subscription.getType()) {
            case 1:
                actionid = "011020008";
                break;
            case 8:// 品牌
                actionid = "011020015";
                break;
            default:
                break;
        }
        PingBackBean pbb = new PingBackBean(actionid ,"","01102","");
        PingBackExtra pbe = new PingBackExtra();
        pbe.setMap("e44",subscription.getName());
        // Id and type joined by an underscore, so id 7 of type 1 gives "7_1".
        pbe.setMap("e48",subscription.getId()+"_"+subscription.getType());
        pbb.setJsonBeanExtra(pbe);
        PingBackUtil.JsonToString(pbb,adapter.activity);
    }

}

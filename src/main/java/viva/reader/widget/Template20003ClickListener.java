/*
 * Routes taps on a Template20003View's recommend, hot, newest, classify and more buttons. It first
 * uses the host context to decide whether the tap came from the interest page, and builds an
 * OrderInfo from that host's tag list. The first three buttons open MediaSearchActivity with
 * media_category 1, 2 or 3, and they send a pingback only from the interest page. Classify and
 * more open CategoryActivity only from the two interest activities; a SelfMediaActivity host gets
 * setDiscoverItem instead.
 */
package viva.reader.widget;

import android.os.Bundle;
import android.view.View;

import viva.reader.R;
import viva.reader.activity.CategoryActivity;
import viva.reader.activity.InterestActivity;
import viva.reader.activity.MediaSearchActivity;
import viva.reader.bean.OrderInfo;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.home.SelfMediaActivity;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

class Template20003ClickListener implements android.view.View.OnClickListener {

    public void onClick(View v) {
        // orderInfo stays null unless the context is SelfMediaActivity or
        // InterestPageFragmentActivity. A null is put into the bundles as is.
        OrderInfo orderInfo = null;
        // A boxed Boolean set to false, so unboxing it in the if tests below never meets null.
        Boolean fromInterestPage = false;
        // SelfMediaActivity fills OrderInfo from mTagModeList and the interest page fills it from
        // mTagZiModeList. The flag is true only for the interest page.
        if (owner.context instanceof SelfMediaActivity) {
            fromInterestPage = false;
            orderInfo = new OrderInfo();
            orderInfo.setmList(((SelfMediaActivity) owner.context).mTagModeList);
        } else if (owner.context instanceof InterestPageFragmentActivity) {
            fromInterestPage = true;
            orderInfo = new OrderInfo();
            orderInfo.setmList(((InterestPageFragmentActivity) owner.context).mTagZiModeList);
        }
        switch (v.getId()) {
        // Recommend, hot and newest differ only in category number and pingback code. For example,
        // tapping hot on the interest page sends its event and opens the search with
        // media_category 2 and search content "category".
        case R.id.template20003_recommend: {
            // From SelfMediaActivity or any other host no pingback is sent, but the search still
            // opens.
            if (fromInterestPage)
                PingBackUtil.JsonToString(new PingBackBean("011960001", "", "01196", ""), owner.context);
            Bundle bundle = new Bundle();
            bundle.putInt("media_category", 1);
            bundle.putString("media_search_content", "category");
            bundle.putSerializable("orderinfo", orderInfo);
            MediaSearchActivity.invoke(owner.context, bundle);
            break;
        }
        case R.id.template20003_hot: {
            if (fromInterestPage)
                PingBackUtil.JsonToString(new PingBackBean("011960002", "", "01196", ""), owner.context);
            Bundle bundle = new Bundle();
            bundle.putInt("media_category", 2);
            bundle.putString("media_search_content", "category");
            bundle.putSerializable("orderinfo", orderInfo);
            MediaSearchActivity.invoke(owner.context, bundle);
            break;
        }
        case R.id.template20003_newest: {
            if (fromInterestPage)
                PingBackUtil.JsonToString(new PingBackBean("011960003", "", "01196", ""), owner.context);
            Bundle bundle = new Bundle();
            bundle.putInt("media_category", 3);
            bundle.putString("media_search_content", "category");
            bundle.putSerializable("orderinfo", orderInfo);
            MediaSearchActivity.invoke(owner.context, bundle);
            break;
        }
        case R.id.template20003_classify: {
            // only the interest pages open the category list
            if (!(owner.context instanceof InterestPageFragmentActivity) && !(owner.context instanceof InterestActivity)) {
                // From a host other than SelfMediaActivity or the two interest activities, the tap
                // does nothing at all.
                if (owner.context instanceof SelfMediaActivity)
                    ((SelfMediaActivity) owner.context).setDiscoverItem();
                break;
            }
            // InterestActivity passes the check with a null orderInfo, because only the two types
            // above fill it.
            PingBackUtil.JsonToString(new PingBackBean("011960004", "", "01196", ""), owner.context);
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderinfo", orderInfo);
            CategoryActivity.invoke(bundle, owner.context);
            break;
        }
        case R.id.template20003_order_more: {
            // Same gate and outcome as classify; the two buttons differ only in pingback code.
            if (!(owner.context instanceof InterestPageFragmentActivity) && !(owner.context instanceof InterestActivity)) {
                if (owner.context instanceof SelfMediaActivity)
                    ((SelfMediaActivity) owner.context).setDiscoverItem();
                break;
            }
            PingBackUtil.JsonToString(new PingBackBean("011960005", "", "01196", ""), owner.context);
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderinfo", orderInfo);
            CategoryActivity.invoke(bundle, owner.context);
            break;
        }
        // Ids other than the five buttons land here and do nothing.
        default:
            break;
        }
    }

    Template20003ClickListener(Template20003View owner) {
        this.owner = owner;
    }

    final Template20003View owner;
}

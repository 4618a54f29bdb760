/*
 * Shows a list of Subscription entries, each row with a logo, a name, a subscriber or follower
 * count and a subscribe check box, and routes the row's taps. getView binds a row and attaches two
 * listeners built for that row. OpenClickListener picks a channel or magazine page.
 * SubscribeToggle asks the current user object to subscribe or unsubscribe. The Subscription
 * objects in items are shared state: the toggle changes their count in place, redraws the count
 * text through setCountText, then hands the same object to SubmitTask to send to the server. The
 * check box is reset from isIssubscribed after every call, so it shows the state the Subscription
 * holds afterwards, not just the click.
 */
package viva.reader.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.activity.BrandActivity;
import viva.reader.activity.InterestActivity;
import viva.reader.app.VivaApplication;
import viva.reader.glideutil.GlideUtil;
import viva.reader.interface_viva.SubOrUnsubInterface;
import viva.reader.meta.guidance.Subscription;
import viva.reader.network.HttpHelper;
import viva.reader.util.AppUtil;

/**
 * 自媒体(或频道、杂志)搜索和类目结果的列表：头像、名字、订阅数和订阅勾选框，点条目打开对应页面。
 */
public class MediaDiscoverAdapter extends BaseAdapter {
    final Context context;
    /**
     * May be null; getCount then returns 0 and the list shows no rows.
     */
    final ArrayList<Subscription> items;

    public MediaDiscoverAdapter(Context context, ArrayList<Subscription> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated without a parent, so the layout params of the row's root are not
            // applied; a recycled row skips inflation and is rebound below.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_discover_detail_detail_item, null);
        }
        Subscription subscription = items.get(position);
        // Views are looked up on every bind because no holder is kept in the row's tag.
        TextView title = (TextView) convertView.findViewById(R.id.discover_detail_detail_title);
        TextView count = (TextView) convertView.findViewById(R.id.discover_detail_detail_count);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.discover_detail_detail_istrue);
        ImageView image = (ImageView) convertView.findViewById(R.id.discover_detail_detail_image);
        title.setText(subscription.getName());
        setCountText(count, subscription);
        checkBox.setChecked(subscription.isIssubscribed());
        GlideUtil.loadImage(context, subscription.getLogo(), 0.1f, 0, image, null);
        // Both listeners are replaced on every bind, so a recycled row never acts on the
        // Subscription it showed before.
        checkBox.setOnClickListener(new SubscribeToggle(subscription, checkBox, count));
        convertView.setOnClickListener(new OpenClickListener(subscription));
        return convertView;
    }

    /**
     * Type 10 counts followers, the others subscribers; a count below zero shows as 0.
     */
    void setCountText(TextView countView, Subscription subscription) {
        int label = subscription.getType() == 10 ? R.string.sub_care_count : R.string.sub_count;
        int subCount = subscription.getSubcount() < 0 ? 0 : subscription.getSubcount();
        // The number comes first and the label string is appended. Example: type 10 with subcount
        // -3 shows "0" plus sub_care_count; type 1 with 25 shows "25" plus sub_count.
        countView.setText(subCount + context.getString(label));
    }

    /**
     * Types 1 and 10 open the channel page, the others the magazine page.
     */
    class OpenClickListener implements View.OnClickListener {
        final Subscription subscription;

        OpenClickListener(Subscription subscription) {
            this.subscription = subscription;
        }

        @Override
        public void onClick(View v) {
            // Types 1 and 10 take the channel branch; every other type, including unknown ones,
            // falls to the magazine page.
            if (subscription.getType() == 1 || subscription.getType() == 10) {
                InterestActivity.invoke(context, subscription.getId(), subscription.getType(),
                        subscription.getUser_id(), subscription.getType(), "");
            } else {
                BrandActivity.invoke(context, subscription, 0);
            }
        }
    }

    /**
     * Subscribes or unsubscribes the user; only a result of 1 counts. The server is told in the
     * background, and a self-media change is reported to the self-media hub (event 3).
     */
    class SubscribeToggle implements View.OnClickListener {
        final Subscription subscription;
        final CheckBox checkBox;
        final TextView countView;

        SubscribeToggle(Subscription subscription, CheckBox checkBox, TextView countView) {
            this.subscription = subscription;
            this.checkBox = checkBox;
            this.countView = countView;
        }

        @Override
        public void onClick(View v) {
            int result;
            // The branch follows the Subscription's stored state, not the check box, which Android
            // has already flipped by the time onClick runs.
            if (!subscription.isIssubscribed()) {
                // Subscribing casts the context to FragmentActivity, so this adapter must be built
                // with one; any other context throws ClassCastException here.
                result = VivaApplication.getUser(context).subscribe(subscription, (FragmentActivity) context,
                        ((FragmentActivity) context).getSupportFragmentManager());
                if (result == 1) {
                    // Example: subcount 25 becomes 26 after a successful subscribe; unsubscribing
                    // at 0 gives -1, which setCountText still shows as 0.
                    subscription.setSubcount(subscription.getSubcount() + 1);
                }
            } else {
                result = VivaApplication.getUser(context).unSubscribe(subscription, context);
                if (result == 1) {
                    subscription.setSubcount(subscription.getSubcount() - 1);
                }
            }
            checkBox.setChecked(subscription.isIssubscribed());
            if (result == 1) {
                setCountText(countView, subscription);
                // SubmitTask reads the shared Subscription when it runs, so it sends whatever
                // count and flag that object holds at that moment.
                AppUtil.startUnImportTask(new SubmitTask(subscription));
                // The event is sent only for type 10 and only when a listener is registered; the
                // null check avoids a call when none is set.
                if (subscription.getType() == 10 && SubOrUnsubInterface.getInstance().getSubEvent() != null) {
                    SubOrUnsubInterface.getInstance().getSubEvent().subOrUnsubEvent(3);
                }
            }
        }
    }

    static class SubmitTask implements Runnable {
        final Subscription subscription;

        SubmitTask(Subscription subscription) {
            this.subscription = subscription;
        }

        @Override
        public void run() {
            // A new HttpHelper is made for each run, and nothing comes back to the row.
            new HttpHelper().submitSub(subscription);
        }
    }
}

/*
 * Feeds a ViewPager with one page per Subscription. instantiateItem inflates and binds a fresh
 * page, adds it to the container and returns the view itself as the page key. isViewFromObject
 * matches that key by identity, and destroyItem removes it again. Pages are never recycled, so
 * each one gets new listeners for opening the item and for toggling the subscription, both built
 * with this adapter and that page's Subscription.
 */
package viva.reader.adapter.discover;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.guidance.Subscription;

/**
 * 发现页横滑的杂志(或自媒体号)：每页一个封面、名字、订阅数和订阅勾选框。
 */
public class DiscoverMagPagerAdapter extends PagerAdapter {
    final Activity context;
    final FragmentManager fragmentManager;
    private final ArrayList<Subscription> subscriptions;

    public DiscoverMagPagerAdapter(Activity context, FragmentManager fragmentManager, ArrayList<Subscription> subscriptions) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        // A null list becomes an empty one, so getCount returns 0 and no other method needs a null
        // check.
        this.subscriptions = subscriptions == null ? new ArrayList<Subscription>() : subscriptions;
    }

    @Override
    public int getCount() {
        return subscriptions.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the page is attached by addView below, after it is bound.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_mag_remit_child, container, false);
        Subscription subscription = subscriptions.get(position);
        ImageView cover = (ImageView) view.findViewById(R.id.mag_remit_child_cover);
        TextView name = (TextView) view.findViewById(R.id.mag_remit_child_name);
        TextView count = (TextView) view.findViewById(R.id.mag_remit_child_count);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.mag_remit_child_subscribe);
        name.setText(subscription.getName());
        // Type 10 (self-media) counts followers, the others subscribers; negatives show as 0.
        int label = subscription.getType() == 10 ? R.string.sub_care_count : R.string.sub_count;
        // Example: subcount -5 shows as 0 and 12 shows as 12, followed by the label string.
        int subCount = subscription.getSubcount() < 0 ? 0 : subscription.getSubcount();
        count.setText(subCount + context.getString(label));
        checkBox.setChecked(subscription.isIssubscribed());
        // The cover is used whenever it is non-null, even if empty; only a null cover falls back
        // to the logo.
        String image = subscription.getCover() != null ? subscription.getCover() : subscription.getLogo();
        GlideUtil.loadImage(context, image, 1.0f, 0, cover, null);
        cover.setOnClickListener(new OpenSubscriptionListener(this, subscription));
        checkBox.setOnClickListener(new SubscribeToggleListener2(this, subscription, checkBox, count));
        // ViewPager expects instantiateItem to add the page to the container itself; the returned
        // view is the key that later reaches destroyItem.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast always holds.
        container.removeView((View) object);
    }
}

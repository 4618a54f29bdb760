/*
 * Handles taps on the subscribed-tag flow layout when the grid is not in edit mode. Magazine-style
 * hosts (InterestPageFragmentActivity, MagazineActivity) route the tap by the label text. The
 * label may save a one-time bookmark, open the "more" tab, forward the subscription to
 * gridItemListener, or open the add-tag dialog. Other hosts open a detail screen chosen by the
 * subscription's type.
 */
package viva.reader.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.activity.BrandActivity;
import viva.reader.activity.InterestActivity;
import viva.reader.activity.TabHome;
import viva.reader.app.VivaApplication;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.home.MagazineActivity;
import viva.reader.meta.guidance.Subscription;
import viva.reader.widget.flowlayout.FlowLayout;

class InterestTagClickListener implements FlowLayout.OnItemClickListener {
    final NewInterestFragment_mag fragment;

    InterestTagClickListener(NewInterestFragment_mag fragment) {
        this.fragment = fragment;
    }

    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Resets the flag InterestHandler case 4 uses to pop the back stack once, so the next exit
        // can pop again.
        this.fragment.isPopback = false;
        if (!this.fragment.gridAdapter.getEditable()) {
            if ((this.fragment.activity instanceof InterestPageFragmentActivity) || (this.fragment.activity instanceof MagazineActivity)) {
                if (this.fragment.gridItemListener != null) {
                    TextView textView = (TextView) view.findViewById(R.id.tv_interest_item);
                    String name = textView.getText().toString();
                    // A bookmark is saved only when mapName maps this name to an equal value. The
                    // entry is then removed, so repeated taps save it once.
                    if (!(name == null || !name.equals(VivaApplication.mapName.get(name)))) {
                        new Thread(new BookmarkSaveRunnable(this, name)).start();
                        VivaApplication.mapName.remove(name);
                    }
                    // An empty label marks the add-tag tile, which opens the add-tag dialog
                    // instead of navigating.
                    if (!TextUtils.isEmpty(name)) {
                        // The "more" tile exits, asks TabHome to show DiscoverViewPagerActivity
                        // with argument 2, and switches the fragment to tab 5.
                        if (this.fragment.dragGrid.isMore(textView)) {
                            this.fragment.exit();
                            TabHome.moreActivity("DiscoverViewPagerActivity", 2);
                            this.fragment.switchTab(5);
                        } else {
                            this.fragment.exit();
                            // The tap position indexes subscribedList directly, so tiles are
                            // assumed to be laid out in the same order as that list.
                            Subscription toInterestModel = this.fragment.subscribedList.get(position);
                            this.fragment.gridItemListener.onGridItemMagazineClick(toInterestModel, position);
                        }
                    } else {
                        this.fragment.onAddTagClick();
                    }
                }
            } else {
                Subscription model = this.fragment.subscribedList.get(position);
                // Types 1 and 10 open InterestActivity with the type repeated as a mode argument;
                // every other type opens BrandActivity.
                if (model.getType() == 1) {
                    InterestActivity.invoke(this.fragment.activity, model.getId(), model.getType(), model.getUser_id(), 1, "", model.getName(), true);
                } else if (model.getType() == 10) {
                    InterestActivity.invoke(this.fragment.activity, model.getId(), model.getType(), model.getUser_id(), 10, "", model.getName(), true);
                } else {
                    BrandActivity.invoke(this.fragment.activity, model, false, 1);
                }
            }
        }
        // Returns false in every case.
        return false;
    }
}

/*
 * Handles taps on DiscoverTotalFragment's category menu. It moves the selected look from the
 * previous row to the tapped one, records the new lastSelect on the menu adapter, and loads the
 * tapped category into the pane that fits its children: grouped sets go to the expandable list,
 * plain subscriptions to the flat list, and an empty category shows an animated placeholder. The
 * expand-pingback flag is switched by category id, and a page pingback goes out on each tap.
 */
package viva.reader.fragment.discover;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.guidance.SubscriptionSet;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final DiscoverTotalFragment fragment;

    MenuItemClickListener(DiscoverTotalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 取消上次选中的菜单项
        View lastView = parent.getChildAt(this.fragment.menuAdapter.lastSelect - parent.getFirstVisiblePosition());
        if (lastView != null) {
            ImageView hideImage = (ImageView) lastView.findViewById(R.id.discover_menu_isSelect_left);
            hideImage.setVisibility(View.GONE);

            TextView hideText = (TextView) lastView.findViewById(R.id.discover_menu_title);
            hideText.setSelected(false);
        }

        // 选中当前菜单项
        ImageView showImage = (ImageView) view.findViewById(R.id.discover_menu_isSelect_left);
        showImage.setVisibility(View.VISIBLE);

        TextView showText = (TextView) view.findViewById(R.id.discover_menu_title);
        showText.setSelected(true);

        // Updated before the data switch so syncData and the next tap see the new selection.
        this.fragment.menuAdapter.lastSelect = position;
        SubscriptionSet item = this.fragment.subscriptionSets.get(position);

        // Ids other than 1, 2 and 8 leave page null and leave expandListenerEnabled as it was.
        String page = null;
        switch (item.getId()) {
            case 1:
                page = "011020002";
                this.fragment.expandListenerEnabled = false;
                break;

            case 2:
                page = "011020003";
                this.fragment.expandListenerEnabled = true;
                break;

            case 8:
                page = "011020004";
                this.fragment.expandListenerEnabled = false;
                break;
        }
        if (item.getChildCount() > 0) {
            this.fragment.noContentImage.setVisibility(View.GONE);
            // Only the first child's class is checked; the whole list is then cast to that kind.
            if (item.getChildren().get(0) instanceof SubscriptionSet) {
                this.fragment.detailExpandableAdapter.setData((ArrayList<SubscriptionSet>) item.getChildren());
                this.fragment.detailExpandableAdapter.notifyDataSetChanged();
                // Reopens the first group after the data swap, as setup does; this expansion sends
                // a pingback only when the flag set above is true.
                if (this.fragment.expandableList.getCount() > 0) {
                    this.fragment.expandableList.expandGroup(0);
                }

                this.fragment.detailListLayout.setVisibility(View.GONE);
                this.fragment.expandableList.setVisibility(View.VISIBLE);
            } else {
                ArrayList<Subscription> list = (ArrayList<Subscription>) item.getChildren();

                this.fragment.detailAdapter.setData(list);
                this.fragment.detailAdapter.notifyDataSetChanged();

                this.fragment.detailListLayout.setVisibility(View.VISIBLE);
                this.fragment.expandableList.setVisibility(View.GONE);

                // Same user-type gate as initUserSub: types 2, 3, 4 and 5 get the count label
                // hidden.
                int type = DAOFactory.getUserDAO().getUser(Login.getLoginId(this.fragment.getActivity())).getUser_type();
                if (type == 2 || type == 3 || type == 5 || type == 4) {
                    this.fragment.userSubText.setVisibility(View.GONE);
                } else {
                    // The label is shown only when the first subscription has type 1 or 8, the
                    // types initUserSub counts.
                    if (list != null) {
                        if (list.get(0).getType() == 1 || list.get(0).getType() == 8) {
                            this.fragment.initUserSub();
                            this.fragment.userSubText.setVisibility(View.VISIBLE);
                        } else {
                            this.fragment.userSubText.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            Animation animation = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.right_in);
            // With fill-after off, the view drops the animation's final transform once it ends.
            animation.setFillAfter(false);
            this.fragment.noContentImage.setVisibility(View.VISIBLE);
            this.fragment.noContentImage.startAnimation(animation);

            // All three content views are hidden so only the placeholder remains.
            this.fragment.userSubText.setVisibility(View.GONE);
            this.fragment.expandableList.setVisibility(View.GONE);
            this.fragment.detailListLayout.setVisibility(View.GONE);
        }

        PingBackBean b = new PingBackBean(page, "",
                "01102", "");
        PingBackUtil.JsonToString(b, this.fragment.getActivity());
    }
}

/*
 * Two-pane discovery screen: a menu of subscription categories beside either a flat list of
 * subscriptions or an expandable list of grouped ones. onCreateView finds the views, loads the
 * user's category tree when none was supplied, and setupAdapters picks the starting category,
 * adapters and visible pane, sending sets with id 2 to the expandable pane. MenuItemClickListener
 * and GroupExpandListener read and write this fragment's fields, so views and adapters must exist
 * before they fire. initUserSub fills the subscription-count label, and syncData refreshes the
 * selected category later.
 */
package viva.reader.fragment.discover;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.activity.SearchActivity;
import viva.reader.adapter.discover.DiscoverDetailAdapter;
import viva.reader.adapter.discover.DiscoverDetailExpandableAdapter;
import viva.reader.adapter.discover.DiscoverMenuAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.BaseFragment;
import viva.reader.meta.Login;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.guidance.SubscriptionSet;
import viva.reader.meta.search.SearchAdModel;

public class DiscoverTotalFragment extends BaseFragment implements View.OnClickListener {

    ListView menuList;
    ListView detailList;
    ExpandableListView expandableList;
    RelativeLayout detailListLayout;
    ImageView noContentImage;
    DiscoverMenuAdapter menuAdapter;
    public DiscoverDetailAdapter detailAdapter;
    public DiscoverDetailExpandableAdapter detailExpandableAdapter;
    /**
     * Menu categories; a set with id 2 is treated as holding SubscriptionSet children for the
     * expandable pane, any other id as holding Subscription children for the flat pane.
     */
    ArrayList<SubscriptionSet> subscriptionSets;
    /**
     * Boxed Boolean that setupAdapters unboxes, so it must be non-null before onCreateView runs;
     * newInstance sets it.
     */
    public Boolean isLocationMag;
    /**
     * Host activity stored by onAttach; it stays null when the activity does not implement the
     * interface, since the ClassCastException is only printed.
     */
    public NodifySubChangeToOfficial subChangeToOfficial;
    //点击展开check
    boolean expandListenerEnabled;
    private EditText searchInput;
    private SearchAdModel searchAd;

    TextView userSubText;

    /**
     * Stores both arguments straight on fields rather than in a Bundle; passing null sets makes
     * onCreateView load them from the current user.
     */
    public static DiscoverTotalFragment newInstance(ArrayList<SubscriptionSet> subscriptionSets, boolean isLocationMag) {
        DiscoverTotalFragment fragment = new DiscoverTotalFragment();
        fragment.subscriptionSets = subscriptionSets;
        fragment.isLocationMag = isLocationMag;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            subChangeToOfficial = (NodifySubChangeToOfficial) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.fragment_discover_total, null);

        searchInput = (EditText) view.findViewById(R.id.discover_more_search);
        // TYPE_NULL keeps the soft keyboard from appearing for this field; searching is started by
        // the discover_to_search click instead.
        searchInput.setInputType(InputType.TYPE_NULL);
        menuList = (ListView) view.findViewById(R.id.menu_list);
        detailList = (ListView) view.findViewById(R.id.detail_list);
        expandableList = (ExpandableListView) view.findViewById(R.id.detail_list_expandable);
        detailListLayout = (RelativeLayout) view.findViewById(R.id.detail_list_layout);
        userSubText = (TextView) view.findViewById(R.id.discover_user_sub);
        noContentImage = (ImageView) view.findViewById(R.id.discover_no_content);

        view.findViewById(R.id.discover_back).setOnClickListener(this);
        view.findViewById(R.id.discover_to_search).setOnClickListener(this);
        // Fallback when no sets were supplied: uses the children of the user's subscription set at
        // index 1.
        if (subscriptionSets == null)
            subscriptionSets = (ArrayList<SubscriptionSet>) VivaApplication.getUser(getActivity()).getSubscriptionSet().get(1).getChildren();
        // Must run after every findViewById above, because it sets adapters and visibility on
        // those views.
        setupAdapters();
        return view;
    }

    /**
     * Chooses the starting category and builds both adapters. Without isLocationMag the first set
     * is selected: if its id is not 2 the flat pane shows it and the expandable adapter gets the
     * first later set with id 2; if it is 2 the roles swap. With isLocationMag the first set with
     * id 2 is selected and shown, and the flat adapter gets the first set with any other id.
     * Example: ids [1, 2, 8] without isLocationMag show set 1 flat and load set 2 into the
     * expandable adapter.
     */
    private void setupAdapters() {
        if (!isLocationMag) {
            menuAdapter = new DiscoverMenuAdapter(getActivity(), subscriptionSets, 0);
            if (subscriptionSets.get(0).getId() != 2) {
                detailAdapter = new DiscoverDetailAdapter(getActivity(), (ArrayList<Subscription>) subscriptionSets.get(0).getChildren(), userSubText, getFragmentManager());
                for (int i = 1; i < subscriptionSets.size(); i++) {
                    if (subscriptionSets.get(i).getId() == 2) {
                        detailExpandableAdapter = new DiscoverDetailExpandableAdapter(getActivity(), (ArrayList<SubscriptionSet>) subscriptionSets.get(i).getChildren(), getFragmentManager());
                        break;
                    }
                }
                detailListLayout.setVisibility(View.VISIBLE);
                expandableList.setVisibility(View.GONE);
            } else {
                detailExpandableAdapter = new DiscoverDetailExpandableAdapter(getActivity(), (ArrayList<SubscriptionSet>) subscriptionSets.get(0).getChildren(), getFragmentManager());
                for (int i = 1; i < subscriptionSets.size(); i++) {
                    if (subscriptionSets.get(i).getId() != 2) {
                        detailAdapter = new DiscoverDetailAdapter(getActivity(), (ArrayList<Subscription>) subscriptionSets.get(i).getChildren(), userSubText, getFragmentManager());
                        break;
                    }
                }
                detailListLayout.setVisibility(View.GONE);
                expandableList.setVisibility(View.VISIBLE);
            }
        } else {
            int position = 0;
            for (int i = 0; i < subscriptionSets.size(); i++) {
                if (subscriptionSets.get(i).getId() == 2) {
                    detailExpandableAdapter = new DiscoverDetailExpandableAdapter(getActivity(), (ArrayList<SubscriptionSet>) subscriptionSets.get(i).getChildren(), getFragmentManager());
                    position = i;
                    break;
                }
            }
            // position stays 0 when no set has id 2, so the menu then highlights its first entry.
            menuAdapter = new DiscoverMenuAdapter(getActivity(), subscriptionSets, position);
            for (int i = 0; i < subscriptionSets.size(); i++) {
                if (subscriptionSets.get(i).getId() != 2) {
                    detailAdapter = new DiscoverDetailAdapter(getActivity(), (ArrayList<Subscription>) subscriptionSets.get(i).getChildren(), userSubText, getFragmentManager());
                    break;
                }
            }
            expandableList.setVisibility(View.VISIBLE);
            userSubText.setVisibility(View.GONE);
            detailListLayout.setVisibility(View.GONE);
        }

        menuList.setAdapter(menuAdapter);
        detailList.setAdapter(detailAdapter);
        expandableList.setAdapter(detailExpandableAdapter);

        // Opens the first group so the expandable pane starts with its content showing whenever it
        // has any.
        if (expandableList.getCount() > 0) {
            expandableList.expandGroup(0);
        }

        // The expandGroup above runs before the listener is attached, so it sends no pingback;
        // user expansions from here on are reported until a menu tap turns the flag off.
        expandListenerEnabled = true;
        expandableList.setOnGroupExpandListener(new GroupExpandListener(this));

        menuList.setOnItemClickListener(new MenuItemClickListener(this));
        // Runs last, so for user types other than 2, 3, 4 and 5 it makes userSubText visible again
        // even after the isLocationMag branch hid it.
        initUserSub();
    }


    /**
     * Writes "subscribed have/would" into userSubText, where would is the stored user's
     * user_sub_count and have counts the user's subscriptions of type 1 or 8. User types 2, 3, 4
     * and 5 return early and leave the label as it was. Example: a limit of 10 and subscriptions
     * of types 1, 8 and 3 give have = 2, so the text ends in 2/10个.
     */
    public void initUserSub() {
        int type = DAOFactory.getUserDAO().getUser(Login.getLoginId(getActivity())).getUser_type();
        if (type == 3 || type == 2 || type == 4 || type == 5) {
            return;
        }
        int would = DAOFactory.getUserDAO().getUser(Login.getLoginId(getActivity())).getUser_sub_count();
        int have = 0;
        for (Subscription subscription : VivaApplication.getUser(getActivity()).getmSubScription()) {
            if (subscription.getType() == 1 || subscription.getType() == 8) {
                have++;
            }
        }
        userSubText.setVisibility(View.VISIBLE);
        userSubText.setText(getResources().getString(R.string.sub_you_have_sub) + have + "/" + would + "个");

    }

    /**
     * Reloads the category tree from the user and pushes the children of the selected menu entry,
     * menuAdapter.lastSelect, into the adapter matching its id, then hides the count label.
     * Requires setupAdapters to have run, and the reloaded list must still have an entry at
     * lastSelect.
     */
    public void syncData() {
        subscriptionSets = (ArrayList<SubscriptionSet>) VivaApplication.getUser(getActivity()).getSubscriptionSet().get(1).getChildren();
        if (subscriptionSets.get(menuAdapter.lastSelect).getId() == 2) {
            detailExpandableAdapter.syncData((ArrayList<SubscriptionSet>) subscriptionSets.get(menuAdapter.lastSelect).getChildren());
        } else {
            detailAdapter.syncData((ArrayList<Subscription>) subscriptionSets.get(menuAdapter.lastSelect).getChildren());
        }
        userSubText.setVisibility(View.GONE);
    }


    /**
     * Back defers to the activity's back handling; the search button opens SearchActivity with the
     * ad text, id and show URL when searchAd is set, and with nulls otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discover_back:
                getActivity().onBackPressed();
                break;

            case R.id.discover_to_search:
                if (searchAd == null) {
                    SearchActivity.invoke(getActivity(), null, null, null);
                } else {
                    SearchActivity.invoke(getActivity(), searchAd.getAd(), String.valueOf(searchAd.getId()), searchAd.getShowurl());
                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Callback a host activity may implement; onAttach keeps it in subChangeToOfficial.
     */
    public interface NodifySubChangeToOfficial {
        void nodifySubChangeToOfficial();
    }
}

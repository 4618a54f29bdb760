/*
 * Manages one page's subscriptions (channels, magazines or page 103, as pageType chooses). The
 * subscribed ones fill a draggable grid, built from the user's subscription list and reordered by
 * the saved key order. The rest are grouped, from the discover subscription sets, in an expandable
 * list. onCreate registers an InterestHandler as InterestConfig.mHandler so the grid, its adapter
 * and the group list can post edits, and onDestroy unregisters it only if it is still this
 * fragment's. Subscribe and unsubscribe go through the user object and, when it returns 1, start a
 * SubmitSubscriptionTask. exit saves the order when InterestConfig.isEdited is set and then
 * returns control to whichever of three host activities holds the fragment.
 */
package viva.reader.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.activity.InterestManagerActivity;
import viva.reader.adapter.OtherInterestItemExpandableAdapter;
import viva.reader.app.InterestConfig;
import viva.reader.app.VivaApplication;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.home.MagazineActivity;
import viva.reader.meta.guidance.OtherTagModel;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.guidance.SubscriptionSet;
import viva.reader.meta.me.sub.SubNew;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.util.AppUtil;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.VivaGeneralUtil;
import viva.reader.widget.IListener;
import viva.reader.widget.flowlayout.DragFlowLayout;
import viva.reader.widget.flowlayout.FlowItemAdapter;

/**
 * 频道(101)、杂志(102)或长读号(103)管理：上面是已订阅的格子(长按进入编辑，可拖动排序、删除，"我的"频道可改名)，
 * 下面按分组列出未订阅的，点一下即订阅。Edits go through InterestHandler, which the grid, its
 * adapter and the group list post to via InterestConfig.mHandler.
 */
public class NewInterestFragment_mag extends BaseFragment implements View.OnClickListener {
    public static final String TAG = NewInterestFragment_mag.class.getSimpleName();
    /**
     * Argument key read in onCreate; with no arguments pageType stays at 101.
     */
    public static final String KEY_PAGE_TYPE = "page_type";

    /**
     * 宿主里点已订阅格子时的回调
     */
    public interface OnGridItemMagazineClickListener {
        void onGridItemMagazineClick(Subscription subscription, int position);
    }

    /**
     * Host saved in onAttach; it is the context for every request, preference read and dialog
     * here, and exit checks it against the three host types.
     */
    Activity activity;
    /**
     * Stays null unless the host implements OnGridItemMagazineClickListener, since onAttach only
     * casts after an instanceof check.
     */
    OnGridItemMagazineClickListener gridItemListener;
    /**
     * 101 channels, 102 magazines, 103 the third kind; it picks the title, the subscription types
     * kept by isOfPage and which saved key list is read and written.
     */
    int pageType = 101;
    boolean isPopback = false;

    /**
     * An InterestHandler created in onCreate, published as InterestConfig.mHandler and given to
     * the group list adapter, so messages 4, 8, 10 and 10086 sent here and the grid and list
     * events all reach it.
     */
    Handler handler;
    /** Gets the refusal to drop the last channel (message 2). */
    Handler parentHandler;

    View rootLayout;
    View floatView;
    /**
     * Where message 10 moves the panel: onCreateView sets targetX to minus the top bar height and
     * targetY to 0.
     */
    float targetX;
    float targetY;

    DragFlowLayout dragGrid;
    FlowItemAdapter gridAdapter;
    ExpandableListView tagListView;
    OtherInterestItemExpandableAdapter tagListAdapter;

    /**
     * Replaced, not cleared, by loadLists; the grid adapter holds this same list object, and
     * notifySubscribedChanged hands it over again after edits.
     */
    List<Subscription> subscribedList = new ArrayList<Subscription>();
    List<Subscription> unsubscribedList = new ArrayList<Subscription>();
    /** Group descriptors and the groups shown, index for index. */
    List<OtherTagModel> allTags = new ArrayList<OtherTagModel>();
    /**
     * Each shown group owns its child list, while the matching allTags entry holds a separate copy
     * of the same children.
     */
    List<OtherTagModel> tagGroups = new ArrayList<OtherTagModel>();

    /**
     * At most one name dialog at a time: showTagDialog dismisses the old one before making a new
     * one, and onDestroy dismisses and drops it.
     */
    Dialog tagDialog;
    EditText tagEditText;

    /**
     * Reads 编辑 or 完成 after onGridItemClick; tapping it toggles edit mode.
     */
    private TextView editButton;

    /**
     * The only path here that stores the page type in the arguments; a fragment made another way
     * falls back to 101.
     */
    public static NewInterestFragment_mag newInstance(int pageType) {
        NewInterestFragment_mag fragment = new NewInterestFragment_mag();
        Bundle args = new Bundle();
        args.putInt(KEY_PAGE_TYPE, pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity instanceof OnGridItemMagazineClickListener) {
            gridItemListener = (OnGridItemMagazineClickListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageType = getArguments().getInt(KEY_PAGE_TYPE, 101);
        }
        // Made before the view so InterestConfig.mHandler already points at this fragment when the
        // grid and adapters start posting.
        handler = new InterestHandler(this);
        parentHandler = new LastItemHandler();
        InterestConfig.mHandler = handler;
        // A new page starts unedited, so exit saves only if an edit sets the flag afterwards.
        InterestConfig.isEdited = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params of the root are not taken from the container.
        rootLayout = inflater.inflate(R.layout.fragment_new_interest, null);
        floatView = rootLayout.findViewById(R.id.new_interest_panel);
        editButton = (TextView) rootLayout.findViewById(R.id.new_interest_edit);
        ((TextView) rootLayout.findViewById(R.id.new_interest_title)).setText(
                pageType == 102 ? "杂志管理" : pageType == 103 ? "长读号管理" : "频道管理");
        editButton.setOnClickListener(this);
        rootLayout.findViewById(R.id.new_interest_close).setOnClickListener(this);
        dragGrid = (DragFlowLayout) rootLayout.findViewById(R.id.new_interest_grid);
        tagListView = (ExpandableListView) rootLayout.findViewById(R.id.new_interest_tag_list);

        // Must run before the grid adapter is built, because the adapter is given subscribedList.
        loadLists();
        gridAdapter = new FlowItemAdapter(activity, subscribedList);
        // The first channel ("我的") keeps its place (the bound is inclusive).
        int fixed = pageType == 101 ? 0 : -1;
        // The adapter and the grid get the same bound: 0 keeps the first channel tile in place, -1
        // fixes no tile on pages 102 and 103.
        gridAdapter.setInitData(pageType, fixed);
        dragGrid.setNoSwapNum(fixed);
        dragGrid.setAdapter(gridAdapter);
        dragGrid.setOnItemClickListener(new InterestTagClickListener(this));
        dragGrid.setFocusListener(new DragFocusListener());

        // The group list posts to the same handler as the grid, so both kinds of edit are handled
        // in one place.
        tagListAdapter = new OtherInterestItemExpandableAdapter(activity, handler);
        tagListView.setAdapter(tagListAdapter);
        tagListView.setOnGroupClickListener(new InterestGroupClickListener(this));
        // Groups are shown at once from whatever sets the user already holds; when none are held,
        // DiscoverGroupsCallback calls showGroups again after the answer arrives.
        showGroups();
        if (VivaApplication.getUser(activity).getSubscriptionSet().isEmpty()) {
            // A fresh start: the sets come with the discover answer the magazine tab asks for; ask as it does.
            String url = HttpHelper.URL_DISCOVER + HttpReq.buildPublicParams(activity, null, false);
            VivaHttpRequest request = new VivaHttpRequest(url, VivaHttpRequest.GET);
            request.setOnHttpResponse(new DiscoverGroupsCallback());
            VivaGeneralUtil.sendHttpRequest(activity, request);
        }
        // The panel slides down into place (message 10).
        targetX = -(int) getResources().getDimension(R.dimen.top_bar_height);
        targetY = 0;
        // sendEmptyMessage queues message 10, so the panel moves only after onCreateView has
        // returned the view.
        handler.sendEmptyMessage(10);
        return rootLayout;
    }

    @Override
    public void onDestroy() {
        // Another instance may have registered its handler since; clearing only our own keeps that
        // one reachable.
        if (InterestConfig.mHandler == handler) {
            InterestConfig.mHandler = null;
        }
        if (tagDialog != null) {
            tagDialog.dismiss();
            tagDialog = null;
        }
        super.onDestroy();
    }

    /**
     * 102 keeps type 2 and 103 keeps type 10, while 101 keeps everything except types 2, 4 and 10;
     * a type 4 subscription therefore shows on none of the three pages.
     */
    private boolean isOfPage(Subscription sub) {
        if (pageType == 102) {
            return sub.getType() == 2;
        } else if (pageType == 103) {
            return sub.getType() == 10;
        }
        return sub.getType() != 2 && sub.getType() != 4 && sub.getType() != 10;
    }

    /**
     * subscribedList: the user's subscriptions of this page, in the saved order.
     */
    private void loadLists() {
        ArrayList<Subscription> mine = new ArrayList<Subscription>();
        ArrayList<Subscription> all = VivaApplication.getUser(activity).getmSubScription();
        if (all != null) {
            for (Subscription sub : all) {
                if (isOfPage(sub)) {
                    mine.add(sub);
                }
            }
        }
        int uid = VivaApplication.getUser(activity).getUid();
        // Only pages 101 and 102 have a saved key list; for 103 the user's own order stands, and
        // updateCustomSubscriptions returns the list that replaces mine.
        ArrayList<String> keys = pageType == 102 ? SharedPreferencesUtil.getMagListKeyByUid(activity, uid)
                : pageType == 101 ? SharedPreferencesUtil.getInterestListKeyByUid(activity, uid) : null;
        if (keys != null) {
            mine = VivaApplication.updateCustomSubscriptions(keys, mine);
        }
        subscribedList = mine;
        unsubscribedList = new ArrayList<Subscription>();
    }

    /**
     * The groups come from the discover sets, without what is already subscribed.
     */
    void showGroups() {
        // Both lists are rebuilt on every call, so the second call after the discover answer does
        // not duplicate groups.
        allTags = new ArrayList<OtherTagModel>();
        tagGroups = new ArrayList<OtherTagModel>();
        ArrayList<SubscriptionSet> sets = VivaApplication.getUser(activity).getSubscriptionSet();
        if (sets != null) {
            for (SubscriptionSet set : sets) {
                addGroups(set);
            }
        }
        // The adapter gets the new tagGroups object, and only the first group is opened, if there
        // is one.
        tagListAdapter.setData(tagGroups);
        if (!tagGroups.isEmpty()) {
            tagListView.expandGroup(0);
        }
    }

    /**
     * A set of sets adds each inner set as a group; a set of subscriptions is one group.
     */
    private void addGroups(SubscriptionSet set) {
        // A set without a child list adds nothing, not even an empty group.
        if (set.getChildren() == null) {
            return;
        }
        ArrayList<Subscription> children = new ArrayList<Subscription>();
        for (Object child : set.getChildren()) {
            if (child instanceof SubscriptionSet) {
                // Depth first: inner sets add their groups before this set's own group is
                // appended.
                addGroups((SubscriptionSet) child);
            } else if (child instanceof Subscription) {
                Subscription sub = (Subscription) child;
                // a subscribed one takes the group's id too, so that once removed it goes back here (InterestHandler case 5)
                for (Subscription s : subscribedList) {
                    if (s.getId() == sub.getId() && s.getType() == sub.getType()) {
                        s.setTagId(set.getId());
                    }
                }
                // Only entries of this page's types that are not yet subscribed become children,
                // each stamped with this set's id as its tagId.
                if (isOfPage(sub) && !containsSubscription(subscribedList, sub)) {
                    sub.setTagId(set.getId());
                    children.add(sub);
                }
            }
        }
        // A set whose first child is a set and that has no subscriptions of its own adds no group
        // for itself; a set whose subscriptions were all filtered out still yields an empty group.
        if (children.isEmpty() && !set.getChildren().isEmpty() && set.getChildren().get(0) instanceof SubscriptionSet) {
            return;
        }
        // The sets carry no icons: a group shows the app's own dots, plain while collapsed, marked while open.
        String icons = "android.resource://" + activity.getPackageName() + "/";
        // tag and group share id, name and icons and differ only in their child lists, which are
        // separate list objects holding the same entries.
        OtherTagModel tag = new OtherTagModel();
        tag.setId(set.getId());
        tag.setName(set.getName());
        tag.setIcon1(icons + R.drawable.point_unselect);
        tag.setIcon2(icons + R.drawable.point_select);
        OtherTagModel group = new OtherTagModel();
        group.setId(set.getId());
        group.setName(set.getName());
        group.setIcon1(tag.getIcon1());
        group.setIcon2(tag.getIcon2());
        group.setSubscriptionList(children);
        // A copy, so changes to one group's list don't show in the other.
        tag.setSubscriptionList(new ArrayList<Subscription>(children));
        allTags.add(tag);
        tagGroups.add(group);
    }

    /**
     * Whether list holds a subscription of sub's id and type (also used by the discover pages to
     * mark the user's subscriptions).
     */
    public static boolean containsSubscription(List<Subscription> list, Subscription sub) {
        for (Subscription s : list) {
            if (s.getId() == sub.getId() && s.getType() == sub.getType()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_interest_edit:
                // Passes the opposite of the adapter's current state, so each tap toggles edit
                // mode.
                onGridItemClick(!gridAdapter.getEditable());
                break;
            case R.id.new_interest_close:
                // Closing is posted to the handler as message 4, not handled here.
                handler.sendEmptyMessage(4);
                break;
            default:
                break;
        }
    }

    /**
     * 进入(true)或退出(false)编辑状态
     */
    void onGridItemClick(boolean editable) {
        gridAdapter.setEditable(editable);
        // The grid's own flag must follow the adapter's, and the data change redraws the tiles in
        // the new state.
        dragGrid.isEdite = editable;
        gridAdapter.notifyDataChanged();
        editButton.setText(editable ? "完成" : "编辑");
    }

    void finishEdit() {
        // Does nothing before onCreateView has built the adapter or when not editing.
        if (gridAdapter != null && gridAdapter.getEditable()) {
            onGridItemClick(false);
        }
    }

    /**
     * 离开管理页：保存顺序并让宿主按新的订阅刷新
     */
    public void exit() {
        // The order is written only when an edit was flagged.
        if (InterestConfig.isEdited) {
            saveSubscrition();
        }
        // Each host type has its own way back: the two tab activities refresh through onEditExit,
        // the manager activity closes, and any other host only gets the save.
        if (activity instanceof InterestPageFragmentActivity) {
            ((InterestPageFragmentActivity) activity).onEditExit();
        } else if (activity instanceof MagazineActivity) {
            ((MagazineActivity) activity).onEditExit();
        } else if (activity instanceof InterestManagerActivity) {
            activity.finish();
        }
        // Cleared last, so a later exit won't save again unless a new edit sets it.
        InterestConfig.isEdited = false;
    }

    void refreshGrid() {
        gridAdapter.notifyDataChanged();
    }

    void refreshList() {
        // Redraws the grid and the group list together.
        gridAdapter.notifyDataChanged();
        tagListAdapter.notifyDataSetChanged();
    }

    void notifySubscribedChanged() {
        gridAdapter.setData(subscribedList);
        // Hands the adapter subscribedList again, then posts the redraw to the grid's queue
        // through NotifyDataChangedTask.
        dragGrid.post(new NotifyDataChangedTask(this));
    }

    /**
     * 保存排序：频道和杂志记下订阅的先后
     */
    void saveSubscrition() {
        int uid = VivaApplication.getUser(activity).getUid();
        // Saves a copy of the current order; page 103 saves nothing, matching loadLists, which
        // reads no key list for it.
        ArrayList<Subscription> list = new ArrayList<Subscription>(subscribedList);
        if (pageType == 101) {
            SharedPreferencesUtil.saveInterestListKey(activity, uid, list);
        } else if (pageType == 102) {
            SharedPreferencesUtil.saveMagListKey(activity, uid, list);
        }
    }

    void subscribe(Subscription subscription) {
        // A null subscription does nothing.
        if (subscription == null) {
            return;
        }
        // The host must be a FragmentActivity, as the cast requires; only a result of 1 starts the
        // background submit.
        int result = VivaApplication.getUser(activity).subscribe(subscription, activity,
                ((FragmentActivity) activity).getSupportFragmentManager());
        if (result == 1) {
            AppUtil.startUnImportTask(new SubmitSubscriptionTask(this, subscription));
        }
    }

    void unsubscribe(Subscription subscription) {
        // As in subscribe, only a result of 1 starts the background submit.
        if (VivaApplication.getUser(activity).unSubscribe(subscription, activity) == 1) {
            AppUtil.startUnImportTask(new SubmitSubscriptionTask(this, subscription));
        }
    }

    /**
     * 取消关注长读号
     */
    void cancelSubscribe(Subscription subscription) {
        unsubscribe(subscription);
    }

    void showToast(String text) {
        // The toast is shown by the handler on its own looper, so callers on other threads can use
        // this.
        Message message = handler.obtainMessage(10086);
        message.obj = text;
        message.sendToTarget();
    }

    /**
     * "+" tile: name the personal channel.
     */
    void onAddTagClick() {
        // The dialog opens with an empty name.
        showTagDialog("");
    }

    /**
     * Edit icon of the personal channel: rename it.
     */
    void showUnFollow(String name) {
        showTagDialog(name);
    }

    private void showTagDialog(String name) {
        // An open dialog is dismissed before the new one replaces it.
        if (tagDialog != null) {
            tagDialog.dismiss();
        }
        // Inside a tab of TabHome the dialog needs the tab host's window.
        tagDialog = new Dialog(activity.getParent() != null ? activity.getParent() : activity);
        tagDialog.setContentView(R.layout.dialog_channel_name);
        tagEditText = (EditText) tagDialog.findViewById(R.id.channel_name_edit);
        TextView confirm = (TextView) tagDialog.findViewById(R.id.channel_name_confirm);
        // The watcher is added after setText, so the prefilled name does not trigger it.
        tagEditText.setText(name);
        tagEditText.addTextChangedListener(new TrimSpaceTextWatcher(this, confirm));
        confirm.setOnClickListener(new ConfirmTagNameClickListener(this));
        tagDialog.findViewById(R.id.channel_name_cancel).setOnClickListener(new DismissDialogClickListener(this));
        tagDialog.findViewById(R.id.channel_name_clear).setOnClickListener(new ClearTextClickListener(this));
        tagDialog.show();
        // The keyboard is requested 200 ms later, once the dialog is showing.
        tagEditText.postDelayed(new ShowKeyboardRunnable(this), 200);
    }

    /**
     * 个人频道改名；the answer is handled by NewNameCallback.
     */
    void add_tag(String name) {
        String encoded = name;
        try {
            // If encoding fails, the raw name is sent as it is.
            encoded = URLEncoder.encode(name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = HttpHelper.URL_UPDATE_TAG_NAME + HttpReq.buildPublicParams(activity, null, false)
                + "&tagname=" + encoded;
        VivaHttpRequest request = new VivaHttpRequest(url, VivaHttpRequest.GET);
        // The callback gets the raw name, not the encoded one.
        request.setOnHttpResponse(new NewNameCallback(this, name));
        VivaGeneralUtil.sendHttpRequest(activity, request);
    }

    /**
     * The "more" tile leads to the magazine discover page; index tells it where to go.
     */
    void switchTab(int index) {
        // Only stores the index in VivaApplication.config; nothing here switches tabs.
        VivaApplication.config.toWhereIndexTag = index;
    }

    ArrayList<SubNew> getSubList(Activity activity, int uid) {
        return MagazineActivity.queryList(activity, uid);
    }

    /**
     * An item lifted by a long press (state 1) puts the grid in edit mode (message 8).
     */
    class DragFocusListener implements IListener.IGotFocusListener {
        @Override
        public void OnGotFocusListener(int state) {
            // Other states are ignored, so only a lift enters edit mode.
            if (state == 1) {
                handler.sendEmptyMessage(8);
            }
        }
    }

    /**
     * The discover answer asked for on a fresh start: kept as DiscoverDataCallback keeps it, then the groups are shown.
     */
    class DiscoverGroupsCallback implements VivaHttpRequest.OnHttpCallback, Runnable {
        @Override
        public void OnHttpCallback(VivaHttpResponse response) {
            // Non-200 answers, empty bodies and bad JSON are dropped, leaving the groups as they
            // were shown.
            if (response.getResponseCode() == 200 && response.getBytes() != null) {
                try {
                    JSONObject data = new JSONObject(new String(response.getBytes())).getJSONObject("data");
                    VivaApplication.getUser(activity).setNewDiscoverData(data, activity);
                    // The HTTP callback may run off the UI thread, so showGroups is posted back
                    // through runOnUiThread with this object as the Runnable.
                    activity.runOnUiThread(this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            showGroups();
        }
    }

    /**
     * Message 2: the last channel cannot be removed.
     */
    class LastItemHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                showToast("至少保留一个频道");
            }
        }
    }
}

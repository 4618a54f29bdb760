/*
 * Builds both grids from the user object held by VivaApplication: the subscribed entries of this
 * list type in their saved order, and the discover-set entries not yet subscribed. Screen changes
 * are driven by numbered messages to a handler made in onCreate and published through the static
 * InterestConfig.mHandler, so other code can post to the live instance. InterestConfig.isEdited
 * marks a changed order. On leaving, exit writes the order to SharedPreferencesUtil for lists 101
 * and 102 only, then tells the host when it is InterestPageFragmentActivity or MagazineActivity.
 */
package viva.reader.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import viva.reader.R;
import viva.reader.adapter.BookAdapter;
import viva.reader.app.InterestConfig;
import viva.reader.app.VivaApplication;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.home.MagazineActivity;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.guidance.SubscriptionSet;
import viva.reader.meta.me.sub.SubNew;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.network.VivaHttpRequest;
import viva.reader.util.AppUtil;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.SubIndexComparator;
import viva.reader.util.VivaGeneralUtil;
import viva.reader.widget.BookGridView;

/**
 * 频道(101)、杂志(102)或长读号(103)管理的格子版：上面是已订阅的可拖动格子，长按进入编辑(删除、"我的"频道改名)，
 * 下面"全部频道"里点一个即订阅。Edits go through InterestHandler2, which the grid adapter posts to
 * via InterestConfig.mHandler.
 */
public class InterestFragmentForMag extends BaseFragment implements View.OnClickListener {
    public static final String TAG = InterestFragmentForMag.class.getSimpleName();
    public static final String KEY_LIST_TYPE = "list_type";

    Activity context;
    /**
     * Which list is managed, 101, 102 or 103; arguments without the key leave it at 101.
     */
    int listType = 101;
    boolean isPopback = false;
    Handler handler;

    View containerView;
    View animView;
    float startY;
    float endY;

    BookGridView dragGridView;
    BookAdapter subscribedAdapter;
    BookAdapter unsubscribedAdapter;
    TextView editButton;
    View editTipView;
    View allChannelsTitle;
    View allChannelsLayout;

    /**
     * loadLists replaces these list objects instead of clearing them; the adapters get the current
     * ones again through setListDate in showData, and refreshList passes the subscribed one.
     */
    List<Subscription> subscribedList = new ArrayList<Subscription>();
    List<Subscription> unsubscribedList = new ArrayList<Subscription>();
    /**
     * May hold one entry several times when it sits in more than one set; unsubscribedList does
     * not.
     */
    List<Subscription> allSubscriptions = new ArrayList<Subscription>();
    List<Subscription> removedList = new ArrayList<Subscription>();

    Dialog renameDialog;
    EditText channelNameEdit;

    public static InterestFragmentForMag newInstance(int listType) {
        InterestFragmentForMag fragment = new InterestFragmentForMag();
        Bundle args = new Bundle();
        args.putInt(KEY_LIST_TYPE, listType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listType = getArguments().getInt(KEY_LIST_TYPE, 101);
        }
        handler = new InterestHandler2(this);
        // The static handler lets the grid adapter post edits to this instance; clearing isEdited
        // keeps an earlier screen's edits from causing a save here.
        InterestConfig.mHandler = handler;
        InterestConfig.isEdited = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = inflater.inflate(R.layout.fragment_interest_for_mag, null);
        animView = containerView.findViewById(R.id.interest_mag_panel);
        editButton = (TextView) containerView.findViewById(R.id.interest_mag_edit);
        editTipView = containerView.findViewById(R.id.interest_mag_edit_tip);
        allChannelsTitle = containerView.findViewById(R.id.interest_mag_all_title);
        allChannelsLayout = containerView.findViewById(R.id.interest_mag_all_layout);
        dragGridView = (BookGridView) containerView.findViewById(R.id.interest_mag_grid);
        GridView allGrid = (GridView) containerView.findViewById(R.id.interest_mag_all_grid);
        editButton.setOnClickListener(this);
        containerView.findViewById(R.id.interest_mag_close).setOnClickListener(this);
        editTipView.setVisibility(View.GONE);

        loadLists();
        subscribedAdapter = new BookAdapter(context, subscribedList, listType, listType == 101 ? 0 : -1);
        dragGridView.setAdapter(subscribedAdapter);
        dragGridView.setOnItemClickListener(new SubscribedItemClickListener());
        unsubscribedAdapter = new BookAdapter(context, unsubscribedList, 0, -1);
        allGrid.setAdapter(unsubscribedAdapter);
        allGrid.setOnItemClickListener(new InterestItemClickListener(this));

        // The panel slides down into place (message 10), then the lists show (message 0).
        startY = -getResources().getDimension(R.dimen.top_bar_height);
        // startY is negative, one top bar height above endY, which is the panel's final place.
        endY = 0;
        handler.sendEmptyMessage(10);
        handler.sendEmptyMessage(0);
        return containerView;
    }

    @Override
    public void onDestroy() {
        // Unhooked only while it is still ours, so a newer instance that has already registered
        // its own handler keeps it.
        if (InterestConfig.mHandler == handler) {
            InterestConfig.mHandler = null;
        }
        // Closed here so the rename dialog does not outlive the fragment.
        if (renameDialog != null) {
            renameDialog.dismiss();
            renameDialog = null;
        }
        super.onDestroy();
    }

    /**
     * 101 and any other value take every type except 2, 4 and 10. Example: type 2 counts only for
     * 102 and type 10 only for 103, while type 4 belongs to none of the lists.
     */
    private boolean isOfList(Subscription sub) {
        if (listType == 102) {
            return sub.getType() == 2;
        } else if (listType == 103) {
            return sub.getType() == 10;
        }
        return sub.getType() != 2 && sub.getType() != 4 && sub.getType() != 10;
    }

    /**
     * subscribedList is the user's list of this kind in the saved order; allSubscriptions every
     * entry of the discover sets, unsubscribedList those not subscribed.
     */
    private void loadLists() {
        // Keeps the user's subscriptions of this kind in the order the user object holds them.
        ArrayList<Subscription> mine = new ArrayList<Subscription>();
        ArrayList<Subscription> all = VivaApplication.getUser(context).getmSubScription();
        if (all != null) {
            for (Subscription sub : all) {
                if (isOfList(sub)) {
                    mine.add(sub);
                }
            }
        }
        int uid = VivaApplication.getUser(context).getUid();
        // 103 has no saved order, so its list keeps the order of the user object.
        ArrayList<String> keys = listType == 102 ? SharedPreferencesUtil.getMagListKeyByUid(context, uid)
                : listType == 101 ? SharedPreferencesUtil.getInterestListKeyByUid(context, uid) : null;
        if (keys != null) {
            // The saved keys and the filtered list go to updateCustomSubscriptions, and its result
            // becomes the list.
            mine = VivaApplication.updateCustomSubscriptions(keys, mine);
        }
        subscribedList = mine;
        allSubscriptions = new ArrayList<Subscription>();
        ArrayList<SubscriptionSet> sets = VivaApplication.getUser(context).getSubscriptionSet();
        if (sets != null) {
            for (SubscriptionSet set : sets) {
                collect(set);
            }
        }
        unsubscribedList = new ArrayList<Subscription>();
        // Checking unsubscribedList as well drops repeats, so an entry found in two sets shows
        // once; the result is sorted by SubIndexComparator, not kept in set order.
        for (Subscription sub : allSubscriptions) {
            if (!NewInterestFragment_mag.containsSubscription(subscribedList, sub)
                    && !NewInterestFragment_mag.containsSubscription(unsubscribedList, sub)) {
                unsubscribedList.add(sub);
            }
        }
        Collections.sort(unsubscribedList, new SubIndexComparator());
    }

    /**
     * Walks the set depth first: nested sets are entered recursively, Subscription children of
     * this list's kind are kept and other children are ignored. A set whose children are null adds
     * nothing.
     */
    private void collect(SubscriptionSet set) {
        if (set.getChildren() == null) {
            return;
        }
        for (Object child : set.getChildren()) {
            if (child instanceof SubscriptionSet) {
                collect((SubscriptionSet) child);
            } else if (child instanceof Subscription && isOfList((Subscription) child)) {
                allSubscriptions.add((Subscription) child);
            }
        }
    }

    /**
     * 显示两组格子
     */
    void showData() {
        subscribedAdapter.setListDate(subscribedList);
        subscribedAdapter.notifyDataSetChanged();
        unsubscribedAdapter.setListDate(unsubscribedList);
        unsubscribedAdapter.notifyDataSetChanged();
        updateViews();
    }

    /**
     * "全部频道" shows only outside edit mode and while something is left to add.
     */
    void updateViews() {
        boolean editing = subscribedAdapter.getEditable();
        // Example: in edit mode, or with nothing left to add, both the title and the grid below it
        // are hidden.
        int visibility = !editing && !unsubscribedList.isEmpty() ? View.VISIBLE : View.GONE;
        allChannelsTitle.setVisibility(visibility);
        allChannelsLayout.setVisibility(visibility);
        editButton.setText(editing ? "完成" : "编辑");
    }

    /**
     * Refreshes only the subscribed grid; the adapter notify is posted to the grid's queue, so it
     * runs after the UI event being handled now.
     */
    void refreshList() {
        subscribedAdapter.setListDate(subscribedList);
        dragGridView.post(new NotifyInterestChangedTask(this));
        updateViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.interest_mag_edit:
                // The same button toggles: in edit mode it ends editing at once, otherwise message
                // 8 goes to the handler.
                if (subscribedAdapter.getEditable()) {
                    finishExit();
                } else {
                    handler.sendEmptyMessage(8);
                }
                break;
            case R.id.interest_mag_close:
                // Closing goes through message 4, the same message a tap on a subscribed entry
                // sends.
                handler.sendEmptyMessage(4);
                break;
            default:
                break;
        }
    }

    /**
     * 离开管理页：保存顺序并让宿主按新的订阅刷新
     */
    void exit() {
        // The order is saved only after an edit; isEdited is cleared at the end, so the next visit
        // starts without pending edits.
        if (InterestConfig.isEdited) {
            saveSubscrition();
        }
        if (getActivity() instanceof InterestPageFragmentActivity) {
            ((InterestPageFragmentActivity) getActivity()).onEditExit();
        } else if (getActivity() instanceof MagazineActivity) {
            ((MagazineActivity) getActivity()).onEditExit();
        }
        InterestConfig.isEdited = false;
    }

    /**
     * 退出编辑状态
     */
    void finishExit() {
        // The grid keeps its own isEdite flag apart from the adapter, so both must be reset.
        subscribedAdapter.setEditable(false);
        subscribedAdapter.setLongClick(false);
        dragGridView.isEdite = false;
        editTipView.setVisibility(View.GONE);
        subscribedAdapter.notifyDataSetChanged();
        updateViews();
    }

    void saveSubscrition() {
        int uid = VivaApplication.getUser(context).getUid();
        // Saved from a copy of the current order; 103 is not saved, which matches loadLists
        // reading no saved order for it.
        ArrayList<Subscription> list = new ArrayList<Subscription>(subscribedList);
        if (listType == 101) {
            SharedPreferencesUtil.saveInterestListKey(context, uid, list);
        } else if (listType == 102) {
            SharedPreferencesUtil.saveMagListKey(context, uid, list);
        }
    }

    void subscribe(Subscription subscription) {
        int result = VivaApplication.getUser(context).subscribe(subscription, context,
                ((FragmentActivity) context).getSupportFragmentManager());
        // Only a result of 1 goes on to SubscribeSubmitTask through AppUtil.startUnImportTask; any
        // other result ends here.
        if (result == 1) {
            AppUtil.startUnImportTask(new SubscribeSubmitTask(this, subscription));
        }
    }

    void cancelSubscription(Subscription subscription) {
        if (VivaApplication.getUser(context).unSubscribe(subscription, context) == 1) {
            AppUtil.startUnImportTask(new SubscribeSubmitTask(this, subscription));
        }
    }

    /**
     * 取消关注长读号
     */
    void cancelBookmark(Subscription subscription) {
        // Takes the same path as any other unsubscription.
        cancelSubscription(subscription);
    }

    void showToast(String text) {
        // Going through the handler, which was made in onCreate, lets threads other than the main
        // one call this; message 10086 carries the text as its obj.
        Message message = handler.obtainMessage(10086);
        message.obj = text;
        message.sendToTarget();
    }

    /**
     * Message 16 carries the name of the personal channel whose edit icon was tapped: it can be
     * renamed.
     */
    void handleCommand(String name) {
        // Only one rename dialog is kept at a time; the earlier one is closed before a new one is
        // built.
        if (renameDialog != null) {
            renameDialog.dismiss();
        }
        // Inside a tab of TabHome the dialog needs the tab host's window.
        renameDialog = new Dialog(context.getParent() != null ? context.getParent() : context);
        renameDialog.setContentView(R.layout.dialog_channel_name);
        channelNameEdit = (EditText) renameDialog.findViewById(R.id.channel_name_edit);
        TextView confirm = (TextView) renameDialog.findViewById(R.id.channel_name_confirm);
        channelNameEdit.setText(name);
        channelNameEdit.addTextChangedListener(new ChannelNameWatcher(this, confirm));
        confirm.setOnClickListener(new CreateChannelClickListener(this));
        renameDialog.findViewById(R.id.channel_name_cancel).setOnClickListener(new DismissDialogClickListener2(this));
        renameDialog.findViewById(R.id.channel_name_clear).setOnClickListener(new ClearInputClickListener(this));
        renameDialog.show();
        // The keyboard is asked for 200 ms later, once the dialog has been shown.
        channelNameEdit.postDelayed(new ShowInputMethodTask(this), 200);
    }

    /**
     * 个人频道改名；the answer is handled by ChannelRenameCallback.
     */
    void renameChannel(String name) {
        String encoded = name;
        try {
            // If UTF-8 encoding throws, the name is sent as it was typed.
            encoded = URLEncoder.encode(name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The name goes last, as tagname, after the public parameters from HttpReq.
        String url = HttpHelper.URL_UPDATE_TAG_NAME + HttpReq.buildPublicParams(context, null, false)
                + "&tagname=" + encoded;
        VivaHttpRequest request = new VivaHttpRequest(url, VivaHttpRequest.GET);
        request.setOnHttpResponse(new ChannelRenameCallback(this, name));
        VivaGeneralUtil.sendHttpRequest(context, request);
    }

    ArrayList<SubNew> getSubNewList(Context context, int uid) {
        // Reads the list through MagazineActivity.queryList each time; the fragment keeps no copy
        // of it.
        return MagazineActivity.queryList(context, uid);
    }

    /**
     * Outside edit mode a tap opens the entry on the host and closes the editor; an entry marked
     * new is bookmarked as seen first.
     */
    class SubscribedItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps in edit mode are ignored, and a position past the end of the list is dropped
            // instead of being read.
            if (subscribedAdapter.getEditable() || position >= subscribedList.size()) {
                return;
            }
            Subscription subscription = subscribedList.get(position);
            String name = subscription.getName();
            // A name mapped to itself in VivaApplication.mapName marks a new entry; the mark is
            // removed right after the task starts, so each new entry is bookmarked only once.
            if (name != null && name.equals(VivaApplication.mapName.get(name))) {
                new Thread(new BookmarkSubscriptionTask(InterestFragmentForMag.this, name)).start();
                VivaApplication.mapName.remove(name);
            }
            isPopback = false;
            handler.sendEmptyMessage(4);
            // The tap is passed on only when the host implements OnGridItemMagazineClickListener;
            // other hosts only see message 4.
            if (getActivity() instanceof NewInterestFragment_mag.OnGridItemMagazineClickListener) {
                ((NewInterestFragment_mag.OnGridItemMagazineClickListener) getActivity())
                        .onGridItemMagazineClick(subscription, position);
            }
        }
    }
}

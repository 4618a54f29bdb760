/*
 * Builds the rows of a menu and dispatches a tap on one. getData calls getCount, which calls
 * listData to fill itemNames, and then gives each name its index in DEFAULT_ITEM_NAME_NEW as its
 * id. ItemClickedRep later switches on that id to open screens, set flags on
 * VivaApplication.config or MeActivityMe, and send ping-back events. selectedIds is never assigned
 * in this class, so listData always takes its default branch and the ids come out 0 through 8 in
 * list order.
 */
package viva.reader.fragment.me.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.activity.DownloadActivity;
import viva.reader.activity.MagzineShowActivity;
import viva.reader.activity.MeHandleFragmentActivity;
import viva.reader.activity.MyCommentActivity;
import viva.reader.activity.ReflashListActivity;
import viva.reader.activity.TabHome;
import viva.reader.activity.TaskAcitvity;
import viva.reader.activity.VShoppingActivity;
import viva.reader.activity.YouzanActivity;
import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.mine.activity.LuckyguyActicity;
import viva.reader.mine.activity.MeActivityMe;
import viva.reader.mine.activity.UserLoginActivityNew;
import viva.reader.network.NetworkUtil;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.widget.ToastUtils;

public class SourceData {
    /**
     * Null until listData runs, so read it only after getCount or listData.
     */
    String[] itemNames;
    private int selectedIds[];
    public static final String ALL_ITEM_NAME[] = {
            "\u6211\u7684\u4E3B\u9875", "\u9053\u5177\u5546\u5E97",
            "\u6211\u7684\u4E0B\u8F7D", "V\u5E01\u5546\u57CE",
            "\u5E78\u8FD0\u8F6C\u76D8", "\u6BCF\u65E5\u4EFB\u52A1",
            "\u7CBE\u5F69\u6D3B\u52A8", "\u6211\u7684\u610F\u89C1",
            "\u6742\u5FD7\u79C0"
    };
    public static final String DEFAULT_ITEM_NAME[] = {
            "\u6211\u7684\u4E3B\u9875", "\u9053\u5177\u5546\u5E97",
            "\u6211\u7684\u4E0B\u8F7D", "V\u5E01\u5546\u57CE",
            "\u5E78\u8FD0\u8F6C\u76D8", "\u6BCF\u65E5\u4EFB\u52A1",
            "\u7CBE\u5F69\u6D3B\u52A8", "\u6211\u7684\u610F\u89C1",
            "\u6742\u5FD7\u79C0"
    };
    /**
     * The order here defines the click ids: findItemId returns an entry's index, and
     * ItemClickedRep maps 0 to the first entry's screen, 1 to the second, and so on. Reordering or
     * inserting entries changes which screen each row opens.
     */
    public static final String DEFAULT_ITEM_NAME_NEW[] = {
            "\u6211\u7684\u4E0B\u8F7D", "\u7545\u8D2D",
            "\u6211\u7684\u6210\u5C31", "\u9053\u5177\u5546\u5E97",
            "\u5E78\u8FD0\u8F6C\u76D8", "V\u5E01\u5546\u57CE",
            "\u7CBE\u5F69\u6D3B\u52A8", "\u6742\u5FD7\u79C0",
            "\u6211\u7684\u8BC4\u8BBA"
    };

    public SourceData() {
    }

    /**
     * Builds a fresh list on each call; with the default names it yields nine beans with ids 0 to
     * 8, and url left null.
     */
    public List<SourceDataBean> getData() {
        List<SourceDataBean> dataList = new ArrayList<SourceDataBean>();
        // count is read once; getCount also refreshes itemNames, which the loop then indexes.
        for (int i = 0, count = getCount(); i < count; i++) {
            SourceDataBean bean = new SourceDataBean();
            bean.name = itemNames[i];
            bean.id = findItemId(itemNames[i]);
            dataList.add(bean);
        }
        return dataList;
    }

    /**
     * Linear search using equals. A name that is not found, or null, gives 0, the same id as the
     * first entry, so that row would act like entry 0.
     */
    private int findItemId(String itemName) {
        for (int i = 0; i < DEFAULT_ITEM_NAME_NEW.length; i++) {
            if (DEFAULT_ITEM_NAME_NEW[i].equals(itemName))
                return i;
        }
        return 0;
    }

    /**
     * listData runs first so itemNames is non-null before its length is read; the result equals
     * itemNames.length.
     */
    public int getCount() {
        listData();
        return itemNames.length > 0 ? itemNames.length : 0;
    }

    /**
     * Points itemNames at the shared DEFAULT_ITEM_NAME_NEW array itself, not a copy, so writing
     * into itemNames would change that constant's contents.
     */
    public void listData() {
        if (selectedIds == null || selectedIds.length == 0) {
            itemNames = DEFAULT_ITEM_NAME_NEW;
            return;
        }
    }

    /**
     * Dispatches on data.id, 0 to 8, matching the index in DEFAULT_ITEM_NAME_NEW; any other id
     * does nothing. Most branches need a network connection and show a toast without one. Context
     * must be an Activity wherever the login screen can open.
     */
    public void ItemClickedRep(Handler handler, Context context,
                               SourceDataBean data, FragmentManager fragmentManager) {
        switch (data.id) {
            case 0:
                DownloadActivity.invoke(context);
                break;
            case 1:
                // Only the login state decides this case; there is no network check.
                if (!VivaApplication.config.isLogin()) {
                    UserLoginActivityNew.invoke((Activity) context);
                } else {
                    YouzanActivity.invoke(context);
                }
                break;
            case 2:
                if (NetworkUtil.isNetConnected(context)) {
                    // Set before the user-type check, so it is set on both the login path and the
                    // task path.
                    VivaApplication.config.count = 1;
                    UserInfoModel userInfo = DAOFactory.getUserDAO().getUser(Login.getLoginId(context));
                    // User types 1, -1 and 0 go to the login screen; any other value, for example
                    // 2, opens TaskAcitvity.
                    if (userInfo.getUser_type() == 1 || userInfo.getUser_type() == -1
                            || userInfo.getUser_type() == 0) {
                        UserLoginActivityNew.invoke((Activity) context);
                    } else {
                        TaskAcitvity.invoke(context);
                    }
                } else {
                    ToastUtils.instance().showTextToast(R.string.network_not_available);
                }
                // Sent whether or not the network is up, unlike case 3, which sends its ping-back
                // only when connected.
                PingBackUtil.JsonToString(new PingBackBean("011090019", "", "01109", ""), context);
                break;
            case 3:
                if (NetworkUtil.isNetConnected(context)) {
                    MeActivityMe.isGetUserInfo = true;
                    PingBackUtil.JsonToString(new PingBackBean("011090014", "", "01109", ""), context);
                    MeHandleFragmentActivity.invoke(context, 3);
                } else {
                    ToastUtils.instance().showTextToast(R.string.network_not_available);
                }
                break;
            case 4:
                if (NetworkUtil.isNetConnected(context)) {
                    Intent intent = new Intent(context, LuckyguyActicity.class);
                    context.startActivity(intent);
                } else {
                    ToastUtils.instance().showTextToast(R.string.network_not_available);
                }
                PingBackUtil.JsonToString(new PingBackBean("011090015", "", "01109", ""), context);
                break;
            case 5:
                if (NetworkUtil.isNetConnected(context)) {
                    // Set before the user-type check, so the login path sets it as well.
                    MeActivityMe.isGetUserInfo = true;
                    UserInfoModel userInfo = DAOFactory.getUserDAO().getUser(Login.getLoginId(context));
                    if (userInfo.getUser_type() == 1 || userInfo.getUser_type() == -1
                            || userInfo.getUser_type() == 0) {
                        // Unlike case 2, count is set only on the login path here, and the
                        // ping-back is sent only after VShoppingActivity starts.
                        VivaApplication.config.count = 1;
                        UserLoginActivityNew.invoke((Activity) context);
                    } else {
                        Intent intent = new Intent(context, VShoppingActivity.class);
                        context.startActivity(intent);
                        PingBackUtil.JsonToString(new PingBackBean("011090013", "", "01109", ""), context);
                    }
                } else {
                    ToastUtils.instance().showTextToast(R.string.network_not_available);
                }
                break;
            case 6:
                if (NetworkUtil.isNetConnected(context)) {
                    UserInfoModel userInfo = DAOFactory.getUserDAO().getUser(Login.getLoginId(context));
                    VivaApplication.config.saveMeItemState(userInfo);
                    // First click only: once the flag is stored as true, later clicks skip
                    // meRedPoint, the broadcast and message 175, and go straight to the list
                    // screen.
                    if (!SharedPreferencesUtil
                            .getLatestActivityTitleClicked()) {
                        SharedPreferencesUtil
                                .setLatestActivityTitleClicked(true);
                        // meRedPoint is called only when getAwardIdClicked also returns true.
                        if (SharedPreferencesUtil.getAwardIdClicked()) {
                            TabHome.tabHomeInstance.meRedPoint();
                        }
                        VivaApplication.getInstance().sendMineBroadCast(false,
                                "viva.reader.mine_broadcast_final");
                        // handler must be non-null on this first-click path; no other case uses
                        // it.
                        handler.sendEmptyMessage(175);
                    }
                    VivaApplication.config.count = 1;
                    PingBackUtil.JsonToString(new PingBackBean("011090007", "", "01109", "01118"), context);
                    // Opened on every connected click, whether or not the first-click block ran.
                    ReflashListActivity.invoke(context, 105, "", false, "");
                } else {
                    ToastUtils.instance().showTextToast(R.string.network_not_available);
                }
                break;
            case 7:
                // Cases 7 and 8 open their screens with no network check and no ping-back.
                MagzineShowActivity.invoke(context);
                break;
            case 8:
                context.startActivity(new Intent(context, MyCommentActivity.class));
                break;
        }
    }
}

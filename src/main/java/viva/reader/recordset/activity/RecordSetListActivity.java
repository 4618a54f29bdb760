/*
 * Shows the user's own and collected album sets as a two-group expandable list, with article
 * counts in a header view. fetchRecordSetList runs RecordSetListFetchFunction on an io thread and
 * hands its result to RecordSetListObserver on the main thread. bindRecordSetList caches the
 * RecordSetList, packs albums three per row into the group lists the adapter holds, and expands or
 * collapses each group. EventBus events edit the cached RecordSetList in place and either rebind
 * it or refresh only the header. Helper listener classes are built with this activity, and the
 * package-private methods below stay reachable from those same-package classes.
 */
package viva.reader.recordset.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import viva.reader.R;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.activity.VPlayerActivity;
import viva.reader.app.VivaApplication;
import viva.reader.event.VivaApplicationEvent;
import viva.reader.fragment.AlertDialogFragment;
import viva.reader.fragment.LoadingDialogFragment;
import viva.reader.network.NetworkUtil;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.adapter.RecordSetListAdapter;
import viva.reader.recordset.bean.AlbumSet;
import viva.reader.recordset.bean.Article;
import viva.reader.recordset.bean.RecordSetGroup;
import viva.reader.recordset.bean.RecordSetList;
import viva.reader.recordset.fragment.RecordSetDialog;
import viva.reader.recordset.widget.PinnedHeaderExpandableListView;
import viva.reader.recordset.widget.RecordSetGroupHeaderLayout;
import viva.reader.recordset.widget.RecordSetHeaderLayout;
import viva.reader.recordset.widget.RecordSetItemLayout;
import viva.reader.util.AndroidUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.LoginUtil;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.StringUtil;
import viva.reader.widget.ToastUtils;

/**
 * Handles its own back, more-menu and popup-item clicks through a single onClick switch on view
 * id.
 */
public class RecordSetListActivity extends BaseFragmentActivity implements View.OnClickListener{

	private PinnedHeaderExpandableListView listView;
	private RecordSetHeaderLayout headerLayout;

	/**album data*/
	private ArrayList<RecordSetGroup> myCreateGroups = new ArrayList<RecordSetGroup>(); 
	/**
	 * Rows for the collected group. Both row lists are handed to the adapter once in initViews, so
	 * later updates must change these same list objects.
	 */
	private ArrayList<RecordSetGroup> myCollectGroups = new ArrayList<RecordSetGroup>(); 

	private RecordSetListAdapter adapter;
	RelativeLayout progressLayout;
	/**
	 * Index 0 holds the created-group title and index 1 the collected-group title.
	 * updateAlbumTitles writes into this array instead of replacing it, because the adapter was
	 * given this array.
	 */
	private String[] albumNumLabels = new String[2];
	private ImageButton moreButton;
	/**
	 * Stays false until a bind. The adapter gets this initial value and is updated later through
	 * setIsPermission. It also decides whether the more menu opens.
	 */
	boolean isPermission = false;
	/**recordset show data*/
	RecordSetList recordSetList = null;
	/**show dialog for more option*/
	private PopupWindow morePopupWindow = null;
	private LoadingDialogFragment loadingDialog;
	/**recordset item click call back*/
	private RecordSetItemLayout.OnOperateRecordListener operateRecordListener = new RecordSetListOperateListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Registered before any fetch starts and unregistered in onDestroy.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_recordset_list);
		AppUtil.showBlackBackground(this);
		// Views and the adapter must exist before initData, because the fetch result is bound into
		// headerLayout, listView and adapter.
		initViews();
		initData();
		loadingDialog = LoadingDialogFragment.getLoadingDialogInstance();
	}

	/**
	 * init views and list adapter
	 */
	private void initViews(){
		findViewById(R.id.btn_back).setOnClickListener(this);

		moreButton = (ImageButton)findViewById(R.id.ib_more);
		moreButton.setOnClickListener(this);
		findViewById(R.id.layout_more).setOnClickListener(this);

		listView = (PinnedHeaderExpandableListView) this.findViewById(R.id.phelv_recordset);
		progressLayout = (RelativeLayout)findViewById(R.id.layout_progress);
		headerLayout = new RecordSetHeaderLayout(this);
		listView.addHeaderView(headerLayout);	
		// The adapter receives the row lists and label array that bindRecordSetList later fills.
		// isPermission is still false at this point.
		adapter = new RecordSetListAdapter(myCreateGroups, myCollectGroups, albumNumLabels, this, listView, isPermission);
		adapter.setListener(operateRecordListener);
		listView.setAdapter(adapter);
	}

	/**fetch data*/
	private void initData(){
		fetchRecordSetList();
	}

	/**fetch data*/
	private void fetchRecordSetList(){
		// The fetch still runs when offline. The fetch function receives the flag as the stream
		// value, and the observer receives it as a constructor argument.
		final boolean netConnected = NetworkUtil.isNetConnected(this);
		if (!netConnected) {
			ToastUtils.instance().showTextToast(this, R.string.network_not_available);
		}
		// subscribeOn places the map step on an io thread. observeOn delivers to the observer on
		// the main thread, where it can touch views.
		Observable.just(new Boolean(netConnected))
		.map(new RecordSetListFetchFunction(this))
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new RecordSetListObserver(this, netConnected));
	}

	/**hide request progress*/
	final void hideProgress(){
		progressLayout.setVisibility(View.GONE);
	}
	/**
	 * process RecordSetList data
	 * @param recordSetList
	 */
	void bindRecordSetList(RecordSetList recordSetList){
		// A null result is ignored, so the previous lists and header stay as they were.
		if(recordSetList != null){
			// The removal, reorder and event methods mutate this cached object and then call back
			// into this method.
			this.recordSetList = recordSetList;
			headerLayout.setData(recordSetList.getMyCreateArticleCount(), recordSetList.getMyCollectArticleCount());
			headerLayout.setListener(new RecordSetListOpenListener(this));
			updateAlbumTitles(recordSetList);
			groupAlbums(recordSetList.getMyCreateCollectedworks(), myCreateGroups);
			groupAlbums(recordSetList.getMyCollectCollectedworksMagazine(), myCollectGroups);

			Integer permission = recordSetList.getPermission();
			// Only a permission value of 1 grants the create actions and shows the more button.
			isPermission = permission == 1;
			findViewById(R.id.layout_more).setVisibility(isPermission ? View.VISIBLE : View.GONE);

			RecordSetGroupHeaderLayout groupHeaderLayout = new RecordSetGroupHeaderLayout(this);
			groupHeaderLayout.setTopViewVisibility(View.GONE);
			groupHeaderLayout.setGroupHeaderLabelIv();
			listView.setHeaderView(groupHeaderLayout);
			adapter.setIsPermission(isPermission);
			// Runs after the labels and row lists are refilled, because the adapter reads those
			// shared objects.
			adapter.notifyDataSetChanged();

			//展开当前专辑组
			if(isPermission && recordSetList.getMyCreateCollectedworksCount() > 0){
				listView.expandGroup(0);
			}else{
				listView.collapseGroup(0);
			}

			//展开收藏专辑组
			if(recordSetList.getMyCollectedworksMagazineCount() > 0){
				listView.expandGroup(1);
			}else{
				listView.collapseGroup(1);
			}

			// A fresh group click listener is set on every bind.
			listView.setOnGroupClickListener(new RecordSetListGroupClickListener(this));

		}
	}
	/**
	 * switch album title 
	 * @param recordSetList
	 */
	private void updateAlbumTitles(RecordSetList recordSetList){
		if(recordSetList.getMyCreateCollectedworksCount()>0){ 
			// For example, a count of 4 formats record_set_album_num with "4". A count of zero or
			// less falls back to the plain label.
			albumNumLabels[0] = getResources().getString(R.string.record_set_album_num, "" + recordSetList.getMyCreateCollectedworksCount());
		}else{
			albumNumLabels[0] = getResources().getString(R.string.record_set_album);
		}
		if(recordSetList.getMyCollectedworksMagazineCount() > 0){
			albumNumLabels[1] = getResources().getString(R.string.record_set_favorite_album_num,"" +recordSetList.getMyCollectedworksMagazineCount());
		}else{
			albumNumLabels[1] = getResources().getString(R.string.record_set_favorite_album);
		}
	}
	/**
	 * 每组三个专辑
	 * @param albums
	 * @param groups
	 */
	private void groupAlbums(List<AlbumSet> albums, ArrayList<RecordSetGroup> groups){
		// Albums are packed three per row; for example 7 albums give rows [0,1,2], [3,4,5] and [6]
		// with only the left slot set. On null or empty input the existing rows are cleared and
		// none are added.
		// The group lists are the same objects the adapter was built with, so they are cleared
		// and refilled in place. Assigning new lists here would leave the adapter showing the
		// old rows.
		groups.clear();
		if(albums != null && albums.size() > 0 ){
			int size = albums.size();
			// One to three albums fit in a single row, filled left to right.
			if( size <= 3){
				RecordSetGroup group = new RecordSetGroup();
				if(size > 0 ){group.setLeftSet(albums.get(0));}
				if(size > 1 ){group.setMiddleSet(albums.get(1));}
				if(size > 2 ){group.setRightSet(albums.get(2));}
				groups.add(group);
			}else{
				// This is the number of full rows. For 8 albums, 2 full rows take indexes 0 to 5
				// and 2 albums are left over.
				int zhengshu = size/3;
				//先处理每组三个的
				for(int i=0; i<zhengshu; i++){
					RecordSetGroup group = new RecordSetGroup();
					group.setLeftSet(albums.get(i*3));
					group.setMiddleSet(albums.get(i*3+1));
					group.setRightSet(albums.get(i*3+2));
					groups.add(group);
				}
				//再处理多余的
				RecordSetGroup group = new RecordSetGroup();
				// A remainder of 1 fills only the left slot. A remainder of 2 fills the left and
				// middle slots.
				if(size%3 == 1){
					group.setLeftSet(albums.get(zhengshu*3));
				}
				if(size%3 == 2){
					group.setLeftSet(albums.get(zhengshu*3));
					group.setMiddleSet(albums.get(zhengshu*3+1));
				}	
				// The partial row is added only when albums are left over, so 6 albums give
				// exactly two rows.
				if(size%3 != 0){groups.add(group);}	
			}
		}
	}

	/**
	 * 显示更多弹窗
	 */
	private void showMorePopup() {
		// The popup is built on first use and then reused. Its two items send clicks back to
		// onClick.
		if (morePopupWindow == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View morePopupView = inflater.inflate(R.layout.layout_record_set_more, null);
			morePopupView.findViewById(R.id.layout_add_album).setOnClickListener(this);
			morePopupView.findViewById(R.id.layout_add_article).setOnClickListener(this);

			morePopupWindow = new PopupWindow(this);
			morePopupWindow.setContentView(morePopupView);
			morePopupWindow.setOutsideTouchable(true);
			morePopupWindow.setFocusable(true);
			// The width and height are given in dp and converted to pixels for this device.
			morePopupWindow.setWidth(AndroidUtil.dip2px(this, 161.5f));
			morePopupWindow.setHeight(AndroidUtil.dip2px(this, 132));
			morePopupWindow.setAnimationStyle(0);
			morePopupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		}
		morePopupWindow.showAsDropDown(moreButton);
	}

	public static void invoke(Context context){
		Intent intent = new Intent(context, RecordSetListActivity.class);
		context.startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.ib_more:
		case R.id.layout_more:
			// Both the icon and its surrounding layout open the popup, and only when permission
			// was granted by the last bind.
			if(isPermission)
				showMorePopup();	
			break;
		case R.id.layout_add_article:
			// These two ids get this listener only in showMorePopup, so the popup exists by the
			// time either is clicked.
			morePopupWindow.dismiss();
			// If the user agreement still has to be shown, the dialog's listener takes over.
			// Otherwise a new Article with status 0 is opened directly, using the list's createUrl
			// as its edit URL when one is present.
			if(LoginUtil.isShowUserAgreement(this)){
				RecordSetDialog.newInstance().showView(getSupportFragmentManager(), RecordSetDialog.USER_AGREEMENT, null, new RecordSetListCreateArticleListener(this));
			}else{
				Article article = new Article();
				if(recordSetList != null && !StringUtil.isEmpty(recordSetList.getCreateUrl())){
					article.setEditurl(recordSetList.getCreateUrl());
				}
				article.setStatus(0);
				CreateArticleActivity.invoke(this, article);
				PingBackUtil.JsonToString(new PingBackBean("10003001", "", "10003", ""), this);
			}
			break;
		case R.id.layout_add_album:
			// The dialog's result goes to RecordSetListNoopDialogListener, and the popup is
			// dismissed after the dialog is shown.
			RecordSetDialog.newInstance().showView(getSupportFragmentManager(), RecordSetDialog.CREATE_ALBUM_SET_DIALOG, null, new RecordSetListNoopDialogListener(this));
			morePopupWindow.dismiss();
			PingBackUtil.JsonToString(new PingBackBean("10003002", "", "10003", ""), this);
			break;	
		default:
			break;
		}
	}

	/**
	 * Album that event 10008 updates and moves to the top. This class only reads it, so it must be
	 * set before that event arrives.
	 */
	AlbumSet currentSet;
	/**
	 * play or continue album
	 * @param set
	 */
	void playOrContinueAlbum(AlbumSet set){
		// The bookmark is looked up per user uid and album id. For example, a stored value of 3
		// asks whether to continue, while 0 or 1 plays the album online from the start.
		int num = SharedPreferencesUtil.getBookmark(this, VivaApplication.getUser(this).getUid(), set.getId());
		if(num > 1){//续播
			if (this instanceof FragmentActivity){
				AlertDialogFragment.newInstance().showView(getSupportFragmentManager(), getString(R.string.download_is_continue_read), 
						getString(R.string.cancel), getString(R.string.comfirm), new RecordSetListPlayDialogListener(this, set, num));
			}
		}else{//播放
			VPlayerActivity.invokeOnline(this, set.getId(), "RECORD_SET_TAG", false);
		}
	}

	/**
	 * ask for confirmation before deleting album
	 * @param set
	 */
	void confirmDeleteAlbum(AlbumSet set){
		// Dialog type 1 shows the delete tip. The actual deletion goes through
		// RecordSetListDeleteDialogListener, which holds the album.
		RecordSetDialog.newInstance().showView(getSupportFragmentManager(), 1, 
				getResources().getString(R.string.record_set_delete_tip),null, new RecordSetListDeleteDialogListener(this, set));
	}
	/**
	 * delete album
	 * @param set
	 */
	final void deleteAlbum(AlbumSet set){
		// An album that is null or has an empty id is ignored.
		if(set != null && !StringUtil.isEmpty(set.getId())){
			CommonUtils.handleCollect(this, null, false, set.getId(), "" + set.getType(),getSupportFragmentManager(),false,0,set.getTagId(), false);
			ToastUtils.instance().showTextToast(this, R.string.delete_success);
			// The toast and the local removal follow right after the handleCollect call in this
			// method. true selects the collected list.
			removeAlbumFromList(set, true);
		}
	}

	/**
	 * remove album from list and refresh
	 * @param set
	 * @param isMagazine
	 */
	private void removeAlbumFromList(AlbumSet set,boolean isMagazine){
		// The match uses AlbumSet.equals. Callers such as event 10006 pass a new AlbumSet that
		// carries only an id.
		if(isMagazine){
			if(recordSetList != null && recordSetList.getMyCollectCollectedworksMagazine() != null && recordSetList.getMyCollectCollectedworksMagazine().contains(set)){
				List<AlbumSet> list = recordSetList.getMyCollectCollectedworksMagazine();
				list.remove(set);
				recordSetList.setMyCollectCollectedworksMagazine(list);
				// The stored count is reset to the list size, so the labels and the expand
				// decisions in bind follow the list.
				recordSetList.setMyCollectedworksMagazineCount(recordSetList.getMyCollectCollectedworksMagazine().size());
				bindRecordSetList(recordSetList);
			}
		}else{
			if(recordSetList != null && recordSetList.getMyCreateCollectedworks() != null && recordSetList.getMyCreateCollectedworks().contains(set)){
				List<AlbumSet> list = recordSetList.getMyCreateCollectedworks();
				list.remove(set);
				recordSetList.setMyCreateCollectedworks(list);
				recordSetList.setMyCreateCollectedworksCount(recordSetList.getMyCreateCollectedworks().size());
				bindRecordSetList(recordSetList);
			}
		}
	}
	/**
	 * move Album To top for edit recordset
	 * @param set
	 */
	private void moveAlbumToTop(AlbumSet set){
		// Moves the album to the front. For example, moving C in [A, B, C] gives [C, A, B]. An
		// album not in the list leaves it unchanged.
		if(recordSetList != null && recordSetList.getMyCreateCollectedworks() != null && recordSetList.getMyCreateCollectedworks().contains(set)){
			List<AlbumSet> list = recordSetList.getMyCreateCollectedworks();
			list.remove(set);
			list.add(0, set);
			recordSetList.setMyCreateCollectedworks(list);
			recordSetList.setMyCreateCollectedworksCount(recordSetList.getMyCreateCollectedworks().size());
			bindRecordSetList(recordSetList);
		}
	}

	/**
	 * add article to album
	 * @param list
	 */
	private void updateAlbumCounts(List<AlbumSet> list){
		// Each incoming album has its count raised by one. When it matches a created album, the
		// incoming object takes that entry's place at the front. Albums are handled in order, so
		// the last one ends up first: incoming [A, B] on created [X, A, B] gives [B, A, X].
		if(recordSetList != null && recordSetList.getMyCreateCollectedworks() != null){
			int size = list.size();
			List<AlbumSet> createdAlbums = this.recordSetList.getMyCreateCollectedworks();
			for(int i = 0 ; i < size; i++){
				AlbumSet set =  list.get(i);
				set.setCount(set.getCount() + 1);
				if(createdAlbums.contains(set)){
					createdAlbums.remove(set);
					createdAlbums.add(0, set);
				}
			}
			this.recordSetList.setMyCreateCollectedworks(createdAlbums);
			this.recordSetList.setMyCreateCollectedworksCount(this.recordSetList.getMyCreateCollectedworks().size());
			bindRecordSetList(this.recordSetList);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(operateRecordListener != null){
			operateRecordListener = null;
		}
		// RecordSetListSubmitCollectTask is started only if the network is connected at destroy
		// time.
		if (NetworkUtil.isNetConnected(RecordSetListActivity.this)) {
			AppUtil.startUnImportTask(new RecordSetListSubmitCollectTask(this));
		}
		// Once unregistered, this destroyed activity no longer receives events.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * With EventBus's default thread mode, this handler runs on the thread that posted the event,
	 * and it updates views directly.
	 */
	@Subscribe
	public void onEvent(VivaApplicationEvent event) {
		if (event != null) {
			switch (event.getEventId()) {
			/**
			 * 成功创建文章返回数据事件注册.
			 */
			case 10001:
				// Article create and delete events change only the cached count and the header.
				// The album rows are left alone.
				int myCreateArticleCount = recordSetList.getMyCreateArticleCount();
				recordSetList.setMyCreateArticleCount(myCreateArticleCount + 1);
				headerLayout.setData(recordSetList.getMyCreateArticleCount(), recordSetList.getMyCollectArticleCount());
				break;
				/**
				 * 删除文章事件注册.
				 */
			case 10003:
				int myCreateArticleCount2 = recordSetList.getMyCreateArticleCount();
				recordSetList.setMyCreateArticleCount(myCreateArticleCount2 - 1);
				headerLayout.setData(recordSetList.getMyCreateArticleCount(), recordSetList.getMyCollectArticleCount());
				break;
				/**
				 * 收藏文章事件注册.
				 */
			case 10004:
				try {
					// The data has the form "id-type", so "123-20" gives id 123 and type 20.
					// Malformed data throws, the exception is caught and printed, and state is
					// left unchanged.
					String[] articles = ((String)event.getData()).split("-");
					String articleId=articles[0];
					String type=articles[1];
					// Types 20 and 2 change the album rows, so the whole list is fetched again.
					// Any other type only raises the collected article count.
					if(Integer.valueOf(type)==20 || Integer.valueOf(type)==2){
						fetchRecordSetList();
					}else{
						int myCollectArticleCount = recordSetList.getMyCollectArticleCount();
						recordSetList.setMyCollectArticleCount(myCollectArticleCount + 1);
						headerLayout.setData(recordSetList.getMyCreateArticleCount(), recordSetList.getMyCollectArticleCount());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				/**
				 *取消收藏文章事件注册.
				 */
			case 10005:
				try {
					String[] articles = ((String)event.getData()).split("-");
					String articleId=articles[0];
					String type=articles[1];
					if(Integer.valueOf(type)==20 || Integer.valueOf(type)==2){
						// Removal from the collected list uses a new AlbumSet that holds only the
						// id.
						AlbumSet set = new AlbumSet();
						set.setId(articleId);
						if(recordSetList != null && recordSetList.getMyCollectCollectedworksMagazine() != null && recordSetList.getMyCollectCollectedworksMagazine().contains(set)){
							List<AlbumSet> list = recordSetList.getMyCollectCollectedworksMagazine();
							list.remove(set);
							recordSetList.setMyCollectCollectedworksMagazine(list);
							recordSetList.setMyCollectedworksMagazineCount(recordSetList.getMyCollectCollectedworksMagazine().size());
							bindRecordSetList(recordSetList);
						}
					}else{
						int myCollectArticleCount2 = recordSetList.getMyCollectArticleCount();
						recordSetList.setMyCollectArticleCount(myCollectArticleCount2 - 1);
						headerLayout.setData(recordSetList.getMyCreateArticleCount(), recordSetList.getMyCollectArticleCount());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				/**
				 * 从我创建的专辑里移除
				 */
			case 10006:
				if(event.getData() != null){
					String albumId = (String)event.getData();
					// An empty id is ignored. Otherwise the album is removed from the created
					// list.
					if(!StringUtil.isEmpty(albumId)){
						AlbumSet set = new AlbumSet();
						set.setId(albumId);
						removeAlbumFromList(set, false);
					}
				}
				break;
				/**创建专辑事件*/
			case 10010:
				if(event.getData() != null ){
					try {
						AlbumSet set = (AlbumSet)event.getData();
						if(recordSetList != null){
							if(recordSetList.getMyCreateCollectedworks() == null){
								List<AlbumSet> albums = new ArrayList<AlbumSet>();
								albums.add(set);
								recordSetList.setMyCreateCollectedworks(albums);
							}else{
								// The new album goes first and is followed by the existing albums,
								// copied into a new list.
								List<AlbumSet> albums = new ArrayList<AlbumSet>();
								albums.add(set);
								albums.addAll(recordSetList.getMyCreateCollectedworks());
								recordSetList.setMyCreateCollectedworks(albums);
							}
							recordSetList.setMyCreateCollectedworksCount(recordSetList.getMyCreateCollectedworks().size());
							bindRecordSetList(recordSetList);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
				/**编辑专辑*/
			case 10008:
				try{
					String resultStr = (String) event.getData();
					// The data is split on "___", and index 0 is not read. For example,
					// "x___Trip___cover___5" gives the title Trip, the image cover and the count
					// 5.
					String[] result = resultStr.split("___");	
					String title = result[1];
					String img = result[2];
					String count = result[3];
					//刷新数据
					this.currentSet.setImg(img);
					this.currentSet.setCount(Integer.valueOf(count));
					this.currentSet.setTitle(title);
					moveAlbumToTop(currentSet);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
				/**添加文章到专辑里事件*/
			case 10011:
				try {
					// The cast is unchecked. A null or empty list is ignored.
					List<AlbumSet> albums = (List<AlbumSet>)event.getData();
					if(albums != null && albums.size() > 0 ){
						updateAlbumCounts(albums);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;

			}
		}
	}
}

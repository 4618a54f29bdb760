/*
 * Base fragment that keeps a receiver for the close-system-dialogs broadcast registered from
 * onCreate to onDestroy. On each resume it sends an entry pingback with a page id chosen by the
 * fragment's concrete class. The receiver is built in the constructor around this fragment and is
 * unregistered once, after which the field is null. Subclasses can override isRefreshing and
 * setListViewPos, which default to false and to no action.
 */
package viva.reader.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import viva.reader.adapter.TopicInfoListAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.discover.DiscoverTotalFragment;
import viva.reader.fragment.guidance.GuidanceGiftFragment;
import viva.reader.fragment.me.AboutFragment;
import viva.reader.fragment.me.FeedBackFragment;
import viva.reader.fragment.me.MyCollectionFragment;
import viva.reader.fragment.me.MyContributeFragment;
import viva.reader.fragment.me.RecommendSoftFragment;
import viva.reader.fragment.me.SettingFragment;
import viva.reader.fragment.me.WonderfulPartyFragment;
import viva.reader.fragment.search.SearchKeyExFragment;
import viva.reader.fragment.search.SearchResultExFragment;
import viva.reader.fragment.vote.VoteFragment;
import viva.reader.fragment.vote.VoteResultFragment;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

public class BaseFragment extends Fragment{

	/**
	 * 注册广播
	 */
	private BroadcastReceiver closeReceiver;
	/**
	 * adapter
	 */
	public TopicInfoListAdapter mAdapter;
	/**
	 * Page id sent by pingBackEnterRecord. Because it is a field, it keeps its last value between
	 * resumes unless it is reassigned.
	 */
	public String pageID;
	
	public boolean isDestroy;
	
	public BaseFragment() {
		super();
		closeReceiver = new CloseSystemDialogsReceiver(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// The receiver is registered on the host activity, so onDestroy unregisters it through
		// getActivity as well.
		getActivity().registerReceiver(closeReceiver, intentFilter);
	}

	@Override
	public void onResume() {
		// Runs before super.onResume, so the pingback goes out first.
		pingBackEnterRecord();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroy = true;
		// The null check and the reset below stop a repeated onDestroy from unregistering twice,
		// which would throw IllegalArgumentException.
		if(closeReceiver != null){
			getActivity().unregisterReceiver(closeReceiver);
			closeReceiver = null;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
    
	
	
	//PingBack 进入记录
	public void pingBackEnterRecord() {
		//发现
		if (this instanceof DiscoverTotalFragment) {
			pageID = "01102";
		} else if (this instanceof SettingFragment) {// 设置
			// back to setting fragment from rearFragment
			if (!VivaApplication.isFromSettingFragment) 
				pageID = "01110";
		} else if (this instanceof RecommendSoftFragment) {// 设置中推荐软件
			pageID = "01111";
		} else if (this instanceof FeedBackFragment) {// 设置中意见反馈
			pageID = "01113";
		} else if (this instanceof AboutFragment) {// 关于
			pageID = "01114";
		} else if (this instanceof WonderfulPartyFragment) {
			pageID = "01118";
		} else if (this instanceof MyContributeFragment) {
			pageID = "01120";
		} else if(this instanceof MyCollectionFragment){
			pageID = "01119";			
		}else if (this instanceof VoteFragment) {
			pageID = "01139";			
		} else if (this instanceof VoteResultFragment) {
			pageID = "01140";			
		}else if (this instanceof GuidanceGiftFragment) {//个人中心
			pageID = "01100";			
		}else if (this instanceof SearchKeyExFragment) {
			pageID = "01104";			
		}else if (this instanceof SearchResultExFragment) {
			pageID = "01105";			
		}
		// A subclass that matches no branch and has a null pageID sends nothing. A SettingFragment
		// resumed while VivaApplication.isFromSettingFragment is true sends whatever pageID it
		// last held.
		if (pageID != null){
			PingBackBean pb = new PingBackBean("00030001", "", pageID, "");
			PingBackUtil.JsonToString(pb, getActivity());
		}
	}
	
	/**
	 * Default for fragments that have no refresh state; subclasses override it.
	 */
	public boolean isRefreshing(){
		return false;
	}
	
	/**
	 * 记录ListView的位置,方便下次恢复时用
	 */
	public void setListViewPos(int pos){}
	
	
}

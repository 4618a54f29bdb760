/*
 * Lists the user's subscriptions, leaving out those of type 2, and lets the user pick several and
 * unsubscribe them together. onCreateView loads the subscriptions and the user's subscription
 * count and builds an InterestListAdapter, which reports check changes back through
 * onCheckedChanged. The edit button switches the adapter into edit mode; once items are picked, it
 * unsubscribes them and rebuilds the list. The close button leaves edit mode and restores every
 * pick, or, outside edit mode, tells the host activity to close. selectedSubscriptions holds the
 * picked items, and each is flagged as not subscribed for as long as it stays picked.
 */
package viva.reader.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import viva.reader.R;
import viva.reader.adapter.InterestGridAdapter;
import viva.reader.adapter.InterestListAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.guidance.Subscription;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

public class InterestFragment extends BaseFragment implements View.OnClickListener,
		InterestGridAdapter.OnItemCheckedChangeListener {
	public static final String KEY_INTEREST_DATA = "intrest_data_key";

	public static final String TAG = InterestFragment.class.getSimpleName();

	private TextView orderEditView, orderCloseView, orderCountView;

	private InterestListAdapter.OnGridItemClickListener gridItemClickListener;

	private LinearLayout rootLayout;

	private ListView listView;

	private InterestListAdapter adapter;

	private ArrayList<Subscription> subscriptions;

	private ArrayList<Subscription> selectedSubscriptions;
	/**
	 * The user's subscription count from the user DAO, shown as the denominator of the order
	 * count.
	 */
	private int subCount;

	public InterestFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			Bundle savedInstanceState) {
		subCount = DAOFactory
				.getUserDAO()
				.getUser(
						Login.getLoginId(getActivity())).getUser_sub_count();
		ArrayList<Subscription> subsTemp = VivaApplication.getUser(
				getActivity()).getmSubScription();
		ArrayList<Subscription> subs = new ArrayList<Subscription>();
		// A null subscription list on the application's user gives an empty list here, not null.
		if (subsTemp != null) {
			for (Subscription s : subsTemp) {
				// Type 2 subscriptions are dropped. confirmOrEdit applies the same filter after
				// unsubscribing.
				if (s.getType() != 2) {
					subs.add(s);
				}
			}
		}
		subscriptions = subs;
		selectedSubscriptions = new ArrayList<Subscription>();
		rootLayout = (LinearLayout) inflater.inflate(
				R.layout.fragment_interest, null);
		orderEditView = (TextView) rootLayout
				.findViewById(R.id.fragment_homepage_order_edit);
		orderCloseView = (TextView) rootLayout
				.findViewById(R.id.fragment_homepage_order_close);
		orderEditView.setOnClickListener(this);
		orderCloseView.setOnClickListener(this);

		listView = (ListView) rootLayout
				.findViewById(R.id.fragment_interest_list);
		adapter = new InterestListAdapter(getActivity(), subscriptions,
				gridItemClickListener, this);
		listView.setAdapter(adapter);
		int userType = DAOFactory
				.getUserDAO()
				.getUser(
						Login.getLoginId(getActivity())).getUser_type();
		
		orderCountView = (TextView) rootLayout.findViewById(R.id.interest_ordercount);
		
		// Example: adapter.OrderCount 3 and subCount 10 give "(3 / 10)".
		orderCountView.setText("("+String.valueOf(adapter.OrderCount)+" / "+String.valueOf(subCount)+")");
		
		// Only user type 1 sees the count.
		if (userType == 1) {
			orderCountView.setVisibility(View.VISIBLE);
		}else {
			orderCountView.setVisibility(View.GONE);
		}
		
		

		return rootLayout;
	}

	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement OnGridItemClickListener, or this cast throws
		// ClassCastException.
		gridItemClickListener = (InterestListAdapter.OnGridItemClickListener) activity;
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_homepage_order_edit:
			confirmOrEdit();
			break;
		case R.id.fragment_homepage_order_close:
			handleCloseOrEdit();
			break;
		}
	}

	/**
	 * 处理关闭、取消动作
	 */
	private void handleCloseOrEdit() {

		// Cancel in edit mode: every picked subscription gets its subscribed flag set back to true
		// before the selection is cleared, undoing the marks made in updateSelection.
		if (adapter.ismEditAble()) { // 现在是编辑状态 点击关闭 恢复原状 变为编辑
			adapter.setmEditAble(false);
			adapter.notifyDataSetChanged();
			orderEditView.setText(R.string.homepage_edit);
			orderEditView.setSelected(false);
			orderCloseView.setText(R.string.homepage_close);
			for (Subscription s : selectedSubscriptions) {
				s.setIssubscribed(true);
			}
			selectedSubscriptions.clear();
		} else {

			// Outside edit mode this button closes the view: a pingback is sent and the host
			// activity is told through onOrderCloseClick.
			PingBackBean pb = new PingBackBean("011080004", "01108", "01108", "01107");
			PingBackUtil.JsonToString(pb, getActivity());

			if (gridItemClickListener != null) {
				gridItemClickListener.onOrderCloseClick();
			}
			onDetach();
		}

	}

	/**
	 * 点击编辑 或 确定按钮
	 */
	private void confirmOrEdit() {
		if (adapter == null) {
			return;
		}

		if (adapter.ismEditAble()) { // 现在是编辑状态
			// Returning here also skips the notifyDataSetChanged call at the end.
			if (selectedSubscriptions.isEmpty()) { // 没删除任何东西 直接返回
				return;
			}
			// The whole selection is unsubscribed in one call. If it returns false, nothing below
			// runs except the final notifyDataSetChanged, so the selection and its flags stay as
			// they were.
			boolean unsubSuccess = VivaApplication.getUser(getActivity())
					.unSubscribeList(selectedSubscriptions, getActivity());
			if (unsubSuccess) {
				subscriptions = VivaApplication.getUser(getActivity())
						.getmSubScription();
				ArrayList<Subscription> subsTemp = subscriptions;
				ArrayList<Subscription> subs = new ArrayList<Subscription>();
				if (subsTemp != null) {
					for (Subscription s : subsTemp) {
						if (s.getType() != 2) {
							subs.add(s);
						}
					}
					subscriptions = subs;
				}
				// A new adapter is built on the filtered list and put straight into edit mode, so
				// the user stays in delete mode after a successful removal.
				adapter = new InterestListAdapter(getActivity(), subscriptions,
						gridItemClickListener, this);
				adapter.setmEditAble(true);
				listView.setAdapter(adapter);
				orderEditView.setSelected(false);
				selectedSubscriptions.clear();
				// The count is recomputed from the new adapter's OrderCount after the removal.
				orderCountView.setText("("+String.valueOf(adapter.OrderCount)+" / "+String.valueOf(subCount)+")");
			}
		} else { // 现在不是编辑状态 点击进入编辑
			// Entering edit mode relabels the two buttons as delete and cancel and sends a
			// pingback.
			adapter.setmEditAble(true);
			orderEditView.setText(R.string.homepage_delete);
			orderCloseView.setText(R.string.cancel);
			
			PingBackBean pb = new PingBackBean("011080001", "01108", "01108", "01108");
			PingBackUtil.JsonToString(pb, getActivity());

			
		}
		// Redraws the list for whichever branch ran, whether a mode change or a rebuilt adapter.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCheckedChanged(Subscription subscription, boolean isChecked) {
		updateSelection(subscription, isChecked);
	}

	/**
	 * 更新栏目选中信息
	 * 
	 * @param subscription
	 * @param isChecked
	 */
	private void updateSelection(Subscription subscription, boolean isChecked) {
		boolean contain = false;
		// Subscriptions are matched by id and type together, so two subscriptions that share an id
		// but differ in type are tracked separately.
		for (Iterator<Subscription> it = selectedSubscriptions.iterator(); it
				.hasNext();) {
			Subscription sub = it.next();
			if (sub.getId() == subscription.getId()
					&& sub.getType() == subscription.getType()) {
				contain = true;
				if (!isChecked) { // 未选中 删除此对象
					// Unchecking restores the subscribed flag.
					sub.setIssubscribed(true);
					// Removing through the iterator avoids a ConcurrentModificationException
					// during the loop.
					it.remove();
				} else { // 选中标记此对象
					// A subscription is marked unsubscribed as soon as it is checked. Unchecking
					// removes it from the selection and sets the flag back.
					subscription.setIssubscribed(false);
					selectedSubscriptions.add(subscription);
				}
				break;
			}
		}
		// A new pick is flagged as not subscribed and added. An uncheck for an item that is not in
		// the selection changes nothing.
		if (!contain && isChecked) {
			subscription.setIssubscribed(false);
			selectedSubscriptions.add(subscription);
		}

		// The edit button is selected exactly when something is picked. Example: checking A gives
		// [A] and a selected button. Unchecking A restores its flag, empties the list and
		// deselects the button.
		if (selectedSubscriptions.isEmpty()) {
			orderEditView.setSelected(false);
		} else {
			orderEditView.setSelected(true);
		}
	}

}

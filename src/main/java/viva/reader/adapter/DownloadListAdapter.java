package viva.reader.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import viva.reader.R;
import viva.reader.activity.VPlayerActivity;
import viva.reader.db.DAOFactory;
import viva.reader.download.Download;
import viva.reader.fragment.AlertDialogFragment;
import viva.reader.fragment.download.DownloadContentFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.util.StringUtil;

/**
 * 我的下载: the downloaded issues in groups. Time order groups them into running and finished
 * downloads, type order by magazine category, no order puts them in one group. In mode 4 a tap
 * selects a row for deletion; otherwise it stops, restarts or opens the download.
 */
public class DownloadListAdapter extends BaseExpandableListAdapter {

	/**
	 * Told whether anything is selected, so the delete text can be highlighted.
	 */
	public interface DeleteCallback {
		void setDeleteTextColor(boolean hasSelection);
	}

	/**
	 * Selection mode, entered by delete_ok or a long press.
	 */
	public static final int MODE_SELECT = 4;

	final DownloadContentFragment fragment;

	final DeleteCallback deleteCallback;

	int mode;

	/**
	 * What the last tap did: 2 a tap on a row, 5 a long press.
	 */
	int clickType;

	int checkedCount;

	int totalCount;

	/**
	 * A download is held once even when both the row tap and the check box report it.
	 */
	final List<Download> selectedDownloads = new ArrayList<Download>() {
		@Override
		public boolean add(Download download) {
			return !contains(download) && super.add(download);
		}
	};

	private final Context context;

	private final LayoutInflater inflater;

	private ArrayList<String> groupNames = new ArrayList<String>();

	private ArrayList<ArrayList<Download>> groups = new ArrayList<ArrayList<Download>>();

	public DownloadListAdapter(DownloadContentFragment fragment, DeleteCallback deleteCallback) {
		this.fragment = fragment;
		this.deleteCallback = deleteCallback;
		this.context = fragment.getActivity();
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Time order: the running downloads first, then the finished ones, each in the given order.
	 */
	public void resetDownloadGroup(List<Download> downloads) {
		ArrayList<Download> running = new ArrayList<Download>();
		ArrayList<Download> finished = new ArrayList<Download>();
		for (Download download : downloads) {
			if (download.getStatus() == Download.FINISH) {
				finished.add(download);
			} else {
				running.add(download);
			}
		}
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<ArrayList<Download>> lists = new ArrayList<ArrayList<Download>>();
		if (!running.isEmpty()) {
			names.add("正在下载");
			lists.add(running);
		}
		if (!finished.isEmpty()) {
			names.add("已下载");
			lists.add(finished);
		}
		setGroups(names, lists, downloads.size());
	}

	/**
	 * Type order: one group per magazine category, in the given order.
	 */
	public void resetDownloadGroup2(List<Download> downloads) {
		Map<String, ArrayList<Download>> byNode = new LinkedHashMap<String, ArrayList<Download>>();
		for (Download download : downloads) {
			String node = download.getMagItem().getNodename();
			if (node == null || node.length() == 0) {
				node = "其他";
			}
			ArrayList<Download> list = byNode.get(node);
			if (list == null) {
				list = new ArrayList<Download>();
				byNode.put(node, list);
			}
			list.add(download);
		}
		setGroups(new ArrayList<String>(byNode.keySet()), new ArrayList<ArrayList<Download>>(byNode.values()),
				downloads.size());
	}

	/**
	 * No order: all downloads in one group.
	 */
	public void resetDownloadGroup3(List<Download> downloads) {
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<ArrayList<Download>> lists = new ArrayList<ArrayList<Download>>();
		if (!downloads.isEmpty()) {
			names.add("全部");
			lists.add(new ArrayList<Download>(downloads));
		}
		setGroups(names, lists, downloads.size());
	}

	/**
	 * The loaders run off the main thread, so the new groups are built apart and swapped in on the
	 * main thread, ahead of the loader's own message, with the list told at once.
	 */
	private void setGroups(final ArrayList<String> names, final ArrayList<ArrayList<Download>> lists, final int total) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				groupNames = names;
				groups = lists;
				totalCount = total;
				checkedCount = 0;
				selectedDownloads.clear();
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Group headers only label the downloads: tapping one neither folds nor unfolds it.
	 */
	public void blockGroupClicks(ExpandableListView listView) {
		listView.setOnGroupClickListener(new ExpandableGroupClickBlocker(this));
	}

	/**
	 * The view that leads to the discover page to find magazines to download.
	 */
	public void bindDiscoverEntry(View view) {
		view.setOnClickListener(new DiscoverEntryClickListener(this));
	}

	/**
	 * Every download shown, in list order.
	 */
	public ArrayList<Download> getAllDownloads() {
		ArrayList<Download> all = new ArrayList<Download>();
		for (ArrayList<Download> list : groups) {
			all.addAll(list);
		}
		return all;
	}

	public ArrayList<Download> getSelectedDownloads() {
		return new ArrayList<Download>(selectedDownloads);
	}

	/**
	 * Puts the list in selection mode, keeping what is selected already.
	 */
	public void delete_ok() {
		mode = MODE_SELECT;
		notifyDataSetChanged();
	}

	/**
	 * Leaves selection mode and drops the selection.
	 */
	public void clearSelection() {
		mode = 0;
		for (Download download : getAllDownloads()) {
			download.setChecked(false);
		}
		selectedDownloads.clear();
		checkedCount = 0;
		deleteCallback.setDeleteTextColor(false);
		notifyDataSetChanged();
	}

	/**
	 * Takes over the state of a download announced by the download service.
	 */
	public void updateDownload(Download changed) {
		for (ArrayList<Download> list : groups) {
			for (Download download : list) {
				if (changed.getMagItem() != null && download.equals(changed)) {
					download.setStatus(changed.getStatus());
					download.setPercent(changed.getPercent());
					download.setDownloadSize(changed.getDownloadSize());
					download.setFilesize(changed.getFilesize());
					download.setPageCount(changed.getPageCount());
					download.setFinishTime(changed.getFinishTime());
					notifyDataSetChanged();
					return;
				}
			}
		}
	}

	/**
	 * Opens a finished issue. With a page read before, the reader asks whether to go on from it.
	 */
	void intoMag(Download download) {
		if (download.getPageLastRead() > 1) {
			AlertDialogFragment dialog = AlertDialogFragment.newInstance();
			dialog.showView(fragment.getFragmentManager(), context.getString(R.string.download_is_continue_read),
					context.getString(R.string.cancel), context.getString(R.string.comfirm),
					new DownloadDialogListener(this, download, download.getPageLastRead()));
		} else {
			VPlayerActivity.invokeLocal(fragment.getActivity(), download.getMagItem(), download.getDestMagUri(), 0);
			setReadType(download);
		}
	}

	/**
	 * Records the issue as read now.
	 */
	void setReadType(Download download) {
		download.setLastReadTime(System.currentTimeMillis());
		DAOFactory.getDownloadDAO().postUpdateDownload(download);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupNames.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.magazine_list_group_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.magazine_list_group_title)).setText(groupNames.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		DownloadViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.download_list_item, parent, false);
			holder = new DownloadViewHolder();
			holder.contentView = convertView.findViewById(R.id.download_item_content);
			holder.coverView = (ImageView) convertView.findViewById(R.id.download_item_cover);
			holder.titleView = (TextView) convertView.findViewById(R.id.download_item_title);
			holder.statusView = (TextView) convertView.findViewById(R.id.download_item_status);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.download_item_progress);
			holder.selectedMask = convertView.findViewById(R.id.download_item_mask);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.download_item_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (DownloadViewHolder) convertView.getTag();
		}
		Download download = groups.get(groupPosition).get(childPosition);
		String caption = download.getMagItem().getCatpion();
		holder.titleView.setText(download.getMagItem().getBrandname() + (caption == null ? "" : " " + caption));
		GlideUtil.loadImage(context, download.getMagItem().getImg(), 0.1f, holder.coverView, null);
		bindStatus(holder, download);

		// The old listener goes first, so setting the box for this row does not touch the last
		// row's download.
		holder.checkBox.setOnCheckedChangeListener(null);
		boolean checked = mode == MODE_SELECT && download.getCheckState();
		holder.checkBox.setChecked(checked);
		holder.checkBox.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
		holder.selectedMask.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
		holder.checkBox.setOnCheckedChangeListener(new DownloadCheckedListener(this, holder, download));
		holder.contentView.setOnClickListener(new DownloadToggleClickListener(this, holder, download));
		holder.contentView.setOnLongClickListener(new DownloadLongClickListener(this, download, holder));
		return convertView;
	}

	private void bindStatus(DownloadViewHolder holder, Download download) {
		holder.progressBar.setProgress(download.getPercent());
		switch (download.getStatus()) {
		case Download.DOWNLOADING:
			holder.statusView.setText("下载中 " + download.getPercent() + "%");
			holder.progressBar.setVisibility(View.VISIBLE);
			break;
		case Download.WAITING:
			holder.statusView.setText("等待下载");
			holder.progressBar.setVisibility(View.VISIBLE);
			break;
		case Download.STOP:
			holder.statusView.setText("已暂停");
			holder.progressBar.setVisibility(View.VISIBLE);
			break;
		case Download.ERROR:
			holder.statusView.setText("下载失败");
			holder.progressBar.setVisibility(View.GONE);
			break;
		case Download.FINISH:
			holder.statusView.setText("已下载 " + StringUtil.parseFileSize(download.getFilesize()));
			holder.progressBar.setVisibility(View.GONE);
			break;
		default:
			holder.statusView.setText("");
			holder.progressBar.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public static class DownloadViewHolder {
		View contentView;
		ImageView coverView;
		TextView titleView;
		TextView statusView;
		ProgressBar progressBar;
		View selectedMask;
		CheckBox checkBox;
	}
}

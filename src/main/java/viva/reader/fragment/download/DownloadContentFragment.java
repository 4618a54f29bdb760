package viva.reader.fragment.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.adapter.DownloadListAdapter;
import viva.reader.db.DAOFactory;
import viva.reader.db.DownloadDAO;
import viva.reader.download.Download;
import viva.reader.download.DownloadService;
import viva.reader.fragment.BaseFragment;
import viva.reader.fragment.LoadingDialogFragment;
import viva.reader.util.SharedPreferencesUtil;

/**
 * 我的下载列表: loads the downloads in the stored order (1 time, 2 type, else none) and keeps
 * them up to date from the download service. Deleting marks the rows deleted and shows a prompt
 * with an undo; the files go once the prompt is closed or has timed out.
 */
public class DownloadContentFragment extends BaseFragment {

	/**
	 * How long the deleted prompt stays before the deletion is made final.
	 */
	private static final long PROMPT_TIME = 5000;

	ExpandableListView downloadList;

	DownloadListAdapter downloadAdapter;

	DownloadDAO downloadDAO;

	int firstVisiblePosition;

	boolean isPromptShown;

	View promptView;

	final Handler handler = new Handler();

	/**
	 * Hides the prompt when it has been shown long enough, then deletes for good.
	 */
	Runnable autoHideRunnable;

	Runnable hideRunnable;

	Runnable dismissDialogRunnable;

	LoadingDialogFragment progressDialog;

	private View emptyView;

	private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Download download = intent.getParcelableExtra("download");
			if (download == null || downloadAdapter == null) {
				return;
			}
			if (download.getMagItem() == null) {
				// The service is done removing downloads: the list is read again.
				if (download.getMsgStatus() == Download.REMOVE) {
					load();
				}
			} else if (download.getMsgStatus() != Download.REMOVE) {
				downloadAdapter.updateDownload(download);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_download_content, container, false);
		downloadList = (ExpandableListView) root.findViewById(R.id.download_content_list);
		emptyView = root.findViewById(R.id.download_content_empty);
		promptView = root.findViewById(R.id.download_content_prompt);
		promptView.setVisibility(View.INVISIBLE);
		root.findViewById(R.id.download_content_undo).setOnClickListener(new DeleteDownloadClickListener(this));
		root.findViewById(R.id.download_content_prompt_close).setOnClickListener(new HideDownloadClickListener(this));

		downloadDAO = DAOFactory.getDownloadDAO();
		downloadAdapter = new DownloadListAdapter(this, (DownloadListAdapter.DeleteCallback) getActivity());
		downloadAdapter.blockGroupClicks(downloadList);
		downloadAdapter.bindDiscoverEntry(root.findViewById(R.id.download_content_find));
		downloadList.setOnScrollListener(new DownloadScrollListener(this));

		progressDialog = LoadingDialogFragment.getLoadingDialogInstance();
		hideRunnable = new DeleteDownloadFilesRunnable(this);
		dismissDialogRunnable = new DismissDownloadDialogRunnable(this);
		autoHideRunnable = new Runnable() {
			@Override
			public void run() {
				isPromptShown = false;
				hideRunnable.run();
			}
		};

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadReceiver,
				new IntentFilter(DownloadService.ACTION_DOWNLOAD));
		load();
		return root;
	}

	/**
	 * Reads the list in the stored order.
	 */
	void load() {
		switch (SharedPreferencesUtil.getOrder(getActivity())) {
		case 1:
			aaTime();
			break;
		case 2:
			aaType();
			break;
		default:
			new MyAsyncTaskNo(this).execute();
			break;
		}
	}

	/**
	 * Reads the list in time order.
	 */
	public void aaTime() {
		new MyAsyncTaskTime(this).execute();
	}

	/**
	 * Reads the list in type order.
	 */
	public void aaType() {
		new MyAsyncTaskType(this).execute();
	}

	/**
	 * Nothing downloaded: the list gives way to the empty view.
	 */
	void nno() {
		downloadList.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	void onListShown() {
		emptyView.setVisibility(View.GONE);
		downloadList.setVisibility(View.VISIBLE);
		if (firstVisiblePosition < downloadList.getCount()) {
			downloadList.setSelection(firstVisiblePosition);
		}
	}

	void expandGroup() {
		for (int i = 0; i < downloadAdapter.getGroupCount(); i++) {
			downloadList.expandGroup(i);
		}
	}

	/**
	 * Selection mode: taps select rows for deletion.
	 */
	public void delete_ok() {
		downloadAdapter.delete_ok();
	}

	/**
	 * Leaves selection mode without deleting.
	 */
	public void clickButtonCancel() {
		downloadAdapter.clearSelection();
	}

	/**
	 * Selection done: leaves selection mode.
	 */
	public void clickButtonOk() {
		downloadAdapter.clearSelection();
	}

	public void clickButtonDelete() {
		delete(downloadAdapter.getSelectedDownloads());
	}

	public void clickButtonDeleteAll() {
		delete(downloadAdapter.getAllDownloads());
	}

	/**
	 * Has the service drop the downloads and mark them deleted, then offers the undo for a
	 * while.
	 */
	private void delete(ArrayList<Download> downloads) {
		if (downloads.isEmpty()) {
			return;
		}
		DownloadService.removeDownloads(getActivity(), downloads);
		downloadAdapter.clearSelection();
		isPromptShown = true;
		promptView.setVisibility(View.VISIBLE);
		handler.removeCallbacks(autoHideRunnable);
		handler.postDelayed(autoHideRunnable, PROMPT_TIME);
	}

	/**
	 * Stops a waiting or running download.
	 */
	public void clickRequestStopDownload(Download download, TextView statusView) {
		DownloadService.stopDownload(getActivity(), download);
		download.setStatus(Download.STOP);
		statusView.setText("已暂停");
	}

	/**
	 * Queues a stopped or failed download again.
	 */
	public void clickRequestStartDownload(Download download, TextView statusView) {
		DownloadService.restartDownload(getActivity(), download);
		download.setStatus(Download.WAITING);
		statusView.setText("等待下载");
	}

	@Override
	public void onDestroyView() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadReceiver);
		// A pending deletion is made final when the page closes.
		if (isPromptShown) {
			handler.removeCallbacks(autoHideRunnable);
			isPromptShown = false;
			hideRunnable.run();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	/**
	 * Loads the downloads with no order, off the main thread.
	 */
	static class MyAsyncTaskNo {
		final DownloadContentFragment fragment;
		final Handler handler;

		MyAsyncTaskNo(DownloadContentFragment fragment) {
			this.fragment = fragment;
			this.handler = new NoSortResultHandler(this, fragment);
		}

		void execute() {
			new NoSortLoaderThread(this).start();
		}
	}

	/**
	 * Loads the downloads in time order, off the main thread.
	 */
	static class MyAsyncTaskTime {
		final DownloadContentFragment fragment;
		final Handler handler;

		MyAsyncTaskTime(DownloadContentFragment fragment) {
			this.fragment = fragment;
			this.handler = new TimeSortResultHandler(this, fragment);
		}

		void execute() {
			new TimeSortLoaderThread(this).start();
		}
	}

	/**
	 * Loads the downloads in type order, off the main thread.
	 */
	static class MyAsyncTaskType {
		final DownloadContentFragment fragment;
		final Handler handler;

		MyAsyncTaskType(DownloadContentFragment fragment) {
			this.fragment = fragment;
			this.handler = new TypeSortResultHandler(this, fragment);
		}

		void execute() {
			new TypeSortLoaderThread(this).start();
		}
	}
}

/*
 * Runs when a mine-channel load starts: it shows the list's own loading indicator only for a first
 * load, meaning neither refreshing nor loading more, and clears the fragment's loadComplete flag.
 */
package viva.reader.home;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

class ChannelMineLoadConsumer implements Consumer {
	final ChannelMineFragment fragment;
	final boolean refreshing;
	final boolean loadingMore;

	ChannelMineLoadConsumer(ChannelMineFragment fragment, boolean refreshing, boolean loadingMore) {
		this.fragment = fragment;
		this.refreshing = refreshing;
		this.loadingMore = loadingMore;
	}

	@Override
	public void accept(@NonNull Object disposable) throws Exception {
		onLoadStarted((Disposable) disposable);
	}

	public void onLoadStarted(@NonNull Disposable disposable) throws Exception {
		if (!refreshing && !loadingMore) {
			if (fragment.listView != null) {
				fragment.listView.startMineLoading();
			}
		}
		// Cleared even when listView is null, so the flag follows the load and not the view.
		fragment.loadComplete = false;
	}
}

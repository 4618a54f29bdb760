/*
 * Runs after DiscoverEntryClickListener's delay and opens DiscoverViewPagerActivity through
 * TabHome. It then finishes the adapter's fragment activity if the fragment is still attached.
 */
package viva.reader.adapter;

import viva.reader.activity.TabHome;

class DiscoverNavigateTask implements Runnable { final DiscoverEntryClickListener parent; DiscoverNavigateTask(DiscoverEntryClickListener parent) { this.parent = parent; }
@Override public void run() { TabHome.moreActivity("DiscoverViewPagerActivity", 2); if (parent.adapter.fragment != null && parent.adapter.fragment.getActivity() != null) { parent.adapter.fragment.getActivity().finish(); } } }

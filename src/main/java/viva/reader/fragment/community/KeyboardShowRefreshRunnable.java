/*
 * KeyboardStateListener posts this after it hides the input bar. It shows the tab bar and
 * refreshes the friends adapter through the owner's fragment.
 */
package viva.reader.fragment.community;

import viva.reader.activity.TabHome;

class KeyboardShowRefreshRunnable implements Runnable {
    final KeyboardStateListener owner;

    KeyboardShowRefreshRunnable(KeyboardStateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TabHome.show();
        owner.fragment.adapter.notifyDataSetChanged();
    }
}

/*
 * An onClick that does nothing: a view given this listener becomes clickable and so takes taps on
 * blank areas without acting on them.
 */
package com.solnorix.player.widget;

import android.view.View;

/**
 *
 * 空白区域拦截点击
 *
 */
class FeedEmptyClickListener implements View.OnClickListener {
    final VivaPlayerFeedView owner;

    FeedEmptyClickListener(VivaPlayerFeedView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) { }
}

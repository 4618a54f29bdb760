/*
 * Routes a tap on an interest grid cell. In edit mode it flips the cell's delete checkbox;
 * otherwise it passes the subscription and position to the adapter's clickListener.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.meta.guidance.Subscription;

class InterestItemClickListener implements View.OnClickListener { final Subscription subscription; final InterestGridAdapter adapter; final InterestGridAdapter.InterestGridHolder holder; final int position; InterestItemClickListener(InterestGridAdapter adapter, InterestGridAdapter.InterestGridHolder holder, Subscription subscription, int position) { this.adapter = adapter; this.holder = holder; this.subscription = subscription; this.position = position; }
/**
 * Flipping through setChecked lets any change listener on deleteCheck see the toggle as if the box
 * itself were tapped.
 */
@Override public void onClick(View v) { if (this.adapter.editable) { if (this.holder.deleteCheck.isChecked()) { this.holder.deleteCheck.setChecked(false); return; } else { this.holder.deleteCheck.setChecked(true); return; } } else if (this.adapter.clickListener != null) { this.adapter.clickListener.onGridItemClick(this.subscription, this.position); } } }

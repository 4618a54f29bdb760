/*
 * Reacts to a subscription's delete checkbox and forwards each accepted change to checkListener.
 * For every type 1 or 8 change it adds or subtracts one in extraCount.
 */
package viva.reader.adapter;

import android.widget.CompoundButton;

import viva.reader.meta.guidance.Subscription;
import viva.reader.widget.ToastUtils;

class InterestCheckedListener implements CompoundButton.OnCheckedChangeListener { final Subscription subscription; final InterestGridAdapter adapter; final InterestGridAdapter.InterestGridHolder holder; InterestCheckedListener(InterestGridAdapter adapter, Subscription subscription, InterestGridAdapter.InterestGridHolder holder) { this.adapter = adapter; this.subscription = subscription; this.holder = holder; }
/**
 * True while the listener unchecks the box itself, so the nested callback returns at once.
 */
private boolean resetting;
/**
 * A type 1 or 8 check is refused when mode is positive and mode minus extraCount is 5 or less. For
 * example, mode 9 with extraCount 4 gives 5, so the box is reset, a toast is shown and nothing is
 * counted.
 */
@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { if (this.resetting) { return; } if ((this.subscription.getType() == 1 || this.subscription.getType() == 8) && this.adapter.mode > 0 && isChecked && this.adapter.mode - this.adapter.extraCount <= 5) { this.resetting = true; try { this.holder.deleteCheck.setChecked(false); } finally { this.resetting = false; } ToastUtils.instance().showTextToast("频道订阅不能少于4个"); return; } if (this.adapter.checkListener != null) { this.adapter.checkListener.onCheckedChanged(this.subscription, isChecked); } if (isChecked) { if (this.subscription.getType() == 1 || this.subscription.getType() == 8) { this.adapter.extraCount = this.adapter.extraCount + 1; } } else if (this.subscription.getType() == 1 || this.subscription.getType() == 8) { this.adapter.extraCount = this.adapter.extraCount - 1; } } }

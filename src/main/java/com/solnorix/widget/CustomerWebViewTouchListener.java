package com.solnorix.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Reports a tap on a CustomerWebView (down and up without moving past the touch slop) to its
 * click listener. Events are not consumed, so the page still scrolls and follows links.
 */
class CustomerWebViewTouchListener implements View.OnTouchListener {
	final CustomerWebView webView;
	float downX, downY;

	CustomerWebViewTouchListener(CustomerWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
				if (Math.abs(event.getX() - downX) <= slop
						&& Math.abs(event.getY() - downY) <= slop
						&& webView.mClickListener != null) {
					webView.mClickListener.onClick();
				}
				break;
			default:
				break;
		}
		return false;
	}
}

/*
 * Delayed step after a tab switch that sets the floating ball's visibility by tab tag. The ball is
 * hidden on the mine tab, shown on any tab other than home, and left unchanged on home.
 */
package viva.reader.activity;

class TabBallRunnable implements Runnable {
    final TabChangeListener listener;
    final String tag;

    TabBallRunnable(TabChangeListener listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (TabHome.mineTag.equals(tag)) {
            listener.home.ballView.setBallVisibility(false);
        } else if (!TabHome.homeTag.equals(tag)) {
            listener.home.ballView.setBallVisibility(true);
        }
    }
}

/*
 * Posted task that calls the static TabHome.show; the held home reference is not used.
 */
package viva.reader.activity;

class TabHomeShowAltRunnable implements Runnable {
    final TabHome home;

    TabHomeShowAltRunnable(TabHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        TabHome.show();
    }
}

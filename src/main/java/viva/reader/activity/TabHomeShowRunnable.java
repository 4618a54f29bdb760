/*
 * Posted task that calls the static TabHome.show and does not use the held home reference.
 */
package viva.reader.activity;

class TabHomeShowRunnable implements Runnable {
    final TabHome home;

    TabHomeShowRunnable(TabHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        TabHome.show();
    }
}

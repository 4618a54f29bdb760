/*
 * Timer task that zeroes the settings fragment's countdown, then cancels, purges and clears that
 * fragment's timer, so nothing on that timer runs again.
 */
package viva.reader.fragment.me;

import java.util.TimerTask;

class TimerStopTask extends TimerTask
{

    TimerStopTask(SettingFragment settingFragment)
    {
        this.settingFragment = settingFragment;
    }

    @Override
    public void run()
    {
        settingFragment.countdown = 0;
        settingFragment.timer.cancel();
        settingFragment.timer.purge();
        settingFragment.timer = null;
    }

    final SettingFragment settingFragment;
}

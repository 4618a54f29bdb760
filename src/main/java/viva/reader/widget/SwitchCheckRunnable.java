/*
 * Deferred setter: when run, it applies the checked value captured at construction to the switch
 * button.
 */
package viva.reader.widget;

class SwitchCheckRunnable implements Runnable {
    final boolean checked;
    final SwitchButton button;

    SwitchCheckRunnable(final SwitchButton button, final boolean checked) {
        this.button = button;
        this.checked = checked;
    }

    @Override
    public void run() {
        this.button.setChecked(this.checked);
    }
}

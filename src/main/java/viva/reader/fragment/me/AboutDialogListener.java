/*
 * Dialog button callback: the left button does nothing, and the right button asks the owning
 * AboutFragment to launch the app named by the stored package name.
 */
package viva.reader.fragment.me;

import viva.reader.fragment.AlertDialogFragment;

class AboutDialogListener implements AlertDialogFragment.OnButtonListener {
    final AboutFragment aboutFragment;
    final String packageName;

    AboutDialogListener(AboutFragment aboutFragment, String packageName) {
        this.aboutFragment = aboutFragment;
        this.packageName = packageName;
    }

    @Override
    public void onClickLeft(String mLeftLable) {
    }

    @Override
    public void onClickRight() {
        aboutFragment.launchApp(packageName);
    }
}

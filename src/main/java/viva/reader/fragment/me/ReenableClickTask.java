/*
 * Makes the tapped day's sign label clickable again.
 */
package viva.reader.fragment.me;

class ReenableClickTask implements Runnable {
    final SignClickListener clickTarget;

    ReenableClickTask(SignClickListener clickTarget) {
        this.clickTarget = clickTarget;
    }

    @Override
    public void run() {
        clickTarget.holder.signText.setClickable(true);
    }
}
